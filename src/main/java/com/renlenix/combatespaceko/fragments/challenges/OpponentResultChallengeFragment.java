/*
 * Result screen for the challenged player. It shows this player's correct and missed answers with
 * both avatars, then saves the answers and subtracts coins. Arguments flow from newInstance
 * through onCreate into fields. onCreateView starts the save only on a fresh creation. A
 * successful coin subtraction closes the activity one second later. onDestroy clears the static
 * ChallengeActivity.successful counter unless the activity is being recreated.
 */
package com.renlenix.combatespaceko.fragments.challenges;

import android.os.Bundle;
import android.os.Handler;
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
import com.renlenix.combatespaceko.model.ChallengeResponse;
import com.renlenix.combatespaceko.model.ChallengeResponses;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.SpentKoins;
import com.renlenix.combatespaceko.model.User;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
    Pantalla para el oponente desafiado. Aquí se informa al usuario el resultado del desafío y se guardan los datos.
 */

public class OpponentResultChallengeFragment extends Fragment {

    private static final String TAG = "OpponentResultChallenge";
    private int powerUpsUsed;
    /**
     * Coin amount passed in by newInstance and sent by subtractCoins after the save succeeds.
     */
    private int subtractCoins;
    /**
     * Supplies only the avatar shown here. onCreateView reads it directly, so the arguments must
     * carry it.
     */
    private Opponent opponent;
    private String challengeId;
    /**
     * Logged one by one and wrapped into challengeResponse for the save request.
     */
    private List<ChallengeResponses> challengeResponsesList;
    private ChallengeResponse challengeResponse;
    private View rootView;
    private MyApplication myApplication;
    private ApiClient apiClient;
    private User user;
    private SpentKoins spentKoins;

    // Constructor
    public OpponentResultChallengeFragment() {
        // Required empty public constructor
    }

    // Crea una instancia del fragmento con sus argumentos
    public static OpponentResultChallengeFragment newInstance(Opponent opponent, String challengeId,
                                                              int powerUpsUsed, List<ChallengeResponses> challengeResponsesList, int subtractCoins) {
        // Every value is stored before setArguments, under the same keys onCreate reads back.
        OpponentResultChallengeFragment fragment = new OpponentResultChallengeFragment();
        Bundle args = new Bundle();
        args.putParcelable("opponent", Parcels.wrap(opponent));
        args.putString("challengeId", challengeId);
        args.putInt("powerUpsUsed", powerUpsUsed);
        args.putParcelable("challengeResponsesList", Parcels.wrap(challengeResponsesList));
        args.putInt("subtractCoins", subtractCoins);
        fragment.setArguments(args);
        return fragment;
    }

    // Cuando se crea el fragmento
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recibe información del activity
        if (getArguments() != null) {
            Bundle args = getArguments();
            opponent = Parcels.unwrap(args.getParcelable("opponent"));
            challengeId = args.getString("challengeId");
            powerUpsUsed = args.getInt("powerUpsUsed");
            challengeResponsesList = Parcels.unwrap(args.getParcelable("challengeResponsesList"));
            subtractCoins = args.getInt("subtractCoins");
            // The check only decides whether to log; the fields above are set either way.
            if (opponent != null){
                Log.i(TAG, "subtractCoins " + subtractCoins);
            }
        }
    }

    // Cuando se crea la vista del fragmento
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_opponent_result_challenge, container, false);
        // The shared client and logged-in user come from the application. The save started below
        // needs the user's token.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();

        ImageView youImageView = rootView.findViewById(R.id.you_image_view);
        ImageView opponentImageView = rootView.findViewById(R.id.opponent_image_view);

        TextView aciertos = rootView.findViewById(R.id.aciertos);
        // Correct answers come from the static counter kept by ChallengeActivity, not from the
        // fragment arguments.
        aciertos.setText(getString(R.string.aciertos,ChallengeActivity.successful));

        TextView desaciertos = rootView.findViewById(R.id.desaciertos);
        // Misses assume five questions per challenge: 4 correct gives 5 - 4 = 1 miss.
        int miss = 5 - ChallengeActivity.successful;
        desaciertos.setText(getString(R.string.desaciertos,miss));

        // Glide loads both avatars asynchronously and crops each to a circle.
        Glide.with(getActivity())
                .load(user.getImage())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(youImageView);

        Glide.with(getActivity())
                .load(opponent.getImage())
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(opponentImageView);

        // Guarda las respuestas del desafío, una sola vez: un fragmento recreado ya las envió
        if (savedInstanceState == null) {
            saveChallengeResponses();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This resets the static counter shared with ChallengeActivity so the next challenge
        // starts at zero. A configuration change keeps it for the recreated screen.
        if (!getActivity().isChangingConfigurations()) {
            ChallengeActivity.successful = 0;
        }
    }

    private void saveChallengeResponses(){

        Log.i(TAG, "challengeId " +  challengeId);
        Log.i(TAG, "powerUpsUsed " +  powerUpsUsed);
        for (int i=0; i<challengeResponsesList.size(); i++){
            Log.i(TAG, "Pregunta " +  challengeResponsesList.get(i).getQuestionId() + " con respuesta " + challengeResponsesList.get(i).getResponseNumber() + " y jump " + challengeResponsesList.get(i).isJump() );
        }

        // construct the response object
        challengeResponse = new ChallengeResponse(challengeId, powerUpsUsed, challengeResponsesList);

        // The token is read from the current user at call time. The callback runs once the request
        // completes.
        Call<ResponseBody> call = apiClient.saveChallengeResponses(user.getTokenAuthorization().getToken(), challengeResponse);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        Log.i(TAG, "challengeId antes de response " + challengeId);
                        // If reading the body throws, the catch skips subtractCoins, so coins stay
                        // as they were and the screen stays open.
                        String saveChallengeResponses = response.body().string();
                        Log.i(TAG, "Éxito saveChallengeResponses " + saveChallengeResponses);
                        // These only pick a log line; subtractCoins runs whichever way they go.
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
                    // A rejected save is only logged. Coins are not touched, and the screen stays
                    // open until the user leaves it.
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
        // Sends the stored amount with the current user's token. Only a successful reply leads on
        // to closing the screen.
        spentKoins = new SpentKoins(subtractCoins, false);
        Call<ResponseBody> call = apiClient.subtractCoins(user.getTokenAuthorization().getToken(), spentKoins);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        String subtractCoinsResponses = response.raw().message();
                        Log.i(TAG, "Éxito subtractCoins " + subtractCoinsResponses);
                        // The Handler is created inside the Retrofit callback, which Retrofit
                        // delivers on the main thread on Android, so the finish is posted there
                        // and runs after 1000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may have been detached during the delay, and
                                // getActivity() would then be null. Returning skips the finish in
                                // that case.
                                if (!isAdded()) {
                                    return;
                                }
                                getActivity().finish();
                            }
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode  = response.code();
                    // handle request errors depending on status code
                    ResponseBody errorBody = response.errorBody();
                    // A rejected subtraction is only logged, and the screen stays open until the
                    // user leaves it.
                    Log.i(TAG, "Fracaso subtractCoins " + statusCode + " " + errorBody.toString() + " " + response.raw().toString());
                }
            }
            // A network failure does nothing, so the screen also stays open.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
