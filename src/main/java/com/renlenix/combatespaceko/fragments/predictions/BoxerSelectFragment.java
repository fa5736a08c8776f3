/*
 * Shows the two boxers of a fight and lets the user pick one, either by tapping a boxer's panel or
 * by dragging the glove onto it. Each pick path does the same steps: it drops the glove's touch
 * listener and both panels' click listeners, then hides the glove. It then plays the fist drawable
 * in that side's animation view and, after 5.5 s, passes the boxer to
 * PredictionActivity.mPredictionActivity.goToPredictionRound. The fight arrives through
 * newInstance arguments and must be set before onCreateView reads both boxers from it. The
 * boxerDrop flag is shared by the two drag listeners so that the end of a successful drag does not
 * bring the glove back.
 */
package com.renlenix.combatespaceko.fragments.predictions;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.model.Fight;

import org.parceler.Parcels;

public class BoxerSelectFragment extends Fragment {

    private static final String TAG = "BoxerSelectFragment";

    /**
     * Tap and drop target for the fight's first boxer.
     */
    private FrameLayout boxer1Layout;
    private FrameLayout boxer2Layout;
    private LinearLayout exitLayout;
    private Fight fight;
    private View rootView;
    /**
     * The draggable glove; hidden during a drag and gone once a boxer is picked.
     */
    private ImageView gloveImageView;
    /**
     * Shown in place of the glove when the first boxer is picked, to play the fist drawable.
     */
    private ImageView gloveAnimation1ImageView;
    private ImageView gloveAnimation2ImageView;

    /**
     * Set by either panel's drop so that DRAG_ENDED leaves the glove hidden; reset only in
     * onCreateView.
     */
    private boolean boxerDrop;

    public BoxerSelectFragment() {

    }

