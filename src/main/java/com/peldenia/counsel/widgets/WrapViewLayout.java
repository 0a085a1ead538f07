/*
 * A view group that places its children left to right and starts a new row when the next child
 * would pass the width. onMeasure and onLayout run the same wrapping walk, so rows in layout match
 * the height that was measured. Children are placed from the top-left corner, with no padding or
 * margins applied.
 */
package com.peldenia.counsel.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子视图从左到右排列，放不下时换到下一行。
 */
public class WrapViewLayout extends ViewGroup {

    public WrapViewLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken as the row width whatever its mode, and it becomes the measured
        // width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a child wider than the row on a row of its own instead of
            // leaving an empty row before it. With a width of 100 and child widths 40, 40 and 30,
            // the first two fit (x = 80); 80 + 30 > 100 moves the third to a new row.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth();
            // A row is as tall as its tallest child, so with heights 20 and 30 on the first row
            // the next row starts at y = 30.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The total is every finished row plus the last row's height, clamped by the height spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same walk as onMeasure, using the measured sizes and the width actually given.
        int width = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
