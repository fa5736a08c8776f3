/*
 * Draws the user's per-category challenge results as a horizontal bar chart with MPAndroidChart.
 * onCreateView turns off the axes, legend, zoom and grid, then setData builds one bar per
 * CategoryChallengeStats, labeled by category name and valued by its percent. The bars then
 * animate in over 1500 ms. As on the achievements tab, ProfileActivity's progress and profile
 * layouts swap visibility around the build. Both chart selection callbacks are empty, so tapping a
 * bar has no effect.
 */
package com.renlenix.combatespaceko.fragments.profile;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.model.CategoryChallengeStats;
import com.renlenix.combatespaceko.model.UserInfo;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

import org.parceler.Parcels;

public class ProfileCategoryFragment extends Fragment implements OnChartValueSelectedListener {

    private static final String TAG = "ProfileCategoryFragment";

    private View rootView;
    private LinearLayout progressLayout, profileLayout;
    protected HorizontalBarChart mChart;

    private UserInfo userInfo;

    public static ProfileCategoryFragment newInstance(UserInfo userInfo) {
        ProfileCategoryFragment fragment = new ProfileCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", Parcels.wrap(userInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userInfo = Parcels.unwrap(getArguments().getParcelable("userInfo"));
            if (userInfo != null) {
                Log.i(TAG, "userInfo " + userInfo.getCoins());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile_category, container, false);
        progressLayout = ((ProfileActivity) getActivity()).getProgressLayout();
        profileLayout = ((ProfileActivity) getActivity()).getProfileLayout();

        progressLayout.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.GONE);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FlamaCondensed-Basic.ttf");
        mChart = (HorizontalBarChart) rootView.findViewById(R.id.chart1);
        // Selections reach onValueSelected and onNothingSelected below, and both do nothing.
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setDescription("");
        // if more than 60 entries are displayed in the chart, no values will be drawn
        mChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setDrawGridBackground(false);

        XAxis xl = mChart.getXAxis();
        // The X axis, both Y axes and the legend are all turned off, so only the bars and their
        // value labels are drawn.
        xl.setEnabled(false);

        YAxis yl = mChart.getAxisLeft();
        yl.setEnabled(false);

        YAxis yr = mChart.getAxisRight();
        yr.setEnabled(false);

        setData(5, 50);
        // Runs after setData so the animation applies to the data just set.
        mChart.animateY(1500);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        progressLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);


        return rootView;
    }

    /**
     * Builds labels and entries in step, so index i in each refers to the same category. For
     * example, stats ("A", "40") and ("B", "n/a") give a bar of 40 at x 0 and a bar of 0 at x 1,
     * because an unparseable or null percent becomes 0. Any other exception is swallowed and
     * leaves the chart without the new data.
     */
    private void setData(int count, float range) {

        try {

            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();
            int i = 0;
            for (CategoryChallengeStats stat : userInfo.getCategoryChallengeStats()) {
                xVals.add(stat.getCategoryName());
                try {
                    yVals1.add(new BarEntry(Float.parseFloat(stat.getCategoryPercent()), i));
                } catch (Exception e) {
                    yVals1.add(new BarEntry(0f, i));
                }
                i++;
            }

            // If the chart already holds a data set, its values and labels are replaced in place
            // and both the data and the chart are notified, so it redraws.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setYVals(yVals1);
                mChart.getData().setXVals(xVals);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                BarDataSet set1 = new BarDataSet(yVals1, "");
                set1.setColor(Color.parseColor("#FED205"));

                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);

                // In this MPAndroidChart API, BarData takes the x labels alongside the data sets.
                BarData data = new BarData(xVals, dataSets);
                data.setValueTextSize(14f);
                // The label would only show in the legend, which is disabled above.
                set1.setLabel("dana");
                Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "FlamaCondensed-Basic.ttf");
                data.setValueTypeface(tf);
                data.setValueTextColor(Color.parseColor("#000000"));
                mChart.setData(data);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Left empty, so selecting a bar does nothing.
     */
    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }
}
