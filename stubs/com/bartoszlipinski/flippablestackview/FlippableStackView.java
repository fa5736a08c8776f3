// Stand-in for FlippableStackView's com.bartoszlipinski.flippablestackview.FlippableStackView: a
// ViewPager whose pages are drawn as a stack of cards (see StackPageTransformer). When the stack
// is vertical, vertical swipes flip the cards.
package com.bartoszlipinski.flippablestackview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FlippableStackView extends ViewPager {

    private StackPageTransformer.Orientation orientation = StackPageTransformer.Orientation.HORIZONTAL;

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation) {
        this.orientation = orientation;
        setOffscreenPageLimit(numberOfStacked);
        // Reverse drawing order: the current card is drawn last, in front of the ones behind it.
        setPageTransformer(true, new StackPageTransformer(numberOfStacked, orientation));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (orientation != StackPageTransformer.Orientation.VERTICAL) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (orientation != StackPageTransformer.Orientation.VERTICAL) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }

    /**
     * Turns a vertical move into the horizontal one the pager understands (and back again).
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }
}
