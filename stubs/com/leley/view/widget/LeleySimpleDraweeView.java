// Stand-in for the maker's view library LeleySimpleDraweeView: a plain Fresco SimpleDraweeView.
package com.leley.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class LeleySimpleDraweeView extends SimpleDraweeView {

    public LeleySimpleDraweeView(Context context) {
        super(context);
    }

    public LeleySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeleySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
