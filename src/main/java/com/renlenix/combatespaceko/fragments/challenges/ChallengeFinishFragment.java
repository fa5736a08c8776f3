/*
 * Shows the player's end-of-challenge result next to the opponent's, then records it on the
 * server. Arguments packed by newInstance are unpacked in onCreate. onCreateView reads the static
 * ChallengeActivity.successful counter and the opponent's correct answers to pick win, loss or
 * draw and the bet shown, then starts the save. The save chains into a coin subtraction once the
 * server accepts the answers. The share button opens a Facebook or Twitter composer and may post
 * an achievement. onDestroy clears the shared counter unless the screen is only being recreated.
 */
package com.renlenix.combatespaceko.fragments.challenges;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.ChallengeOpponent;
import com.renlenix.combatespaceko.model.ChallengeResponse;
import com.renlenix.combatespaceko.model.ChallengeResponses;
import com.renlenix.combatespaceko.model.SpentKoins;
import com.renlenix.combatespaceko.model.User;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.IOException;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    Aquí se informa al usuario el resultado del desafío y se guardan los datos.
 */

public class ChallengeFinishFragment extends Fragment {

    private static final String TAG = "ChallengeFinish";
    /**
     * Power-up count passed in by newInstance and sent with the answers in the save request.
     */
    private int powerUpsUsed;
    /**
     * Coin amount passed in by newInstance and sent by subtractCoins once the answers are saved;
     * it does not depend on the result computed on screen.
     */
    private int subtractCoins;
    /**
     * Supplies only the bet shown in the result, read once in onCreateView.
     */
    private Challenge challenge;
    /**
     * Source of the opponent's correct-answer count and avatar. onCreateView reads it directly, so
     * the arguments must carry it.
     */
    private ChallengeOpponent challengeOpponent;
    private String challengeId;
    /**
     * Per-question answers, logged one by one and then wrapped into challengeResponse for the save
     * request.
     */
    private List<ChallengeResponses> challengeResponsesList;
    private ChallengeResponse challengeResponse;
    private View rootView;
    /**
     * These three are filled in onCreateView from the application, and every request below uses
     * the user's token, so they must be set before saveChallengeResponses runs.
     */
    private MyApplication myApplication;
    private ApiClient apiClient;
    private User user;
    private SpentKoins spentKoins;
    private ImageView shareImageView;
    private ImageView continueImageView;
    /**
     * Both are built in onCreateView after the Facebook SDK is initialised. The dialog is what the
     * share button opens.
     */
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;

    // Constructor
    public ChallengeFinishFragment() {
        // Required empty public constructor
    }

    // Crea una instancia del fragmento con sus argumentos
    public static ChallengeFinishFragment newInstance(Challenge challenge, ChallengeOpponent challengeOpponent, String challengeId,
                                                      int powerUpsUsed, List<ChallengeResponses> challengeResponsesList, int subtractCoins ) {
        // Each value is stored under a string key that onCreate reads back with the same name.
        // Objects are wrapped with Parceler so the Bundle can hold them.
        ChallengeFinishFragment fragment = new ChallengeFinishFragment();
        Bundle args = new Bundle();
        args.putParcelable("challenge", Parcels.wrap(challenge));
        args.putParcelable("challengeOpponent", Parcels.wrap(challengeOpponent));
        args.putString("challengeId", challengeId);
        args.putInt("powerUpsUsed", powerUpsUsed);
        args.putParcelable("challengeResponsesList", Parcels.wrap(challengeResponsesList));
        fragment.setArguments(args);
        args.putInt("subtractCoins", subtractCoins);
        return fragment;
    }

