/*
 * A SwipeRefreshLayout around one view made by the subclass, reporting pull-down and reach-the-end
 * to a single listener. Pull-down comes from the layout's own refresh callback; reaching the end
 * is reported by the subclass through onReachEnd. mPullingUp blocks further end reports until
 * onPullUpRefreshComplete(), so callers must call the matching complete method once results
 * arrive.
 */
package com.peldenia.counsel.widgets.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、拉到底加载更多的容器，包着一个可刷新的视图（getRefreshableView()）。
 * 结果回来后调用 onPullDownRefreshComplete() / onPullUpRefreshComplete() 结束对应的状态。
 */
public abstract class PullToRefreshBase<V extends View> extends SwipeRefreshLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final V mRefreshableView;
    private OnRefreshListener<V> mListener;
    private boolean mPullLoadEnabled = true;
    private boolean mPullingUp;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside this constructor, before any subclass fields are set, so the subclass must
        // not rely on them here.
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This is the SwipeRefreshLayout overload; the one-argument overload below only stores the
        // listener of this class.
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onPullDownToRefresh(PullToRefreshBase.this);
                } else {
                    // With no listener, the spinner is stopped at once rather than left turning.
                    setRefreshing(false);
                }
            }
        });
    }

    protected abstract V createRefreshableView(Context context);

    public V getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<V> listener) {
        mListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /**
     * 子类在可刷新的视图到底时调用；加载更多未结束前不会重复触发。
     */
    protected void onReachEnd() {
        // Ignored while pull-down refresh is running, while an earlier load-more is pending, or
        // when load-more is turned off.
        if (mPullLoadEnabled && !mPullingUp && !isRefreshing() && mListener != null) {
            mPullingUp = true;
            mListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        setRefreshing(false);
    }

    public void onPullUpRefreshComplete() {
        mPullingUp = false;
    }
}
