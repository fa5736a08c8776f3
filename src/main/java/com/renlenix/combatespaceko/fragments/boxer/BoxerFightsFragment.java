/*
 * Displays a boxer's fight record: total fights, wins and losses. newInstance puts the stats into
 * the fragment arguments in Parceler form, onCreate unwraps them, and onCreateView reads them
 * afterwards. A fragment built without newInstance has no stats and cannot draw its view.
 */
package com.renlenix.combatespaceko.fragments.boxer;

import android.annotation.SuppressLint;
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

public class BoxerFightsFragment extends Fragment {

    private static final String TAG = "BoxerFightsFragment";

    private BoxerStats boxerStats;

    private View rootView;

    /**
     * Parcels.wrap turns the BoxerStats into a Parcelable so it can sit in the arguments bundle
     * under the "boxerStats" key that onCreate reads.
     */
    public static BoxerFightsFragment newInstance(BoxerStats boxerStats) {
        BoxerFightsFragment fragment = new BoxerFightsFragment();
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

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_boxer_fights, container, false);

        TextView totalFights = (TextView) rootView.findViewById(R.id.total_figths);
        // The total is wins plus losses and nothing else is added; for example, won "10" and
        // losses "2" give 12. Both values must parse as integers.
        int numberOfFights = Integer.valueOf(boxerStats.getFightsStats().getWon())
                + Integer.valueOf(boxerStats.getFightsStats().getLosses());
        // Converting to a String matters, because setText would read a bare int as a resource id.
        totalFights.setText(String.valueOf(numberOfFights));

        TextView totalWon = (TextView) rootView.findViewById(R.id.total_won);
        totalWon.setText(boxerStats.getFightsStats().getWon());

        TextView totalLost = (TextView) rootView.findViewById(R.id.total_lost);
        totalLost.setText(boxerStats.getFightsStats().getLosses());


        return rootView;
    }
}
