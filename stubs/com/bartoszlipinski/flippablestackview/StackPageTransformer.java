// Stand-in for FlippableStackView's com.bartoszlipinski.flippablestackview.StackPageTransformer:
// lays the pages out as a stack of cards. The current card is in front; the next ones sit behind
// it, each a little narrower (shorter, when horizontal) and shifted so that its edge shows above
// (to the left of) the card in front. Swiping moves the current card off: up when vertical, to
// the left when horizontal. Pages further back than the number stacked are hidden.
package com.bartoszlipinski.flippablestackview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    private static final float CARD_SCALE = 0.9f;
    private static final float SCALE_STEP = 0.05f;

    private final int numberOfStacked;
    private final Orientation orientation;

    public StackPageTransformer(int numberOfStacked, Orientation orientation) {
        this.numberOfStacked = numberOfStacked;
        this.orientation = orientation;
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        boolean vertical = orientation == Orientation.VERTICAL;
        // Undo the pager's own sliding so every page sits on the current one.
        page.setTranslationX(-position * width);
        page.setTranslationY(0);
        page.setPivotX(vertical ? width / 2f : width);
        page.setPivotY(vertical ? height : height / 2f);

        if (position <= -1 || position >= numberOfStacked) {
            page.setAlpha(0f);
            return;
        }
        page.setAlpha(1f);
        float depth = Math.max(position, 0);
        float across = CARD_SCALE - depth * SCALE_STEP;
        page.setScaleX(vertical ? across : CARD_SCALE);
        page.setScaleY(vertical ? CARD_SCALE : across);
        float room = (1 - CARD_SCALE) / numberOfStacked;
        if (position < 0) {
            // The current card leaving the stack.
            if (vertical) {
                page.setTranslationY(position * height);
            } else {
                page.setTranslationX(0);
            }
        } else if (vertical) {
            page.setTranslationY(-depth * room * height);
        } else {
            page.setTranslationX(-position * width - depth * room * width);
        }
    }
}
