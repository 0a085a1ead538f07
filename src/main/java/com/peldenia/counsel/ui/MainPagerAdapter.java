/*
 * Pager adapter for a main screen with four tabs, mapping positions 0 to 3 to home, health,
 * message and user-space fragments. getItem creates each fragment once and caches it in a field,
 * and the getters hand those cached instances to callers. setPrimaryItem records whichever page
 * the pager currently shows, so getCurrentFragment can report it. The getters and
 * getCurrentFragment return null until the pager has called getItem or setPrimaryItem for that
 * page.
 */
package com.peldenia.counsel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.counsel.pages.LiveFragment;
import com.peldenia.counsel.ui.healthy.HealthyFragment;
import com.peldenia.counsel.ui.home.HomeFragment;
import com.peldenia.counsel.ui.message.MessageMainFragment2;
import com.peldenia.counsel.ui.user.UserSpaceFragment2;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private HomeFragment homeFragment;
    private HealthyFragment healthyFragment;
    private MessageMainFragment2 messageMainFragment;
    private UserSpaceFragment2 userSpaceFragment;
    private LiveFragment liveFragment;
    private Fragment currentFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment is already attached for the position,
     * so a cached field may stay null if the manager restored the fragment itself.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                }
                fragment = homeFragment;
                break;
            case 1:
                if (healthyFragment == null) {
                    healthyFragment = HealthyFragment.newInstance(false);
                }
                fragment = healthyFragment;
                break;

            case 2:
                if (messageMainFragment == null) {
                    messageMainFragment = MessageMainFragment2.newInstance();
                }
                fragment = messageMainFragment;
                break;
            case 3:
                if (userSpaceFragment == null) {
                    userSpaceFragment = UserSpaceFragment2.newInstance();
                }
                fragment = userSpaceFragment;
                break;
            // getCount returns 4, so the pager never asks for other positions; a call here would
            // replace the cached home fragment with a new instance.
            default:
                fragment = homeFragment = HomeFragment.newInstance();
                break;
        }
        return fragment;
    }

    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    public HealthyFragment getHealthyFragment() {
        return healthyFragment;
    }

    public UserSpaceFragment2 getUserSpaceFragment() {
        return userSpaceFragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    /**
     * Each time the pager changes its visible page, the shown fragment is stored before the base
     * class updates its menu and visibility state.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The older View-based overload records the current page the same way, so whichever overload
     * runs, getCurrentFragment stays up to date.
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * 获取当前显示的fragment
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
