/*
 * Shows a boxer's height twice: in metres with a comma after the first digit, and in feet and
 * inches. The height arrives as a string of centimetres inside the stats. newInstance wraps those
 * stats into the arguments with Parceler, onCreate unwraps them, and onCreateView converts the
 * height.
 */
package com.renlenix.combatespaceko.fragments.boxer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.model.BoxerStats;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.parceler.Parcels;

public class BoxerHeightFragment extends Fragment {

    private static final String TAG = "BoxerHeightFragment";

    private BoxerStats boxerStats;

    private View rootView;

    public static BoxerHeightFragment newInstance(BoxerStats boxerStats) {
        BoxerHeightFragment fragment = new BoxerHeightFragment();
        Bundle args = new Bundle();
        args.putParcelable("boxerStats", Parcels.wrap(boxerStats));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            boxerStats = Parcels.unwrap(getArguments().getParcelable("boxerStats"));
            if(boxerStats != null)
                Log.i(TAG, "boxerStats " + boxerStats.getLastName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_boxer_height, container, false);

        //Set Height cms
        TextView boxerHeight = (TextView) rootView.findViewById(R.id.boxer_height);
        boxerHeight.setText(getFormmatedHeight(boxerStats.getHeight()));

        //Set Height feet
        // Dot as decimal separator so the formatted value can be parsed back
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Converts centimetres to metres, rounded to two decimals by formatting and then parsing
        // back; for "178" this gives 1.78.
        double meter = Double.parseDouble(df.format(Double.parseDouble(boxerStats.getHeight()) / 100));
        TextView boxerHeightFt = (TextView) rootView.findViewById(R.id.boxer_height_ft);
        // For 1.78 m: 1.78 × 39.37 = 70.08 inches, which gives 5 feet, and 70.08 % 12 leaves 10
        // inches. The string resource takes both numbers.
        boxerHeightFt.setText(getString(R.string.ft, getHeightInFt(meter), getHeightInInches(meter)));

        return rootView;
    }

    /**
     * Inserts a comma after the first character, so "178" becomes "1,78"; a string of two
     * characters or fewer returns null.
     */
    private String getFormmatedHeight(String height) {
        String formmatedHeight = null;
        int size = height.length();
        if(size > 2) {
            formmatedHeight = height.substring(0, 1) + "," + height.substring(1);
        }
        return formmatedHeight;
    }

    /**
     * Takes metres, converts them to inches at 39.37 per metre, divides by 12 and truncates to
     * whole feet.
     */
    private String getHeightInFt(double height) {
        int feet = (int)(height * 39.37 / 12);
        return String.valueOf(feet);
    }

    /**
     * Gives the inches left over after whole feet, truncated, so the result is 0 to 11 for
     * non-negative heights.
     */
    private String getHeightInInches(double height) {
        int leftover = (int) (height * 39.37 % 12);
        return String.valueOf(leftover);
    }
}
