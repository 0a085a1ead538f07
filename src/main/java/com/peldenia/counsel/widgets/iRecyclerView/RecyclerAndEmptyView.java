/*
 * A list with pull-to-refresh and page-by-page load-more, under an EmptyView that shows loading,
 * error and no-data states. setAttacher must be called before loading: it installs the attacher's
 * adapter and links the two. Every load cancels the previous request, sets the attacher's page and
 * subscribes to that page's request. The answer either replaces the list (page 1) or appends to
 * it, sets the status layer and ends load-more when a page comes back short. mEmptyType mirrors
 * the layer's state because the tap handler and startLoad decide on it.
 */
package com.peldenia.counsel.widgets.iRecyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.WRecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;

/**
 * 可下拉刷新、上拉分页加载的列表，上面盖一层 EmptyView 显示加载中、出错（点击重试）和无数据。
 * 由 Attacher 提供适配器和每页的请求；不足一页即为最后一页。
 */
public class RecyclerAndEmptyView extends FrameLayout {
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_NO_DATA = 3;
    private static final int TYPE_HIDE = 4;
    private static final int TYPE_NO_DATA_CLICK = 5;

    private final SwipeRefreshLayout mRefreshLayout;
    private final WRecyclerView mRecyclerView;
    /**
     * Added after the refresh layout, so it is drawn over the list.
     */
    private final EmptyView mEmptyView;
    private Attacher mAttacher;
    private Subscription mSubscription;
    private int mEmptyType = TYPE_HIDE;

    public RecyclerAndEmptyView(Context context) {
        this(context, null);
    }

    public RecyclerAndEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new WRecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new EmptyView(context);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An error tap goes to the attacher, whose default reloads; a tap on the clickable no-data
        // state reloads. Loading and plain no-data taps do nothing.
        mEmptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAttacher != null && mEmptyType == TYPE_ERROR) {
                    mAttacher.onErrorLayoutClick(v);
                } else if (mEmptyType == TYPE_NO_DATA_CLICK) {
                    startLoad();
                }
            }
        });
        // A pull always reloads from the first page.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(Attacher.FIRST_PAGE);
            }
        });
    }

    public WRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public EmptyView getEmptyView() {
        return mEmptyView;
    }

    public void setAttacher(Attacher attacher) {
        mAttacher = attacher;
        // Lets the attacher's default error-tap handler call startLoad on this view.
        attacher.setView(this);
        BaseQuickAdapter adapter = attacher.getAdapter();
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setEnabled(attacher.isPullRefresh());
        // Load-more asks for the page after the attacher's current one; after a failed page 3 the
        // page is back at 2, so the retry asks for 3 again.
        if (attacher.isPullLoadMore()) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (mAttacher != null) {
                        load(mAttacher.getPageNum() + 1);
                    }
                }
            }, mRecyclerView);
        }
    }

    /**
     * 从第一页重新加载。列表为空时，若状态层正显示（出错、无数据）或 isNodataShowEmptyLoading()，
     * 状态层显示加载中；否则显示下拉刷新的圈。
     */
    public void startLoad() {
        if (mAttacher == null) {
            return;
        }
        // Example: with an empty list showing the error layer, the layer switches to loading; with
        // items already listed, only the refresh spinner shows.
        if (mAttacher.getAdapter().getData().isEmpty() && (mEmptyType != TYPE_HIDE || mAttacher.isNodataShowEmptyLoading())) {
            setEmptyType(TYPE_LOADING);
        } else {
            mRefreshLayout.setRefreshing(true);
        }
        load(Attacher.FIRST_PAGE);
    }

    @SuppressWarnings("unchecked")
    private void load(final int page) {
        // Cancelling first keeps a stale answer, such as a load-more still pending when a refresh
        // starts, from writing into the adapter.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Captured so the callbacks keep using this attacher even after destory() clears the
        // field.
        final Attacher attacher = mAttacher;
        // Must come before getDataObservable(), which builds the request for getPageNum().
        attacher.setPageNum(page);
        mSubscription = attacher.getDataObservable().subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mRefreshLayout.setRefreshing(false);
                BaseQuickAdapter adapter = attacher.getAdapter();
                // A failed first page shows the error layer only when there is nothing listed.
                if (page == Attacher.FIRST_PAGE) {
                    // 已有内容时刷新失败保留原内容
                    setEmptyType(adapter.getData().isEmpty() ? TYPE_ERROR : TYPE_HIDE);
                } else {
                    // Steps the page back so the next load-more asks for the failed page again.
                    attacher.setPageNum(page - 1);
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onNext(Object o) {
                mRefreshLayout.setRefreshing(false);
                List list = attacher.paraseData(o);
                // A null result counts as an empty page.
                if (list == null) {
                    list = new ArrayList();
                }
                BaseQuickAdapter adapter = attacher.getAdapter();
                if (page == Attacher.FIRST_PAGE) {
                    // 换掉内容但保留适配器的列表对象，页面可能也持有它
                    List data = adapter.getData();
                    data.clear();
                    data.addAll(list);
                    adapter.setNewData(data);
                    // An empty first page shows no-data, the clickable kind when
                    // isEmptyViewNoDataClick() is true.
                    setEmptyType(list.isEmpty() ? (attacher.isEmptyViewNoDataClick() ? TYPE_NO_DATA_CLICK : TYPE_NO_DATA) : TYPE_HIDE);
                } else {
                    adapter.addData(list);
                }
                // With a page size of 10, 7 items end load-more; exactly 10 keep it on, and a
                // following empty page then ends it.
                if (list.size() < attacher.getPageSize()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
        // Registered after subscribe, so the helper can also end the request with the page.
        if (attacher.getSubscriptionHelper() != null) {
            attacher.getSubscriptionHelper().addSubscription(mSubscription);
        }
    }

    private void setEmptyType(int type) {
        mEmptyType = type;
        mEmptyView.setType(type);
    }

    /**
     * 结束请求并断开 Attacher。
     */
    public void destory() {
        // Ends any pending request so no callback touches the list after this.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mRefreshLayout.setRefreshing(false);
        // With the attacher gone, load-more requests and startLoad do nothing.
        mAttacher = null;
    }
}
