/*
 * Lets the player pick a stake and a question category, then asks the server to open a challenge
 * against an opponent and hands the returned questions to the hosting challenge activity. onCreate
 * reads the opponent from the arguments. onCreateView loads the user, coins and API client from
 * the application, shows a loading dialog and requests the category list. The list's response
 * fills an adapter whose row taps start newChallenge. The bet, the selected category and the
 * current loading dialog are fields shared by the click listeners, the adapter and both network
 * callbacks, which run on the main thread after the view exists.
 */
package com.renlenix.combatespaceko.fragments.challenges;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.ProgressDialogFragment;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.Question;
import com.renlenix.combatespaceko.model.QuestionCategory;
import com.renlenix.combatespaceko.model.QuestionResponse;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserInfo;
import com.renlenix.combatespaceko.util.DialogBroke;
import com.renlenix.combatespaceko.util.DialogMaxBet;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCategoryFragment extends Fragment {

    private static final String TAG = "SelectCategoryFragment";
    private ApiClient apiClient;
    private MyApplication myApplication;
    private User user;
    private UserInfo userInfo;
    private ListView questionCategoryListView;
    private List<QuestionCategory> categoryList;
    private QuestionCategory questionCategory;
    private QuestionResponse questionResponse;
    private int userBet;
    private ProgressDialogFragment progressDialogFragment;
    private QuestionCategoryAdapter adapter;
    private View rootView;
    private TextView userCoins;
    private Opponent opponent;
    private int challengeState;

    public SelectCategoryFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the opponent wrapped by Parceler under "opponent" and the state
     * under "challengeState". Only the opponent is read back in onCreate.
     */
    public static SelectCategoryFragment newInstance(Opponent opponent, int challengeState) {
        SelectCategoryFragment fragment = new SelectCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("opponent", Parcels.wrap(opponent));
        args.putInt("challengeState", challengeState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A category tap later reads the opponent's id without a null check, so this screen
            // expects an opponent in its arguments.
            opponent = Parcels.unwrap(getArguments().getParcelable("opponent"));
            if (opponent != null){
                Log.i(TAG, "opponent " + opponent.getLastName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_category, container, false);
        // The application object holds the API client, the signed-in user and their coin info; all
        // three must be set before this view is built.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();
        userInfo = myApplication.getUserInfo();
        // The stake moves only in steps of 50 between 50 and 150 and starts at the lowest step.
        userBet = 50;
        userCoins = (TextView) rootView.findViewById(R.id.user_coins);
        // The coin label shows what would remain after the stake, e.g. 300 coins show 250.
        userCoins.setText(String.valueOf(userInfo.getCoins() - userBet));

        LinearLayout plusLayout = (LinearLayout) rootView.findViewById(R.id.plus_layout);
        final TextView betCoins = (TextView) rootView.findViewById(R.id.bet_coins);
        betCoins.setText(String.valueOf(userBet));
        LinearLayout minusLayout = (LinearLayout) rootView.findViewById(R.id.minus_layout);

        questionCategoryListView = (ListView) rootView.findViewById(R.id.listView3);
        progressDialogFragment = ProgressDialogFragment.newInstance("","Cargando...");
        // The bell may open this screen while the app is in the background: the dialog is added
        // all the same.
        getActivity().getSupportFragmentManager().beginTransaction().add(progressDialogFragment, "Milanta").commitAllowingStateLoss();
        // The list is created before the request so the callback always has a list to clear and
        // fill.
        categoryList = new ArrayList<QuestionCategory>();
        //Petición de categorías
        questionsCategoriesFeed(user.getTokenAuthorization().getToken());

        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current step is parsed back from the label, which the listeners keep in step
                // with the field.
                userBet = Integer.parseInt(betCoins.getText().toString());
                switch (userBet){
                    case 50:
                        // Raising a step needs strictly more coins than the new stake, e.g.
                        // exactly 100 coins keeps the bet at 50.
                        if (userInfo.getCoins() > 100){
                            userBet = 100;
                            betCoins.setText(String.valueOf(userBet));
                            userCoins.setText(String.valueOf(userInfo.getCoins() - userBet));
                        }
                        break;
                    case 100:
                        if (userInfo.getCoins() > 150){
                            userBet = 150;
                            betCoins.setText(String.valueOf(userBet));
                            userCoins.setText(String.valueOf(userInfo.getCoins() - userBet));
                        }
                        break;
                    case 150:
                        // At the top step a plus tap only shows the maximum-bet dialog; the bet
                        // stays at 150.
                        DialogMaxBet dialog = new DialogMaxBet(getActivity());
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        break;
                }
            }
        });
        minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userBet = Integer.parseInt(betCoins.getText().toString());
                switch (userBet){
                    // Below 50 there is no lower step, so a minus tap at 50 changes nothing.
                    case 50:
                        break;
                    case 100:
                        userBet = 50;
                        betCoins.setText(String.valueOf(userBet));
                        userCoins.setText(String.valueOf(userInfo.getCoins() - userBet));
                        break;
                    case 150:
                        userBet = 100;
                        betCoins.setText(String.valueOf(userBet));
                        userCoins.setText(String.valueOf(userInfo.getCoins() - userBet));
                        break;
                }
            }
        });

        return rootView;
    }

    /**
     * An inner class so rows can read and set the fragment's selected category and its loading
     * dialog. The layout id 0 is passed because getView inflates its own row layout.
     */
    public class QuestionCategoryAdapter extends ArrayAdapter<QuestionCategory>{
        public QuestionCategoryAdapter(Context context, List<QuestionCategory> questionCategories){
            super(context, 0, questionCategories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QuestionCategory questionCategory = getItem(position);
            // Reuses a recycled row when given one; every visual property is then set again below
            // so no state leaks from the previous item.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_question_category,parent, false);
            }
            final TextView questionName = (TextView) convertView.findViewById(R.id.question_name);
            questionName.setText(questionCategory.getValue());
            final FrameLayout card = (FrameLayout) convertView.findViewById(R.id.card_category);
            final View cardLines = (View) convertView.findViewById(R.id.selected_question);
            // Only the row of the selected category is highlighted, also on a reused view.
            boolean selected = questionCategory == SelectCategoryFragment.this.questionCategory;
            // The comparison is by reference, so it matches only the very object stored when the
            // row was tapped.
            questionName.setBackgroundColor(Color.parseColor(selected ? "#ffd200" : "#ffffff"));
            cardLines.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a challenge is being requested its loading dialog is up, and a second
                    // tap does nothing.
                    if (progressDialogFragment.isAdded()) {
                        return;
                    }
                    // The tapped item becomes the selection before notifyDataSetChanged so the
                    // rebuilt rows compare against it.
                    SelectCategoryFragment.this.questionCategory = questionCategory;
                    questionName.setBackgroundColor(Color.parseColor("#ffd200"));
                    cardLines.setVisibility(View.VISIBLE);
                    // The other rows lose an earlier highlight.
                    notifyDataSetChanged();
                    Log.i(TAG, "Parametros " + opponent.getId() + ", " + questionCategory.getQuestionId() + ", " + String.valueOf(userBet));
                    // A new loading dialog replaces the stored reference, so the newChallenge
                    // callbacks dismiss this one. It is shown at once, before any other tap.
                    progressDialogFragment = ProgressDialogFragment.newInstance("","Cargando...");
                    progressDialogFragment.showNow(getActivity().getSupportFragmentManager(), "Milanta");
                    // The bet is sent as text; the int field is what later sets the remaining
                    // coins.
                    newChallenge(user.getTokenAuthorization().getToken(), opponent.getId(), questionCategory.getQuestionId(), String.valueOf(userBet));
                }
            });
            return convertView;
        }
    }

    /**
     * Fetches the categories with the auth token and fills categoryList on success. Both callbacks
     * end by dismissing the loading dialog added in onCreateView, unless the fragment has left its
     * activity.
     */
    private void questionsCategoriesFeed(final String tokenAuthorization){
        Call<List<QuestionCategory>> call = apiClient.questionsCategoriesFeed(tokenAuthorization);
        call.enqueue(new Callback<List<QuestionCategory>>() {
            @Override
            public void onResponse(Call<List<QuestionCategory>> call, Response<List<QuestionCategory>> response) {
                // The screen may be gone by now, and with it the activity.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()){
                    Log.i(TAG,"Éxito questionsCategoriesFeed");
                    // Clearing first keeps the list from holding a repeated category if the feed
                    // is delivered again.
                    categoryList.clear();
                    for (QuestionCategory questionCategory : response.body()){
                        Log.d(TAG, "questionCategory " + questionCategory.getValue());
                        categoryList.add(questionCategory);
                    }

                    // A fresh adapter over the same list is set on each success, which also
                    // redraws the rows.
                    adapter = new QuestionCategoryAdapter(getActivity(), categoryList);
                    questionCategoryListView.setAdapter(adapter);

                    // Run only after the list loads: with fewer coins than the 50 stake, e.g. 40,
                    // the out-of-coins dialog appears and closing it finishes the activity.
                    if (userBet > userInfo.getCoins()){
                        DialogBroke dialog = new DialogBroke(getActivity());
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                getActivity().finish();
                            }
                        });
                    }
                }else{
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    // On an error status only a log line is written; the list stays empty and the
                    // dialog is still dismissed below.
                    Log.i(TAG, "Fracaso questionsCategoriesFeed " + statusCode + " " + errorBody);
                }
                progressDialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<List<QuestionCategory>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "onFailure questionsCategoriesFeed " + t.getMessage());
                progressDialogFragment.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Requests a new challenge for the opponent, category and stake. The String parameter userBet
     * hides the int field of the same name, which the success path reaches through
     * SelectCategoryFragment.this. Every callback path that reaches the fragment dismisses the
     * loading dialog shown by the row tap, which lets another tap through.
     */
    private void newChallenge (final String tokenAuthentication, final String idFriend, final String idCategory, final String userBet){
        Call<QuestionResponse> call = apiClient.newChallenge(tokenAuthentication, idFriend, idCategory, userBet);
        call.enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()){
                    // The body is kept in a field and its questions are only logged here.
                    questionResponse = response.body();
                    for (Question questions : questionResponse.getQuestionList()){
                        Log.d(TAG, "Question " + questions.getValue());
                    }
                    // The dialog is dismissed before leaving this screen so it is not left over
                    // the questions screen.
                    progressDialogFragment.dismissAllowingStateLoss();
                    // Control passes through the activity's static reference; the coins handed on
                    // are the stake taken away, e.g. 300 minus a 100 bet gives 200.
                    ChallengeActivity.mChallengeActivity.goToQuestions(1, opponent, questionResponse, 0, new ArrayList<>(), (userInfo.getCoins() - SelectCategoryFragment.this.userBet), false);

                }else{
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso newChallenge " + statusCode + " " + errorBody);
                    // On failure the user stays on this screen with the row still highlighted and
                    // may tap again.
                    progressDialogFragment.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "onFailure newChallenge " + t.getMessage());
                // A network failure likewise only logs and closes the dialog, leaving the chosen
                // category selected.
                progressDialogFragment.dismissAllowingStateLoss();
            }
        });
    }

}
