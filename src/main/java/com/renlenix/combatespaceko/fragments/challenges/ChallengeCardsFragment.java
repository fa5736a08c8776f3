/*
 * Shows one challenge of the current user as a card and lets the user answer it or cancel it.
 * create packs the Challenge into the fragment arguments, onCreate unpacks it, and onCreateView
 * picks a layout, fills in both boxers and sorts the challenge into challengeState from the
 * coins-won values. The click listeners branch on challengeState: answering opens
 * ChallengeActivity, while cancelling shows a progress dialog and calls cancelChallenge. That
 * call's asynchronous callback dismisses the same dialog field and, on most successful replies,
 * sends HomeActivity back home.
 */
package com.renlenix.combatespaceko.fragments.challenges;

import android.app.Activity;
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
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.ProgressDialogFragment;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.ChallengeOpponent;
import com.renlenix.combatespaceko.model.User;
import com.labo.kaji.fragmentanimations.MoveAnimation;

import java.io.IOException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ChallengeCardsFragment is a Fragment used to represent a single Challenge of the current user as a card.
 */

public class ChallengeCardsFragment extends Fragment {

    private static final String TAG = "ChallengeCardsFragment";
    /**
     * Passed as the duration of the slide animation built in onCreateAnimation, for both entering
     * and leaving.
     */
    private static final long DURATION = 300;
    /**
     * Set in onAttach from the host activity.
     */
    private OnDeleteListener mCallback;
    private Challenge challenge;
    private View rootView;
    private ImageView boxer1ImageView;
    private ImageView boxer2ImageView;
    private TextView currentBet;
    private TextView challengeStatus;
    private TextView yourState;
    private TextView yourStateRound;
    private TextView opponentState;
    private TextView opponentStateRound;
    private LinearLayout challengeOptionsLayout;
    private LinearLayout challengeOptionLayout;
    /**
     * Card mode set in onCreateView and read by the click listeners: 0 means you created it and
     * are waiting for the opponent, 1 means the opponent created it and it awaits your answer, and
     * 2 means both have scores and the result is shown. It starts at 0, which is also its value
     * when no branch assigns it.
     */
    private int challengeState;
    /**
     * Becomes true only in goToChallengeActivityWithOpponent, just before it is sent as the
     * "response" extra.
     */
    private boolean isResponse;
    private MyApplication myApplication;
    private ApiClient apiClient;
    private User user;
    /**
     * Shared by both cancel listeners and the cancelChallenge callback: the listeners create and
     * show it, the callback dismisses it, and a dialog that is still added blocks a second cancel.
     */
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Set the Challenge from User.
     *
     * @param challenge Challenge of this User.
     */
    public static ChallengeCardsFragment create(Challenge challenge) {
        // create is the only path shown that sets the arguments, and onCreateView reads challenge
        // without a null check, so the card must be built through here.
        ChallengeCardsFragment f = new ChallengeCardsFragment();

        Bundle args = new Bundle();
        // Parceler wraps the model so it fits in the argument Bundle, which the framework keeps
        // when it recreates the fragment; onCreate reads it back under the same "challenge" key.
        args.putParcelable("challenge", Parcels.wrap(challenge));
        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Runs on every creation, including recreation, so challenge is always rebuilt from
            // the arguments rather than kept in a field across instances.
            challenge = Parcels.unwrap(getArguments().getParcelable("challenge"));
            if (challenge!=null) {
                Log.i(TAG, "Challenge bet " + challenge.getBet());
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A challenge id of "0" marks a placeholder card: only the empty layout is inflated, so no
        // views are looked up and no listeners are set, and the view fields stay null.
        if (challenge.getChallengeId().equals("0")) {
            rootView = inflater.inflate(R.layout.fragment_card_challenge_empty_item, container, false);

            // The application object supplies the shared ApiClient and the logged-in user used for
            // the left-hand boxer and for the cancel token.
            myApplication = (MyApplication) getActivity().getApplicationContext();
            apiClient = myApplication.getApiClient();
            user = myApplication.getCurrentUser();
        } else{

            rootView = inflater.inflate(R.layout.fragment_card_challenge_item, container, false);

            myApplication = (MyApplication) getActivity().getApplicationContext();
            apiClient = myApplication.getApiClient();
            user = myApplication.getCurrentUser();

            boxer1ImageView = (ImageView) rootView.findViewById(R.id.boxer1_image_view);
            boxer2ImageView = (ImageView) rootView.findViewById(R.id.boxer2_image_view);

            TextView boxer1Name = (TextView) rootView.findViewById(R.id.boxer1_name);
            TextView boxer1Lastname = (TextView) rootView.findViewById(R.id.boxer1_lastname);
            TextView boxer2Name = (TextView) rootView.findViewById(R.id.boxer2_name);
            TextView boxer2Lastname = (TextView) rootView.findViewById(R.id.boxer2_lastname);
            currentBet = (TextView) rootView.findViewById(R.id.current_bet);

            challengeStatus = (TextView) rootView.findViewById(R.id.challenge_status);
            yourState = (TextView) rootView.findViewById(R.id.your_state);
            yourStateRound = (TextView) rootView.findViewById(R.id.your_state_round);
            opponentState = (TextView) rootView.findViewById(R.id.opponent_state);
            opponentStateRound = (TextView) rootView.findViewById(R.id.opponent_state_round);

            challengeOptionsLayout = (LinearLayout) rootView.findViewById(R.id.challenge_options_layout);
            challengeOptionLayout = (LinearLayout) rootView.findViewById(R.id.challenge_option_layout);
            LinearLayout option1Layout = (LinearLayout) rootView.findViewById(R.id.option1_layout);
            ImageView option1ImageView = (ImageView) rootView.findViewById(R.id.option1_image_view);
            LinearLayout option2Layout = (LinearLayout) rootView.findViewById(R.id.option2_layout);
            ImageView option2ImageView = (ImageView) rootView.findViewById(R.id.option2_image_view);
            ImageView optionImageView = (ImageView) rootView.findViewById(R.id.option_image_view);

            // Both avatars are cropped to circles; the left side is always the current user and
            // the right side is always the challenge's opponent.
            Glide.with(getActivity()).load(user.getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).into(boxer1ImageView);
            boxer1Name.setText(user.getName().toUpperCase());
            boxer1Lastname.setText(user.getLastName().toUpperCase());
            Glide.with(getActivity()).load(challenge.getOpponent().getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).into(boxer2ImageView);
            boxer2Name.setText(challenge.getOpponent().getName().toUpperCase());
            boxer2Lastname.setText(challenge.getOpponent().getLastName().toUpperCase());

            // The bet is blanked first, and only the two waiting states (0 and 1) write it back,
            // so finished cards show no bet.
            currentBet.setText("");

            // With no "you" entry, the card is treated as answerable only when the opponent's
            // coins-won fails to parse as an int. If it parses, no view is changed and
            // challengeState keeps its initial 0.
            if (challenge.getYou() == null) {
                try {
                    // The opponent created the challenge only if it has no valid score yet
                    Integer.parseInt(challenge.getOpponent().getCoinsWon());
                } catch (Exception e) {
                    Log.i(TAG, challenge.getOpponent().getLastName()+" oponente creó");
                    challengeState = 1;
                    challengeStatus.setText(getString(R.string.completa_desafio));
                    // The bet label goes on two lines: the word and then the amount.
                    currentBet.setText("Apuesta\n" + challenge.getBet());
                    yourState.setVisibility(View.GONE);
                    yourStateRound.setVisibility(View.GONE);
                    opponentState.setVisibility(View.GONE);
                    opponentStateRound.setVisibility(View.GONE);
                    challengeOptionLayout.setVisibility(View.GONE);
                    // State 1 shows the two-option row (answer with the power-up icon, cancel with
                    // the close icon) and hides the single-option button.
                    challengeOptionsLayout.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(R.drawable.powerup1).into(option1ImageView);
                    Glide.with(getActivity()).load(R.drawable.close).into(option2ImageView);
                }
            } else {
                if (challenge.getYou() != null) {
                    int yourCoins = 0, opponentCoins = 0;
                    try {
                        // A result is only computed when the opponent exists and both coins-won
                        // strings are non-null. If either is missing, the else branch treats the
                        // challenge as yours and still waiting.
                        if (challenge.getOpponent()!=null &&  challenge.getYou().getCoinsWon() != null &&  challenge.getOpponent().getCoinsWon() != null) {
                            if (challenge.getYou().getCoinsWon() != null) {
                                // A non-numeric string throws NumberFormatException here, which
                                // the outer catch only logs, leaving the views as inflated and
                                // challengeState unchanged.
                                yourCoins =  Integer.parseInt(challenge.getYou().getCoinsWon());
                            }
                            if (challenge.getOpponent().getCoinsWon() != null) {
                                opponentCoins = Integer.parseInt(challenge.getOpponent().getCoinsWon());
                            }
                            // Example: you "12" and opponent "7" make this branch a win that shows
                            // only your 12 points. "7" against "12" is a loss showing only the
                            // opponent's points, and equal values such as "5" and "5" fall to the
                            // tie branch, which shows both.
                            if (yourCoins >opponentCoins) {
                                Log.i(TAG, "Ganaste " + getString(R.string.puntos, String.valueOf(yourCoins)));
                                challengeStatus.setText(getString(R.string.ganaste));
                                yourState.setText(R.string.tu);
                                yourStateRound.setText(getString(R.string.puntos, String.valueOf(yourCoins)));
                                yourState.setVisibility(View.VISIBLE);
                                yourStateRound.setVisibility(View.VISIBLE);
                                opponentState.setVisibility(View.GONE);
                                opponentStateRound.setVisibility(View.GONE);
                                challengeState = 2;
                                // Every finished state uses the single check-icon button, whose
                                // tap in state 2 only logs.
                                challengeOptionLayout.setVisibility(View.VISIBLE);
                                challengeOptionsLayout.setVisibility(View.GONE);
                                Glide.with(getActivity()).load(R.drawable.check).into(optionImageView);
                            } else if (opponentCoins>yourCoins) {
                                Log.i(TAG, "Perdiste " + getString(R.string.puntos, String.valueOf(opponentCoins)));
                                challengeStatus.setText(getString(R.string.perdiste));
                                yourState.setVisibility(View.GONE);
                                yourStateRound.setVisibility(View.GONE);
                                opponentState.setText(R.string.oponente);
                                opponentStateRound.setText(getString(R.string.puntos, String.valueOf(opponentCoins)));
                                opponentState.setVisibility(View.VISIBLE);
                                opponentStateRound.setVisibility(View.VISIBLE);
                                challengeState = 2;
                                challengeOptionLayout.setVisibility(View.VISIBLE);
                                challengeOptionsLayout.setVisibility(View.GONE);
                                Glide.with(getActivity()).load(R.drawable.check).into(optionImageView);
                            } else {
                                Log.i(TAG, "Empate");
                                challengeStatus.setText(getString(R.string.empate));
                                yourState.setText(R.string.tu);
                                yourStateRound.setText(getString(R.string.puntos, String.valueOf(yourCoins)));
                                yourState.setVisibility(View.VISIBLE);
                                yourStateRound.setVisibility(View.VISIBLE);
                                opponentState.setText(R.string.oponente);
                                opponentStateRound.setText(getString(R.string.puntos, String.valueOf(opponentCoins)));
                                opponentState.setVisibility(View.VISIBLE);
                                opponentStateRound.setVisibility(View.VISIBLE);
                                challengeState = 2;
                                challengeOptionLayout.setVisibility(View.VISIBLE);
                                challengeOptionsLayout.setVisibility(View.GONE);
                                Glide.with(getActivity()).load(R.drawable.check).into(optionImageView);
                            }
                        } else {
                            Log.i(TAG, challenge.getYou().getCoinsWon()+" yo creé");
                            // State 0 is your own open challenge. It gets the bet, a gray
                            // single-option button and a close icon, and tapping that button
                            // cancels it through challengeOptionLayout's listener.
                            challengeState = 0;
                            challengeStatus.setText(getString(R.string.esperando_oponente));
                            currentBet.setText("Apuesta \n" + challenge.getBet());
                            yourState.setVisibility(View.GONE);
                            yourStateRound.setVisibility(View.GONE);
                            opponentState.setVisibility(View.GONE);
                            opponentStateRound.setVisibility(View.GONE);
                            challengeOptionLayout.setVisibility(View.VISIBLE);
                            challengeOptionsLayout.setVisibility(View.GONE);
                            challengeOptionLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorGrayBackground));
                            Glide.with(getActivity()).load(R.drawable.close).into(optionImageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            option1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Iniciar desafío");
                    // Only state 1 acts: it opens ChallengeActivity to answer with the opponent
                    // from this challenge. The other states do nothing on this tap.
                    switch (challengeState) {
                        case 1:
                            Log.i(TAG, "Responder desafío oponente");
                            ChallengeOpponent challengeOpponent = challenge.getOpponent();
                            goToChallengeActivityWithOpponent(challengeOpponent);
                            break;
                        case 0:
                            break;
                        case 2:
                            break;

                        default:
                            break;
                    }
                }
            });

            option2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Cancelar desafío");
                    // While the cancel runs its loading dialog is up, and a second tap does nothing.
                    if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                        return;
                    }
                    // The dialog is kept in a field because the network callback dismisses it. It
                    // must therefore be assigned, and shown at once, before cancelChallenge runs.
                    progressDialogFragment = ProgressDialogFragment.newInstance("", "Cargando...");
                    // showNow commits the dialog at once, so isAdded is already true when a fast
                    // second tap reaches the guard above.
                    progressDialogFragment.showNow(getActivity().getSupportFragmentManager(), "Milanta");
                    // The token is read from the application's current user at tap time, not from
                    // the user field captured in onCreateView.
                    cancelChallenge(myApplication.getCurrentUser().getTokenAuthorization().getToken(), challenge.getChallengeId());
                }
            });

            challengeOptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The single button has one action per state: cancelling your own open
                    // challenge (0) or only logging the result (2). The same show-before-call
                    // order and double-tap guard as option2Layout apply here.
                    switch (challengeState) {
                        case 0:
                            Log.i(TAG, "Cancelar mi desafío");
                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                break;
                            }
                            progressDialogFragment = ProgressDialogFragment.newInstance("", "Cargando...");
                            progressDialogFragment.showNow(getActivity().getSupportFragmentManager(), "Milanta");
                            cancelChallenge(myApplication.getCurrentUser().getTokenAuthorization().getToken(), challenge.getChallengeId());
                            break;
                        case 2:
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
        // Relies on challenge having been set in onCreate.
        Log.i(TAG, "onResume "+challenge.getBet());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity must implement OnDeleteListener; if it does not, attaching throws,
            // so the failure appears at attach time rather than later.
            mCallback = (OnDeleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Both entering and leaving use a move animation toward LEFT lasting DURATION.
        return enter
                ? MoveAnimation.create(MoveAnimation.LEFT, enter, DURATION)
                : MoveAnimation.create(MoveAnimation.LEFT, enter, DURATION);
    }

    /**
     * Contract the host activity must implement, checked in onAttach.
     */
    public interface OnDeleteListener {
        void onDelete(boolean isDelete);
    }

    public void goToChallengeActivityWithOpponent(ChallengeOpponent challengeOpponent) {

        // The flag, the whole challenge and the chosen opponent go into one Bundle, under the keys
        // "challenge", "challengeOpponent" and "response", and reach ChallengeActivity as intent
        // extras.
        isResponse = true;
        Intent intent = new Intent(getActivity(), ChallengeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("challenge", Parcels.wrap(challenge));
        bundle.putParcelable("challengeOpponent", Parcels.wrap(challengeOpponent));
        bundle.putBoolean("response", isResponse);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * The request is enqueued asynchronously. Every path dismisses progressDialogFragment, so the
     * dialog must be shown before this is called.
     */
    private void cancelChallenge(String tokenAuthorization, String challengeId) {

        // The static tab index is set before the request is sent, so it holds 1 whatever the
        // outcome.
        HomeActivity.tabSelection = 1;

        // apiClient comes from onCreateView, so this is only reachable from the listeners set up
        // there.
        Call<ResponseBody> call = apiClient.cancelChallenge(tokenAuthorization, challengeId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so the text is kept in a local variable
                        // for the marker checks below; a read failure lands in the IOException
                        // branch, which only closes the dialog.
                        String cancelChallengeResponse = response.body().string();
                        Log.i(TAG, "Éxito cancelChallenge " + cancelChallengeResponse);
                        // "generalError" is tested before "successful", so a body containing both
                        // is a failure: the dialog closes and the card stays as it is.
                        if (cancelChallengeResponse.contains("generalError")) {
                            Log.i(TAG, "Éxito cancelChallenge generalError");
                            progressDialogFragment.dismissAllowingStateLoss();
                        } else if (cancelChallengeResponse.contains("successful")) {
                            Log.i(TAG, "Éxito cancelChallenge successful");
                            progressDialogFragment.dismissAllowingStateLoss();
                            HomeActivity.mHomeActivity.goHome();
                        } else {
                            Log.i(TAG, "Éxito cancelChallenge corregir error");
                            progressDialogFragment.dismissAllowingStateLoss();
                            HomeActivity.mHomeActivity.goHome();

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialogFragment.dismissAllowingStateLoss();
                    }

                } else {
                    // A non-2xx status only logs the code and error body and closes the dialog;
                    // the card and its state stay as they were, so the user can tap cancel again.
                    int statuCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso cancelChallenge " + statuCode + " " + errorBody);
                    progressDialogFragment.dismissAllowingStateLoss();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure or an exception while building the request ends up here; the
                // dialog closes and nothing else changes.
                Log.i(TAG, "onFailure cancelChallenge " + t.getMessage());
                progressDialogFragment.dismissAllowingStateLoss();
            }
        });

    }

}
