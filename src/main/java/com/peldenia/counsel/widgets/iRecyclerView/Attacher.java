/*
 * Supplies a paged list to RecyclerAndEmptyView: the adapter, the request for one page and how to
 * read its result, plus switches that the view reads. The view holds the page number here, setting
 * it before each request and stepping it back when a later page fails, and it registers itself
 * through setView so that an error-layer tap can restart loading.
 */
package com.peldenia.counsel.widgets.iRecyclerView;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leley.base.ui.inface.ISubscriptionHelper;

import java.util.List;

import rx.Observable;

/**
 * 把一个列表页接到 RecyclerAndEmptyView 上：提供适配器和每页数据的请求，RecyclerAndEmptyView 负责分页、
 * 下拉刷新、上拉加载和加载中/出错/无数据状态。页码从 1 开始，每页 getPageSize() 条。
 */
public abstract class Attacher<T, R> {
    public static final int FIRST_PAGE = 1;
    private int pageNum = FIRST_PAGE;
    /**
     * A page with fewer items than this is taken as the last one.
     */
    private int pageSize = 10;
    private RecyclerAndEmptyView view;

    /**
     * The view calls this on every load, so it must return the same adapter each time.
     */
    public abstract BaseQuickAdapter getAdapter();

    /**
     * 当前页（getPageNum()）的请求。
     */
    public abstract Observable<R> getDataObservable();

    /**
     * 请求的订阅交给它管理，随页面结束。
     */
    public ISubscriptionHelper getSubscriptionHelper() {
        // With null, the request's subscription is not registered anywhere else and is ended only
        // by the view.
        return null;
    }

    /**
     * 无数据时点击空白页是否重新加载。
     */
    public boolean isEmptyViewNoDataClick() {
        return false;
    }

    /**
     * 列表为空时，加载期间是否盖上加载中（否则只显示下拉刷新的圈）。
     */
    public boolean isNodataShowEmptyLoading() {
        return false;
    }

    /**
     * 点击出错层：重新加载。
     */
    public void onErrorLayoutClick(View v) {
        // view is null until this attacher is passed to setAttacher.
        if (view != null) {
            view.startLoad();
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> paraseData(R r) {
        // The default only casts, so a subclass whose R is not a list of T must override this.
        return (List<T>) r;
    }

    public boolean isPullRefresh() {
        return true;
    }

    public boolean isPullLoadMore() {
        return true;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Set by the view before it asks getDataObservable() for the page.
     */
    void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    void setView(RecyclerAndEmptyView view) {
        this.view = view;
    }
}
