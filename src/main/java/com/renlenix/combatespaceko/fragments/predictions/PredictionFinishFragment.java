/*
 * Shows the chosen boxer and round as the last step of a fight prediction and sends that
 * prediction to the server. newInstance packs the fight, opponent, boxer, KO type and round into
 * the arguments, and onCreate unpacks them. onCreateView fills the views, turns the typeOfKo
 * string into the KO and KOT flags, and wires two buttons. Confirm creates a prediction through
 * newPrediction when fightState is 0, or updates the fight's existing prediction through
 * savePrediction when it is 2. On success, either request opens a DialogPredictions whose
 * dismissal finishes the activity and whose share callback reaches onShare, which posts
 * publishPredictionResultAchievement.
 */
package com.renlenix.combatespaceko.fragments.predictions;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.ProgressDialogFragment;
import com.renlenix.combatespaceko.model.Boxer;
import com.renlenix.combatespaceko.model.Fight;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.util.DialogPredictions;
import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;

import io.realm.Realm;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DialogPredictions.ShareListener so the success dialog built in either request
 * callback can call back onShare on this fragment.
 */
public class PredictionFinishFragment extends Fragment implements DialogPredictions.ShareListener {

    private static final String TAG = "PredictionFinish";

    private View rootView;
    private ImageView mBoxerImageView;
    private TextView confirmButton,
            modifyButton, roundTextView;

    private Realm realm;
    private User user;
    private DialogPredictions dialog;
    private ApiClient apiClient;
    private MyApplication myApplication;
    private ProgressDialogFragment progressDialogFragment;

    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    private Opponent opponent;
    private Boxer boxer;
    /**
     * Holds "KO", "KOT" or any other value, which means neither; onCreateView turns it into the KO
     * and KOT flags sent with the request.
     */
    private String typeOfKo;
    private Fight fight;
    /**
     * Decides what confirm does: 0 creates a new prediction, 2 edits the one returned by
     * fight.getPrediction().
     */
    private int fightState;
    /**
     * Zero-based; the label and both requests use round + 1, and a stored -1 is shown with the
     * draw text instead of a round number.
     */
    private int round;
    private boolean KOT;
    private boolean KO;

