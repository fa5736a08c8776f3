/*
 * Provides a two-tab world ranking pager, with predictions at position 0 and challenges at
 * position 1. Titles and tab count come from the caller.
 */
package com.renlenix.combatespaceko.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renlenix.combatespaceko.fragments.ranking.RankingChallengesFragment;
import com.renlenix.combatespaceko.fragments.ranking.RankingPredictionsFragment;

public class ViewPagerAdapterMundialRanking extends FragmentStatePagerAdapter {
    CharSequence Titles[];
    int NumbOfTabs;

    public ViewPagerAdapterMundialRanking(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabsumb) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tab = null;

        // A fresh fragment is created for each request. Any position other than 0 or 1 yields
        // null, so the tab count passed in should be 2.
        if(position == 0)
            tab = new RankingPredictionsFragment();
        else if(position == 1)
            tab = new RankingChallengesFragment();

        return tab;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the caller's array directly, so it needs at least as many entries as NumbOfTabs.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
