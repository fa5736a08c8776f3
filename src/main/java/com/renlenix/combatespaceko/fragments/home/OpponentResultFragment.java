/*
 * Shows the user and the opponent side by side with a bell animation, plus a looping bell sound
 * when the app's sound setting is on, and then moves the flow on after about four seconds. When
 * the arguments mark a response, it asks the API to complete the challenge and times the request.
 * It then waits out the rest of the four seconds before opening the questions or showing the broke
 * dialog, depending on whether the user's coins cover the bet. Otherwise it waits four seconds and
 * sends prediction cards to boxer selection and challenge cards to category selection. newInstance
 * stores the arguments that onCreate reads back, and onCreateView relies on those fields and on
 * the application's current user. The media player created in onCreateView is released in
 * onDestroy.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.Question;
import com.renlenix.combatespaceko.model.QuestionResponse;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserInfo;
import com.renlenix.combatespaceko.util.DialogBroke;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpponentResultFragment extends Fragment {

    private static final String TAG = "OpponentResult";

    /**
     * Either "prediction" or "challenge"; it picks which activity the non-response path navigates
     * to, and any other value leads to no navigation.
     */
    private String cardType;
    private Opponent opponent;
    private Challenge challenge;
    /**
     * Set only by a successful completeChallenge response, and given the challenge id before it is
     * passed to the questions screen.
     */
    private QuestionResponse questionResponse;

    /**
     * Chooses between completing the challenge on the server and plain timed navigation; it is
     * also forwarded to goToQuestions.
     */
    private boolean isResponse;
    /**
     * Holds the start timestamp in milliseconds until the response arrives, then is overwritten
     * with the elapsed time.
     */
    private long time;

    private View rootView;
    private ApiClient apiClient;
    private User user;

    private MyApplication myApplication;

    /**
     * Stays null unless the sound setting is on, so onDestroy checks it before stopping and
     * releasing it.
     */
    private MediaPlayer mMediaPlayer;

    private UserInfo userInfo;


    /**
     * The keys used here must match the ones onCreate reads; Parcels.wrap lets the Challenge and
     * Opponent models travel inside the Bundle.
     */
    public static OpponentResultFragment newInstance(String cardType, Challenge challenge, Opponent opponent, boolean isResponse) {
        OpponentResultFragment fragment = new OpponentResultFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        args.putParcelable("challenge", Parcels.wrap(challenge));
        args.putParcelable("opponent", Parcels.wrap(opponent));
        args.putBoolean("response", isResponse);
        fragment.setArguments(args);
        return fragment;
    }

    public OpponentResultFragment() {
        // Required empty public constructor
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            cardType = args.getString("cardType");
            challenge = Parcels.unwrap(args.getParcelable("challenge"));
            opponent = Parcels.unwrap(args.getParcelable("opponent"));
            isResponse = args.getBoolean("response");

            // The log line reads the opponent's last name, and onCreateView loads the opponent's
            // image unconditionally, so an opponent argument is expected whenever the fragment is
            // used.
            if (cardType != null) {
                Log.i(TAG, "cardType " + cardType);
                Log.i(TAG, "opponent " + opponent.getLastName());
                Log.i(TAG, "response " + isResponse);
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_opponent_result, container, false);

        // The application object supplies the shared API client, the signed-in user and the coin
        // information that the delayed callbacks read later.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();
        userInfo = myApplication.getUserInfo();

        final ImageView userImageView = (ImageView) rootView.findViewById(R.id.user_image_view);
        final TextView userName = (TextView) rootView.findViewById(R.id.user_name);
        final TextView userLastname = (TextView) rootView.findViewById(R.id.user_lastname);
        TextView userFrom = (TextView) rootView.findViewById(R.id.user_from);

        final TextView randomUserName = (TextView) rootView.findViewById(R.id.opponent_name);
        final TextView randomUserLastname = (TextView) rootView.findViewById(R.id.opponent_lastname);
        final TextView randomUserFrom = (TextView) rootView.findViewById(R.id.opponent_from);

        final ImageView opponentImageView = (ImageView) rootView.findViewById(R.id.opponent_image_view);

        ImageView bellAnimationImageView = (ImageView) rootView.findViewById(R.id.bell_animaton_image_view);
        bellAnimationImageView.setBackgroundResource(R.drawable.bell_animation);
        // The background can be cast to AnimationDrawable only because the bell drawable resource
        // is a frame animation; start() then plays its frames.
        final AnimationDrawable frameAnimation = (AnimationDrawable) bellAnimationImageView.getBackground();
        frameAnimation.start();

        // The bell rings only while the sound setting is on.
        if (myApplication.isSound()) {
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.sfx_bell_1);
            mMediaPlayer.start();
            // Looping keeps the bell ringing until onDestroy stops the player.
            mMediaPlayer.setLooping(true);
        }


        // Both avatars are loaded with a circle-crop transformation.
        Glide.with(getActivity()).load(user.getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).into(userImageView);
        userName.setText(user.getName());
        userLastname.setText(user.getLastName());
        // The "from" labels are hidden for both players.
        userFrom.setVisibility(View.GONE);

        Glide.with(getActivity()).load(opponent.getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).into(opponentImageView);
        randomUserName.setText(opponent.getName());
        randomUserLastname.setText(opponent.getLastName());
        randomUserFrom.setVisibility(View.GONE);

        if (isResponse) {
            // Arranca el reloj
            time = System.currentTimeMillis();
            // The request starts right after the timestamp, so the measured time covers the
            // network round trip.
            completeChallenge(user.getTokenAuthorization().getToken(), challenge.getChallengeId());

        } else {
            // The non-response path has no request to wait for, so it uses a fixed 4000 ms pause.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    // The user may have left the screen during the wait.
                    if (getActivity() == null) {
                        return;
                    }
                    if (cardType.equals("prediction")) {
                        // Navigation goes through static references to the hosting activities, not
                        // through getActivity().
                        PredictionActivity.mPredictionActivity.goToPredictionSelectBoxer();
                    } else if (cardType.equals("challenge")) {
                        ChallengeActivity.mChallengeActivity.goToSelectCategory(opponent);
                    }
                }
            }, 4000);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * A non-successful response or a failure is logged and closes the screen, as the broke dialog
     * does, unless the user has left it already.
     */
    private void completeChallenge(final String tokenAuthorization , final String challengeId) {
        // enqueue sends the call asynchronously; Retrofit delivers the callbacks on the Android
        // main thread, so they can post to a new Handler and touch views.
        Call<QuestionResponse> call =  apiClient.completeChallenge(tokenAuthorization, challengeId);
        call.enqueue(new Callback<QuestionResponse>() {
            @Override public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {

                if (response.isSuccessful()) {
                    questionResponse = response.body();

                    // The question list is only logged here, and a successful body is expected to
                    // contain it.
                    for (Question questions : questionResponse.getQuestionList()) {
                        Log.d(TAG, "Question " + questions.getValue());
                    }

                    Log.i(TAG, "Time " + time);
                    time = System.currentTimeMillis() - time;
                    Log.i(TAG, "Time " + time);
                    // The pause makes the total wait about four seconds. For example, a request
                    // that took 1500 ms leaves a delay of 2500 ms; a request slower than 4000 ms
                    // gives a negative delay, which the Handler treats as due at once.
                    final long delay = 4000 - time;
                    Log.i(TAG, "Delay " + delay);

                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            // The user may have left the screen during the wait.
                            if (getActivity() == null) {
                                return;
                            }

                            // Si tiene dinero suficiente
                            if (challenge.getBet() <= userInfo.getCoins()) {


                                // Stores the challenge id on the response so the questions screen
                                // receives it together with the questions.
                                questionResponse.setChallengeId(challengeId);
                                Log.i(TAG, "questionResponse " + questionResponse.getChallengeId() + " y " + challengeId);
                                // The coin count passed on already has the bet subtracted, and the
                                // Boolean list starts empty.
                                ChallengeActivity.mChallengeActivity.goToQuestions(1, opponent, questionResponse, 0, new ArrayList<Boolean>(), userInfo.getCoins() - challenge.getBet(), isResponse);

                            } else if (challenge.getBet() > userInfo.getCoins()) {

                                DialogBroke dialog = new DialogBroke(getActivity());
                                dialog.show();
                                // The dialog cannot be dismissed by touching outside it, and
                                // dismissing it in any other way finishes the host activity.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override public void onDismiss(DialogInterface dialog) {
                                        getActivity().finish();
                                    }
                                });
                            }
                        }
                    }, delay);

                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso completeChallenge " + statusCode + " " + errorBody);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }

            @Override public void onFailure(Call<QuestionResponse> call, Throwable t) {
                Log.i(TAG, "onFailure completeChallenge " + t.getMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

}
