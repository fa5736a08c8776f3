/*
 * Supplies the pages of a swipeable profile screen. For positions 0 to 4, getItem builds a new
 * profile fragment, each given the same UserInfo. The tab titles and tab count are fixed when the
 * adapter is constructed. Because the adapter extends FragmentStatePagerAdapter, pages out of view
 * can be destroyed and later rebuilt through getItem.
 */
package com.renlenix.combatespaceko.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renlenix.combatespaceko.fragments.profile.ProfileAchievementsFragment;
import com.renlenix.combatespaceko.fragments.profile.ProfileCategoryFragment;
import com.renlenix.combatespaceko.fragments.profile.ProfileChallengeFragment;
import com.renlenix.combatespaceko.fragments.profile.ProfilePredictionsFragment;
import com.renlenix.combatespaceko.fragments.profile.ProfileShopFragment;
import com.renlenix.combatespaceko.model.UserInfo;

public class ViewPagerAdapterUser extends FragmentStatePagerAdapter {

    private final static String TAG = ViewPagerAdapterUser.class.getSimpleName();

    private CharSequence[] titles;
    /**
     * getCount returns this value as given, and getPageTitle indexes titles directly, so titles
     * needs at least numbOfTabs entries.
     */
    private int numbOfTabs;

    private UserInfo userInfo;

    public ViewPagerAdapterUser(FragmentManager fm, CharSequence[] mTitles, int mNumbOfTabs, UserInfo userInfo) {
        super(fm);
        titles = mTitles;
        numbOfTabs = mNumbOfTabs;
        this.userInfo = userInfo;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 4 map to a page; any other position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ProfilePredictionsFragment.newInstance(userInfo);
                break;
            case 1:
                fragment = ProfileChallengeFragment.newInstance(userInfo);
                break;
            case 2:
                fragment = ProfileCategoryFragment.newInstance(userInfo);
                break;
            case 3:
                fragment = ProfileAchievementsFragment.newInstance(userInfo);
                break;
            case 4:
                fragment = ProfileShopFragment.newInstance(userInfo);
                break;

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