    // Cuando se crea el fragmento
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recibe información del activity
        if (getArguments() != null) {
            // Every field filled here is read later by onCreateView or the request methods.
            // Without arguments they stay null or zero.
            Bundle args = getArguments();
            challenge = Parcels.unwrap(args.getParcelable("challenge"));
            challengeOpponent = Parcels.unwrap(args.getParcelable("challengeOpponent"));
            challengeId = args.getString("challengeId");
            powerUpsUsed = args.getInt("powerUpsUsed");
            challengeResponsesList = Parcels.unwrap(args.getParcelable("challengeResponsesList"));
            subtractCoins = args.getInt("subtractCoins");
            // The check only decides whether to log; the fields above are set either way.
            if (challengeOpponent != null){
                Log.i(TAG, "subtractCoins " + subtractCoins);
            }
        }
    }

    // Cuando se crea la vista del fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_challengue_finish, container, false);
        // The application context is cast to MyApplication to reach the shared API client and the
        // logged-in user.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();

        // Crear objeto de llamadas de Facebook
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        // The SDK is initialised first because the callback manager and share dialog are created
        // right after it.
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(getActivity());

        ImageView youImageView = rootView.findViewById(R.id.you_image_view);
        ImageView opponentImageView = rootView.findViewById(R.id.opponent_image_view);

        TextView aciertos = rootView.findViewById(R.id.aciertos);
        // Correct answers come from the static counter kept by ChallengeActivity, not from the
        // fragment arguments.
        aciertos.setText(getString(R.string.aciertos,ChallengeActivity.successful));

        TextView desaciertos = rootView.findViewById(R.id.desaciertos);
        // Misses assume five questions per challenge: 3 correct gives 5 - 3 = 2 misses.
        int miss = 5 - ChallengeActivity.successful;
        desaciertos.setText(getString(R.string.desaciertos,miss));

        TextView aciertosOponente = rootView.findViewById(R.id.aciertos_oponente);
        aciertosOponente.setText(getString(R.string.aciertos,challengeOpponent.getCorrectAnswers()));

        TextView desaciertosOponente = rootView.findViewById(R.id.desaciertos_oponente);
        int missOponente = 5 - challengeOpponent.getCorrectAnswers();
        desaciertosOponente.setText(getString(R.string.desaciertos,missOponente));

        TextView apuesta = rootView.findViewById(R.id.bet);
        TextView resultado = rootView.findViewById(R.id.resultado);
        // More correct answers than the opponent wins and fewer loses; both cases show the full
        // bet. Any tie falls to the last branch.
        if (ChallengeActivity.successful > challengeOpponent.getCorrectAnswers()){
            resultado.setText(getString(R.string.has_ganado));
            apuesta.setText(String.valueOf(challenge.getBet()));
        } else if (ChallengeActivity.successful < challengeOpponent.getCorrectAnswers()) {
            resultado.setText(getString(R.string.has_perdido));
            apuesta.setText(String.valueOf(challenge.getBet()));
        } else {
            resultado.setText(getString(R.string.has_empatado));
            // A tie shows half the bet with integer division, so a bet of 25 shows 12.
            apuesta.setText(String.valueOf(challenge.getBet()/2));
        }

        // Glide loads both avatars asynchronously and crops each to a circle before display.
        Glide.with(getActivity())
                .load(user.getImage())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(youImageView);

        Glide.with(getActivity())
                .load(challengeOpponent.getImage())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(opponentImageView);

        shareImageView = rootView.findViewById(R.id.share_image_view);
        continueImageView = rootView.findViewById(R.id.continue_image_view);

        // The save starts each time the view is built, after the result is already on screen.
        saveChallengeResponses();

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The id is compared with the text "null", so a missing account shows up as
                    // that string. A null id instead throws and lands in the catch below.
                    if (!user.getFacebookUserId().equals("null") && ShareDialog.canShow(ShareLinkContent.class)){

                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle("Combate Space")
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renlenix.spacecombat"))
                                .setImageUrl(Uri.parse("https://cdn.example/share/logo.png"))
                                .build();
                        mShareDialog.show(linkContent);
                        // The achievement request goes out as soon as the dialog opens, without
                        // waiting for the outcome of the share.
                        publishChallengeResultAchievement(user.getTokenAuthorization().getToken());
                    }
                } catch (Exception e){
                    Log.i(TAG, "Fracaso compartiendo");
                    Toast toast = Toast.makeText(getActivity(), "No se puede compartir", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 80);
                    toast.show();
                    // Returning here means a Facebook failure also skips the Twitter attempt.
                    return;
                }

                try{
                    // Runs after the Facebook block whether or not that block shared. A user with
                    // both accounts therefore gets two composers and two achievement requests from
                    // one tap.
                    if (!user.getTwitterUserId().equals("null")){
                        Uri myImageUri = Uri
                                .parse("android.resource://com.renlenix.spacecombat/drawable/logo");
                        final TweetComposer.Builder builder = new TweetComposer.Builder(getActivity())
                                .text("Combate Space")
                                .image(myImageUri);
                        builder.show();
                        publishChallengeResultAchievement(user.getTokenAuthorization().getToken());
                    }
                } catch (Exception e){
                    Log.i(TAG, "Fracaso compartiendo");
                    Toast toast = Toast.makeText(getActivity(), "No se puede compartir", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 80);
                    toast.show();
                }


            }
        });

        continueImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity leads to onDestroy, which clears the correct-answer
                // counter because this is not a configuration change.
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This resets the shared counter so the next challenge starts from zero correct answers.
        // A configuration change keeps it for the recreated screen.
        if (!getActivity().isChangingConfigurations()) {
            ChallengeActivity.successful = 0;
        }
    }

    /**
     * The answers are logged and then posted in one request. Success chains into subtractCoins. An
     * HTTP error or a network failure leaves coins untouched; a network failure is told to the
     * user.
     */
    private void saveChallengeResponses(){

        Log.i(TAG, "challengeId " +  challengeId);
        Log.i(TAG, "powerUpsUsed " +  powerUpsUsed);
        // challengeResponsesList must be non-null here. An empty list logs nothing and is still
        // posted.
        for (int i=0; i<challengeResponsesList.size(); i++){
            Log.i(TAG, "Pregunta " +  challengeResponsesList.get(i).getQuestionId() + " con respuesta " + challengeResponsesList.get(i).getResponseNumber() + " y jump " + challengeResponsesList.get(i).isJump() );
        }

        // construct the response object
        challengeResponse = new ChallengeResponse(challengeId, powerUpsUsed, challengeResponsesList);

        // The token is read from the current user at call time. enqueue runs the request in the
        // background and delivers the result to the callback later.
        Call<ResponseBody> call = apiClient.saveChallengeResponses(user.getTokenAuthorization().getToken(), challengeResponse);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        Log.i(TAG, "challengeId antes de response " + challengeId);
                        // The body is read once into a string. If that read throws, the catch
                        // below skips subtractCoins.
                        String saveChallengeResponses = response.body().string();
                        Log.i(TAG, "Éxito saveChallengeResponses " + saveChallengeResponses);
                        // These checks only pick which log line to write. Both matches, and
                        // neither, still reach subtractCoins.
                        if (saveChallengeResponses.contains("you")){
                            Log.i(TAG, "Éxito saveChallengeResponses you " + saveChallengeResponses);
                        } else if (saveChallengeResponses.contains("opponent")){
                            Log.i(TAG, "Éxito saveChallengeResponses opponent " + saveChallengeResponses);
                        }
                        subtractCoins();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode  = response.code();
                    // handle request errors depending on status code
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso saveChallengeResponses " + statusCode + " " + errorBody.toString() + " " + response.raw().toString());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The application context, as the user may have left the screen already.
                Toast toast = Toast.makeText(myApplication, "No se pudo guardar el desafío", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 80);
                toast.show();
            }
        });
    }

    private void subtractCoins(){
        // The amount comes from the fragment argument, not from the bet or result shown on screen.
        spentKoins = new SpentKoins(subtractCoins, false);
        Call<ResponseBody> call = apiClient.subtractCoins(user.getTokenAuthorization().getToken(), spentKoins);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        // Only the HTTP status message is logged; the body is never read.
                        String subtractCoinsResponses = response.raw().message();
                        Log.i(TAG, "Éxito subtractCoins " + subtractCoinsResponses);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode  = response.code();
                    // handle request errors depending on status code
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso saveChallengeResponses " + statusCode + " " + errorBody.toString() + " " + response.raw().toString());
                }
            }
            // A network failure here ends the chain with no log and no message to the user.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Sends one achievement request with the given token. The outcome is only logged, never shown
     * to the user.
     */
    private void publishChallengeResultAchievement(String tokenAuthorization){
        Call<ResponseBody> call = apiClient.publishChallengeResultAchievement(tokenAuthorization);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        // Only a body containing "generalError" gets its own log line.
                        // "successful" or anything else leaves just the raw response logged on the
                        // next line.
                        String publishChallengeResultAchievement = response.body().string();
                        Log.i(TAG, "Éxito publishChallengeResultAchievement " + response.raw());
                        if (publishChallengeResultAchievement.contains("generalError")){
                            Log.i(TAG, "Éxito publishChallengeResultAchievement generalError");
                        } else if (publishChallengeResultAchievement.contains("successful")){
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode  = response.code();
                    // handle request errors depending on status code
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso publishChallengeResultAchievement " + statusCode + " " + errorBody);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "Fracaso publishChallengeResultAchievement " + t.getMessage());
            }
        });
    }
}