    /**
     * Stores the fight, wrapped by Parceler, under "fight" for onCreate.
     */
    public static BoxerSelectFragment newInstance(Fight fight) {
        BoxerSelectFragment boxerSelectFragment = new BoxerSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable("fight", Parcels.wrap(fight));
        boxerSelectFragment.setArguments(args);
        return boxerSelectFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only newInstance supplies these arguments; onCreateView reads getBoxerOne and
        // getBoxerTwo, so fight must be set by then.
        if (getArguments() != null) {
            fight = Parcels.unwrap(getArguments().getParcelable("fight"));
            if ( fight != null ) {
                Log.i(TAG, "Fight " + fight.getFightName());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_boxer_select, container, false);

        exitLayout = (LinearLayout) rootView.findViewById(R.id.exit_layout);
        boxer1Layout = (FrameLayout) rootView.findViewById(R.id.boxer1_layout);
        boxer2Layout = (FrameLayout) rootView.findViewById(R.id.boxer2_layout);

        gloveAnimation1ImageView = (ImageView) rootView.findViewById(R.id.glove_animation1_image_view);
        gloveAnimation2ImageView = (ImageView) rootView.findViewById(R.id.glove_animation2_image_view);
        gloveImageView = (ImageView) rootView.findViewById(R.id.glove_image_view);

        ImageView boxer1ImageView = (ImageView) rootView.findViewById(R.id.boxer1_image_view);
        // Glide loads the large image asynchronously into the view, tied to the activity's
        // lifecycle.
        Glide.with(getActivity()).load(fight.getBoxerOne().getLargeImage()).into(boxer1ImageView);

        TextView boxer1Name = (TextView) rootView.findViewById(R.id.boxer1_name);
        boxer1Name.setText(fight.getBoxerOne().getName());

        TextView boxer1Lastname = (TextView) rootView.findViewById(R.id.boxer1_lastname);
        boxer1Lastname.setText(fight.getBoxerOne().getLastName());

        ImageView boxer2ImageView = (ImageView) rootView.findViewById(R.id.boxer2_image_view);
        Glide.with(getActivity()).load(fight.getBoxerTwo().getLargeImage()).into(boxer2ImageView);

        TextView boxer2Name = (TextView) rootView.findViewById(R.id.boxer2_name);
        boxer2Name.setText(fight.getBoxerTwo().getName());

        TextView boxer2Lastname = (TextView) rootView.findViewById(R.id.boxer2_lastname);
        boxer2Lastname.setText(fight.getBoxerTwo().getLastName());

        // A fresh view starts with no drop recorded.
        boxerDrop = false;

        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit ends the activity at any time, even while a hand-off is pending.
                getActivity().finish();
            }
        });

        // Only ACTION_DOWN starts a drag, and returning true there consumes the gesture; other
        // actions return false. The glove view is both shadow and local state, no clip data is
        // sent, and startDragAndDrop is used from Android N on, startDrag before it. The glove is
        // hidden so only the shadow moves.
        gloveImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        v.startDragAndDrop(null, myShadow, v, 0);
                    } else {
                        v.startDrag(null, myShadow, v, 0);
                    }
                    v.setVisibility(View.INVISIBLE);

                    return true;
                } else {
                    return false;
                }
            }
        });

        boxer1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing these listeners first makes the pick final, so no second tap or drag
                // can start another hand-off.
                gloveImageView.setOnTouchListener(null);
                boxer1Layout.setOnClickListener(null);
                boxer2Layout.setOnClickListener(null);

                gloveImageView.setVisibility(View.GONE);
                gloveAnimation1ImageView.setVisibility(View.VISIBLE);

                // GlideDrawableImageViewTarget starts the drawable's animation when it is
                // animated, so the fist plays where the glove was.
                GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(gloveAnimation1ImageView);
                Glide.with(getActivity()).load(R.raw.fist).into(imageViewTarget);

                // The hand-off waits 5.5 s while the fist plays, and is dropped if the screen is
                // gone by then. Exceptions from it are printed and swallowed, which leaves this
                // screen up with no choice left open.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }

                        try {
                            PredictionActivity.mPredictionActivity.goToPredictionRound(fight.getBoxerOne());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5500);
            }
        });

        // Mirrors the first panel's handler with the second animation view and boxer.
        boxer2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gloveImageView.setOnTouchListener(null);
                boxer1Layout.setOnClickListener(null);
                boxer2Layout.setOnClickListener(null);

                gloveImageView.setVisibility(View.GONE);
                gloveAnimation2ImageView.setVisibility(View.VISIBLE);

                GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(gloveAnimation2ImageView);
                Glide.with(getActivity()).load(R.raw.fist).into(imageViewTarget);

                // Same guarded 5.5 s hand-off as for the first boxer, passing getBoxerTwo;
                // failures are printed and swallowed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }

                        try {
                            PredictionActivity.mPredictionActivity.goToPredictionRound(fight.getBoxerTwo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 5500);
            }
        });

        // A drag reaches both panels: each returns true for DRAG_STARTED to keep receiving events,
        // and only the panel under the drop sees ACTION_DROP. Event types not listed, such as
        // location updates, return false.
        boxer1Layout.setOnDragListener(new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i(TAG, "ACTION_DRAG_STARTED");
                        // Repeats, for each listening panel, the hide already done in the touch
                        // listener.
                        gloveImageView.setVisibility(View.INVISIBLE);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i(TAG, "ACTION_DRAG_ENTERED");
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.i(TAG, "ACTION_DRAG_EXITED");
                        break;
                    // Dropping on this panel picks the first boxer, with the same steps and timing
                    // as tapping it.
                    case DragEvent.ACTION_DROP:
                        Log.i(TAG, "ACTION_DROP");
                        boxerDrop = true;

                        gloveImageView.setOnTouchListener(null);
                        boxer1Layout.setOnClickListener(null);
                        boxer2Layout.setOnClickListener(null);

                        gloveImageView.setVisibility(View.GONE);
                        gloveAnimation1ImageView.setVisibility(View.VISIBLE);

                        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(gloveAnimation1ImageView);
                        Glide.with(getActivity()).load(R.raw.fist).into(imageViewTarget);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }

                                try {
                                    PredictionActivity.mPredictionActivity.goToPredictionRound(fight.getBoxerOne());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5500);

                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.i(TAG, "ACTION_DRAG_ENDED");
                        // Without a drop on either panel the glove comes back so the user can try
                        // again; after a drop, boxerDrop keeps it hidden.
                        if (!boxerDrop) {
                            gloveImageView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        Log.i(TAG, "Default");
                        return false;
                }
                return true;
            }
        });

        boxer2Layout.setOnDragListener(new View.OnDragListener() {
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i(TAG, "ACTION_DRAG_STARTED");
                        gloveImageView.setVisibility(View.INVISIBLE);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i(TAG, "ACTION_DRAG_ENTERED");
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.i(TAG, "ACTION_DRAG_EXITED");
                        break;
                    // Picks the second boxer, mirroring a tap on this panel.
                    case DragEvent.ACTION_DROP:
                        Log.i(TAG, "ACTION_DROP");
                        boxerDrop = true;

                        gloveImageView.setOnTouchListener(null);
                        boxer1Layout.setOnClickListener(null);
                        boxer2Layout.setOnClickListener(null);

                        gloveImageView.setVisibility(View.GONE);
                        gloveAnimation2ImageView.setVisibility(View.VISIBLE);

                        GlideDrawableImageViewTarget imageViewTarget2 = new GlideDrawableImageViewTarget(gloveAnimation2ImageView);
                        Glide.with(getActivity()).load(R.raw.fist).into(imageViewTarget2);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }

                                try {
                                    PredictionActivity.mPredictionActivity.goToPredictionRound(fight.getBoxerTwo());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 5500);
                        break;
                    // Both panels receive DRAG_ENDED; because boxerDrop is shared, a drop on the
                    // first panel also stops this listener from showing the glove.
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.i(TAG, "ACTION_DRAG_ENDED");
                        if (!boxerDrop) {
                            gloveImageView.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        Log.i(TAG, "Default");
                        return false;
                }
                return true;
            }
        });

        return rootView;
    }
}
