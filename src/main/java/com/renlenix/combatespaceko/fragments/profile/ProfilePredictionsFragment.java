/*
 * Shows a user's prediction record as correct and incorrect counts and as a two-slice pie chart
 * with the total in its centre. newInstance stores the UserInfo in the fragment arguments,
 * onCreate reads it back, and onCreateView uses it to fill the view. The fragment therefore has to
 * be created through newInstance. While the view is built, onCreateView shows the host
 * ProfileActivity's progress layout and hides its profile layout. It swaps them back once the
 * chart has its data.
 */
package com.renlenix.combatespaceko.fragments.profile;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.model.UserInfo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

import org.parceler.Parcels;

public class ProfilePredictionsFragment extends Fragment {

    private static final String TAG = "ProfilePredictions";
    private UserInfo userInfo;
    private View rootView;
    private float totalPredictions;
    private LinearLayout progressLayout;
    private LinearLayout profileLayout;

    /**
     * Stores the Parceler-wrapped UserInfo under "userInfo", the key onCreate unwraps; the
     * framework keeps arguments when it recreates the fragment.
     */
    public static ProfilePredictionsFragment newInstance(UserInfo userInfo) {

        ProfilePredictionsFragment fragment = new ProfilePredictionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", Parcels.wrap(userInfo));
        fragment.setArguments(args);
        return fragment;
    }

    public ProfilePredictionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.userInfo = Parcels.unwrap(getArguments().getParcelable("userInfo"));
            if (userInfo != null) {
                Log.i(TAG, "userInfo " + userInfo.getCoins());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile_predictions, container, false);

        // Casts the host to ProfileActivity to reach the layouts it owns; any other host activity
        // throws ClassCastException here.
        progressLayout = ((ProfileActivity) getActivity()).getProgressLayout();
        profileLayout = ((ProfileActivity) getActivity()).getProfileLayout();

        progressLayout.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.GONE);

        // The total is a float so later divisions keep fractions; for example, 2 correct and 1
        // incorrect gives 3.0.
        totalPredictions = userInfo.getPredictionsWon() + userInfo.getPredictionsLost();

        TextView acertadas = (TextView) rootView.findViewById(R.id.acertadas);
        acertadas.setText(userInfo.getPredictionsWon() + "");

        TextView desacertadas = (TextView) rootView.findViewById(R.id.desacertadas);
        desacertadas.setText(userInfo.getPredictionsLost() + "");

        // creating a typeface from a .ttf file
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FlamaCondensed-Basic.ttf");

        PieChart mChart;
        mChart = (PieChart) rootView.findViewById(R.id.pieChart1);

        // apply styling
        mChart.setDescription("");
        // The centre text reads totalPredictions, so this call must follow the sum above.
        mChart.setCenterText(generateCenterText());
        mChart.setCenterTextColor(Color.parseColor("#000000"));
        mChart.setCenterTextTypeface(tf);

        mChart.setCenterText(generateCenterText());
        mChart.setCenterTextSize(10f);
        mChart.setCenterTextTypeface(tf);
        mChart.setHoleRadius(45f);
        mChart.setTransparentCircleRadius(50f);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.setData(generatePieData());

        // Reverses the visibility swap made before building, leaving the profile layout shown and
        // the progress layout gone.
        progressLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);


        return rootView;
    }

    /**
     * Builds the two-line centre label: the total, then PREDICCIONES. String.valueOf of the float
     * gives, for example, "3.0", which has length 3. The first span therefore scales those three
     * characters by 3, and the grey span covers the rest from the line break onward.
     */
    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString(totalPredictions + "\nPREDICCIONES");
        String totalPredictionsString = String.valueOf(totalPredictions);
        s.setSpan(new RelativeSizeSpan(totalPredictionsString.length()), 0, totalPredictionsString.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), totalPredictionsString.length(), s.length(), 0);
        return s;
    }

    /**
     * Builds two slices in the order incorrect, correct, as percentages of totalPredictions and
     * coloured by position. With 1 incorrect and 2 correct out of 3.0, the values are about 33.3
     * and 66.7.
     */
    private PieData generatePieData() {

        int count = 2;

        ArrayList<Entry> entries1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("");
        xVals.add("");
        xVals.add("");

        ArrayList<Float> percentage = new ArrayList<Float>();

        // A zero total would divide by zero, so with no predictions the first (incorrect) slot
        // gets 100 and the second gets 0, drawing one full slice.
        if (userInfo.getPredictionsLost() == 0 && userInfo.getPredictionsWon() == 0) {
            Log.i(TAG, "Mostrar torta si no hay datos");
            percentage.add(100f);
            percentage.add(0f);
        } else {
            percentage.add( (userInfo.getPredictionsLost() * 100) / totalPredictions);
            percentage.add( (userInfo.getPredictionsWon() * 100) / totalPredictions);
        }


        // count must match the size of percentage and of the colour array, which are both two
        // here; otherwise percentage.get or the colouring goes out of step.
        for (int i = 0; i < count ; i++) {
            xVals.add("entry" + (i+1));
            entries1.add(new Entry(percentage.get(i), i));
        }

        PieDataSet ds1 = new PieDataSet(entries1, "");
        int[] VORDIPLOM_COLORS = {
                Color.rgb(97, 97, 97), Color.rgb(254, 210, 5)
        };

        ds1.setColors(VORDIPLOM_COLORS);
        ds1.setSliceSpace(2f);
        ds1.setValueTextColor(Color.BLACK);
        ds1.setValueTextSize(14f);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FlamaCondensed-Basic.ttf");
        ds1.setValueTypeface(tf);
        PieData d = new PieData(xVals, ds1);
        return d;
    }

}
