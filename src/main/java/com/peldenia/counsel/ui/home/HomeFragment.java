/*
 * Home tab: it builds the message icon and the home list, loads the home feed through HomeDao into
 * HomeAdapter, and acts as IHomeCallBack for the list's holders. Taps are routed to lives, videos,
 * articles, the lawyer lists and free consultation, and a user who is not logged in is sent to the
 * login page instead. Banner auto-scroll runs only while the page is both resumed and visible;
 * onResume, onPause, setUserVisibleHint and each loaded feed start or stop it. Lecture taps from
 * the strip arrive through an RxBus subscription made in initViews.
 */
package com.peldenia.counsel.ui.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leley.base.api.ResonseObserver;
import com.leley.base.app.RxBus;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.view.EmptyLayout;
import com.leley.live.api.LiveDao;
import com.leley.live.app.LiveDelegate;
import com.leley.live.app.LiveIntent;
import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.entity.LiveWithPosition;
import com.leley.live.ui.LiveDetailActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.HomeDao;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.home.HomeInfoEntity;
import com.peldenia.counsel.ui.home.adapter.HomeAdapter;
import com.peldenia.counsel.ui.home.adapter.IHomeCallBack;
import com.peldenia.counsel.ui.home.i.IMainAction;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.main.i.IMainView;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.counsel.ui.search.HospitalDoctorFreeListActivity;
import com.peldenia.counsel.ui.visitservice.VisitServiceActivity;
import com.peldenia.counsel.widget.guidance.dialog.HomeGuidanceDialog;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The home tab: banners, the lecture strip and the service grid, loaded from the home feed.
 */
public class HomeFragment extends BaseLazyFragment implements IHomeCallBack {
    /** The only request code this page reads back; MainActivity hands every result to every page. */
    private static final int REQUEST_CODE_LIVE_DETAIL = 801;

