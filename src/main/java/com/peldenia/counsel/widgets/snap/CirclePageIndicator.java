/*
 * Draws one dot per item of a PagerRecyclerView, filling the dot of the page the pager reports as
 * current. It redraws on every scroll of the pager and remeasures when the adapter reports
 * onChanged. Dots are one diameter apart, so each takes four radii of width; the default radius is
 * 3dp.
 */
package com.peldenia.counsel.widgets.snap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for the pages of a PagerRecyclerView, the current page's dot filled.
 */
public class CirclePageIndicator extends View {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private PagerRecyclerView pager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setPagerRecyclerView(PagerRecyclerView pager) {
        this.pager = pager;
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
        // Only the adapter set at this call is observed.
        if (pager.getAdapter() != null) {
            pager.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    requestLayout();
                    invalidate();
                }
            });
        }
        requestLayout();
    }

    private int getCount() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots plus one-diameter gaps: with 3 dots and a radius of 6, 36 + 24 = 60, plus padding
        // and 1.
        int width = (int) (count * radius * 2 + Math.max(count - 1, 0) * radius * 2) + getPaddingLeft() + getPaddingRight() + 1;
        // Leaves room for the stroke around a dot.
        int height = (int) (radius * 2 + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Nothing is drawn for fewer than two pages, though the width is still reserved.
        if (count < 2) {
            return;
        }
        // The same row width as onMeasure, 4r per dot less the trailing gap; the row is centred in
        // the full view width.
        float width = count * radius * 4 - radius * 2;
        // left is the first dot's centre: with a view width of 100, 3 dots and a radius of 6, (100
        // - 60) / 2 + 6 = 26, giving centres at 26, 50 and 74.
        float left = (getWidth() - width) / 2 + radius;
        float cy = getHeight() / 2f;
        int current = pager.getCurrentPage();
        for (int i = 0; i < count; i++) {
            float cx = left + i * radius * 4;
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
            // The outline is drawn only when a stroke width has been set.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }
}
