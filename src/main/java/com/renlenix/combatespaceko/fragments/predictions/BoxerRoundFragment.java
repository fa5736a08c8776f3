/*
 * Lets the user finish a prediction for one boxer of a fight by choosing a finish type and a
 * round, or a draw, then hands the result to
 * PredictionActivity.mPredictionActivity.goToPredictionFinish. The fragment must be built through
 * newInstance, so that onCreate can unwrap the fight and boxer from the arguments before
 * onCreateView reads the boxer. Round taps, KO and KOT all go through onClick, which sets the
 * shared selectionMade latch and calls selectRound. KO and KOT store typeOfKo, reveal the round
 * buttons one by one and reopen the latch. A round tap stores its zero-based index in round and
 * hands off after a short delay. The draw button skips the latch and hands off at once with
 * whatever typeOfKo and round hold.
 */
package com.renlenix.combatespaceko.fragments.predictions;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.BoxerActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.model.Boxer;
import com.renlenix.combatespaceko.model.Fight;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class BoxerRoundFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "BoxerRoundFragment";

    /**
     * Unwrapped from the arguments in onCreate and only logged there.
     */
    private Fight fight;
    /**
     * The boxer whose finish is predicted; onCreateView reads its names, so it must be set by
     * then, and every hand-off passes it on.
     */
    private Boxer boxer;
    private View rootView;
    /**
     * This latch is set by the first tap in onClick. While it is true, further round taps, the
     * sheet button and going back are ignored. KO and KOT, or a failed hand-off, clear it again.
     */
    private boolean selectionMade;
    /**
     * One builder, cleared before use, that carries the spanned title text.
     */
    private SpannableStringBuilder mSBuilder;
    private CalligraphyTypefaceSpan mCalligraphyTypefaceSpan;
    private TextView round1;
    private TextView round2;
    private TextView round3;
    private TextView round4;
    private TextView round5;
    private TextView round6;
    private TextView round7;
    private TextView round8;
    private TextView round9;
    private TextView round10;
    private TextView round11;
    private TextView round12;
    private TextView ko;
    private TextView kot;
    private TextView empate;

    /**
     * Round buttons in order, so list index i is round i+1; it is filled in onCreateView and read
     * by selectRound and the reveal animation.
     */
    private List<TextView> roundsList;
    private LinearLayout viewBoxerSheetButton;
    private LinearLayout goBackLayout;
    private LinearLayout exitLayout;
    /**
     * Finish type: empty until KO or KOT is tapped, then "KO" or "KOT", and passed unchanged to
     * goToPredictionFinish.
     */
    private String typeOfKo = "";

    /**
     * Zero-based index of the chosen round, -1 until one is picked; tapping round 5 stores 4.
     */
    private int round = -1;
    /**
     * Index of the next round button to reveal in initAnimationRounds; it runs from 0 to 12 and is
     * never reset, so the reveal happens once per instance.
     */
    private int count = 0;

    /**
     * The list is created here so it exists before onCreateView adds the twelve round buttons.
     */
    public BoxerRoundFragment() {
        roundsList = new ArrayList<>();
    }

    /**
     * Wraps fight and boxer with Parceler under the keys "fight" and "boxer", which onCreate reads
     * back.
     */
    public static BoxerRoundFragment newInstance(Fight fight, Boxer boxer) {

        BoxerRoundFragment boxerRoundFragment = new BoxerRoundFragment();
        Bundle args = new Bundle();
        args.putParcelable("fight", Parcels.wrap(fight));
        args.putParcelable("boxer", Parcels.wrap(boxer));
        boxerRoundFragment.setArguments(args);
        return boxerRoundFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are only present when the fragment was built through newInstance, and
        // onCreateView needs boxer set from them.
        if (getArguments() != null) {
            Bundle args = getArguments();
            fight = Parcels.unwrap(args.getParcelable("fight"));
            boxer = Parcels.unwrap(args.getParcelable("boxer"));
            if ( fight != null ) {
                Log.i(TAG, "Fight " + fight.getFightName());
                Log.i(TAG, "Boxer id " + boxer.getId());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_boxer_round, container, false);

        mSBuilder = new SpannableStringBuilder();
        // Loads the typeface from the app assets; the span applies it to part of the title only.
        mCalligraphyTypefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), "FlamaCondensed-Black.ttf"));

        TextView enCualRound = (TextView) rootView.findViewById(R.id.selecciona_round);
        mSBuilder.clear();
        mSBuilder.append(getString(R.string.titulo_seleccion_round));
        // Styles the text from the first "¿" through the last "?" inclusive: with "¿" at 0 and "?"
        // at 10 the span covers indices 0 to 10. Both marks must be in the string, since indexOf
        // returning -1 gives setSpan an invalid range.
        mSBuilder.setSpan(mCalligraphyTypefaceSpan, getString(R.string.titulo_seleccion_round).indexOf("¿"),getString(R.string.titulo_seleccion_round).lastIndexOf("?") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        enCualRound.setText(mSBuilder, TextView.BufferType.SPANNABLE);

        viewBoxerSheetButton = (LinearLayout) rootView.findViewById(R.id.view_boxer_sheet);
        goBackLayout = (LinearLayout) rootView.findViewById(R.id.go_back_layout);
        exitLayout = (LinearLayout) rootView.findViewById(R.id.exit_layout);

        TextView boxerName = (TextView) rootView.findViewById(R.id.boxer_name);
        boxerName.setText(boxer.getName());

        TextView boxerLastname = (TextView) rootView.findViewById(R.id.boxer_lastname);
        boxerLastname.setText(boxer.getLastName());

        round1 = (TextView) rootView.findViewById(R.id.round_1);
        round2 = (TextView) rootView.findViewById(R.id.round_2);
        round3 = (TextView) rootView.findViewById(R.id.round_3);
        round4 = (TextView) rootView.findViewById(R.id.round_4);
        round5 = (TextView) rootView.findViewById(R.id.round_5);
        round6 = (TextView) rootView.findViewById(R.id.round_6);
        round7 = (TextView) rootView.findViewById(R.id.round_7);
        round8 = (TextView) rootView.findViewById(R.id.round_8);
        round9 = (TextView) rootView.findViewById(R.id.round_9);
        round10 = (TextView) rootView.findViewById(R.id.round_10);
        round11 = (TextView) rootView.findViewById(R.id.round_11);
        round12 = (TextView) rootView.findViewById(R.id.round_12);
        ko = (TextView) rootView.findViewById(R.id.KO);
        kot = (TextView) rootView.findViewById(R.id.KOT);
        empate = (TextView) rootView.findViewById(R.id.empate);

        // Adding in this order is what makes list index 0 round 1 and index 11 round 12.
        roundsList.add(round1);
        roundsList.add(round2);
        roundsList.add(round3);
        roundsList.add(round4);
        roundsList.add(round5);
        roundsList.add(round6);
        roundsList.add(round7);
        roundsList.add(round8);
        roundsList.add(round9);
        roundsList.add(round10);
        roundsList.add(round11);
        roundsList.add(round12);

        // Reset each time the view is built, so a fresh view accepts taps.
        selectionMade = false;

        round1.setOnClickListener(this);
        round2.setOnClickListener(this);
        round3.setOnClickListener(this);
        round4.setOnClickListener(this);
        round5.setOnClickListener(this);
        round6.setOnClickListener(this);
        round7.setOnClickListener(this);
        round8.setOnClickListener(this);
        round9.setOnClickListener(this);
        round10.setOnClickListener(this);
        round11.setOnClickListener(this);
        round12.setOnClickListener(this);
        ko.setOnClickListener(this);
        kot.setOnClickListener(this);
        empate.setOnClickListener(this);

        // Replaces the listener just set on empate, so draw taps never reach onClick. It checks
        // the latch but does not set it, and passes round and typeOfKo as they stand: before any
        // pick that is -1 and an empty string.
        empate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectionMade) {
                    empate.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                    ko.setTextColor(Color.parseColor("#9f9f9f"));
                    kot.setTextColor(Color.parseColor("#9f9f9f"));

                    PredictionActivity.mPredictionActivity.goToPredictionFinish(boxer, typeOfKo, round);
                }
            }
        });

        viewBoxerSheetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the boxer sheet is blocked while a round hand-off is pending.
                if (!selectionMade) {
                    Intent intent = new Intent(getActivity(), BoxerActivity.class);

                    Bundle bundle = new Bundle();
                    // The boxer goes into the intent extras under "boxer", wrapped the same way as
                    // the fragment arguments.
                    bundle.putParcelable("boxer", Parcels.wrap(boxer));
                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }
        });

        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectionMade) {
                    // Pops the top back-stack entry; ignored while the latch is set.
                    getFragmentManager().popBackStack();
                }
            }
        });

        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit is not guarded by the latch, so it finishes the activity even while a
                // hand-off is pending.
                getActivity().finish();
            }
        });

        // Fades in the layout4 container over 100 ms when the view is created.
        YoYo.with(Techniques.FadeIn)
                .duration(100)
                .playOn(rootView.findViewById(R.id.layout4));

        return rootView;
    }

    /**
     * Reveals the round buttons one at a time, 100 ms apart, starting at index count. From 0 the
     * first appears at once and round 12 about 1.1 s later. The runnable reposts itself on a
     * Handler bound to the calling (UI) thread until count reaches the list size.
     */
    private void initAnimationRounds() {

        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(count < roundsList.size()) {
                    roundsList.get(count).setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn)
                            .duration(100)
                            .playOn(roundsList.get(count));
                    count++;
                    handler.postDelayed(this, 100);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    /**
     * Shared handler for the twelve round buttons, KO and KOT. The latch is set before dispatch,
     * so a second tap during the delay is ignored; selectRound reopens it for KO and KOT. Ids map
     * by position: round_1 gives 0, round_12 gives 11, KO 12 and KOT 13.
     */
    @Override
    public void onClick(View view) {

        if (!selectionMade) {
            selectionMade = true;

            switch (view.getId()) {
                case R.id.round_1:
                    selectRound(0);
                    break;
                case R.id.round_2:
                    selectRound(1);
                    break;
                case R.id.round_3:
                    selectRound(2);
                    break;
                case R.id.round_4:
                    selectRound(3);
                    break;
                case R.id.round_5:
                    selectRound(4);
                    break;
                case R.id.round_6:
                    selectRound(5);
                    break;
                case R.id.round_7:
                    selectRound(6);
                    break;
                case R.id.round_8:
                    selectRound(7);
                    break;
                case R.id.round_9:
                    selectRound(8);
                    break;
                case R.id.round_10:
                    selectRound(9);
                    break;
                case R.id.round_11:
                    selectRound(10);
                    break;
                case R.id.round_12:
                    selectRound(11);
                    break;
                case R.id.KO:
                    selectRound(12);
                    break;
                case R.id.KOT:
                    selectRound(13);
                    break;
                // An id outside these cases leaves the latch set.
                default:
                    break;
            }
        }

    }

    /**
     * btn 12 and 13 choose the finish type, while 0 to 11 pick a round index in roundsList.
     */
    private void selectRound(int btn) {
        if (btn == 13 || btn == 12) {

            // KO/KOT only set the finish type and reveal the rounds; a round still has to be picked
            initAnimationRounds();

            // The chosen type turns yellow and fades in while the other turns grey, so only one of
            // KO and KOT reads as selected.
            if (btn == 13) {
                typeOfKo = "KOT";
                kot.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                kot.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

                ko.setTextColor(Color.parseColor("#9f9f9f"));
                selectionMade = false;
            } else {
                typeOfKo = "KO";
                ko.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorYellow));
                ko.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));

                kot.setTextColor(Color.parseColor("#9f9f9f"));
                selectionMade = false;
            }

        } else {
            // Highlights the picked round and clears the background of the other eleven, so only
            // one round shows as selected; round takes btn on the matching pass.
            for ( int i = 0; i < roundsList.size(); i++ ) {
                if ( i == btn ) {
                    roundsList.get(i).setBackgroundResource(R.drawable.round_selected);
                    round = btn;
                } else {
                    roundsList.get(i).setBackgroundResource(0);
                }
            }

            // The 1.5 s delay lets the highlight show before moving on, unless the screen is gone
            // by then. The latch stays set, so no other choice is taken meanwhile. An exception
            // from the hand-off is printed and clears the latch, so the user can choose again.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }

                    try {
                        PredictionActivity.mPredictionActivity.goToPredictionFinish(boxer, typeOfKo, round);
                    } catch (Exception e) {
                        e.printStackTrace();
                        selectionMade = false;
                    }
                }
            }, 1500);
        }
    }
}
