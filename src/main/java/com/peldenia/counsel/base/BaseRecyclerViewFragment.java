/*
 * Builds its view in code: a pull-to-refresh wrapper around a vertical RecyclerView, with this
 * fragment as the refresh listener. onCreateView sets the layout manager, then calls
 * initRecyclerView so subclasses can configure the wrapper, then attaches the adapter from
 * createAdapter. A new adapter is therefore obtained each time the view is created. The pull-load
 * and completion methods do nothing until the view exists. Subscriptions are collected and cleared
 * in onDestroy.
 */
package com.peldenia.counsel.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.counsel.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.counsel.widgets.pullrefresh.PullToRefreshRecyclerView;

import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 列表 Fragment 基类：一个下拉刷新、上拉加载的 RecyclerView，适配器由 createAdapter 提供（在视图创建时取得），
 * 子类实现 onPullDownToRefresh / onPullUpToRefresh，请求结束后调用 refreshComplete / loadMoreComplete。
 */
public abstract class BaseRecyclerViewFragment<T> extends Fragment implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected abstract BaseAdapter<T> createAdapter();

    /**
     * Hook that runs before the adapter is set and the listener is attached; it is empty by
     * default.
     */
    protected void initRecyclerView(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pullToRefreshRecyclerView = new PullToRefreshRecyclerView(getActivity());
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initRecyclerView(pullToRefreshRecyclerView);
        recyclerView.setAdapter(createAdapter());
        // Registered last, after the adapter is in place.
        pullToRefreshRecyclerView.setOnRefreshListener(this);
        return pullToRefreshRecyclerView;
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void setPullLoadEnabled(boolean enabled) {
        // The wrapper is null before onCreateView, so early calls are ignored instead of failing.
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.setPullLoadEnabled(enabled);
        }
    }

    /**
     * Stops the pull-down indicator; call it when the refresh request ends.
     */
    public void refreshComplete() {
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.onPullDownRefreshComplete();
        }
    }

    public void loadMoreComplete() {
        if (pullToRefreshRecyclerView != null) {
            pullToRefreshRecyclerView.onPullUpRefreshComplete();
        }
    }
}
