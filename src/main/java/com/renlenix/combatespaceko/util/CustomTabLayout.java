package com.renlenix.combatespaceko.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's tab bar, a design-library TabLayout. Screens fill it with setupWithViewPager and then
 * walk its tab views (getChildAt(0)) to set the tab font.
 */
public class CustomTabLayout extends TabLayout {

    private static final String TAG = "CustomTabLayout";

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
