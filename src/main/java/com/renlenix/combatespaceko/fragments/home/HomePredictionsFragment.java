/*
 * Shows fights as a stack of flippable cards, one PredictionCardsFragment per fight. The list
 * travels in the arguments Bundle, wrapped by Parceler. onCreateView sets the stack direction from
 * the screen orientation and calls createPredictions. That method rebuilds the list in reverse
 * order, adds one placeholder fight with empty values when the list is empty, and attaches a state
 * pager adapter that creates each card on demand from the fightsList field. That field must hold
 * the rebuilt list before the stack asks for pages.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bartoszlipinski.flippablestackview.FlippableStackView;
import com.bartoszlipinski.flippablestackview.StackPageTransformer;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.fragments.predictions.PredictionCardsFragment;
import com.renlenix.combatespaceko.model.Boxer;
import com.renlenix.combatespaceko.model.Fight;
import com.renlenix.combatespaceko.model.OpponentData;
import com.renlenix.combatespaceko.model.Prediction;
import com.renlenix.combatespaceko.model.UserPrediction;

import java.util.ArrayList;
import java.util.Collections;

import org.parceler.Parcels;

public class HomePredictionsFragment extends Fragment {

    private final static String TAG = "HomePredictionsFragment";
    private FlippableStackView flippableStackView;
    private PredictionsCardsFragmentAdapter fragmentAdapter;
    /**
     * Starts empty and onCreate may set it to the unwrapped list, but createPredictions replaces
     * it before the adapter reads it.
     */
    private ArrayList <Fight> fightsList = new ArrayList<>();
    private View rootView;

    /**
     * Wraps the list under the key "fightsList", which both onCreate and createPredictions read
     * back.
     */
    public static HomePredictionsFragment create(ArrayList <Fight> fightsList) {
        HomePredictionsFragment homePredictionsFragment = new HomePredictionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("fightsList", Parcels.wrap(fightsList));
        homePredictionsFragment.setArguments(args);
        return homePredictionsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            /** se desempaca el parcel */
            fightsList = Parcels.unwrap(args.getParcelable("fightsList"));
            if (fightsList != null)
                Log.i(TAG, "fightsList " + fightsList.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_predictions, container, false);
        flippableStackView = (FlippableStackView) rootView.findViewById(R.id.flippable_stack_view_predictions);
        // Se verifica la orientacion de la pantalla para inicializar el stack view
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait stacks the cards vertically and any other orientation stacks them horizontally;
        // the view is rebuilt on rotation, so the direction follows the new orientation.
        flippableStackView.initStack(4, isPortrait ? StackPageTransformer.Orientation.VERTICAL : StackPageTransformer.Orientation.HORIZONTAL);
        //Se crean los CardsFragment basados en la lista de peleas recibida
        createPredictions();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A state pager adapter keeps only the saved state of cards that are off screen and creates
     * them again through getItem when they are needed.
     */
    private class PredictionsCardsFragmentAdapter extends FragmentStatePagerAdapter {

        public PredictionsCardsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG,"Create PredictionCardsFragment fragment from adapter");
            // Positions index the reversed list: for fights [F1, F2, F3], page 0 shows F3 and page
            // 2 shows F1.
            return PredictionCardsFragment.create(fightsList.get(position));
        }

        @Override
        public int getCount() {
            // Never zero once createPredictions has run, because an empty list gets one
            // placeholder fight.
            return fightsList.size();
        }
    }

    /** Metodo para crear las tarjetas de predicción
     * Crea el adaptador y lo asigna al stack view
     */

    private void createPredictions(){
        Log.i(TAG, "createPredictions");
        // A reversed copy of the list given, so that the caller's list stays as it is and a
        // rebuilt view shows the same order.
        fightsList = new ArrayList<>(Parcels.<ArrayList<Fight>>unwrap(getArguments().getParcelable("fightsList")));
        // Reversing puts the last fight given on the first card. An empty list then receives a
        // single placeholder, so the stack shows exactly one blank card.
        Collections.reverse(fightsList);
        /** Si no hay próximas peleas creamos una pelea vacia */
        if (fightsList.size() == 0)
            fightsList.add(new Fight(
                    "",
                    "",
                    "",
                    false,
                    new Boxer("", "", "", "", "", ""),
                    new Boxer("", "", "", "", "", ""),
                    new Prediction(
                            "",
                            false,
                            new UserPrediction("", 0, false, false, false,
                                    new OpponentData("", "", "", "")),
                            new UserPrediction("", 0, false, false, false,
                                    new OpponentData("", "", "", ""))
                    )
            ));
        // Cards are managed by this fragment's child manager, so they go with it.
        fragmentAdapter = new PredictionsCardsFragmentAdapter(getChildFragmentManager());
        // The child fragment manager passed above ties the cards to this fragment, so they go away
        // with it.
        flippableStackView.setAdapter(fragmentAdapter);
    }
}
