// Stand-in for FlycoAnimation's com.flyco.animation.BounceEnter.BounceBottomEnter: the view
// comes up from below, bounces and fades in.
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class BounceBottomEnter extends BaseAnimatorSet {

    public BounceBottomEnter() {
        duration = 600;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        return new Animator[] {
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 200 * dp, -16 * dp, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1)
        };
    }
}
