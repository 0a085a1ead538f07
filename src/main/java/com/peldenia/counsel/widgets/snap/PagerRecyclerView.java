package com.peldenia.counsel.widgets.snap;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A horizontal list that snaps to one item at a time, so each item is a page.
 */
public class PagerRecyclerView extends RecyclerView {

    public PagerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /** The page most in view. */
    int getCurrentPage() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int page = manager.findFirstCompletelyVisibleItemPosition();
        return page == NO_POSITION ? manager.findFirstVisibleItemPosition() : page;
    }
}
