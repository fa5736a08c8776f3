// Stand-in for FlycoAnimation's com.flyco.animation.SlideExit.SlideBottomExit: the view slides
// down and fades out.
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {

    public SlideBottomExit() {
        duration = 300;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        float dp = view.getResources().getDisplayMetrics().density;
        return new Animator[] {
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, 250 * dp),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0)
        };
    }
}
