package com.renlenix.combatespaceko.animations;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth transition for the tutorial pages. A page leaving to the left slides out as usual, while
 * the page coming from the right stays in place behind it, fading in and growing from MIN_SCALE.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final String TAG = "DepthPageTransformer";
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The page moving to the left keeps the default slide.
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // The page on the right fades out and counters the slide, so it stays behind.
            view.setAlpha(1 - position);
            view.setTranslationX(pageWidth * -position);

            // Scaled down between MIN_SCALE and 1.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Off-screen to the right.
            view.setAlpha(0);
        }
    }
}
