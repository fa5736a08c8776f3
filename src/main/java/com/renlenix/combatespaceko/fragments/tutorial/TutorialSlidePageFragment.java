/*
 * Shows one page of a four-page tutorial. The page number comes from the arguments set by create.
 * onCreateView then loads the matching background image with Picasso, marks one of four indicator
 * dots active, and forwards a tap on the exit layout to the host activity. The host must implement
 * ExitLayoutListener: onAttach casts the activity and stores it before any view exists, so the
 * click handler can call it later.
 */
package com.renlenix.combatespaceko.fragments.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlenix.combatespaceko.R;
import com.squareup.picasso.Picasso;

/**
 * A single tutorial page: shows the tutorial image for its page number and highlights
 * the matching page indicator.
 */
public class TutorialSlidePageFragment extends Fragment {

    private static final String TAG = "TutorialSlidePageFragment";
    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;

    /**
     * Holds the inflated layout and is reassigned on each onCreateView call.
     */
    ViewGroup rootView;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static TutorialSlidePageFragment create(int pageNumber) {
        // The page number travels in the arguments bundle rather than in a constructor parameter,
        // because the framework recreates fragments through the empty constructor and restores
        // their arguments, while a value held only in a field would be lost.
        TutorialSlidePageFragment fragment = new TutorialSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty public constructor to re-instantiate the fragment. Callers
     * should use create so that the arguments exist.
     */
    public TutorialSlidePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without create, so this line throws
        // in that case.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_tutorial_slide_page, container, false);

        final ImageView tutorialImageView = (ImageView) rootView.findViewById(R.id.tutorial_image_view);
        final ImageView firstIndicatorImageView = (ImageView) rootView.findViewById(R.id.first_indicator_image_view);
        final ImageView secondIndicatorImageView = (ImageView) rootView.findViewById(R.id.second_indicator_image_view);
        final ImageView thirdIndicatorImageView = (ImageView) rootView.findViewById(R.id.third_indicator_image_view);
        final ImageView fourthIndicatorImageView = (ImageView) rootView.findViewById(R.id.fourth_indicator_image_view);

        // Each case loads one background image and sets exactly one indicator active; for example,
        // page 2 loads bg_tutorial3 and highlights the third dot. A number outside 0 to 3 matches
        // no case, so no image is loaded and the indicators keep whatever the layout defines.
        switch (mPageNumber) {
            case 0:
                // Picasso is given the application context, and getActivity() is non-null here
                // because the fragment is attached while its view is created.
                Picasso.with(getActivity().getApplicationContext()).load(R.drawable.bg_tutorial1).into(tutorialImageView);
                firstIndicatorImageView.setImageResource(R.drawable.shape_active_indicator);
                secondIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                thirdIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                fourthIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                break;
            case 1:
                Picasso.with(getActivity().getApplicationContext()).load(R.drawable.bg_tutorial2).into(tutorialImageView);
                firstIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                secondIndicatorImageView.setImageResource(R.drawable.shape_active_indicator);
                thirdIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                fourthIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                break;
            case 2:
                Picasso.with(getActivity().getApplicationContext()).load(R.drawable.bg_tutorial3).into(tutorialImageView);
                firstIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                secondIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                thirdIndicatorImageView.setImageResource(R.drawable.shape_active_indicator);
                fourthIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                break;
            case 3:
                Picasso.with(getActivity().getApplicationContext()).load(R.drawable.bg_tutorial4).into(tutorialImageView);
                firstIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                secondIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                thirdIndicatorImageView.setImageResource(R.drawable.shape_inactive_indicator);
                fourthIndicatorImageView.setImageResource(R.drawable.shape_active_indicator);
                break;
        }

        final LinearLayout exitLayout = (LinearLayout) rootView.findViewById(R.id.exit_layout);
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the host activity, assigned in onAttach, which runs before onCreateView.
                exitLayoutListener.onExit();
            }
        });

        return rootView;
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * Set once in onAttach and used only by the exit click handler.
     */
    private ExitLayoutListener exitLayoutListener;

    public interface ExitLayoutListener {
        void onExit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time rather than on the first tap, and the rethrown
            // exception names the offending activity.
            exitLayoutListener = (ExitLayoutListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ExitLayoutListener");
        }
    }
}
