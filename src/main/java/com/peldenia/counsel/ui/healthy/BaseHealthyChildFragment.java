/*
 * Shows one paged list of health entries (live, video and article rows) in a lazily loaded
 * fragment. Subclasses supply the layout and the click handling. initViews builds the root view
 * once and wires the RecyclerAndEmptyView with an Attacher. The Attacher fetches pages through
 * HealthyDao.healthList using the group entity from the arguments, and records the login token on
 * each fetch. onStart and setUserVisibleHint compare that token with the current one and reload a
 * visible list when they differ. Clicks pass a login check before reaching the abstract handlers.
 * Subclasses patch single rows through the refresh methods, and destroy drops subscriptions, views
 * and adapter.
 */
package com.peldenia.counsel.ui.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.WRecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.entity.Live;
import com.leley.live.entity.LiveWithPosition;
import com.peldenia.counsel.api.HealthyDao;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.counsel.entities.healthy.SecondLabelEntity;
import com.peldenia.counsel.ui.healthy.adapter.HealthyChildFragmentAdapter;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.utils.ItemDecorationUtils;
import com.peldenia.counsel.utils.StringUtil;
import com.peldenia.counsel.widgets.iRecyclerView.Attacher;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;
import com.peldenia.counsel.widgets.iRecyclerView.listener.IOnItemClickListener;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseHealthyChildFragment extends BaseLazyFragment {
    /**
     * Argument key for the HealthyGroupEntity that initParams reads back.
     */
    public static final String HEALTHY_GROUP = "HEALTHY_GROUP";

    private RecyclerAndEmptyView mRecyclerAndEmptyView;
    private HealthyChildFragmentAdapter mAdapter;
    private HealthyGroupEntity mHealthyGroupEntity;
    private CompositeSubscription mCompositeSubscription;
    private View rootView;

    protected abstract View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract int getRecyclerAndEmptyViewId();

    public abstract void onLiveClick(Live live, int position);

    public abstract void onVideoClick(HealthyVideoItemEntity video);

    public abstract void onMsgClick(HealthyMsgItemEntity msg, String title, int position);

    /**
     * Token taken when the last page request was built. It stays null until the first fetch, so
     * isChangeUser is false before any load.
     */
    private String mOldToken;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once and reused on later calls. destroy clears rootView, so
        // the next call rebuilds the view and list from scratch.
        if(rootView == null){
            rootView = createRootView(inflater,container,savedInstanceState);
            if(rootView != null){
                // If the subclass id is not in the layout, findViewById gives null and
                // initRecyclerAndEmptyView skips all list setup.
                RecyclerAndEmptyView recyclerAndEmptyView = (RecyclerAndEmptyView) rootView.findViewById(getRecyclerAndEmptyViewId());
                initRecyclerAndEmptyView(recyclerAndEmptyView);
                // The Attacher reads mHealthyGroupEntity only when a page is requested, so setting
                // it after wiring the list is still in time.
                initParams();
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //防止在内容页切换用户后，列表未及时更新
        if (isChangeUser() && getUserVisibleHint()) {
            startLoad();
        }
    }

    @Override
    protected void initData() {
        // First load when the lazy fragment asks for data.
        startLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //防止在内容页切换用户后，列表未及时更新
        if (isChangeUser() && getUserVisibleHint()) {
            startLoad();
        }
    }

    private boolean isChangeUser() {
        // mOldToken.equals(null) is false, so a null current token also counts as a changed user.
        return !TextUtils.isEmpty(mOldToken) && !mOldToken.equals(LoginHelper.getToken());
    }

    private void startLoad() {
        // The view is null before setup and after destroy, so the load is skipped.
        if (mRecyclerAndEmptyView != null) {
            mRecyclerAndEmptyView.startLoad();
        }
    }

    private void initParams(){
        if(getArguments() != null){
            // The group may stay null, and then requests go out with empty id and code.
            mHealthyGroupEntity = getArguments().getParcelable(HEALTHY_GROUP);
        }
    }

    /**
     * Left empty, so no title is set from this fragment.
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    public void unsubscribe() {
        // The composite is dropped after unsubscribing. An unsubscribed CompositeSubscription
        // would cancel anything added later, so addSubscription needs a fresh one.
        if(mCompositeSubscription != null){
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    @Override
    public void addSubscription(Subscription s) {
        // Created lazily, and again after each unsubscribe.
        if(mCompositeSubscription == null){
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    /**
     * 初始化RecyclerAndEmptyView
     */
    protected void initRecyclerAndEmptyView(RecyclerAndEmptyView recyclerAndEmptyView){
        if(recyclerAndEmptyView != null) {
            mRecyclerAndEmptyView = recyclerAndEmptyView;
            WRecyclerView recyclerView = mRecyclerAndEmptyView.getRecyclerView();
            recyclerView.setHasFixedSize(false);
            recyclerView.buildDrawingCache(false);
            ItemDecorationUtils.addHealthItemDecoration(recyclerView);

            mAdapter = new HealthyChildFragmentAdapter(getActivity());
            // Connects the adapter, the page source, item parsing and subscription tracking for
            // the list widget.
            recyclerAndEmptyView.setAttacher(new Attacher<HealthyEntity, List<HealthyEntity>>(){
                @Override
                public BaseQuickAdapter getAdapter() {
                    return mAdapter;
                }

                @Override
                public Observable<List<HealthyEntity>> getDataObservable() {
                    // Empty defaults apply when no group was passed in the arguments.
                    String id = "";
                    String code = "";
                    if(mHealthyGroupEntity != null){
                        id = mHealthyGroupEntity.getRowid();
                        code = mHealthyGroupEntity.getCode();
                    }

                    String labelId = "";
                    // Only SecondLabelEntity groups carry a label id; other groups send an empty
                    // one.
                    if(mHealthyGroupEntity instanceof SecondLabelEntity){
                        labelId = ((SecondLabelEntity) mHealthyGroupEntity).getLabelId();
                    }

                    // Records which user this page was loaded for, so isChangeUser can detect a
                    // later switch.
                    mOldToken = LoginHelper.getToken();//记录旧的Token

                    // Page number and size come from the Attacher's own paging state.
                    return HealthyDao.healthList(getPageNum(),getPageSize(),id,labelId,code);
                }

                @Override
                public boolean isEmptyViewNoDataClick() {
                    return true;
                }

                @Override
                public ISubscriptionHelper getSubscriptionHelper() {
                    // Requests register with this fragment, so unsubscribe and destroy cancel
                    // them.
                    return BaseHealthyChildFragment.this;
                }

                @Override
                public List<HealthyEntity> paraseData(List<HealthyEntity> healthyEntities) {
                    // A null list passes through unchanged. Otherwise each item runs
                    // notifyItemType before the adapter sees it.
                    if(healthyEntities != null){
                        for (HealthyEntity healthyEntity : healthyEntities) {
                            healthyEntity.notifyItemType();
                        }
                    }
                    return healthyEntities;
                }
            });

            initListener(recyclerAndEmptyView);
        }
    }

    protected void initListener(RecyclerAndEmptyView recyclerAndEmptyView){
        recyclerAndEmptyView.getRecyclerView().addOnItemTouchListener(new IOnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                HealthyEntity healthyEntity = (HealthyEntity) baseQuickAdapter.getItem(i);
                HealthyEntity item = mAdapter.getItem(i);
                // Routes on the row type: "live", "video" or "article". Any other type is ignored.
                switch (item.getType()){
                    case "live"://直播

                        // Without login, checkLogin opens the login screen and the click is
                        // dropped.
                        if(checkLogin()){
                            onLiveClick(healthyEntity.getLive(),i);
                        }
                        break;
                    case "video"://视频

                        if(checkLogin()){
                            // The row index i is handed to the entity when it builds the video
                            // item.
                            HealthyVideoItemEntity healthyVideoItemEntity = healthyEntity.getHealthyVideoItemEntity(i);
                            onVideoClick(healthyVideoItemEntity);
                        }
                        break;
                    case "article"://健康资讯
                        if(checkLogin()){
                            HealthyMsgItemEntity healthyMsgItemEntity = healthyEntity.getHealthyMsgItemEntity();
                            // The entity's describe text is passed as the page title.
                            onMsgClick(healthyMsgItemEntity,healthyEntity.getDescribe(),i);
                        }

                        break;
                    default:
                        break;
                }
            }

        });
    }


    /**
     * 每次切换Fragment的时候销毁数据（包含请求）
     */
    public void detachFromViewPager(){
        // Runs the same teardown as onDestroy, including cancelling requests.
        destroy();
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    protected boolean checkLogin(){
        // Starts LoginActivity and reports false so callers stop.
        if(!LoginHelper.isLogin()){
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 刷新消息
     * @param position
     */
    protected void refreshMsgItem(int position) {
        if(mAdapter == null){
            return ;
        }

        List<HealthyEntity> datas = mAdapter.getData();
        int datasCount = mAdapter.getData().size();
        // Out-of-range positions are ignored. For example, with 5 rows, position 5 returns.
        if(position < 0 || position >= datasCount) return;

        HealthyEntity healthyEntity = datas.get(position);
        //本地刷新浏览次数
        String watchnum = healthyEntity.getWatchnum();
        // A numeric count is raised by one locally, so "12" becomes "13". A non-numeric count is
        // kept as is.
        String loaclCount = StringUtil.isNumeric(watchnum) ? (Integer.valueOf(watchnum) + 1) + "" : watchnum;
        healthyEntity.setWatchnum(loaclCount);

        //刷新对应Item
        mAdapter.refreshItem(position);
    }

    /**
     * 刷新视频
     * @param videoWithHealthy
     */
    protected void refreshVideoItem(HealthyVideoItemEntity videoWithHealthy){
        if(mAdapter == null){
            return ;
        }
        List<HealthyEntity> datas = mAdapter.getData();
        int datasCount = mAdapter.getData().size();
        // The row is located by the position carried in the returned video.
        int position = videoWithHealthy.getPosition();

        if(position < 0 || position >= datasCount) return;

        HealthyEntity healthyEntity = datas.get(position);
        //本地刷新浏览次数
        String watchnum = videoWithHealthy.getWatchnum();
        // Takes the returned count without adding one, so "40" stays "40". A non-numeric value
        // keeps the row's current count.
        String loaclCount = StringUtil.isNumeric(watchnum) ? Integer.valueOf(watchnum) + "" : healthyEntity.getWatchnum();
        healthyEntity.setWatchnum(loaclCount);

        //刷新对应Item
        mAdapter.refreshItem(position);
    }

    /**
     * 刷新直播
     * @param liveWithPosition
     */
    protected void refreshLiveItem(LiveWithPosition liveWithPosition) {
        if(mAdapter == null){
            return ;
        }
        List<HealthyEntity> datas = mAdapter.getData();
        int datasCount = mAdapter.getData().size();
        int position = liveWithPosition.getPosition();

        if(position < 0 || position >= datasCount) return;

        HealthyEntity healthyEntity = datas.get(position);
        // Copies the returned live state into the row entity before redrawing it.
        healthyEntity.refreshHealthyEntity(liveWithPosition);
        mAdapter.refreshItem(position);
    }

    protected int getItemCount(){
        // Gives 0 when there is no adapter, as after destroy.
        return mAdapter == null ? 0 : mAdapter.getData().size();
    }

    protected void destroy(){
        // Requests are cancelled before the list view is destroyed, so late results do not reach a
        // torn-down view.
        unsubscribe();

        if(mRecyclerAndEmptyView != null){
            mRecyclerAndEmptyView.destory();
            mRecyclerAndEmptyView = null;
        }

        // The arguments still hold the group, so initParams restores it when initViews rebuilds.
        rootView = null;
        mAdapter = null;
        mHealthyGroupEntity = null;
    }
}
