/*
 * Lists a boxer's titles as a column of rows, with one inflated view per title showing its year
 * and name. The stats come from the arguments and are unwrapped with Parceler in onCreate.
 * onCreateView takes the title list from them and fills the layout. The first list entry gets its
 * own row layout, so the list order decides which title is shown differently.
 */
package com.renlenix.combatespaceko.fragments.boxer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.model.BoxerStats;
import com.renlenix.combatespaceko.model.TitlesStats;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BoxerTitlesFragment extends Fragment {

    private static final String TAG = "BoxerTitlesFragment";

    private BoxerStats boxerStats;
    /**
     * Starts empty but is replaced in onCreateView by the list from the stats. The getter must not
     * return null, since size() is called on the result.
     */
    private List<TitlesStats> titlesStats = new ArrayList<>();

    private View rootView;
    private LinearLayout boxerTitlesLayout;

    public static BoxerTitlesFragment newInstance(BoxerStats boxerStats) {
        BoxerTitlesFragment fragment = new BoxerTitlesFragment();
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
        rootView = inflater.inflate(R.layout.fragment_boxer_titles, container, false);

        titlesStats = boxerStats.getTitlesStats();

        boxerTitlesLayout = (LinearLayout) rootView.findViewById(R.id.boxer_titles_layout);

        // An empty list adds no rows. Rows go into a layout that was just inflated above, so a
        // repeated onCreateView does not duplicate them.
        for (int i = 0; i < titlesStats.size(); i++) {
            Log.d(TAG, "Titles " + titlesStats.size());
            View titleView;
            // Index 0 uses the last-title row layout and every other index uses the plain title
            // row; with three titles, one row of the first kind and two of the second are added.
            if(i == 0) {
                //The last title layout
                titleView = getActivity().getLayoutInflater().inflate(R.layout.item_boxer_last_title, null, false);

                //Set year of a title
                TextView titleYear = (TextView) titleView.findViewById(R.id.title_year);
                titleYear.setText(titlesStats.get(i).getYear());

                //Set name of the title
                TextView titleName = (TextView) titleView.findViewById(R.id.title_name);
                titleName.setText(titlesStats.get(i).getName());
            } else {
                //The rest of titles layout
                titleView = getActivity().getLayoutInflater().inflate(R.layout.item_boxer_title, null, false);

                //Set year of a title
                TextView titleYear = (TextView) titleView.findViewById(R.id.title_year);
                titleYear.setText(titlesStats.get(i).getYear());

                //Set name of the title
                TextView titleName = (TextView) titleView.findViewById(R.id.title_name);
                titleName.setText(titlesStats.get(i).getName());
            }

            //Add titles view
            boxerTitlesLayout.addView(titleView);
        }


        return rootView;
    }
}
