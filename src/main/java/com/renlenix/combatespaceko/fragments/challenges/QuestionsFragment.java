/*
 * Runs one round of a five-question quiz challenge: it shows the current question and its four
 * answers, runs a ten-second clock, and offers two power-ups that cost 100 koins each. The round
 * ends in one of three ways: the player taps an answer, the player uses the jump power-up, or the
 * clock runs out. In each case onChallengeResponse records a ChallengeResponses entry. It then
 * asks ChallengeActivity for either a new instance of this fragment for the next round or the
 * result screen. State moves from round to round only through the arguments built by newInstance,
 * plus the static correct-answer counter ChallengeActivity.successful.
 */
package com.renlenix.combatespaceko.fragments.challenges;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.ChallengeResponses;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.QuestionResponse;
import com.renlenix.combatespaceko.model.QuestionValue;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserInfo;
import com.renlenix.combatespaceko.util.DialogBroke;
import com.renlenix.combatespaceko.util.DialogMeansJump;
import com.renlenix.combatespaceko.util.DialogMeansUppercut;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * One instance handles exactly one round. The fragment receives power-up confirmations through the
 * uppercut and jump listener callbacks it implements.
 */
public class QuestionsFragment extends Fragment implements DialogMeansUppercut.UseUppercutListener,DialogMeansJump.UseJumpListener {

    private static final String TAG = "QuestionsFragment";

    private MyApplication myApplication;
    private ApiClient apiClient;

    private User user;
    private UserInfo userInfo;

    private Opponent opponent;
    /**
     * Chooses which result method of ChallengeActivity is called after the fifth round.
     */
    private boolean isResponse;
    private QuestionResponse questionResponse;
    /**
     * Holds the answers recorded so far in this challenge, one entry per finished round. It is
     * passed on to the next fragment, so its size grows by one each round.
     */
    private List<ChallengeResponses> challengeResponsesList;
    /**
     * Round number, starting at 1. Each lookup into the question and answer lists uses index-1, so
     * round 1 reads element 0 and round 5 reads element 4.
     */
    private int index;
    /**
     * Correct answer number (1 to 4) for each of the five questions, in question order. A number n
     * matches the n-th answer TextView.
     */
    private List<Integer> answersList = new ArrayList<>();

    /**
     * Koin balance carried across rounds. Power-ups lower it here only, and the amount spent is
     * worked out against userInfo at the end.
     */
    private int koins;

    /**
     * Set by the first answer tap. It blocks further taps and power-up dialogs until the round is
     * submitted, and onResume checks it to resend a pending answer.
     */
    private boolean selectionMade;
    /**
     * The selection pair delays submission of a tapped answer by one second. The clock pair
     * submits a timeout after ten seconds. Each pair cancels the other's pending callback when it
     * fires.
     */
    private Handler selectionHandler;
    private Runnable selectionRunnable;
    private Handler clockHandler;
    private Runnable clockRunnable;

    private DraweeController controller;
    /**
     * Stored in the recorded response to mark a round that was passed with the jump power-up.
     */
    private boolean jump = false;

    private int powerUpsUsed;

    private View rootView;
    private TextView roundPregunta;
    private TextView pregunta;
    private TextView respuesta1;
    private TextView respuesta2;
    private TextView respuesta3;
    private TextView respuesta4;
    private TextView userKoins;
    private ImageView respuestaIcono1;
    private ImageView respuestaIcono2;
    private ImageView respuestaIcono3;
    private ImageView respuestaIcono4;

    /**
     * The answer TextViews and their result icons, in matching positions 0 to 3. This lets answer
     * number n be reached as position n-1.
     */
    private List<TextView> preguntasList;
    private List<ImageView> recursosList;

    private ImageView uppercutButton;
    private ImageView jumpButton;

    public QuestionsFragment() {
    }

