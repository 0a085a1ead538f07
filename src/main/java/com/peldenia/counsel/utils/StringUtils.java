package com.peldenia.counsel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public class StringUtils {
    /**
     * Free when no price is given or the price is a number equal to 0 ("0", "0.00").
     */
    public static boolean isPriceFree(String price) {
        if (TextUtils.isEmpty(price)) {
            return true;
        }
        try {
            return Double.parseDouble(price) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The text with its first character replaced by the drawable resId, shown as an icon.
     */
    public static CharSequence getSpannableString(Context context, String text, int resId) {
        SpannableString spannable = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
