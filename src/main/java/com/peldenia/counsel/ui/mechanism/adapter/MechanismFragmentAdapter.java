/*
 * Supplies ViewPager pages from a list of LabelEntity tabs. The page count and titles come from
 * that list, and getItem builds each page fragment from the label's type and typeId. setData
 * replaces the list and notifies the pager. setPrimaryItem records the page the pager last made
 * primary, which getCurrentFragment returns; destroy drops that reference along with the fragment
 * list.
 */
package com.peldenia.counsel.ui.mechanism.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peldenia.counsel.entity.mechainsm.LabelEntity;
import com.peldenia.counsel.ui.healthy.HealthyFragment;
import com.peldenia.counsel.ui.mechanism.MechainsmFragment;

import java.util.ArrayList;
import java.util.List;

public class MechanismFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Created lazily by getFragments; in this class destroyItem only removes from it, and destroy
     * sets it back to null.
     */
    private ArrayList<Fragment> mFragments;

    private Fragment mCurrentFragment;

    private List<LabelEntity> entitys = new ArrayList<>();


    public MechanismFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public ArrayList<Fragment> getFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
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
     * A null list is ignored and the current tabs stay; an empty list clears every page.
     */
    public void setData(List<LabelEntity> list) {
        if (list != null) {
            entitys.clear();
            entitys.addAll(list);
            notifyDataSetChanged();
        }
    }

    private int getCountSize(){
        return entitys.size();
    }

    private CharSequence getTitle(int position){
        return entitys.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Type "1" builds a HealthyFragment with true as its first argument. Every other type, "2"
        // included, builds a MechainsmFragment for the label's typeId.
        if (entitys.get(position).getType().equals("1")){
             fragment = HealthyFragment.newInstance(true,entitys.get(position).getTypeId());
        }else if(entitys.get(position).getType().equals("2")){
            fragment = MechainsmFragment.newInstance(entitys.get(position).getTypeId());
        }else {
           fragment = MechainsmFragment.newInstance(entitys.get(position).getTypeId());
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass detaches the fragment first; the removal below drops it from the list
        // once it is no longer attached.
        super.destroyItem(container, position, object);
        if (object != null && object instanceof Fragment) {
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

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem returns only Fragment instances; the reference is stored
        // before the superclass handles the switch.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
