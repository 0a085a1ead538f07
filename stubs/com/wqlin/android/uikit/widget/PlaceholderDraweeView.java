// Stand-in for the wqlin uikit PlaceholderDraweeView (not on any registry): a Fresco SimpleDraweeView that
// shows a light grey placeholder while its image loads or when it has none.
package com.wqlin.android.uikit.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class PlaceholderDraweeView extends SimpleDraweeView {
    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    public PlaceholderDraweeView(Context context) {
        super(context);
        initPlaceholder();
    }

    public PlaceholderDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlaceholder();
    }

    public PlaceholderDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPlaceholder();
    }

    private void initPlaceholder() {
        if (!getHierarchy().hasPlaceholderImage()) {
            getHierarchy().setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR));
        }
    }
}
