// Stand-in for FlycoAnimation's com.flyco.animation.BaseAnimatorSet: an enter or exit animation
// that a dialog plays on its content view.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    /** Set by each animation. */
    protected long duration;

    /**
     * The animators that together make this animation on the view.
     */
    protected abstract Animator[] createAnimators(View view);

    public void playOn(View view, Animator.AnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createAnimators(view));
        animatorSet.setDuration(duration);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
