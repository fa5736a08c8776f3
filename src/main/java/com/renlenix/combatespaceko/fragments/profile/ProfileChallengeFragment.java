/*
 * Shows a user's challenge record as won, tied and lost counts and as a three-slice pie chart with
 * the total in its centre. newInstance packs the UserInfo into the fragment arguments, onCreate
 * unpacks it, and onCreateView reads it to fill the layout. The fragment therefore has to be built
 * through newInstance before its view is created. onCreateView sets totalChallenges first because
 * generateCenterText and generatePieData both read it. The host activity must be a
 * ProfileActivity, since its progress and profile layouts are fetched by cast.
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

public class ProfileChallengeFragment extends Fragment {

    private static final String TAG = "ProfileChallenge";
    private UserInfo userInfo;
    private View rootView;
    private float totalChallenges;
    private LinearLayout progressLayout;
    private LinearLayout profileLayout;

    /**
     * Wraps the UserInfo with Parceler and stores it under the "userInfo" key, the same key
     * onCreate reads back; the framework keeps arguments when it recreates the fragment.
     */
    public static ProfileChallengeFragment newInstance(UserInfo userInfo) {

        ProfileChallengeFragment fragment = new ProfileChallengeFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", Parcels.wrap(userInfo));
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileChallengeFragment() {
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
        rootView = inflater.inflate(R.layout.fragment_profile_challenge, container, false);

        progressLayout = ((ProfileActivity) getActivity()).getProgressLayout();
        profileLayout = ((ProfileActivity) getActivity()).getProfileLayout();


        // The sum is stored as a float, so the percentage divisions in generatePieData keep
        // fractions; for example, 3 won, 1 tied and 1 lost gives 5.0.
        totalChallenges = userInfo.getChallengesWon() + userInfo.getChallengesTied() + userInfo.getChallengesLost();


        TextView ganadas = (TextView) rootView.findViewById(R.id.ganadas);
        ganadas.setText(userInfo.getChallengesWon() + "");

        TextView empatadas = (TextView) rootView.findViewById(R.id.empatadas);
        empatadas.setText(userInfo.getChallengesTied() + "");


        TextView perdidas = (TextView) rootView.findViewById(R.id.perdidas);
        perdidas.setText(userInfo.getChallengesLost() + "");


        // creating a typeface from a .ttf file
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FlamaCondensed-Basic.ttf");

        PieChart mChart;
        mChart = (PieChart) rootView.findViewById(R.id.pieChart1);

        // apply styling
        mChart.setDescription("");
        // The centre text is built from totalChallenges, so this call must come after the total
        // above is computed.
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


        return rootView;
    }

    /**
     * Builds the two-line centre label: the total, then DESAFÍOS. The total is rendered from the
     * float, so 5 challenges reads "5.0", which is 3 characters. The first span enlarges exactly
     * those characters by a factor equal to their count (3×). The second span greys everything
     * after them, starting with the line break.
     */
    private SpannableString generateCenterText() {
        SpannableString s = new SpannableString(totalChallenges + "\nDESAFÍOS");
        String totalChallengesString = String.valueOf(totalChallenges);
        s.setSpan(new RelativeSizeSpan(totalChallengesString.length()), 0, totalChallengesString.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), totalChallengesString.length(), s.length(), 0);
        return s;
    }

    /**
     * Returns one data set of three slices in the fixed order lost, tied, won, each as a
     * percentage of totalChallenges and coloured by position. With 1 lost, 1 tied and 3 won out of
     * 5.0, the values are 20, 20 and 60.
     */
    private PieData generatePieData() {

        int count = 3;

        ArrayList<Entry> entries1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();

        xVals.add("");
        xVals.add("");
        xVals.add("");

        ArrayList<Float> percentage = new ArrayList<Float>();

        // With no challenges the total is zero, so instead of dividing by it the code puts 100 in
        // the first (lost) position and zero in the other two, drawing one full slice.
        if (userInfo.getChallengesLost() == 0 && userInfo.getChallengesTied() == 0 && userInfo.getChallengesWon() == 0) {
            Log.i(TAG, "Mostrar torta si no hay datos");
            percentage.add(100f);
            percentage.add(0f);
            percentage.add(0f);
        } else {
            percentage.add( (userInfo.getChallengesLost() * 100) / totalChallenges);
            percentage.add( (userInfo.getChallengesTied() * 100) / totalChallenges);
            percentage.add( (userInfo.getChallengesWon() * 100) / totalChallenges);
        }

        for (int i = 0; i < count ; i++) {
            xVals.add("entry" + (i+1));
            // Entry takes the value and its x index; indices 0 to 2 point at the blank labels
            // added above, so the slices carry no labels.
            entries1.add(new Entry(percentage.get(i), i));
        }

        PieDataSet ds1 = new PieDataSet(entries1, "");
        int[] VORDIPLOM_COLORS = {
                Color.rgb(97, 97, 97), Color.rgb(255, 133, 0), Color.rgb(254, 210, 5)
        };

        // Colours are applied by slice index, so their order must stay in step with the percentage
        // order lost, tied, won.
        ds1.setColors(VORDIPLOM_COLORS);
        ds1.setSliceSpace(2f);
        ds1.setValueTextColor(Color.BLACK);
        ds1.setValueTextSize(12f);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FlamaCondensed-Basic.ttf");
        ds1.setValueTypeface(tf);
        PieData d = new PieData(xVals, ds1);
        return d;
    }

}
