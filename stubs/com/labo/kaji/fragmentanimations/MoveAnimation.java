// Stand-in for fragmentanimations' com.labo.kaji.fragmentanimations.MoveAnimation: a fragment
// moving by its own width to the left, the one direction the app asks for (LEFT, 3). Entering,
// it comes in from the right; exiting, it leaves to the left.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation {

    public static final int LEFT = 3;

    private MoveAnimation() {
    }

    public static Animation create(int direction, boolean enter, long duration) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, enter ? 1 : 0, Animation.RELATIVE_TO_SELF, enter ? 0 : -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        return animation;
    }
}
