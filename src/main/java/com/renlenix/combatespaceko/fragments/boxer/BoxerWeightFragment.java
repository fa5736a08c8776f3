/*
 * Shows a boxer's weight. newInstance wraps the stats into the arguments with Parceler, onCreate
 * unwraps them, and onCreateView reads them, since the fragment lifecycle calls it after onCreate.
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

import org.parceler.Parcels;

public class BoxerWeightFragment extends Fragment {

    private static final String TAG = "BoxerWeightFragment";

    private BoxerStats boxerStats;

    private View rootView;

    /**
     * Use this factory rather than the constructor, because the "boxerStats" argument it stores is
     * the only source of the stats.
     */
    public static BoxerWeightFragment newInstance(BoxerStats boxerStats) {
        BoxerWeightFragment fragment = new BoxerWeightFragment();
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
        rootView = inflater.inflate(R.layout.fragment_boxer_weight, container, false);

        TextView boxerWeight = (TextView) rootView.findViewById(R.id.boxer_weight);
        // The weight is shown exactly as stored, with no unit conversion or formatting, unlike the
        // height fragment.
        boxerWeight.setText(boxerStats.getWeight());



        return rootView;
    }
}
