package com.peldenia.counsel.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only the kinds of characters named by its flags, e.g. NUMBER for a phone field.
 */
public class CommonInputFilter implements InputFilter {
    public static final int LETTER = 1;
    public static final int CHINESE = 2;
    public static final int NUMBER = 4;

    private final int type;

    public CommonInputFilter(int type) {
        this.type = type;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (((type & NUMBER) != 0 && c >= '0' && c <= '9')
                    || ((type & LETTER) != 0 && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
                    || ((type & CHINESE) != 0 && c >= '\u4e00' && c <= '\u9fa5')) {
                kept.append(c);
            }
        }
        // null keeps the input as it is.
        return kept.length() == end - start ? null : kept;
    }
}
