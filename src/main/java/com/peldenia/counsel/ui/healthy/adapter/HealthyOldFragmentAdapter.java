/*
 * Serves one fragment page per health category from two parallel lists: the fragments supply the
 * pages and the categories supply the tab titles. getTabItemView builds a custom tab from the
 * title of the same position. The tab's text colour follows the selected state, and a badge can
 * sit in its corner.
 */
package com.peldenia.counsel.ui.healthy.adapter;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyCategoryEntity;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.widgets.tabBadgeView.BadgeView;

import java.util.ArrayList;

/**
 * 健康分类的页面，每个分类一页，标签文字为分类名。
 */
public class HealthyOldFragmentAdapter extends FragmentPagerAdapter {
    private FragmentActivity mActivity;
    /**
     * Index i of mFragments and index i of mCategories belong to the same page; only addData
     * appends to them, so the two lists stay the same length.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<HealthyCategoryEntity> mCategories = new ArrayList<>();

    public HealthyOldFragmentAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        mActivity = activity;
    }

    /**
     * Does not call notifyDataSetChanged, so after adding pages to a pager that is already
     * attached, the caller has to.
     */
    public void addData(Fragment fragment, HealthyCategoryEntity categoryEntity) {
        mFragments.add(fragment);
        mCategories.add(categoryEntity);
    }

    public ArrayList<Fragment> getFragments() {
        // Returns the live list, not a copy, so changes made through it change the adapter's
        // pages.
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategories.get(position).getName();
    }

    /**
     * 标签的自定义视图：分类名，badge 不为 null 时右上角显示角标（空字符串为小红点）。
     */
    public View getTabItemView(String badge, int position) {
        FrameLayout layout = new FrameLayout(mActivity);
        TextView title = new TextView(mActivity);
        title.setText(getPageTitle(position));
        title.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(mActivity, 12);
        title.setPadding(padding, 0, padding, 0);
        // The first state set that matches wins: a selected tab gets theme_color, and the empty
        // set matches every other state and gives gray_9; putting the empty set first would colour
        // every tab gray.
        title.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{mActivity.getResources().getColor(R.color.theme_color), mActivity.getResources().getColor(R.color.gray_9)}));
        // Lets the title take its selected state from the FrameLayout, so the colour switches when
        // the tab is selected.
        title.setDuplicateParentStateEnabled(true);
        layout.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        BadgeView badgeView = new BadgeView(mActivity);
        badgeView.setBadgeMargin(0, 6, 0, 0);
        badgeView.setTextSize(10);
        badgeView.setText(badge);
        // Null hides the badge; any non-null text, including an empty string, shows it.
        badgeView.setVisibility(badge != null ? View.VISIBLE : View.GONE);
        layout.addView(badgeView);
        return layout;
    }
}
