/*
 * Supplies a plain RecyclerView to the pull-to-refresh base and reports the end when a downward
 * scroll leaves the list unable to scroll further. The layout manager is left for the caller to
 * set.
 */
package com.peldenia.counsel.widgets.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新的 RecyclerView，滚到底（不能再向下滚）时加载更多。
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false only
                // at the bottom.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onReachEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }
}
