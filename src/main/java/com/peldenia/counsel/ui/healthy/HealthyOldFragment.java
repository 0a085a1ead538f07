/*
 * Shows health categories as scrollable tabs over a pager, with one page fragment per category.
 * When the base class asks for data, loadData fetches the categories, fills the pager adapter
 * through HealthyFragmentFactory and then calls requestBadge. requestBadge rebuilds every tab's
 * custom view with a badge value that depends on the count of new live items. Selecting a page of
 * type 0 rebuilds the tabs again with a null badge. The empty layout reflects the request state
 * and repeats the load when tapped, and activity results are passed down to the page fragments.
 */
package com.peldenia.counsel.ui.healthy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.leley.base.api.ResonseObserver;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.view.EmptyLayout;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.HealthyDao;
import com.peldenia.counsel.entities.healthy.HealthyCategoryEntity;
import com.peldenia.counsel.entities.healthy.HealthyNewsEntity;
import com.peldenia.counsel.ui.healthy.adapter.HealthyFragmentFactory;
import com.peldenia.counsel.ui.healthy.adapter.HealthyOldFragmentAdapter;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.widgets.tabBadgeView.BadgeView;

import java.util.ArrayList;
import java.util.List;

public class HealthyOldFragment extends BaseLazyFragment {
    private View rootView;
    private TabLayout mTabHealthy;
    private ViewPager mViewpagerHealthy;
    private EmptyLayout mEmptyLayout;
    private HealthyOldFragmentAdapter adapter;
    private List<HealthyCategoryEntity> categorytypes;
    private ArrayList<BadgeView> mBadgeViews;

    public static HealthyOldFragment newInstance() {
        return new HealthyOldFragment();
    }

    /**
     * Inflates the layout, then adjusts the toolbar and wires the tabs and pager; both helpers
     * read rootView, so the assignment has to happen first.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_old_healthy, container, false);
        initBar();
        initInterFace();
        return rootView;
    }

    /**
     * On API 21 and above the toolbar gets a 20 dp top margin, converted to pixels for the device
     * density; setMargins also sets the left, right and bottom margins to zero. Older versions
     * keep the margins from the layout.
     */
    private void initBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout toolbar = (RelativeLayout) rootView.findViewById(R.id.toolbar);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 20), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }
    }

    private void initInterFace() {
        mTabHealthy = (TabLayout) rootView.findViewById(R.id.tab_healthy);
        mViewpagerHealthy = (ViewPager) rootView.findViewById(R.id.viewpager_healthy);
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.empty_layout);
        // Page fragments live in the child fragment manager, and the adapter starts with no pages;
        // loadData adds them.
        adapter = new HealthyOldFragmentAdapter(getActivity(), getChildFragmentManager());
        mViewpagerHealthy.setAdapter(adapter);
        mTabHealthy.setTabTextColors(getResources().getColor(R.color.gray_9), getResources().getColor(R.color.theme_color));
        mTabHealthy.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabHealthy.setSelectedTabIndicatorHeight(DensityUtil.dip2px(getActivity(), 2));
        // setupWithViewPager builds the tabs from the adapter's page titles, so it runs after
        // setAdapter; scrollable mode lets a long row of categories scroll sideways.
        mTabHealthy.setupWithViewPager(mViewpagerHealthy);
        mTabHealthy.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tapping the empty layout repeats the whole category request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        mViewpagerHealthy.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // type 0 is the live category
                if (categorytypes.get(position).getType() == 0) {
                    // A null badge rebuilds every tab's custom view with a null badge, the same
                    // value requestBadge passes when no new items are reported.
                    setUpTabBadge(null);
                }
            }
        });
    }

    /**
     * Sets the empty layout to state 2, then requests the categories. Each category becomes one
     * pager page in list order, and categorytypes keeps that same list so onPageSelected can look
     * up a page's type by position. The badge request starts only after the pages exist, because
     * setUpTabBadge walks over the adapter's pages.
     */
    private void loadData() {
        mEmptyLayout.setType(2);
        addSubscription(HealthyDao.getcategories().subscribe(new ResonseObserver<List<HealthyCategoryEntity>>() {
            @Override
            public void onCompleted() {
                mEmptyLayout.setType(4);
            }

            @Override
            public void onNext(List<HealthyCategoryEntity> healthyCategoryEntities) {
                categorytypes = healthyCategoryEntities;
                for (HealthyCategoryEntity categoryTypeEntity : healthyCategoryEntities) {
                    adapter.addData(HealthyFragmentFactory.createFragment(categoryTypeEntity), categoryTypeEntity);
                }
                adapter.notifyDataSetChanged();
                requestBadge();
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, then the empty layout switches to state 1;
                // onCompleted sets state 4 after a successful load.
                super.onError(e);
                mEmptyLayout.setType(1);
            }
        }));
    }

    /**
     * Asks for new live items and marks the tabs: a getOriginal() of 3 gives an empty-string
     * badge, and 0 gives null. The badge views are prepared before the tabs are rebuilt.
     */
    private void requestBadge() {
        addSubscription(HealthyDao.getnewlives().subscribe(new ResonseObserver<HealthyNewsEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HealthyNewsEntity healthyNewsEntity) {
                initBadgeViews();
                setUpTabBadge(healthyNewsEntity.getOriginal() > 0 ? "" : null);
            }
        }));
    }

    /**
     * Data hook from the lazy base class; it only starts the category load.
     */
    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    /**
     * Builds one BadgeView per page only on the first call; later calls keep the existing list
     * even if the page count has changed.
     */
    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                BadgeView badgeView = new BadgeView(getActivity());
                badgeView.setBadgeMargin(0, 6, 10, 0);
                badgeView.setTextSize(10);
                mBadgeViews.add(badgeView);
            }
        }
    }

    /**
     * For each page index, detaches the tab's previous custom view from its parent and installs a
     * new view that the adapter builds for index i with the given badge.
     */
    private void setUpTabBadge(String badge) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = mTabHealthy.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(adapter.getTabItemView(badge, i));
        }
        // The new custom views start unselected, so the current tab is marked selected again;
        // with no tabs none is selected.
        if (mTabHealthy.getSelectedTabPosition() != -1) {
            mTabHealthy.getTabAt(mTabHealthy.getSelectedTabPosition()).getCustomView().setSelected(true);
        }
    }

    /**
     * After the base handling, every result is passed on to each page fragment the adapter
     * currently holds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : adapter.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