    /**
     * Packs every value the round needs into the arguments Bundle. The model objects and the
     * response list are wrapped with Parceler so they survive fragment recreation, and onCreate
     * unwraps them under the same keys.
     */
    public static QuestionsFragment newInstance(int index, Opponent opponent, QuestionResponse questionResponse, int powerUpsUsed, List<ChallengeResponses> challengeResponsesList, int koins, boolean response){
        QuestionsFragment questionsFragment = new QuestionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putParcelable("opponent", Parcels.wrap(opponent));
        bundle.putParcelable("questionResponse", Parcels.wrap(questionResponse));
        bundle.putInt("powerUpsUsed", powerUpsUsed);
        bundle.putParcelable("challengeResponsesList", Parcels.wrap(challengeResponsesList));
        bundle.putInt("koins", koins);
        bundle.putBoolean("response", response);
        questionsFragment.setArguments(bundle);
        return questionsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            opponent = Parcels.unwrap(getArguments().getParcelable("opponent"));
            questionResponse = Parcels.unwrap(getArguments().getParcelable("questionResponse"));
            powerUpsUsed = getArguments().getInt("powerUpsUsed");
            challengeResponsesList = Parcels.unwrap(getArguments().getParcelable("challengeResponsesList"));
            koins = getArguments().getInt("koins");
            isResponse = getArguments().getBoolean("response");
            // The logging runs only when a question set was passed.
            if(questionResponse!=null){
                Log.i(TAG, "index "+index);
                Log.i(TAG, "questionResponse "+questionResponse.getChallengeId());
                Log.i(TAG, "powerUpsUsed "+powerUpsUsed);
                Log.i(TAG, "koins "+koins);
                Log.i(TAG, "response "+isResponse);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_questions, container, false);
        // The application object supplies the API client, the current user and the stored user
        // info, which holds the starting koin count.
        myApplication = (MyApplication) getActivity().getApplicationContext();

        // Init API Client
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();
        userInfo = myApplication.getUserInfo();

        roundPregunta = (TextView) rootView.findViewById(R.id.round_pregunta);

        preguntasList = new ArrayList<>();
        recursosList = new ArrayList<>();

        pregunta = (TextView) rootView.findViewById(R.id.pregunta);
        respuesta1 = (TextView) rootView.findViewById(R.id.respuesta1);
        respuesta2 = (TextView) rootView.findViewById(R.id.respuesta2);
        respuesta3 = (TextView) rootView.findViewById(R.id.respuesta3);
        respuesta4 = (TextView) rootView.findViewById(R.id.respuesta4);
        userKoins = (TextView) rootView.findViewById(R.id.user_koins);
        respuestaIcono1 = (ImageView) rootView.findViewById(R.id.ic_respuesta1);
        respuestaIcono2 = (ImageView) rootView.findViewById(R.id.ic_respuesta2);
        respuestaIcono3 = (ImageView) rootView.findViewById(R.id.ic_respuesta3);
        respuestaIcono4 = (ImageView) rootView.findViewById(R.id.ic_respuesta4);
        uppercutButton = (ImageView) rootView.findViewById(R.id.uppercut_power_up_image_view);
        jumpButton = (ImageView) rootView.findViewById(R.id.jump_power_up_image_view);

        preguntasList.add(respuesta1);
        preguntasList.add(respuesta2);
        preguntasList.add(respuesta3);
        preguntasList.add(respuesta4);

        recursosList.add(respuestaIcono1);
        recursosList.add(respuestaIcono2);
        recursosList.add(respuestaIcono3);
        recursosList.add(respuestaIcono4);

        // Caches the correct answer of all five questions up front. This needs at least five
        // questions in the list, or get throws.
        answersList.add(questionResponse.getQuestionList().get(0).getCorrectAnswer());
        answersList.add(questionResponse.getQuestionList().get(1).getCorrectAnswer());
        answersList.add(questionResponse.getQuestionList().get(2).getCorrectAnswer());
        answersList.add(questionResponse.getQuestionList().get(3).getCorrectAnswer());
        answersList.add(questionResponse.getQuestionList().get(4).getCorrectAnswer());

        // Shows progress as round over total, for example "3/5" on the third round.
        roundPregunta.setText(index+"/5");

        // When the arguments carry no koins entry, the balance starts from the user's stored coin
        // count instead of the value from a previous round.
        if(!getArguments().containsKey("koins")){
            koins = userInfo.getCoins();
        }

        userKoins.setText(String.valueOf(koins));

        // A fresh round always starts unlocked, whatever happened in the previous fragment.
        selectionMade = false;

        // Fills in the question text and the four answer texts for the current round.
        loadQuestion();
        loadAnswer();

        respuesta1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap if an answer was already chosen this round.
                if (selectionMade == false){

                    selectionMade = true;

                    // Resets all four answers to the neutral style and clears their icons. Only
                    // the chosen answer and the correct one are highlighted afterwards.
                    for (int a=0;a<preguntasList.size();a++){
                        preguntasList.get(a).setBackgroundResource(R.drawable.backshape_questions);
                        preguntasList.get(a).setTextColor(Color.parseColor("#8A8A8A"));
                        recursosList.get(a).setImageResource(0);
                        recursosList.get(a).setBackground(null);
                    }
                    roundPregunta.setText(index+"/5");

                    // A tap on answer 1 is correct when the cached number for this round is 1.
                    // Only then is the shared success counter raised.
                    if (answersList.get(index-1) == 1){
                        respuesta1.setBackgroundColor(Color.parseColor("#ffd200"));
                        respuesta1.setTextColor(Color.parseColor("#000000"));
                        Picasso.with(getActivity()).load(R.drawable.check).into(respuestaIcono1);
                        ChallengeActivity.successful++;

                        // Respuesta 1 correcta
                    }else{
                        respuesta1.setBackgroundColor(Color.parseColor("#484848"));
                        respuesta1.setTextColor(Color.parseColor("#ffffff"));
                        // On a wrong pick, the correct answer is also highlighted in yellow. For
                        // example, if the correct number is 3, then preguntasList.get(2), which is
                        // respuesta3, is coloured.
                        preguntasList.get(answersList.get(index-1)-1).setTextColor(Color.parseColor("#000000"));
                        preguntasList.get(answersList.get(index-1)-1).setBackgroundColor(Color.parseColor("#ffd200"));
                        Picasso.with(getActivity()).load(R.drawable.close).into(respuestaIcono1);
                    }

                    // Submission waits one second so the colours stay visible. The runnable is
                    // kept in a field so onPause can cancel it and onResume can post it again.
                    selectionHandler = new Handler();
                    selectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Cancels the pending timeout so the round is not submitted twice.
                            clockHandler.removeCallbacks(clockRunnable);
                            onChallengeResponse(1);
                        }
                    };

