/*
 * Lays out a horizontal row of equal-width numbered steps. add appends one step and stores its
 * reached flag as the TextView's selected state. setSelectAll recolors every step from that flag.
 */
package com.peldenia.counsel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 办理步骤条：add 依次加入步骤，已到达的步骤（或 setSelectAll 后的全部步骤）用主题色显示。
 */
public class ProcessView extends LinearLayout {
    private static final int ON = Color.parseColor("#00A560");
    private static final int OFF = Color.parseColor("#999999");

    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(String step, boolean selected) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(12);
        // Numbers come from the child count, so steps must be appended in order through add; the
        // third step added shows "3" above its name.
        text.setText((getChildCount() + 1) + "\n" + step);
        text.setSelected(selected);
        text.setTextColor(selected ? ON : OFF);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectAll(boolean selectAll) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView text = (TextView) getChildAt(i);
            // setSelectAll(false) brings back each step's own color rather than turning every step
            // grey.
            text.setTextColor(selectAll || text.isSelected() ? ON : OFF);
        }
    }
}
