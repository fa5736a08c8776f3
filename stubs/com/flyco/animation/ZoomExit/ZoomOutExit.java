// Stand-in for FlycoAnimation's com.flyco.animation.ZoomExit.ZoomOutExit: the view shrinks to
// nothing and fades out.
package com.flyco.animation.ZoomExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {

    public ZoomOutExit() {
        duration = 300;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[] {
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0)
        };
    }
}
