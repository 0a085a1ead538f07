/*
 * Gives FlowLayout's left-to-right wrapping under a second name; both constructors pass straight
 * to FlowLayout, and the two-argument one allows inflation from XML.
 */
package com.peldenia.counsel.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.peldenia.counsel.widget.flowlayout.FlowLayout;

/**
 * 子视图从左到右排列，一行放不下时换到下一行（如搜索历史标签），与 FlowLayout 相同。
 */
public class AutoNewLineLayout extends FlowLayout {

    public AutoNewLineLayout(Context context) {
        super(context);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