    /**
     * Parceler wraps the model objects into the argument bundle so they survive fragment
     * recreation; the keys here must match the ones onCreate reads.
     */
    public static PredictionFinishFragment newInstance(Fight fight, int fightState, Opponent opponent, Boxer boxer, String typeOfKo, int round) {
        PredictionFinishFragment fragment = new PredictionFinishFragment();
        Bundle args = new Bundle();
        args.putParcelable("fight", Parcels.wrap(fight));
        args.putInt("fightState", fightState);
        args.putParcelable("opponent", Parcels.wrap(opponent));
        args.putParcelable("boxer", Parcels.wrap(boxer));
        args.putString("typeOfKo", typeOfKo);
        args.putInt("round", round);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            fight = Parcels.unwrap(args.getParcelable("fight"));
            fightState = args.getInt("fightState");
            opponent = Parcels.unwrap(args.getParcelable("opponent"));
            boxer = Parcels.unwrap(args.getParcelable("boxer"));
            typeOfKo = args.getString("typeOfKo");
            round = args.getInt("round");
            // Logging runs only when a fight was passed in.
            if (fight != null) {
                Log.i(TAG, "fight " + fight.getFightName());
                Log.i(TAG, "fightState " + fightState);
                Log.i(TAG, "boxer " + boxer.getLastName());
                Log.i(TAG, "typeOfKo " + typeOfKo);
                Log.i(TAG, "round " + round);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_prediction_finish, container, false);
        // The application object supplies the shared ApiClient and the signed-in user, and both
        // requests rely on them.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();

        user = myApplication.getCurrentUser();
        // Opened here and closed in onDestroyView, so the Realm instance lives exactly as long as
        // the view.
        realm = Realm.getDefaultInstance();

        mBoxerImageView = (ImageView) rootView.findViewById(R.id.boxer_image_view);
        // Glide loads the image asynchronously and ties the request to the activity's lifecycle.
        Glide.with(getActivity()).load(boxer.getLargeImage()).into(mBoxerImageView);
        TextView boxerName = (TextView) rootView.findViewById(R.id.boxer_name);
        boxerName.setText(boxer.getName());
        TextView boxerLastname = (TextView) rootView.findViewById(R.id.boxer_lastname);
        boxerLastname.setText(boxer.getLastName());
        confirmButton = (TextView) rootView.findViewById(R.id.confirm_button);
        modifyButton = (TextView) rootView.findViewById(R.id.modify_button);

        roundTextView = (TextView) rootView.findViewById(R.id.round);
        // A round of -1 gives 0 here and shows the draw text; otherwise, for example, round 4
        // fills the format argument with 5.
        if (round + 1 == 0) {
            roundTextView.setText(getString(R.string.empate));
        } else {
            roundTextView.setText(getString(R.string.round_seleccionado, (round + 1)));
        }

        // "KOT" sets only KOT, "KO" sets only KO, and any other string clears both.
        switch (typeOfKo) {
            case "KOT":
                KOT = true;
                KO = false;
                break;
            case "KO":
                KOT = false;
                KO = true;
                break;
            default:
                KOT = false;
                KO = false;
                break;
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request runs its progress dialog is up, and a second tap does nothing.
                if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                    return;
                }
                // The progress dialog is shown at once, before the request starts. Each response
                // and failure path of both requests dismisses it.
                progressDialogFragment = ProgressDialogFragment.newInstance("" ,"Cargando...");
                // showNow adds the dialog synchronously, so isAdded() is already true for the next
                // tap, and that is what makes the guard above work.
                progressDialogFragment.showNow(getActivity().getSupportFragmentManager(),
                        "Milanta");
                // A fightState other than 0 or 2 sends no request.
                switch (fightState) {
                    case 0:
                        // A new prediction needs the fight and opponent ids; the round goes out
                        // one-based.
                        newPrediction(
                                user.getTokenAuthorization().getToken(),
                                fight.getFightId(),
                                opponent.getId(),
                                boxer.getId(),
                                round + 1,
                                KO,
                                KOT);
                        break;
                    case 2:
                        // An edit addresses the existing prediction by its id and sends no
                        // opponent.
                        savePrediction(
                                user.getTokenAuthorization().getToken(),
                                fight.getPrediction().getId(),
                                boxer.getId(),
                                round + 1,
                                KO,
                                KOT);
                        break;
                }

            }
        });
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back through the activity's static instance to the boxer selection step.
                PredictionActivity.mPredictionActivity.goToPredictionSelectBoxer();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with Realm.getDefaultInstance() in onCreateView.
        realm.close();
    }

    @Override
    public void onShare() {
        Log.i(TAG, "onShare");
        publishPredictionResultAchievement(user.getTokenAuthorization().getToken());
    }

    /**
     * Enqueues the create request asynchronously; Retrofit on Android delivers the callbacks on
     * the main thread, so they may touch views once isAdded() passes.
     */
    private void newPrediction(String tokenAuthorization,
                                       String fightId,
                                       String opponentId,
                                       String boxerId,
                                       int round,
                                       boolean KO,
                                       boolean KOT) {

        Call<ResponseBody> call = apiClient.newPrediction(
                tokenAuthorization,
                fightId,
                opponentId,
                boxerId,
                round,
                KO,
                KOT);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen may be gone by now, and with it the activity.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        // string() reads and consumes the whole body, so it can be read only once.
                        Log.i(TAG, "Éxito newPrediction " + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // dismissAllowingStateLoss avoids an exception if the activity's state was
                    // already saved while the request ran.
                    progressDialogFragment.dismissAllowingStateLoss();
                    dialog = new DialogPredictions(getActivity(), user);
                    dialog.setShareListener(PredictionFinishFragment.this);
                    dialog.show();
                    // With outside taps disabled, only the dialog's own controls can close it.
                    dialog.setCanceledOnTouchOutside(false);
                    // Any dismissal of the success dialog ends the activity, which closes the
                    // whole prediction flow.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    });


                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    // Concatenation prints the ResponseBody object's toString, not its content.
                    Log.i(TAG, "Fracaso newPrediction " + statusCode + " " + errorBody);
                    // Every failure path dismisses the progress dialog so a new confirm tap can
                    // pass the guard again.
                    progressDialogFragment.dismissAllowingStateLoss();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "onFailure newPrediction " + t.getMessage());
                progressDialogFragment.dismissAllowingStateLoss();
            }
        });

    }

    /**
     * Same callback flow as newPrediction, but it updates the prediction already attached to the
     * fight.
     */
    private void savePrediction(String tokenAuthorization,
                                       String predictionId,
                                       String boxerId,
                                       int round,
                                       boolean KO,
                                       boolean KOT) {

        Call<ResponseBody> call = apiClient.savePrediction(
                tokenAuthorization,
                predictionId,
                boxerId,
                round,
                KO,
                KOT);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The screen may be gone by now, and with it the activity.
                if (!isAdded()) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        Log.i(TAG, "Éxito newPrediction " + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    progressDialogFragment.dismissAllowingStateLoss();
                    dialog = new DialogPredictions(getActivity(), user);
                    dialog.setShareListener(PredictionFinishFragment.this);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    });


                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso newPrediction " + statusCode + " " + errorBody);
                    progressDialogFragment.dismissAllowingStateLoss();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Log.i(TAG, "onFailure newPrediction " + t.getMessage());
                progressDialogFragment.dismissAllowingStateLoss();
            }
        });

    }


    /**
     * Sends the share report without checking isAdded(), since its callbacks only log and touch no
     * views.
     */
    private void publishPredictionResultAchievement(String tokenAuthorization) {

        Call<ResponseBody> call = apiClient.publishPredictionResultAchievement(tokenAuthorization);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String mResponse = response.body().string();
                        Log.i(TAG, "Éxito publishPredictionResultAchievement " + response.raw());
                        // The reply is classified by substring; only "generalError" produces a log
                        // line, and a "successful" reply does nothing further.
                        if (mResponse.contains("generalError")) {
                            Log.i(TAG, "Éxito publishPredictionResultAchievement generalError");
                        } else if (mResponse.contains("successful")) {

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso publishPredictionResultAchievement " + statusCode + " " + errorBody);
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or conversion failure is only logged; the user sees nothing.
                Log.i(TAG, "Fracaso publishPredictionResultAchievement " + t.getMessage());
            }
        });

    }

}