                    selectionHandler.postDelayed(selectionRunnable,1000);
                }
            }
        });
        respuesta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMade == false){

                    selectionMade = true;

                    for (int a=0;a<preguntasList.size();a++){
                        preguntasList.get(a).setBackgroundResource(R.drawable.backshape_questions);
                        preguntasList.get(a).setTextColor(Color.parseColor("#8A8A8A"));
                        recursosList.get(a).setImageResource(0);
                        recursosList.get(a).setBackground(null);
                    }
                    roundPregunta.setText(index+"/5");

                    // Same flow as the first answer, with 2 as the matching number. The result
                    // icon is set directly instead of through Picasso.
                    if (answersList.get(index-1) == 2){
                        respuesta2.setBackgroundColor(Color.parseColor("#ffd200"));
                        respuesta2.setTextColor(Color.parseColor("#000000"));
                        respuestaIcono2.setImageResource(R.drawable.check);
                        ChallengeActivity.successful++;

                        // Respuesta 2 correcta
                    }else{
                        respuesta2.setBackgroundColor(Color.parseColor("#484848"));
                        respuesta2.setTextColor(Color.parseColor("#ffffff"));
                        preguntasList.get(answersList.get(index-1)-1).setTextColor(Color.parseColor("#000000"));
                        preguntasList.get(answersList.get(index-1)-1).setBackgroundColor(Color.parseColor("#ffd200"));
                        respuestaIcono2.setImageResource(R.drawable.close);
                    }

                    selectionHandler = new Handler();
                    selectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            clockHandler.removeCallbacks(clockRunnable);
                            onChallengeResponse(2);
                        }
                    };

                    selectionHandler.postDelayed(selectionRunnable,1000);
                }
            }
        });
        respuesta3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMade == false){

                    selectionMade = true;

                    for (int a=0;a<preguntasList.size();a++){
                        preguntasList.get(a).setBackgroundResource(R.drawable.backshape_questions);
                        preguntasList.get(a).setTextColor(Color.parseColor("#8A8A8A"));
                        recursosList.get(a).setImageResource(0);
                        recursosList.get(a).setBackground(null);
                    }
                    roundPregunta.setText(index+"/5");

                    // Same flow, with 3 as the matching number.
                    if (answersList.get(index-1) == 3){
                        respuesta3.setBackgroundColor(Color.parseColor("#ffd200"));
                        respuesta3.setTextColor(Color.parseColor("#000000"));
                        respuestaIcono3.setImageResource(R.drawable.check);
                        ChallengeActivity.successful++;

                        // Respuesta 3 correcta
                    }else{
                        respuesta3.setBackgroundColor(Color.parseColor("#484848"));
                        respuesta3.setTextColor(Color.parseColor("#ffffff"));
                        preguntasList.get(answersList.get(index-1)-1).setTextColor(Color.parseColor("#000000"));
                        preguntasList.get(answersList.get(index-1)-1).setBackgroundColor(Color.parseColor("#ffd200"));
                        respuestaIcono3.setImageResource(R.drawable.close);
                    }

                    selectionHandler = new Handler();
                    selectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            clockHandler.removeCallbacks(clockRunnable);
                            onChallengeResponse(3);
                        }
                    };

                    selectionHandler.postDelayed(selectionRunnable,1000);
                }
            }
        });
        respuesta4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMade == false){

                    selectionMade = true;

                    for (int a=0;a<preguntasList.size();a++){
                        preguntasList.get(a).setBackgroundResource(R.drawable.backshape_questions);
                        preguntasList.get(a).setTextColor(Color.parseColor("#8A8A8A"));
                        recursosList.get(a).setImageResource(0);
                        recursosList.get(a).setBackground(null);
                    }
                    roundPregunta.setText(index+"/5");

                    // Same flow, with 4 as the matching number.
                    if (answersList.get(index-1) == 4){
                        respuesta4.setBackgroundColor(Color.parseColor("#ffd200"));
                        respuesta4.setTextColor(Color.parseColor("#000000"));
                        respuestaIcono4.setImageResource(R.drawable.check);
                        ChallengeActivity.successful++;

                        // Respuesta 4 correcta
                    }else{
                        respuesta4.setBackgroundColor(Color.parseColor("#484848"));
                        respuesta4.setTextColor(Color.parseColor("#ffffff"));
                        preguntasList.get(answersList.get(index-1)-1).setTextColor(Color.parseColor("#000000"));
                        preguntasList.get(answersList.get(index-1)-1).setBackgroundColor(Color.parseColor("#ffd200"));
                        respuestaIcono4.setImageResource(R.drawable.close);
                    }

                    selectionHandler = new Handler();
                    selectionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            clockHandler.removeCallbacks(clockRunnable);
                            onChallengeResponse(4);
                        }
                    };

                    selectionHandler.postDelayed(selectionRunnable,1000);
                }
            }
        });

        uppercutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Power-ups can only be offered before an answer is chosen. The dialog cannot be
                // dismissed by tapping outside it.
                if (selectionMade == false){
                    DialogMeansUppercut dialogMeansUppercut = new DialogMeansUppercut(getActivity());
                    dialogMeansUppercut.show();
                    dialogMeansUppercut.setCanceledOnTouchOutside(false);
                    dialogMeansUppercut.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMade == false){
                    DialogMeansJump dialogMeansJump = new DialogMeansJump(getActivity());
                    dialogMeansJump.show();
                    dialogMeansJump.setCanceledOnTouchOutside(false);
                    dialogMeansJump.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new clock, so the ten seconds start over after any pause.
        loadClock();
        // An answer chosen before the pause moves on now
        if (selectionMade) {
            selectionHandler.postDelayed(selectionRunnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing runs while the screen is away; onResume starts the clock again
        clockHandler.removeCallbacks(clockRunnable);
        // The selection handler exists only after an answer was tapped, so it may still be null
        // here.
        if (selectionHandler != null) {
            selectionHandler.removeCallbacks(selectionRunnable);
        }
    }

    /**
     * Function used to stop the clock animation
     */
    private void stopClock() {
        try {
            // Any exception while stopping is ignored, for example when the animation has not
            // loaded yet and no animatable is available.
            controller.getAnimatable().stop();
        } catch (Exception exception) {}
    }

    /**
     * Function used to load the clock animation
     */
    private void loadClock() {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) rootView.findViewById(R.id.my_image_view);
        // Loads the animated clock from a raw resource through Fresco and starts it automatically.
        // The controller is kept so stopClock can halt the animation.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.raw.watch).build();
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();
        simpleDraweeView.setController(controller);

        clockHandler = new Handler();
        // The timeout action. It drops any pending tapped-answer submission, stops the animation
        // and records an answer.
        clockRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    if(selectionHandler != null && selectionRunnable != null){
                        selectionHandler.removeCallbacks(selectionRunnable);
                    }

                    stopClock();
                    
                    // A timeout is recorded as a wrong answer: 2 when the correct answer is 1,
                    // otherwise 1. For example, if the correct answer is 3, the response sent is
                    // 1.
                    if(answersList.get(index-1) == 1){
                        onChallengeResponse(2);
                    }else{
                        onChallengeResponse(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The round times out ten seconds after the clock is loaded, unless onPause, a tap
        // submission or a jump removes this callback first.
        clockHandler.postDelayed(clockRunnable,10000);
    }

    /**
     * Function used to load the current question
     */
    private void loadQuestion(){
        // The text is set only while the list holds four or fewer earlier responses. That covers
        // rounds one to five when each round adds exactly one entry.
        if(challengeResponsesList.size() <= 4){
            int q = index - 1;
            pregunta.setText(questionResponse.getQuestionList().get(q).getValue());
        }
    }

    /**
     * Function used to load the different answers for the current question
     */
    private void loadAnswer(){
        if(challengeResponsesList.size() <= 4){
            int q = index - 1;
            // Each question is expected to carry at least four answers. Answer i goes to TextView
            // i+1.
            List<QuestionValue> respuestas = questionResponse.getQuestionList().get(q).getAnswers();
            respuesta1.setText(respuestas.get(0).getValue());
            respuesta2.setText(respuestas.get(1).getValue());
            respuesta3.setText(respuestas.get(2).getValue());
            respuesta4.setText(respuestas.get(3).getValue());
        }
    }

    @Override
    public void onUseUppercut() {
        // The uppercut costs 100 koins. With fewer, the broke dialog is shown and nothing else
        // changes.
        if(koins>=100){
            Log.i(TAG,"Usar Gancho");
            // Eliminar dos simpatiquis
            if(answersList.get(index-1) == 1){
                respuesta2.setBackgroundColor(Color.parseColor("#484848"));
                respuesta2.setTextColor(Color.parseColor("#484848"));
                respuesta3.setBackgroundColor(Color.parseColor("#484848"));
                respuesta3.setTextColor(Color.parseColor("#484848"));
            } else if(answersList.get(index-1) == 2){
                respuesta1.setBackgroundColor(Color.parseColor("#484848"));
                respuesta1.setTextColor(Color.parseColor("#484848"));
                respuesta3.setBackgroundColor(Color.parseColor("#484848"));
                respuesta3.setTextColor(Color.parseColor("#484848"));
            } else if(answersList.get(index-1) == 3){
                respuesta1.setBackgroundColor(Color.parseColor("#484848"));
                respuesta1.setTextColor(Color.parseColor("#484848"));
                respuesta4.setBackgroundColor(Color.parseColor("#484848"));
                respuesta4.setTextColor(Color.parseColor("#484848"));
            } else if(answersList.get(index-1) == 4){
                respuesta1.setBackgroundColor(Color.parseColor("#484848"));
                respuesta1.setTextColor(Color.parseColor("#484848"));
                respuesta3.setBackgroundColor(Color.parseColor("#484848"));
                respuesta3.setTextColor(Color.parseColor("#484848"));
            }
            // Only the local balance and its label change here. The spending is reported at the
            // end as the difference from the stored coin count.
            koins = koins-100;
            userKoins.setText(String.valueOf(koins));
            // The count of power-ups used travels with the round arguments and is sent with the
            // final result.
            powerUpsUsed++;
            Log.i(TAG,"powerUpsUsed aumenta a "+powerUpsUsed);
        } else {
            DialogBroke dialogBroke  = new DialogBroke(getActivity());
            dialogBroke.show();
            dialogBroke.setCanceledOnTouchOutside(false);
            dialogBroke.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    @Override
    public void onUseJump() {
        if(koins>=100){
            Log.i(TAG,"Usar Salto");
            // Salto tiene un valor de 1
            ChallengeActivity.successful++;
            jump = true;
            koins = koins-100;
            userKoins.setText(String.valueOf(koins));
            powerUpsUsed++;
            Log.i(TAG,"powerUpsUsed aumenta a "+powerUpsUsed);
            // Cancels the timeout before submitting, so the round is recorded only once.
            clockHandler.removeCallbacks(clockRunnable);
            onChallengeResponse(answersList.get(index-1));
        } else {
            DialogBroke dialogBroke  = new DialogBroke(getActivity());
            dialogBroke.show();
            dialogBroke.setCanceledOnTouchOutside(false);
            dialogBroke.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Function to handle question user response
     * @param response user response
     */
    private void onChallengeResponse(int response){
        Log.i(TAG,"Acertadas "+ChallengeActivity.successful);
        Log.i(TAG,"onChallengeResponse "+response);
        // The first round may receive no list, so one is created here before the response is
        // added.
        if(challengeResponsesList==null){
            challengeResponsesList = new ArrayList<>();
        }
        // Stops the clock animation before the screen moves on, whichever path submitted the
        // answer.
        stopClock();
        Log.i(TAG,"Para round "+index);
        Log.i(TAG,"Agrega la respuesta para la pregunta con id "+questionResponse.getQuestionList().get(index-1).getQuestionId() + " y responde "+response);
        Log.i(TAG,"challengeResponsesList size "+challengeResponsesList.size());
        // Records the question id, the chosen answer number and whether jump was used.
        challengeResponsesList.add(new ChallengeResponses(questionResponse.getQuestionList().get(index-1).getQuestionId(),response,jump));
        // True after round 5. Here the challenge ends instead of moving to another round.
        if (index>4){
            index = 0;
            for(int i = 0; i<challengeResponsesList.size();i++){
                Log.i(TAG,"Pregunta "+challengeResponsesList.get(i).getQuestionId() + " con respuesta "+challengeResponsesList.get(i).getResponseNumber());
            }
            // The koins spent during the whole challenge. For example, starting with 500 and using
            // two power-ups leaves 300, so 200 is reported.
            int spentKoins = userInfo.getCoins() - koins;
            Log.i(TAG,"Spent Koins "+spentKoins);

            // A challenge being answered goes to the finishing result screen. Otherwise, the
            // opponent and challenge id are also passed so the challenge can be sent.
            if(isResponse){
                ChallengeActivity.mChallengeActivity.goToChallengeResultFinish(powerUpsUsed,challengeResponsesList,spentKoins);
            } else {
                ChallengeActivity.mChallengeActivity.goToChallengeResult(opponent, questionResponse.getChallengeId(), powerUpsUsed,challengeResponsesList,spentKoins);
            }
        } else {
            Log.i(TAG,"Suma round a "+index);
            // Moves to the next round and clears the jump flag. The activity then shows a new
            // fragment built from the updated index, list, koins and power-up count.
            index ++;
            jump = false;
            Log.i(TAG,"Round es ahora "+index);
            ChallengeActivity.mChallengeActivity.goToQuestions(index,opponent,questionResponse,powerUpsUsed,challengeResponsesList,koins,isResponse);
        }
    }
}
