// Stand-in for fragmentanimations' com.labo.kaji.fragmentanimations.MoveAnimation: a fragment
// moving in the given direction, by its own size. Entering, it comes in from the opposite side
// (LEFT comes from the right); exiting, it goes out on that side (LEFT leaves to the left).
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation {

    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private MoveAnimation() {
    }

    public static Animation create(int direction, boolean enter, long duration) {
        float dx = 0;
        float dy = 0;
        switch (direction) {
            case UP:
                dy = -1;
                break;
            case DOWN:
                dy = 1;
                break;
            case LEFT:
                dx = -1;
                break;
            case RIGHT:
                dx = 1;
                break;
            default:
                throw new IllegalArgumentException("Unknown direction " + direction);
        }
        float fromX = enter ? -dx : 0;
        float toX = enter ? 0 : dx;
        float fromY = enter ? -dy : 0;
        float toY = enter ? 0 : dy;
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
