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
import com.renlenix.combatespaceko.fragments.challenges.ChallengeCardsFragment;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.ChallengeOpponent;
import com.renlenix.combatespaceko.model.ChallengeOwnUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcels;

/**
 * Shows the challenges as a flippable card stack, with one ChallengeCardsFragment per challenge.
 */
public class HomeChallengeFragment extends Fragment{

    private final static String TAG = "HomeChallengeFragment";
    private FlippableStackView flippableStackView;
    private ChallengeCardsFragmentAdapter fragmentAdapter;
    private ArrayList <Challenge> challengesList = new ArrayList<>();
    // TODO Revisar que realmente se destruyan estes objetos
    private View rootView;
    private List<Fragment> viewPagerFragments;


    /**
     * The list is wrapped with Parceler so it survives recreation through the fragment arguments.
     */
    public static HomeChallengeFragment create(ArrayList <Challenge> challengesList) {
        HomeChallengeFragment homeChallengeFragment = new HomeChallengeFragment();
        Bundle args = new Bundle();
        args.putParcelable("challengesList", Parcels.wrap(challengesList));
        homeChallengeFragment.setArguments(args);
        return homeChallengeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            /** se desempaca el parcel */
            challengesList = Parcels.unwrap(args.getParcelable("challengesList"));
            if (challengesList != null) {
                Log.i(TAG, "challengesList " + challengesList.size());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_challenge, container, false);
        flippableStackView = (FlippableStackView) rootView.findViewById(R.id.flippable_stack_view_challenge);
        // Se verifica la orientacion de la pantalla para inicializar el stack view
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Cards stack vertically in portrait and horizontally in landscape. The choice is read
        // only when the view is created.
        flippableStackView.initStack(4, isPortrait ? StackPageTransformer.Orientation.VERTICAL : StackPageTransformer.Orientation.HORIZONTAL);
        //Se crean los CardsFragment basados en la lista de desafios recibida
        createChallenges();
        return rootView;
    }

    private class ChallengeCardsFragmentAdapter extends FragmentStatePagerAdapter {

        public ChallengeCardsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Log.i(TAG,"Create ChallengeCardsFragment fragment from adapter");
            // A fresh card fragment is built for each position, so positions must stay valid
            // against challengesList.
            return ChallengeCardsFragment.create(challengesList.get(position));
        }

        @Override
        public int getCount() {
            return challengesList.size();
        }
    }

    /** Metodo para crear las tarjetas de desafio
     * Crea el adaptador y lo asigna al stack view
     */

    private void createChallenges(){
        Log.i(TAG, "createChallenges");
        // A reversed copy of the list given, so that the caller's list stays as it is and a
        // rebuilt view shows the same order.
        challengesList = new ArrayList<>(Parcels.<ArrayList<Challenge>>unwrap(getArguments().getParcelable("challengesList")));
        Collections.reverse(challengesList);
        /** Si no hay desafios creamos un desafio vacio */
        if (challengesList.size() == 0)
            challengesList.add(new Challenge(
                "0",
                0,
                    new ChallengeOwnUser(""),
                    new ChallengeOpponent("","","","","",0,0))
            );
        // Cards are managed by this fragment's child manager, so they go with it.
        fragmentAdapter = new ChallengeCardsFragmentAdapter(getChildFragmentManager());
        flippableStackView.setAdapter(fragmentAdapter);
    }
}
