/*
 * A badge as a TextView: a red oval background with white centred text and a minimum size of 8dp,
 * so an empty text shows as a small dot. Its layout params are FrameLayout params with top-right
 * gravity, so it is meant for a FrameLayout parent. setBadgeMargin replaces those params,
 * converting each margin from dp to pixels.
 */
package com.peldenia.counsel.widgets.tabBadgeView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldenia.counsel.utils.DensityUtil;

/**
 * 标签右上角的红色角标；文字为空时是一个小红点。放在 FrameLayout 里，setBadgeMargin 的边距单位为 dp。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#F44336"));
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int size = DensityUtil.dip2px(context, 8);
        setMinWidth(size);
        setMinHeight(size);
        // Installs the default top-right params with no margins.
        setBadgeMargin(0, 0, 0, 0);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        Context context = getContext();
        // Each call builds new params, so size and gravity are reset along with the margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        params.setMargins(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top),
                DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
        setLayoutParams(params);
    }
}
