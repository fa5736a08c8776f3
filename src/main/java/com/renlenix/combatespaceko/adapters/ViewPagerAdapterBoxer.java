/*
 * Supplies tabbed pages for one boxer's statistics. Positions 0 to 4 each map to a fragment built
 * from the same BoxerStats, and the titles come from the array passed in. The tab count is also
 * supplied by the caller. getItem returns null past position 4, and getPageTitle indexes titles
 * directly, so the count must not exceed five or the length of the titles array.
 */
package com.renlenix.combatespaceko.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renlenix.combatespaceko.fragments.boxer.BoxerFightsFragment;
import com.renlenix.combatespaceko.fragments.boxer.BoxerHeightFragment;
import com.renlenix.combatespaceko.fragments.boxer.BoxerKOFragment;
import com.renlenix.combatespaceko.fragments.boxer.BoxerTitlesFragment;
import com.renlenix.combatespaceko.fragments.boxer.BoxerWeightFragment;
import com.renlenix.combatespaceko.model.BoxerStats;

public class ViewPagerAdapterBoxer extends FragmentStatePagerAdapter {
    private static final String TAG = "ViewPagerAdapterBoxer";
    private CharSequence titles[];
    private int numbOfTabs;

    private BoxerStats boxerStats;

    public ViewPagerAdapterBoxer(FragmentManager fm, CharSequence titles[], int numbOfTabs, BoxerStats boxerStats) {
        super(fm);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
        this.boxerStats = boxerStats;
    }

    @Override
    public Fragment getItem(int position) {
        // Order: 0 fights, 1 titles, 2 height, 3 weight, 4 KO; any other position leaves this
        // null.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = BoxerFightsFragment.newInstance(boxerStats);
                break;
            case 1:
                fragment = BoxerTitlesFragment.newInstance(boxerStats);
                break;
            case 2:
                fragment = BoxerHeightFragment.newInstance(boxerStats);
                break;
            case 3:
                fragment = BoxerWeightFragment.newInstance(boxerStats);
                break;
            case 4:
                fragment = BoxerKOFragment.newInstance(boxerStats);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the caller's array directly; a position at or beyond its length throws.
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
