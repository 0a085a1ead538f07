package com.peldenia.counsel.ui.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.growingio.android.sdk.collection.GrowingIO;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.ui.home.DocHorFragment;

import java.util.ArrayList;

class DocHorListAdapter extends FragmentPagerAdapter {
    /**
     * One fragment per page of up to four doctors, rebuilt as a whole by setDataAndNotify.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The id of the first page; each new set of pages takes ids after the last ones, so the pager
     * finds no cached page of the old doctors under them.
     */
    private long firstId;
    private IHomeCallBack homeCallBack;

    public DocHorListAdapter(FragmentManager fm, IHomeCallBack homeCallBack) {
        super(fm);
        this.homeCallBack = homeCallBack;
    }

    /**
     * 将数据按每页4个拆分成多个页面，然后设置数据并刷新UI
     */
    public void setDataAndNotify(ArrayList<DoctorRecommendEntity> docs) {
        // A null or empty list keeps the existing pages and skips the notify.
        if (docs != null && docs.size() > 0) {
            firstId += fragments.size();
            fragments.clear();
            int size = docs.size();
            // For example, 10 doctors give pages [0,4), [4,8) and [8,10), which is three
            // fragments.
            for (int i = 0; i < size; i += 4) {
                Bundle bundle = new Bundle();
                DocHorFragment docHorFragment = new DocHorFragment();
                ArrayList<DoctorRecommendEntity> docList = new ArrayList<>();
                int endIndex = i + 4;
                if (endIndex > size) {
                    endIndex = size;
                }
                // subList is only a view of docs. Copying it gives the Bundle its own ArrayList,
                // which putParcelableArrayList requires.
                docList.addAll(docs.subList(i, endIndex));
                bundle.putParcelableArrayList("KEY", docList);
                docHorFragment.setArguments(bundle);
                fragments.add(docHorFragment);
                // Each page fragment is excluded from GrowingIO page tracking. This needs a
                // non-null callback with a current activity.
                GrowingIO.getInstance().ignoreFragment(homeCallBack.getCurrentActivity(),docHorFragment);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // A page of the old doctors is dropped, so the pager asks for the new one.
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
