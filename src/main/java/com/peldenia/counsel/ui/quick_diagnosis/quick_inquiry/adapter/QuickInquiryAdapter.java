/*
 * Supplies the pages of a fragment pager for the quick-diagnosis screen. Position 0 builds a
 * QuickInquiryFragment from the transferred order given to the constructor, and position 1 builds
 * a PhoneListFragment. Each fragment that getItem creates is kept in a list until destroyItem
 * removes it, and destroy drops the list altogether.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peldenia.counsel.entity.TransitionOrderToGuide;
import com.peldenia.counsel.ui.quick_diagnosis.PhoneListFragment;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryFragment;

import java.util.ArrayList;

public class QuickInquiryAdapter extends FragmentPagerAdapter {


    private ArrayList<Fragment> mFragments;
    private TransitionOrderToGuide mTransitionOrderToGuide;

    public QuickInquiryAdapter(FragmentManager fm,TransitionOrderToGuide transitionOrderToGuide) {
        super(fm);
        this.mTransitionOrderToGuide = transitionOrderToGuide;
    }


    /**
     * Creates the list on first use, so a call after destroy starts a new empty list instead of
     * failing.
     */
    public ArrayList<Fragment> getFragments() {
        if (mFragments == null)
            mFragments = new ArrayList<>();
        return mFragments;
    }

    public void destroy() {
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        if(i == 0) {
            fragment = QuickInquiryFragment.newInstance(mTransitionOrderToGuide);
        }else if(i == 1) {
            fragment = new PhoneListFragment();
        }

        // Positions other than 0 and 1 return null and are not recorded.
        if (fragment != null) {
            getFragments().add(fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object != null && object instanceof Fragment && getFragments().contains(object)) {
            getFragments().remove(object);
        }
    }

    /**
     * One page is reported, so the pager asks getItem only for position 0 and shows a single tab.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "图文快问" : position == 1 ? "极速电话" : "";
    }


}
