/*
 * Pager adapter whose pages come from one of two label lists in a HealthUtilEntity, picked by the
 * bSecondFragment flag at construction. setData replaces that list and triggers a refresh, and
 * getItem turns each label into either a child list page or a nested HealthyFragment. Created
 * fragments are kept in a list until the pager destroys them, and the page set as primary is
 * remembered for getCurrentFragment.
 */
package com.peldenia.counsel.ui.healthy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.leley.base.ui.BaseLazyFragment;
import com.peldenia.counsel.entities.healthy.HealthUtilEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.ui.healthy.BaseHealthyChildFragment;
import com.peldenia.counsel.ui.healthy.HealthyChildFragment;
import com.peldenia.counsel.ui.healthy.HealthyFragment;

import java.util.ArrayList;

public class HealthyFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;
    private HealthUtilEntity data = new HealthUtilEntity();
    /**
     * Chooses which label list drives the count, the titles and the pages: second labels when
     * true, first labels otherwise.
     */
    private boolean bSecondFragment;
    private String rowId;
    // 当前选中的Fragment
    private Fragment mCurrentFragment;

    public HealthyFragmentAdapter(FragmentManager fm, boolean bSecondFragment, String rowId) {
        super(fm);
        this.bSecondFragment = bSecondFragment;
        this.rowId = rowId;
    }

    /**
     * Created on demand, so it also returns a new empty list after destroy.
     */
    public ArrayList<Fragment> getFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        return mFragments;
    }

    public void destroy() {
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        mCurrentFragment = null;
    }

    /**
     * A null entity is ignored; otherwise only the list that matches the mode is cleared and
     * refilled before the pager is told to update.
     */
    public void setData(HealthUtilEntity entity) {
        if (entity != null) {
            if (bSecondFragment) {
                data.getSecondLabels().clear();
                data.getSecondLabels().addAll(entity.getSecondLabels());
            } else {
                data.getFristLabels().clear();
                data.getFristLabels().addAll(entity.getFristLabels());
            }
            notifyDataSetChanged();
        }
    }

    private int getCountSize() {
        return bSecondFragment ? data.getSecondLabels().size() : data.getFristLabels().size();
    }

    private CharSequence getTitle(int position) {
        return bSecondFragment ? data.getSecondLabels().get(position).getLabel() : data.getFristLabels().get(position).getTitle();
    }

    private HealthyGroupEntity getHealthItem(int position) {
        if (bSecondFragment) {
            return data.getSecondLabels().get(position);
        }
        return data.getFristLabels().get(position);
    }

    /**
     * Pages for the hot row id, and every page in second mode, become HealthyChildFragment; in
     * second mode the entity's row id is first overwritten with this adapter's rowId. Other
     * first-mode pages become a nested HealthyFragment for that row id. Each page it creates is
     * added to the fragment list.
     */
    @Override
    public Fragment getItem(int position) {
        if (data == null) {
            return null;
        }
        HealthyGroupEntity entity = getHealthItem(position);
        BaseLazyFragment fragment;
        if ((entity.getRowid() != null && entity.getRowid().equals("hot")) || bSecondFragment) {
            if(bSecondFragment)
                entity.setRowid(rowId);
            fragment = HealthyChildFragment.newInstance(entity);
        } else {
            fragment = HealthyFragment.newInstance(true, entity.getRowid());
        }
        getFragments().add(fragment);
        return fragment;
    }

    /**
     * After the base removal, child pages are detached from the pager and the fragment is dropped
     * from the list.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (object != null && object instanceof Fragment) {
            if (object instanceof BaseHealthyChildFragment) {
                ((BaseHealthyChildFragment) object).detachFromViewPager();
            }
            if (getFragments().contains(object)) {
                getFragments().remove(object);
            }
        }
    }

    @Override
    public int getCount() {
        return getCountSize();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    /**
     * Records the page the pager currently treats as primary, which getCurrentFragment returns.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
