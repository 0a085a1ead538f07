// Stand-in for the maker's DividerItemDecoration, which no registry serves: draws the drawable between the
// items of a RecyclerView with a LinearLayoutManager, across for a vertical list and upright for a
// horizontal one, using the drawable's intrinsic height or width as the gap.
package com.peldenia.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (isHorizontal(parent)) {
            outRect.left = divider.getIntrinsicWidth();
        } else {
            outRect.top = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (horizontal) {
                int right = child.getLeft() - params.leftMargin;
                divider.setBounds(right - divider.getIntrinsicWidth(), child.getTop(), right, child.getBottom());
            } else {
                int bottom = child.getTop() - params.topMargin;
                divider.setBounds(child.getLeft(), bottom - divider.getIntrinsicHeight(), child.getRight(), bottom);
            }
            divider.draw(c);
        }
    }
}
