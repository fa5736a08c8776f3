/*
 * Shows an animated map while it asks the server for a random opponent, sending the fight id in
 * prediction mode and no id in challenge mode. On a successful reply it keeps the opponent, waits
 * four seconds, and hands it to the prediction or challenge activity's opponent-result step. An
 * error reply or a network failure closes the host activity if the fragment is still attached.
 * newInstance stores the arguments, and onCreate restores them before onCreateView starts the
 * search.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.Fight;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.User;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpponentSearchFragment extends Fragment {

    private static final String TAG = "OpponentSearch";

    /**
     * Either "prediction" or "challenge"; any other value starts no search, and the map animation
     * just keeps running.
     */
    private String cardType;
    /**
     * Read only on the prediction path, where its id is sent with the request.
     */
    private Fight fight;
    /**
     * Filled from the response body before the delayed handoff reads it.
     */
    private Opponent opponent;

    /**
     * Set to false before the challenge handoff, so the result screen is told that this opponent
     * came from a search.
     */
    private boolean isResponse;

    private View rootView;
    private ApiClient apiClient;
    private User user;

    private MyApplication myApplication;


    /**
     * The keys used here must match the ones onCreate reads; Parcels.wrap lets the Fight model
     * travel inside the Bundle.
     */
    public static OpponentSearchFragment newInstance(String cardType, Fight fight) {
        OpponentSearchFragment fragment = new OpponentSearchFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        args.putParcelable("fight", Parcels.wrap(fight));
        fragment.setArguments(args);
        return fragment;
    }

    public OpponentSearchFragment() {
        // Required empty public constructor
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            cardType = args.getString("cardType");
            fight = Parcels.unwrap(args.getParcelable("fight"));

            // Logging is guarded on both values, but onCreateView still requires cardType, and the
            // prediction path requires fight.
            if (cardType != null && fight != null) {
                Log.i(TAG, "cardType " + cardType);
                Log.i(TAG, "fight " + fight.getFightName());
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_opponent_search, container, false);

        // The application object supplies the shared API client and the signed-in user, whose auth
        // token goes with each request.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();

        final ImageView mapAnimationImageView = (ImageView) rootView.findViewById(R.id.map_animation_image_view);

        // A drawable target lets an animated image resource play in the view.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(mapAnimationImageView);

        // Glide.with(this) ties the load to the fragment's lifecycle, so it stops when the
        // fragment goes away.
        Glide.with(this)
                .load(R.raw.map)
                .into(imageViewTarget);



        if (cardType.equals("prediction")) {
            randomUserPrediction(user.getTokenAuthorization().getToken(), fight.getFightId());

        } else if (cardType.equals("challenge")) {
            randomUserChallenge(user.getTokenAuthorization().getToken());
        }

        return rootView;
    }

    private void randomUserPrediction(final String tokenAuthorization, String fightId) {
        // The fight id scopes the random opponent to the chosen fight.
        Call<Opponent> call =  apiClient.randomUserPrediction(tokenAuthorization, fightId);
        call.enqueue(new Callback<Opponent>() {
            @Override public void onResponse(Call<Opponent> call, Response<Opponent> response) {

                if (response.isSuccessful()) {
                    Log.i(TAG, "Éxito randomUserPrediction");
                    opponent = response.body();

                    // The pause is a fixed 4000 ms after the reply, so the map shows for at least
                    // that long.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            // The user may have left the screen during the wait.
                            if (getActivity() == null) {
                                return;
                            }
                            // The opponent is passed through the static activity reference, which
                            // opens the result screen.
                            PredictionActivity.mPredictionActivity.goToOpponentResult(opponent);
                        }
                    }, 4000);
                } else {
                    // Without an opponent there is nothing to wait for: a failure closes the
                    // screen, unless the user has left it already.
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso randomUserPrediction " + statusCode + " " + errorBody);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }

            // Network or conversion errors end the screen in the same way as an error reply.
            @Override public void onFailure(Call<Opponent> call, Throwable t) {
                Log.i(TAG, "onFailure randomUserPrediction " + t.getMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void randomUserChallenge(final String tokenAuthorization) {
        // The challenge variant sends only the token, with no fight.
        Call<Opponent> call =  apiClient.randomUserChallenge(tokenAuthorization);
        call.enqueue(new Callback<Opponent>() {
            @Override public void onResponse(Call<Opponent> call, Response<Opponent> response) {

                if (response.isSuccessful()) {
                    Log.i(TAG, "Éxito randomUserChallenge");
                    opponent = response.body();

                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            // The user may have left the screen during the wait.
                            if (getActivity() == null) {
                                return;
                            }
                            // The challenge result screen is opened in its non-response mode.
                            isResponse = false;
                            ChallengeActivity.mChallengeActivity.goToOpponentResult(opponent, isResponse);
                        }
                    }, 4000);
                } else {
                    // An error reply is logged with its status and error body, and the screen
                    // closes unless the user has already left it.
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso randomUserChallenge " + statusCode + " " + errorBody);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

            }

            // As in the prediction call, a failure closes the host activity if it still exists.
            @Override public void onFailure(Call<Opponent> call, Throwable t) {
                Log.i(TAG, "onFailure randomUserChallenge " + t.getMessage());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

}