    /**
     * Null until initViews runs; showMessageTip is public and can be called earlier, so it checks
     * for null.
     */
    private View badgeView;
    private EmptyLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        badgeView = view.findViewById(R.id.iv_message_badge);
        view.findViewById(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice page needs a logged-in user.
                startWithLogin(new Intent(getActivity(), NoticeActivity.class));
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_home);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as its callback, so taps in its holders come back to the
        // setTo methods below.
        mAdapter = new HomeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Tapping the empty layout retries the feed request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The lecture strip has no callback and sends the tapped lecture here.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Ignores bus objects of other types, and drops the tap while this page is not
                // resumed.
                if (o instanceof HealthyEntity && isResumed()) {
                    openLecture((HealthyEntity) o);
                }
            }
        }));
        return view;
    }

    @Override
    protected void initData() {
        // Loads the feed, then shows the badge from the unread count held by the host, when the
        // host implements IMainAction.
        loadData();
        if (getActivity() instanceof IMainAction) {
            // Any count above zero shows the badge: for example, 3 shows it and 0 hides it.
            showMessageTip(((IMainAction) getActivity()).obtainUnreadSystemMessageCount() > 0);
        }
    }

    private void loadData() {
        mEmptyLayout.setType(2);
        // Every call, whether the first load, a retry or a reload after sign-up, starts a new
        // request.
        addSubscription(HomeDao.homeinfo().subscribe(new ResonseObserver<HomeInfoEntity>() {
            @Override
            public void onCompleted() {
                mEmptyLayout.setType(4);
            }

            @Override
            public void onNext(HomeInfoEntity homeInfoEntity) {
                // Replaces the adapter's contents with the whole feed.
                mAdapter.setData(homeInfoEntity);
                // The feed can arrive while the page is paused or hidden; in that case scrolling
                // starts later from onResume or setUserVisibleHint.
                if (isResumed() && getUserVisibleHint()) {
                    mAdapter.startBannerAutoScroll();
                }
                // Runs after each successful load; HomeGuidanceDialog decides whether the guidance
                // is still needed.
                showguideView(mRecyclerView);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mEmptyLayout.setType(1);
            }
        }));
    }

    public void showMessageTip(boolean visible) {
        if (badgeView != null) {
            badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a pager, a page can be resumed without being shown; the visibility hint keeps the
        // banner still until the page is shown.
        if (mAdapter != null && getUserVisibleHint()) {
            mAdapter.startBannerAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // Stopped on every pause, whether the page was visible or not.
            mAdapter.stopBannerAutoScroll();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mAdapter != null) {
            // mAdapter is null until initViews has run, so earlier hint changes are ignored and
            // onResume starts the banner later.
            if (isVisibleToUser && isResumed()) {
                mAdapter.startBannerAutoScroll();
            } else {
                mAdapter.stopBannerAutoScroll();
            }
        }
    }

    private void openLecture(HealthyEntity entity) {
        // Same dispatch as the lecture card: an entity that is none of the three kinds is ignored,
        // and an article opens by its content URL.
        if (entity.isLive()) {
            setToLive(entity.getId());
        } else if (entity.isVideo()) {
            setToVideo(entity.getId());
        } else if (entity.isMsg()) {
            setToArticle(entity.getContenturl());
        }
    }

    private void startWithLogin(Intent intent) {
        // A user who is not logged in goes to the login page and the requested intent is dropped,
        // so after logging in the user has to tap again.
        startActivity(LoginHelper.isLogin() ? intent : new Intent(getActivity(), LoginActivity.class));
    }

    /** A live the user has not signed up for opens its sign-up page; any other opens the live. */
    @Override
    public void setToLive(String id) {
        // An empty id returns without a request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!LoginHelper.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // The detail is fetched on the io scheduler and delivered on the main thread, and its
        // state decides which page opens.
        addSubscription(LiveDao.getlivedetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<LiveDetailEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(LiveDetailEntity liveDetail) {
                        // getActivity is null when the fragment was detached before the response
                        // arrived.
                        if (liveDetail == null || getActivity() == null) {
                            return;
                        }
                        if (liveDetail.isLiveNotSignUp()) {
                            // Started for a result so that a sign-up returning RESULT_OK reloads
                            // the feed in onActivityResult.
                            startActivityForResult(LiveDetailActivity.getStartIntentAsSignUp(getActivity(),
                                    new LiveWithPosition(liveDetail), liveDetail), REQUEST_CODE_LIVE_DETAIL);
                        } else {
                            LiveIntent.startLive(getActivity(), liveDetail);
                        }
                    }
                }));
    }

    @Override
    public void setToArticle(String id) {
        // The value here is a content URL, as openLecture and the lecture card pass getContenturl.
        if (!TextUtils.isEmpty(id)) {
            ShareWebViewActivity.startWeb(getActivity(), id);
        }
    }

    @Override
    public void setToVideo(String id) {
        if (!TextUtils.isEmpty(id)) {
            LiveDelegate.getDelegate().startVideoPlayActivityWithId(getActivity(), id);
        }
    }

    @Override
    public void setToMoreDoctor() {
        // More lawyers opens the visit service on its specialty catalog.
        VisitServiceActivity.startVisitActivity(getActivity(), VisitServiceActivity.CATALOG_SPECIALTY);
    }

    @Override
    public void setToMoreLecture() {
        // The host switches tabs; a host that does not implement IMainAction leaves the tap
        // without effect.
        if (getActivity() instanceof IMainAction) {
            ((IMainAction) getActivity()).gotoHealtyFragment();
        }
    }

    /** Shows the first-run guidance once; the main screen's activity popup waits until it is closed. */
    @Override
    public void showguideView(View view) {
        // Returns when the fragment is detached or the guidance is no longer needed.
        if (getActivity() == null || !HomeGuidanceDialog.isNeedHomeGuidance(getActivity())) {
            return;
        }
        HomeGuidanceDialog dialog = new HomeGuidanceDialog(getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only a host that implements IMainView loads the activity popup.
                if (getActivity() instanceof IMainView) {
                    ((IMainView) getActivity()).loadActivities();
                }
            }
        });
        dialog.show();
    }

    @Override
    public Activity getCurrentActivity() {
        // Lets holders reach the hosting activity through the callback.
        return getActivity();
    }

    /** "1" the free consultation (a quick question), "2" the members' free lawyers. */
    @Override
    public void setVIPPageInfo(String title) {
        // Any value other than "1" or "2" does nothing.
        if ("2".equals(title)) {
            HospitalDoctorFreeListActivity.startVIPActivity(getActivity());
        } else if ("1".equals(title)) {
            startWithLogin(QuickInquiryActivity.startQuickInquiry(getActivity()));
        }
    }

    /** The tap on the net hospital picture is counted by its holder already. */
    @Override
    public void setOnNetHospitalClickCountListener() {
    }

    @Override
    public FragmentManager getHomeSupportFragmentManager() {
        // Holders that need a FragmentManager get the child manager, which ties whatever they add
        // to this fragment's lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so results meant for the base class or for child fragments still reach
        // them.
        super.onActivityResult(requestCode, resultCode, data);
        // A signed-up live changes its state in the strip.
        if (requestCode == REQUEST_CODE_LIVE_DETAIL && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
