/*
 * Shows the mode-selection prompt and two buttons, with a condensed black font applied to a
 * keyword range inside each label. The random and Facebook buttons route to the matching list
 * screen in the prediction or challenge activity, chosen by the card type argument. Other card
 * types leave the clicks with no effect.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SelectedModeFragment extends Fragment {

    private static final String TAG = "SelectedMode";

    /**
     * Either "prediction" or "challenge"; read only in the click handlers.
     */
    private String cardType;

    private View rootView;

    /**
     * One builder is reused for all three labels and is cleared before each use, so earlier text
     * and spans do not carry over.
     */
    private SpannableStringBuilder mSBuilder;
    private CalligraphyTypefaceSpan mCalligraphyTypefaceSpan;

    public static SelectedModeFragment newInstance(String cardType) {
        SelectedModeFragment fragment = new SelectedModeFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        fragment.setArguments(args);
        return fragment;
    }

    public SelectedModeFragment() {
        // Required empty public constructor
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardType = getArguments().getString("cardType");

            if (cardType != null) {
                Log.i(TAG, "cardType " + cardType);
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_selected_mode, container, false);

        mSBuilder = new SpannableStringBuilder();
        // The typeface is loaded from the app's assets through Calligraphy's TypefaceUtils and
        // wrapped in a span.
        mCalligraphyTypefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(getActivity().getAssets(), "FlamaCondensed-Black.ttf"));
        TextView conQuienCompetir = (TextView) rootView.findViewById(R.id.con_quien_competir);
        mSBuilder.clear();
        mSBuilder.append(getString(R.string.seleccion_modo));
        // The span runs from the start of "COMPETIR" through the last "?", because the end index
        // is exclusive. For example, a word at index 20 with the "?" at 28 gives the range 20 to
        // 29. The string must contain both markers.
        mSBuilder.setSpan(mCalligraphyTypefaceSpan, getString(R.string.seleccion_modo).indexOf("COMPETIR"), getString(R.string.seleccion_modo).lastIndexOf("?") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        conQuienCompetir.setText(mSBuilder, TextView.BufferType.SPANNABLE);

        TextView randomButton = (TextView) rootView.findViewById(R.id.random_button);
        mSBuilder.clear();
        mSBuilder.append(getString(R.string.seleccion_random));
        // The span runs from "ALEATORIO" through the last "O" in the string, so the whole word is
        // covered when it ends the text.
        mSBuilder.setSpan(mCalligraphyTypefaceSpan, getString(R.string.seleccion_random).indexOf("ALEATORIO"), getString(R.string.seleccion_random).lastIndexOf("O") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        randomButton.setText(mSBuilder, TextView.BufferType.SPANNABLE);

        TextView facebookButton = (TextView) rootView.findViewById(R.id.facebook_button);
        mSBuilder.clear();
        mSBuilder.append(getString(R.string.seleccion_facebook));
        // The span runs from "FACEBOOK" through the last "K", covering the whole word.
        mSBuilder.setSpan(mCalligraphyTypefaceSpan, getString(R.string.seleccion_facebook).indexOf("FACEBOOK"), getString(R.string.seleccion_facebook).lastIndexOf("K") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        facebookButton.setText(mSBuilder, TextView.BufferType.SPANNABLE);

        // Clicks go through static references to the hosting activities, picked by cardType.
        randomButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (cardType.equals("prediction")) {
                    PredictionActivity.mPredictionActivity.goToRandomList();
                } else if (cardType.equals("challenge")) {
                    ChallengeActivity.mChallengeActivity.goToRandomList();
                }
            }
        });

        // The Facebook button follows the same routing as the random button, but opens the friends
        // list.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (cardType.equals("prediction")) {
                    PredictionActivity.mPredictionActivity.goToMyFacebookFriendsList();
                } else if (cardType.equals("challenge")) {
                    ChallengeActivity.mChallengeActivity.goToMyFacebookFriendsList();
                }
            }
        });


        return rootView;
    }

}
