package com.renlenix.combatespaceko.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The app's tab bar, a design-library TabLayout. Screens fill it with setupWithViewPager;
 * ProfileActivity then walks its tab views (getChildAt(0)) to set the tab font.
 */
public class CustomTabLayout extends TabLayout {

    private static final String TAG = "CustomTabLayout";

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
