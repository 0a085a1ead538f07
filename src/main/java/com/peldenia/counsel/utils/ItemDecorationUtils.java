/*
 * Adds a divider line between the rows of a RecyclerView. Both public methods build it through
 * divider and differ only in the side inset: 0 for plain lists, and 15 dp turned into pixels for
 * the health lists.
 */
package com.peldenia.counsel.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

/**
 * 1 px grey lines between the rows of vertical lists.
 */
public class ItemDecorationUtils {
    public static void addItemDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(divider(recyclerView.getContext(), 0));
    }

    /**
     * The health lists' line keeps 15 dp off both sides.
     */
    public static void addHealthItemDecoration(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        recyclerView.addItemDecoration(divider(context, DensityUtil.dip2px(context, 15)));
    }

    private static DividerItemDecoration divider(Context context, int inset) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(0xFFE5E5E5);
        line.setSize(0, 1);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(new InsetDrawable(line, inset, 0, inset, 0));
        return decoration;
    }
}
