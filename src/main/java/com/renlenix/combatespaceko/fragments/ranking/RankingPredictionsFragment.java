/*
 * Shows the signed-in player's prediction ranking: a header with their own position, picture,
 * upper-cased name and predictions won, above a list of players. onCreateView binds the views,
 * shows the host activity's progress layout and starts predictionsRanking. Its callback fills the
 * header and the list, and it turns to noPredictionsRanking only when the request fails with no
 * HTTP response. That fallback reuses the same header views, showing a no-ranking label and the
 * stored player's picture. userList, the header views and the two RankingActivity layouts are
 * shared by both calls.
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
import com.renlenix.combatespaceko.model.NoRankingPredictions;
import com.renlenix.combatespaceko.model.RankingPredictions;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserPositionPredictions;
import com.renlenix.combatespaceko.transformations.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RankingPredictionsFragment extends Fragment {

    private static final String TAG = "RankingPredictions";
    private View rootView;
    private MyApplication myApplication;
    private ApiClient apiClient;
    /**
     * Logged-in user, read once when the view is built; the fallback takes its picture from here
     * instead of from a response.
     */
    private User user;
    /**
     * Both layouts are owned by RankingActivity rather than inflated here; the challenges fragment
     * flips the same two views.
     */
    private LinearLayout progressLayout;
    private LinearLayout rankingLayout;
    /**
     * Header entry from the most recent successful main response; the fallback never writes it.
     */
    private UserPositionPredictions userPosition;
    /**
     * Data source for each UsersAdapter made here; both callbacks empty it before adding the new
     * rows.
     */
    private ArrayList<UserPositionPredictions> userList = new ArrayList<>();

    /**
     * Header views found in rootView, as opposed to the row views the adapter finds per item.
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
        rootView = inflater.inflate(R.layout.fragment_ranking_predictions, container, false);
        // The application context is cast to MyApplication, which provides the shared ApiClient
        // and the current user.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();

        // The cast only succeeds when the host activity is RankingActivity; otherwise
        // ClassCastException is thrown.
        progressLayout = ((RankingActivity) getActivity()).getProgressLayout();
        rankingLayout = ((RankingActivity) getActivity()).getRankingLayout();
        userPositionNumber = (TextView) rootView.findViewById(R.id.user_position);
        userImageView = (ImageView) rootView.findViewById(R.id.user_image_view);
        userName = (TextView) rootView.findViewById(R.id.user_name);
        userWon = (TextView) rootView.findViewById(R.id.won);
        userWonText = (TextView) rootView.findViewById(R.id.won_text);

        // Progress remains shown until an answer or a failure of the fallback swaps it back.
        progressLayout.setVisibility(View.VISIBLE);
        rankingLayout.setVisibility(View.GONE);

        // The call is asynchronous: the view is returned right away and the callbacks populate it
        // afterwards.
        predictionsRanking(myApplication.getCurrentUser().getTokenAuthorization().getToken());

        return rootView;
    }

    private void predictionsRanking(String token) {

        // enqueue performs the request in the background, and Retrofit on Android delivers a
        // single onResponse or onFailure on the main thread.
        Call<RankingPredictions> call = apiClient.getPredictionRanking(token);
        call.enqueue(new Callback<RankingPredictions>() {
            @Override
            public void onResponse(Call<RankingPredictions> call, Response<RankingPredictions> response) {

                // The player may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }

                // Only a 2xx status counts as success, and body() is used only then, since
                // Retrofit gives null for error statuses.
                if (response.isSuccessful()) {

                    Log.i(TAG, "Éxito getPredictionRanking");

                    // Emptying the list first keeps a repeated success from doubling the rows.
                    userList.clear();
                    userPosition = response.body().getUserPosition();
                    // String.valueOf makes the number into text; an int handed directly to setText
                    // would be taken as a string resource id.
                    userPositionNumber.setText(String.valueOf(userPosition.getPosition()));
                    Picasso.with(getContext()).load(userPosition.getImage()).transform(new CircleTransformation()).into(userImageView);
                    // The two-argument full-name format gets name and last name; only the header
                    // is upper-cased, not the rows.
                    userName.setText(getString(R.string.user_full_name, userPosition.getName(), userPosition.getLastName()).toUpperCase());
                    userWon.setText(String.valueOf(userPosition.getTotalPredictionsWon()));
                    userWonText.setText(getString(R.string.ranking_predicciones));

                    Log.i(TAG, "userPosition " + userPosition.getLastName());

                    // The loop variable hides the userPosition field, which therefore still holds
                    // the header entry afterwards.
                    for (UserPositionPredictions userPosition : response.body().getUserList()) {
                        Log.d(TAG, "userList userPosition " + userPosition.getLastName());
                        userList.add(userPosition);
                    }

                    // Create the adapter to convert the array to views
                    UsersAdapter adapter = new UsersAdapter(getActivity(), userList);
                    // Attach the adapter to a ListView
                    ListView listView = (ListView) rootView.findViewById(R.id.listView);
                    // A new adapter over the shared userList is made on every success and takes
                    // the place of the old one.
                    listView.setAdapter(adapter);

                    // Swapping the layouts ends the loading state that the host activity shares.
                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);

                } else {

                    // An HTTP error gets no fallback; the layout is shown with whatever the header
                    // and list held already.
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso getPredictionRanking " + statusCode + " " + errorBody);
                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<RankingPredictions> call, Throwable t) {
                Log.i(TAG, "onFailure getPredictionRanking " + t.getMessage());
                // The fallback runs only when no HTTP response arrived. A non-2xx status is
                // logged above, and the progress layout is hidden.
                noPredictionsRanking(myApplication.getCurrentUser().getTokenAuthorization().getToken());
            }
        });
    }

    /**
     * Called only after the main request failed without a response. It keeps the header and list
     * but leaves the position empty, shows a no-ranking label and uses the locally stored player's
     * picture.
     */
    private void noPredictionsRanking(String token) {

        Call<NoRankingPredictions> call = apiClient.getNoPredictionRanking(token);
        call.enqueue(new Callback<NoRankingPredictions>() {
            @Override
            public void onResponse(Call<NoRankingPredictions> call, Response<NoRankingPredictions> response) {

                // The player may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {

                    Log.i(TAG, "Éxito getNoPredictionRanking");

                    userList.clear();
                    // The position and won count are emptied so no number survives from an earlier
                    // main response.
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
                    userWonText.setText(getString(R.string.ranking_predicciones));

                    // Rows for other players still come from this response, unlike the header.
                    for (UserPositionPredictions userPosition : response.body().getUserList()) {
                        Log.d(TAG, "userList userPosition " + userPosition.getLastName());
                        userList.add(userPosition);
                    }

                    // Create the adapter to convert the array to views
                    UsersAdapter adapter = new UsersAdapter(getActivity(), userList);
                    // Attach the adapter to a ListView
                    ListView listView = (ListView) rootView.findViewById(R.id.listView);
                    // Like the main path, this replaces the ListView's adapter with a new one over
                    // the shared userList.
                    listView.setAdapter(adapter);

                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);

                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso getPredictionRanking " + statusCode + " " + errorBody);
                    progressLayout.setVisibility(View.GONE);
                    rankingLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<NoRankingPredictions> call, Throwable t) {
                Log.i(TAG, "onFailure getPredictionRanking " + t.getMessage());
                // The loading state ends even with nothing filled, so the progress layout does not
                // stay visible after both requests fail.
                progressLayout.setVisibility(View.GONE);
                rankingLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Inner, non-static class: getString resolves to the fragment, and getContext to the adapter's
     * constructor context. It passes 0 as the resource because getView inflates item_user on its
     * own.
     */
    public class UsersAdapter extends ArrayAdapter<UserPositionPredictions> {

        public UsersAdapter(Context context, ArrayList<UserPositionPredictions> users) {
            super(context, 0, users);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            UserPositionPredictions user = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A row is inflated only when no recycled view is supplied; attachToRoot is false
                // because ListView attaches it.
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
            // Picasso drops a pending load for the same ImageView, so a reused row will not
            // receive its old item's picture late.
            Picasso.with(getContext()).load(user.getImage()).transform(new CircleTransformation()).into(userImage);
            // Same format as the header line, left in its original case.
            userName.setText(getString(R.string.user_full_name, user.getName(), user.getLastName()));
            won.setText(String.valueOf(user.getTotalPredictionsWon()));
            wonText.setText(getString(R.string.ranking_predicciones));

            // Return the completed view to render on screen
            return convertView;
        }
    }
}
