/*
 * A bottom tab built in code from the src and text attributes: a 24 dp icon over 12 sp text. Icon
 * and text share one color mixed between the normal and primary colors by a fraction, so a pager
 * can pass scroll offsets for a gradual change. A new tab starts fully unselected.
 */
package com.peldenia.counsel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.counsel.R;

/**
 * 底部标签：图标在上、文字在下（取自 android:src 和 android:text），
 * 颜色按选中程度（0 未选中 ~ 1 选中）在两种颜色之间渐变，滑动时随之过渡。
 */
public class ShadeTabView extends LinearLayout {
    /**
     * The getDrawable(0) and getText(1) calls below depend on this order.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};
    private final ImageView imageView;
    private final TextView textView;
    private final int normalColor;
    private final int selectedColor;

    public ShadeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        normalColor = ContextCompat.getColor(context, R.color.tab_normal);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        imageView = new ImageView(context);
        imageView.setImageDrawable(a.getDrawable(0));
        textView = new TextView(context);
        textView.setText(a.getText(1));
        textView.setTextSize(12);
        // The recycle call comes after both reads, because the TypedArray must not be used once
        // recycled.
        a.recycle();
        addView(imageView, new LayoutParams(dp(24), dp(24)));
        addView(textView);
        setTabView(0);
    }

    private int dp(int value) {
        // The result truncates toward zero: 24 dp at density 2.75 gives 66 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Alpha 0 gives normalColor and 1 gives selectedColor, for both the icon tint and the text.
     */
    public void setTabView(float alpha) {
        setImageView(alpha);
        setTextView(alpha);
    }

    public void setImageView(float alpha) {
        imageView.setColorFilter(blend(alpha), PorterDuff.Mode.SRC_IN);
    }

    public void setTextView(float alpha) {
        textView.setTextColor(blend(alpha));
    }

    private int blend(float alpha) {
        // The result is always opaque. The blue, green and red bytes, at shifts 0, 8 and 16, are
        // each mixed separately. With a normal byte of 0x99 (153), a selected byte of 0x00 and
        // alpha 0.5, the byte becomes (int) 76.5 = 76.
        int color = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int from = (normalColor >> shift) & 0xFF;
            int to = (selectedColor >> shift) & 0xFF;
            color |= ((int) (from + (to - from) * alpha) & 0xFF) << shift;
        }
        return color;
    }
}
