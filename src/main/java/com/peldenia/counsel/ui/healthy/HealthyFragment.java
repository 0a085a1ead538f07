/*
 * Hosts a tabbed pager of health content in one of two modes, chosen by a boolean argument: a
 * top-level screen with a toolbar, or a second-level screen without one that also takes a row id.
 * initViews reads the arguments, builds the toolbar and the pager, and creates the presenter.
 * initData then asks the presenter for data, and the presenter answers through the IHealthyView
 * callbacks, which set the empty layout's state and hand the result to the pager adapter. An RxBus
 * subscription stores each HealthLabelIndexEntity it receives and switches to the tab whose
 * first-level label row id matches. refreshUI posts the stored entity again after data arrives, so
 * the jump still happens if the event came before the labels.
 */
package com.peldenia.counsel.ui.healthy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.StrongTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.leley.base.app.RxBus;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.view.EmptyLayout;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthLabelIndexEntity;
import com.peldenia.counsel.entities.healthy.HealthUtilEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.ui.healthy.adapter.HealthyFragmentAdapter;
import com.peldenia.counsel.ui.healthy.presenter.IHealthyPresenter;
import com.peldenia.counsel.ui.healthy.presenter.ImplHealthyPresenter;
import com.peldenia.counsel.ui.healthy.view.IHealthyView;
import com.peldenia.counsel.ui.home.i.IMainAction;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.utils.DensityUtil;

import java.util.List;

import rx.functions.Action1;

public class HealthyFragment extends BaseLazyFragment implements IHealthyView {

    /**
     * Badge on the message icon, shown or hidden by showMessageTip.
     */
    private View                         badgeView;

    /**
     * True in second-level mode. It hides the toolbar and is passed to the presenter and adapter.
     * fristLabels is never filled in this mode, so bus events never change the tab.
     */
    private boolean                      bSecondFragment;
    private static final String          AGUS_SECOND_LAYBEL = "secondLabel";
    private static final String          AGUS_SECOND_ROWID  = "rowId";

    /**
     * initParams overwrites this empty default with the argument, which is null when the
     * one-argument newInstance built the fragment.
     */
    private String                       rowId              = "";

    /**
     * Set only when the host context implements IMainAction; without it the unread count is never
     * read and the badge keeps its layout state.
     */
    private IMainAction                  mIMainAction;

    private IHealthyPresenter            mPresenter;

    private EmptyLayout                  mEmptyLayout;
    private ViewPager                    mViewPager;
    private HealthyFragmentAdapter       mAdapter;
    /**
     * Latest label index received over the bus, kept so selectPager can run again once labels have
     * loaded.
     */
    private HealthLabelIndexEntity        indexEntity;

    /**
     * First-level labels from the last non-empty top-level result, used to map a label row id to a
     * page index.
     */
    List<HealthyGroupEntity>             fristLabels;

