/*
 * Shows how many fights a boxer won by knockout. newInstance wraps the stats into the arguments
 * with Parceler, onCreate unwraps them, and onCreateView reads them, since the lifecycle runs it
 * after onCreate.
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

public class BoxerKOFragment extends Fragment {

    private static final String TAG = "BoxerKOFragment";

    private BoxerStats boxerStats;

    private View rootView;

    public static BoxerKOFragment newInstance(BoxerStats boxerStats) {
        BoxerKOFragment fragment = new BoxerKOFragment();
        Bundle args = new Bundle();
        args.putParcelable("boxerStats", Parcels.wrap(boxerStats));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; boxerStats then
        // stays null and onCreateView fails on it.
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
        rootView = inflater.inflate(R.layout.fragment_boxer_ko, container, false);

        TextView totalKoWon = (TextView) rootView.findViewById(R.id.total_ko_won);
        // Only the knockout win count is shown, and the value is set as given, with no parsing.
        totalKoWon.setText(boxerStats.getKoStats().getWon());


        return rootView;
    }
}
