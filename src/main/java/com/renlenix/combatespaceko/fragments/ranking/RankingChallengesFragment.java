/*
 * Shows the signed-in player's challenge ranking: a header with their own position, picture,
 * upper-cased name and challenges won, above a list of players. onCreateView finds the views,
 * shows the host activity's progress layout and starts challengesRanking. That callback fills the
 * header and the list, and it chains to noChallengesRanking only on a transport failure. The
 * fallback fills the same header views with a no-ranking label and the stored player's picture.
 * Both calls share userList, the header views and the two layouts borrowed from RankingActivity.
 */
package com.renlenix.combatespaceko.fragments.ranking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.RankingActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.NoRankingChallenges;
import com.renlenix.combatespaceko.model.RankingChallenges;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserPositionChallenges;
import com.renlenix.combatespaceko.transformations.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingChallengesFragment extends Fragment {

    private static final String TAG = "RankingChallenges";
    private View rootView;
    private MyApplication myApplication;
    private ApiClient apiClient;
    /**
     * Current user, captured once in onCreateView; the fallback takes its picture from here
     * instead of from a response.
     */
    private User user;
    /**
     * These two layouts belong to RankingActivity and are not inflated here; this fragment only
     * toggles their visibility, and the predictions fragment toggles the same two views.
     */
    private LinearLayout progressLayout;
    private LinearLayout rankingLayout;
    /**
     * Header entry from the last successful main response; the fallback path never sets it.
     */
    private UserPositionChallenges userPosition;
    /**
     * Backing list for every UsersAdapter this fragment creates; both callbacks clear it before
     * refilling.
     */
    private ArrayList<UserPositionChallenges> userList = new ArrayList<>();

    /**
     * Header views inside rootView, separate from the per-row views that the adapter looks up.
     */
    private TextView userPositionNumber;
    private ImageView userImageView;
    private TextView userName;
    private TextView userWon;
    private TextView userWonText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ranking_challenges, container, false);

        // The application context is cast to MyApplication, which supplies the shared ApiClient
        // and the logged-in user.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();

        // The cast needs the fragment to be hosted by RankingActivity; any other host makes it
        // throw ClassCastException.
        progressLayout = ((RankingActivity) getActivity()).getProgressLayout();
        rankingLayout = ((RankingActivity) getActivity()).getRankingLayout();
        userPositionNumber = (TextView) rootView.findViewById(R.id.user_position);
        userImageView = (ImageView) rootView.findViewById(R.id.user_image_view);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        userWon = (TextView) rootView.findViewById(R.id.won);
        userWonText = (TextView) rootView.findViewById(R.id.won_text);

        // Progress stays visible until an answer or a failure of the fallback flips it back.
        progressLayout.setVisibility(View.VISIBLE);
        rankingLayout.setVisibility(View.GONE);

        // The request runs asynchronously, so onCreateView returns the empty view at once and the
        // callbacks fill it in later.
        challengesRanking(myApplication.getCurrentUser().getTokenAuthorization().getToken());

        return rootView;
    }

    private void challengesRanking(String token) {

        // enqueue runs the request in the background, and Retrofit on Android then calls
        // onResponse or onFailure once on the main thread.
        Call<RankingChallenges> call = apiClient.getChallengeRanking(token);
        call.enqueue(new Callback<RankingChallenges>() {
            @Override
            public void onResponse(Call<RankingChallenges> call, Response<RankingChallenges> response) {

                // The player may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }

                // isSuccessful means a 2xx status, and body() is read only then, because Retrofit
                // leaves it null for error statuses.
                if (response.isSuccessful()) {

                    Log.i(TAG, "Éxito getChallengeRanking");

                    // Clearing first means a second successful response replaces the rows instead
                    // of appending duplicates.
                    userList.clear();
                    userPosition = response.body().getUserPosition();
                    // String.valueOf turns the number into text; an int passed straight to setText
                    // would be read as a string resource id.
                    userPositionNumber.setText(String.valueOf(userPosition.getPosition()));
                    Picasso.with(getContext()).load(userPosition.getImage()).transform(new CircleTransformation()).into(userImageView);
                    // The full-name format takes name and last name as its two arguments; only
                    // this header line is upper-cased, list rows are not.
                    userName.setText(getString(R.string.user_full_name, userPosition.getName(), userPosition.getLastName()).toUpperCase());
                    userWon.setText(String.valueOf(userPosition.getTotalChallengesWon()));
                    userWonText.setText(getString(R.string.ranking_desafios));

                    Log.i(TAG, "userPosition " + userPosition.getLastName());

                    // This loop variable shadows the userPosition field, so after the loop the
                    // field still holds the header entry.
                    for (UserPositionChallenges userPosition : response.body().getUserList()) {
                        Log.d(TAG, "userList userPosition " + userPosition.getLastName());
                        userList.add(userPosition);
                    }

                    // Create the adapter to convert the array to views
                    UsersAdapter adapter = new UsersAdapter(getActivity(), userList);
                    // Attach the adapter to a ListView
                    ListView listView = (ListView) rootView.findViewById(R.id.listView);
                    // Each success builds a fresh adapter over the same userList and replaces
                    // whatever adapter the ListView had before.
                    listView.setAdapter(adapter);

                    // Swapping the two layouts ends the loading state shared with the host
                    // activity.
                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);

                } else {

                    // There is no fallback for an HTTP error: the layout is revealed with whatever
                    // the header and list already show.
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso getChallengeRanking " + statusCode + " " + errorBody);
                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RankingChallenges> call, Throwable t) {
                Log.i(TAG, "onFailure getChallengeRanking " + t.getMessage());
                // Only a transport failure, with no HTTP response at all, switches to the
                // no-ranking endpoint. A non-2xx status goes to the else branch above, which only
                // logs and hides the progress layout.
                noChallengesRanking(myApplication.getCurrentUser().getTokenAuthorization().getToken());
            }
        });
    }

    /**
     * Runs only after the main request failed without a response. It keeps the header and list
     * layout, but shows no position, a no-ranking label and the locally stored player's picture.
     */
    private void noChallengesRanking(String token) {

        Call<NoRankingChallenges> call = apiClient.getNoChallengeRanking(token);
        call.enqueue(new Callback<NoRankingChallenges>() {
            @Override
            public void onResponse(Call<NoRankingChallenges> call, Response<NoRankingChallenges> response) {

                // The player may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {

                    Log.i(TAG, "Éxito getChallengeRanking");

                    userList.clear();
                    // Position and won count are blanked so that no value stays behind from an
                    // earlier main response.
                    userPositionNumber.setText("");
                    // A player registered without a picture has an empty image, which Picasso
                    // refuses: the empty-user drawable is shown instead, as on the profile.
                    try {
                        Picasso.with(getContext()).load(user.getImage()).transform(new CircleTransformation()).into(userImageView);
                    } catch (Exception e) {
                        Picasso.with(getContext()).load(R.drawable.empty_user_yellow).transform(new CircleTransformation()).into(userImageView);
                    }
                    userName.setText(getString(R.string.no_ranking));
                    userWon.setText("");
                    userWonText.setText(getString(R.string.ranking_desafios));

                    // The list of other players still comes from this response body, even though
                    // the header does not.
                    for (UserPositionChallenges userPosition : response.body().getUserList()) {
                        Log.d(TAG, "userList userPosition " + userPosition.getLastName());
                        userList.add(userPosition);
                    }

                    // Create the adapter to convert the array to views
                    UsersAdapter adapter = new UsersAdapter(getActivity(), userList);
                    // Attach the adapter to a ListView
                    ListView listView = (ListView) rootView.findViewById(R.id.listView);
                    // As on the main path, a new adapter over the shared userList replaces the
                    // previous one.
                    listView.setAdapter(adapter);

                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);

                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso getChallengeRanking " + statusCode + " " + errorBody);
                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<NoRankingChallenges> call, Throwable t) {
                Log.i(TAG, "onFailure getChallengeRanking " + t.getMessage());
                // Nothing was filled here, but the loading state still ends, so the progress
                // layout is not left up after both requests fail.
                progressLayout.setVisibility(View.GONE);
                rankingLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Non-static inner class: getString here resolves to the fragment's method, while getContext
     * is the adapter's own context from the constructor. It passes resource id 0 to ArrayAdapter
     * because getView inflates item_user itself and never uses a default layout.
     */
    public class UsersAdapter extends ArrayAdapter<UserPositionChallenges> {

        public UsersAdapter(Context context, ArrayList<UserPositionChallenges> users) {
            super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            UserPositionChallenges user = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view. attachToRoot is false
                // because ListView adds the row itself.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_user, parent, false);
            }

            // Lookup view for data population
            TextView rank = (TextView) convertView.findViewById(R.id.tvRank);
            ImageView userImage = (ImageView) convertView.findViewById(R.id.user_image_view);
            TextView userName = (TextView) convertView.findViewById(R.id.user_name);
            TextView won = (TextView) convertView.findViewById(R.id.won);
            TextView wonText = (TextView) convertView.findViewById(R.id.won_text);

            // Populate the data into the template view using the data object
            rank.setText(String.valueOf(user.getPosition()));
            // Picasso cancels any earlier load into the same ImageView, so a recycled row does not
            // get a late picture from its previous item.
            Picasso.with(getContext()).load(user.getImage()).transform(new CircleTransformation()).into(userImage);
            // Same full-name format as the header, but not upper-cased.
            userName.setText(getString(R.string.user_full_name, user.getName(), user.getLastName()));
            won.setText(String.valueOf(user.getTotalChallengesWon()));
            wonText.setText(getString(R.string.ranking_desafios));

            // Return the completed view to render on screen
            return convertView;
        }
    }
}