    /**
     * Stores only the mode flag, so rowId is read back as null.
     */
    public static HealthyFragment newInstance(boolean bSecondFragment) {
        HealthyFragment healthyFragment = new HealthyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AGUS_SECOND_LAYBEL, bSecondFragment);
        healthyFragment.setArguments(bundle);
        return healthyFragment;
    }

    public static HealthyFragment newInstance(boolean bSecondFragment, String rowId) {
        HealthyFragment healthyFragment = new HealthyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AGUS_SECOND_LAYBEL, bSecondFragment);
        bundle.putString(AGUS_SECOND_ROWID, rowId);
        healthyFragment.setArguments(bundle);
        return healthyFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMainAction) {
            mIMainAction = (IMainAction) context;
        }
    }

    /**
     * Must run before initBar and initInterFace, which both read bSecondFragment and rowId; it
     * needs arguments set by one of the newInstance factories.
     */
    private void initParams() {
        bSecondFragment = getArguments().getBoolean(AGUS_SECOND_LAYBEL);
        rowId = getArguments().getString(AGUS_SECOND_ROWID);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_healthy, container, false);
        initParams();
        initBar(rootView);
        initInterFace(rootView);
        // initData and the empty-layout retry click both use mPresenter, so it has to exist before
        // either runs.
        mPresenter = new ImplHealthyPresenter(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter and the adapter are released before the base class cleanup runs.
            mPresenter.destroy();
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Starts the load and refreshes the message badge from the host's unread count.
        mPresenter.loadHealthyData(bSecondFragment, rowId);
        obtainUnreadSystemMessageCount();
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void initBar(View view) {
        RelativeLayout toolbar = (RelativeLayout) view.findViewById(R.id.toolbar);
        // On API 21 and later the toolbar is moved down by a 20dp top margin, converted to pixels
        // for the screen density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 20), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        if (bSecondFragment) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    private void initInterFace(View view) {
        badgeView = view.findViewById(R.id.iv_message_badge);
        view.findViewById(R.id.iv_message).setOnClickListener(mOnMessageClickListener);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        StrongTabLayout tabLayout = (StrongTabLayout) view.findViewById(R.id.tab_healthy);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager_healthy);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new HealthyFragmentAdapter(getChildFragmentManager(), bSecondFragment, rowId);

        mViewPager.setAdapter(mAdapter);
        tabLayout.setAnimIndicatorWhenClickTab(true);
        tabLayout.setupWithViewPager(mViewPager);
        // Tapping the empty layout repeats the same load, so a failed request can be retried.
        mEmptyLayout.setOnLayoutClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadHealthyData(bSecondFragment, rowId);
            }
        });

        // Every object posted on the bus reaches this callback; only HealthLabelIndexEntity is
        // acted on.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                if (object instanceof HealthLabelIndexEntity) {
                    indexEntity = (HealthLabelIndexEntity) object;
                    selectPager();
                }
            }
        }));


    }

    /**
     * Walks the first-level labels and makes the first one whose row id equals the label info the
     * current page, without animation. It does nothing while either field is null and leaves the
     * page as it is when nothing matches. Example: row ids a, b, c and label info b select page 1.
     */
    private void selectPager(){
        if (fristLabels == null || indexEntity == null){
            return;
        }

        for (int i = 0; i < fristLabels.size(); i++) {
            if (fristLabels.get(i).getRowid().equals(indexEntity.getLabelInfo())){
                mViewPager.setCurrentItem(i,false);
                return;
            }
        }

    }


    @Override
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setType(2);
        }
    }

    @Override
    public void hideLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setType(4);
        }
    }

    @Override
    public void showNetError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setType(1);
        }
    }

    @Override
    public void refreshUI(HealthUtilEntity healthyGroupEntities) {
        // The call is ignored until the views and adapter exist and the data is non-null.
        if (mEmptyLayout != null && mAdapter != null && mViewPager != null && healthyGroupEntities != null) {
            // The empty check reads only the list for the current mode, so a second-level screen
            // with no second labels shows the empty state even when first labels exist.
            if ((bSecondFragment && healthyGroupEntities.getSecondLabels().isEmpty())
                    || (!bSecondFragment && healthyGroupEntities.getFristLabels().isEmpty())) {
                mEmptyLayout.setType(5);
            } else {
                if(!bSecondFragment && healthyGroupEntities.getFristLabels() != null && !healthyGroupEntities.getFristLabels().isEmpty()){
                    fristLabels = healthyGroupEntities.getFristLabels();
                }
                mAdapter.setData(healthyGroupEntities);

                // Posting the stored index back on the bus makes this fragment's own subscriber
                // call selectPager now that fristLabels is set. Every other bus subscriber
                // receives it as well.
                if(!bSecondFragment && indexEntity != null){
                    RxBus.getDefault().send(indexEntity);
                }


            }
        }
    }

    @Override
    public void showMessageTip(boolean visible) {
        if (badgeView != null) {
            badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void obtainUnreadSystemMessageCount() {
        if (mIMainAction != null) {
            int count = mIMainAction.obtainUnreadSystemMessageCount();
            // A positive count shows the badge; zero or a negative count hides it.
            showMessageTip(count > 0);
        }
    }

    private View.OnClickListener mOnMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-out user is sent to login instead of the notice list.
            if (LoginHelper.isLogin()) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to every page fragment the adapter holds.
        for (Fragment fragment : mAdapter.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mAdapter != null && mAdapter.getCurrentFragment() != null) {
            // Gives the adapter's current page the same visibility hint as this fragment.
            mAdapter.getCurrentFragment().setUserVisibleHint(isVisibleToUser);
        }
    }
}
