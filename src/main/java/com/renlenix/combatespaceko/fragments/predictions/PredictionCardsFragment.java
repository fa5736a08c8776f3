/*
 * Shows one fight card with both boxers and the state of the user's prediction for it, and lets
 * the user create, answer or cancel that prediction. The fight travels from create through the
 * arguments bundle into onCreate, and onCreateView then uses it to pick a prediction state, fill
 * in the views and store the state in fightState. The click listeners read fightState to decide
 * whether to open PredictionActivity or send a cancel request. A cancel shows a progress dialog,
 * calls the API asynchronously, and every callback path dismisses that dialog; a successful or
 * unrecognized reply also sends the app back home.
 */
package com.renlenix.combatespaceko.fragments.predictions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.ProgressDialogFragment;
import com.renlenix.combatespaceko.model.Fight;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.OpponentData;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PredictionCardsFragment extends Fragment {

    private static final String TAG = "PredictionCardsFragment";

    private View rootView;
    private MyApplication myApplication;
    private ApiClient apiClient;
    /**
     * Shared by both cancel click handlers and the request callbacks. While it is non-null and
     * added, a new cancel tap is ignored, and each callback dismisses it when the request ends.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Passed to MoveAnimation as the duration for both entering and exiting transitions.
     */
    private static final long DURATION = 300;

    /**
     * Set only in onCreate from the arguments bundle. onCreateView reads it without a null check,
     * so instances must carry it in their arguments, as create does.
     */
    private Fight fight;

    /**
     * Two-button row (option1 answers, option2 cancels). It is shown only in state 2, and the
     * single predictionOptionLayout below is hidden then; the other populated states show the
     * single button and hide this row.
     */
    private LinearLayout predictionOptionsLayout;
    private LinearLayout predictionOptionLayout;

    private ImageView boxer1ImageView;
    private ImageView boxer2ImageView;
    private TextView predictionStatus;

    private TextView yourState;
    private TextView yourStateRound;
    private TextView opponentState;
    private TextView opponentStateRound;

    // 0 no prediction, 1 own prediction pending, 2 opponent's prediction pending, 3 both predicted, 4 result
    private int fightState;

    /**
     * Wraps the fight with Parceler under the key "fight", which is the key onCreate unwraps.
     * Keeping it in the arguments bundle lets it come back when the system recreates the fragment.
     */
    public static PredictionCardsFragment create(Fight currentFight) {
        PredictionCardsFragment predictionCardsFragment = new PredictionCardsFragment();
        Bundle args = new Bundle();
        args.putParcelable("fight", Parcels.wrap(currentFight));
        predictionCardsFragment.setArguments(args);
        return predictionCardsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fight = Parcels.unwrap(getArguments().getParcelable("fight"));

            if (fight != null){
                Log.i(TAG, "Fight " + fight.getFightName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty fight name selects a placeholder card: nothing else is bound, no listeners are
        // set, and the view fields stay null.
        if(fight.getFightName().equals("")) {
            rootView = inflater.inflate(R.layout.fragment_card_prediction_empty_item, container, false);
            myApplication = (MyApplication) getActivity().getApplicationContext();
            apiClient = myApplication.getApiClient();
        } else {
            rootView = inflater.inflate(R.layout.fragment_card_predictions_item, container, false);

            myApplication = (MyApplication) getActivity().getApplicationContext();
            apiClient = myApplication.getApiClient();

            boxer1ImageView = (ImageView) rootView.findViewById(R.id.boxer1_image_view);
            boxer2ImageView = (ImageView) rootView.findViewById(R.id.boxer2_image_view);

            TextView boxer1Name = (TextView) rootView.findViewById(R.id.boxer1_name);
            TextView boxer1Lastname = (TextView) rootView.findViewById(R.id.boxer1_lastname);

            TextView boxer2Name = (TextView) rootView.findViewById(R.id.boxer2_name);
            TextView boxer2Lastname = (TextView) rootView.findViewById(R.id.boxer2_lastname);

            predictionStatus = (TextView) rootView.findViewById(R.id.prediction_status);

            yourState = (TextView) rootView.findViewById(R.id.your_state);
            yourStateRound = (TextView) rootView.findViewById(R.id.your_state_round);
            opponentState = (TextView)  rootView.findViewById(R.id.opponent_state);
            opponentStateRound = (TextView)  rootView.findViewById(R.id.opponent_state_round);

            predictionOptionsLayout = (LinearLayout) rootView.findViewById(R.id.prediction_options_layout);
            predictionOptionLayout = (LinearLayout) rootView.findViewById(R.id.prediction_option_layout);
            LinearLayout option1Layout = (LinearLayout) rootView.findViewById(R.id.option1_layout);
            ImageView option1ImageView = (ImageView) rootView.findViewById(R.id.option1_image_view);
            LinearLayout option2Layout = (LinearLayout) rootView.findViewById(R.id.option2_layout);
            ImageView option2ImageView = (ImageView) rootView.findViewById(R.id.option2_image_view);
            ImageView optionImageView = (ImageView) rootView.findViewById(R.id.option_image_view);



            // The same drawable serves as placeholder and error image, so a missing or failing
            // boxer image still shows the default avatar.
            Picasso.with(getActivity())
                    .load(fight.getBoxerOne().getLargeImage())
                    .placeholder(R.drawable.empty_user_yellow)
                    .error(R.drawable.empty_user_yellow)
                    .into(boxer1ImageView);
            boxer1Name.setText(fight.getBoxerOne().getName().toUpperCase());
            boxer1Lastname.setText(fight.getBoxerOne().getLastName().toUpperCase());

            Picasso.with(getActivity())
                    .load(fight.getBoxerTwo().getLargeImage())
                    .placeholder(R.drawable.empty_user_yellow)
                    .error(R.drawable.empty_user_yellow)
                    .into(boxer2ImageView);
            boxer2Name.setText(fight.getBoxerTwo().getName().toUpperCase());
            boxer2Lastname.setText(fight.getBoxerTwo().getLastName().toUpperCase());

            // The prediction data chooses the state. No prediction gives state 0; only the
            // opponent's side gives state 2; your side with no opponent boxer gives state 1; both
            // sides give 3 or 4, depending on the winner flags.
            if (fight.getPrediction() == null) {
                Log.i(TAG, fight.getFightName() + " no hay");
                fightState = 0;
                predictionStatus.setText(getString(R.string.crea_prediccion));

                predictionOptionLayout.setVisibility(View.VISIBLE);
                predictionOptionsLayout.setVisibility(View.GONE);

                Glide.with(getActivity())
                        .load(R.drawable.powerup1)
                        .into(optionImageView);

            } else if (fight.getPrediction() != null ) {

                // If both you and opponent are null, no branch runs. fightState keeps its current
                // value (0 on a fresh instance) and the layouts keep their inflated visibility.
                if(fight.getPrediction().getYou() == null) {
                    if(fight.getPrediction().getOpponent() != null) {
                        Log.i(TAG, fight.getFightName() + " oponente creó");
                        fightState = 2;
                        predictionStatus.setText(getString(R.string.completa_prediccion));

                        opponentState.setText(R.string.oponente);
                        // A round of 0 shows the draw text instead of a round number; for example,
                        // round 3 is formatted into R.string.round with the value 3.
                        if(fight.getPrediction().getOpponent().getRound() == 0) {
                            opponentStateRound.setText(getString(R.string.empate));
                        } else {
                            opponentStateRound.setText(getString(R.string.round, fight.getPrediction().getOpponent().getRound()));
                        }

                        opponentState.setVisibility(View.VISIBLE);
                        opponentStateRound.setVisibility(View.VISIBLE);

                        predictionOptionLayout.setVisibility(View.GONE);
                        predictionOptionsLayout.setVisibility(View.VISIBLE);

                        Glide.with(getActivity())
                                .load(R.drawable.powerup1)
                                .into(option1ImageView);

                        Glide.with(getActivity())
                                .load(R.drawable.close)
                                .into(option2ImageView);
                    }
                } else if(fight.getPrediction().getYou() != null ) {
                    // getOpponent() is dereferenced directly here, so in this branch the opponent
                    // side must be non-null even when it holds no boxer yet.
                    if (fight.getPrediction().getOpponent().getBoxerId() == null) {
                        Log.i(TAG, fight.getFightName() + " yo creé");
                        fightState = 1;
                        predictionStatus.setText(getString(R.string.esperando_oponente));

                        yourState.setText(R.string.tu);
                        if(fight.getPrediction().getYou().getRound() == 0 ) {
                            yourStateRound.setText(getString(R.string.empate));
                        } else {
                            yourStateRound.setText(getString(R.string.round,
                                    fight.getPrediction().getYou().getRound()));
                        }

                        yourState.setVisibility(View.VISIBLE);
                        yourStateRound.setVisibility(View.VISIBLE);

                        opponentState.setText(R.string.pendiente);

                        opponentState.setVisibility(View.VISIBLE);
                        opponentStateRound.setVisibility(View.GONE);

                        predictionOptionLayout.setVisibility(View.VISIBLE);
                        predictionOptionsLayout.setVisibility(View.GONE);

                        // The gray background marks the single button as the cancel action for
                        // your pending prediction, paired with the close icon below.
                        predictionOptionLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrayBackground));


                        Glide.with(getActivity())
                                .load(R.drawable.close)
                                .into(optionImageView);
                    } else if (fight.getPrediction().getOpponent().getBoxerId() != null) {
                        // The two winner flags choose the case. (true,false) gives won, state 4;
                        // (false,true) gives lost, state 4; (false,false) gives waiting, state 3;
                        // (true,true) matches no branch and leaves fightState and the views
                        // unchanged.
                        boolean youWon = fight.getPrediction().getYou().isWinner();
                        boolean opponentWon = fight.getPrediction().getOpponent().isWinner();
                        if (youWon && !opponentWon) {
                            Log.i(TAG, fight.getFightName() + " resultado, yo gané");
                            fightState = 4;
                            predictionStatus.setText(getString(R.string.ganaste));

                            yourState.setText(R.string.tu);
                            // Unlike states 1 to 3, the result states do not map round 0 to the
                            // draw text, so a round of 0 is formatted as a round number.
                            yourStateRound.setText(getString(R.string.round,
                                    fight.getPrediction().getYou().getRound()));

                            yourState.setVisibility(View.VISIBLE);
                            yourStateRound.setVisibility(View.VISIBLE);

                            opponentState.setText(R.string.oponente);
                            opponentStateRound.setText(getString(R.string.round,
                                    fight.getPrediction().getOpponent().getRound()));

                            opponentState.setVisibility(View.VISIBLE);
                            opponentStateRound.setVisibility(View.VISIBLE);

                            predictionOptionLayout.setVisibility(View.VISIBLE);
                            predictionOptionsLayout.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(R.drawable.check)
                                    .into(optionImageView);
                        } else if (!youWon && opponentWon) {
                            Log.i(TAG, fight.getFightName() + " resultado, oponente ganó");
                            fightState = 4;
                            predictionStatus.setText(getString(R.string.perdiste));

                            yourState.setText(R.string.tu);
                            yourStateRound.setText(getString(R.string.round,
                                    fight.getPrediction().getYou().getRound()));

                            yourState.setVisibility(View.VISIBLE);
                            yourStateRound.setVisibility(View.VISIBLE);

                            opponentState.setText(R.string.oponente);
                            opponentStateRound.setText(getString(R.string.round,
                                    fight.getPrediction().getOpponent().getRound()));

                            opponentState.setVisibility(View.VISIBLE);
                            opponentStateRound.setVisibility(View.VISIBLE);

                            predictionOptionLayout.setVisibility(View.VISIBLE);
                            predictionOptionsLayout.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(R.drawable.check)
                                    .into(optionImageView);
                        } else if (!youWon) {
                            Log.i(TAG, fight.getFightName() + " ambos");
                            fightState = 3;
                            predictionStatus.setText(getString(R.string.esperando_resultado_pelea));

                            yourState.setText(R.string.tu);
                            if(fight.getPrediction().getYou().getRound() == 0) {
                                yourStateRound.setText(getString(R.string.empate));
                            } else {
                                yourStateRound.setText(getString(R.string.round,
                                        fight.getPrediction().getYou().getRound()));
                            }

                            yourState.setVisibility(View.VISIBLE);
                            yourStateRound.setVisibility(View.VISIBLE);

                            opponentState.setText(R.string.oponente);
                            opponentStateRound.setText(getString(R.string.pendiente));

                            opponentState.setVisibility(View.VISIBLE);
                            opponentStateRound.setVisibility(View.VISIBLE);

                            predictionOptionLayout.setVisibility(View.VISIBLE);
                            predictionOptionsLayout.setVisibility(View.GONE);

                            Glide.with(getActivity())
                                    .load(R.drawable.check)
                                    .into(optionImageView);
                        }
                    }
                }
            }

            // Acts only in state 2. It turns the opponent's data into an Opponent and opens the
            // prediction screen to answer it; the level arrives as a string and is parsed to an
            // int.
            option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Iniciar predicción");
                    switch (fightState) {
                        case 2:
                            Log.i(TAG, "Responder predicción oponente");

                            OpponentData opponentData =
                                    fight.getPrediction().getOpponent().getOpponentData();
                            // The fourth constructor argument is passed as an empty string.
                            Opponent opponent = new Opponent(opponentData.getImage(),
                                    opponentData.getName(),
                                    opponentData.getLastName(),
                                    "",
                                    Integer.parseInt(opponentData.getLevel()));

                            goToPredictionActivityWithOpponent(opponent);

                            break;
                        default:
                            break;
                    }
                }
            });

            option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Cancelar predicción");
                    // While the cancel runs its loading dialog is up, and a second tap does nothing.
                    if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                        return;
                    }

                    progressDialogFragment = ProgressDialogFragment.newInstance("", "Cargando...");
                    progressDialogFragment.showNow(
                            getActivity().getSupportFragmentManager(), "Milanta");

                    // Sends the current user's token and the id of the fight's prediction; both
                    // the user and the prediction must be present when the button is tapped.
                    cancelPrediction(myApplication.getCurrentUser().getTokenAuthorization().getToken(),
                            fight.getPrediction().getId());
                }
            });


            // This single button changes meaning with the state. State 0 opens the screen to
            // create a prediction, state 1 cancels your pending prediction, and states 3 and 4
            // only log.
            predictionOptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (fightState) {
                        case 0:
                            Log.i(TAG, "Crear predicción nueva");

                            goToPredictionActivity();
                            break;
                        case 1:
                            Log.i(TAG, "Cancelar mi predicción");
                            // This is the same busy guard as the option2 handler, so taps on
                            // either button cannot start overlapping cancel requests.
                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                break;
                            }

                            progressDialogFragment = ProgressDialogFragment.newInstance("", "Cargando...");
                            progressDialogFragment.showNow(
                                    getActivity().getSupportFragmentManager(), "Milanta");

                            cancelPrediction(myApplication.getCurrentUser().getTokenAuthorization().getToken(),
                                    fight.getPrediction().getId());
                            break;
                        case 3:
                            Log.i(TAG, "Ambos con predicción");
                            break;
                        case 4:
                            Log.i(TAG, "Resultado");
                            break;
                        default:
                            break;
                    }

                }
            });

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Both branches build the same leftward move, so the card enters and exits with the same
        // animation.
        return (enter)
                ? MoveAnimation.create(MoveAnimation.LEFT, enter, PredictionCardsFragment.DURATION)
                : MoveAnimation.create(MoveAnimation.LEFT, enter, PredictionCardsFragment.DURATION);
    }

    /**
     * Sends the fight under "fight", the same key create uses, with no opponent, which is the path
     * used to create a new prediction.
     */
    public void goToPredictionActivity() {
        Intent i = new Intent(getActivity(), PredictionActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("fight", Parcels.wrap(fight));
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Adds the opponent under "opponent" next to the fight, which is the path used to answer an
     * opponent's prediction from state 2.
     */
    public void goToPredictionActivityWithOpponent(Opponent opponent) {
        Intent i = new Intent(getActivity(), PredictionActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("fight", Parcels.wrap(fight));
        b.putParcelable("opponent", Parcels.wrap(opponent));
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Asynchronously cancels a prediction and, depending on the reply, either returns home or
     * leaves the card as it is; in every case the progress dialog is dismissed.
     */
    private void cancelPrediction(String tokenAuthorization, String predictionId) {
        // Resets the home tab selection before the request is sent, so the reset applies whether
        // or not the cancel succeeds.
        HomeActivity.tabSelection = 0;

        Call<ResponseBody> call =
                apiClient.cancelPrediction(tokenAuthorization, predictionId);

        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, where the dialog and navigation calls can run.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Reading the body as a string can throw IOException, which the catch
                        // below handles by dismissing the dialog and leaving the card unchanged.
                        String cancelPredictionResponse = response.body().string();

                        Log.i(TAG, "Éxito cancelPrediction " + cancelPredictionResponse);
                        // The dialog is dismissed here and again in each branch. Dismissing while
                        // allowing state loss avoids an exception if the activity has already
                        // saved its state.
                        progressDialogFragment.dismissAllowingStateLoss();

                        // The outcome is decided by substring checks on the raw body, and order
                        // matters. A body containing "generalError" is a failure even if it also
                        // contains "successful": the card stays as it is.
                        if(cancelPredictionResponse.contains("generalError")) {
                            Log.i(TAG, "Éxito cancelPrediction generalError");
                            progressDialogFragment.dismissAllowingStateLoss();
                        } else if(cancelPredictionResponse.contains("successful")) {
                            Log.i(TAG, "Éxito cancelPrediction successful");
                            progressDialogFragment.dismissAllowingStateLoss();
                            // Returning home happens both on "successful" and on a body that
                            // matches neither marker; only "generalError" keeps the user on this
                            // card.
                            HomeActivity.mHomeActivity.goHome();
                        } else {
                            Log.i(TAG, "Éxito cancelPrediction corregir error");
                            progressDialogFragment.dismissAllowingStateLoss();
                            HomeActivity.mHomeActivity.goHome();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialogFragment.dismissAllowingStateLoss();
                    }
                } else {
                    // A non-2xx status only logs the code and error body and closes the dialog;
                    // the card and its state do not change.
                    int statusCode  = response.code();
                    ResponseBody errorResponse = response.errorBody();

                    Log.i(TAG, "Fracaso cancelPrediction " + statusCode + " " + errorResponse);
                    progressDialogFragment.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures end the same way: the message is logged and the
                // dialog closes, with no navigation.
                Log.i(TAG, "onFailure cancelPrediction " + t.getMessage());
                progressDialogFragment.dismissAllowingStateLoss();
            }
        });
    }
}
