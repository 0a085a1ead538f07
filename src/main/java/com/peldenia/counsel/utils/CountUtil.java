package com.peldenia.counsel.utils;

import android.content.Context;

/**
 * Page and event counts for the analytics service, which is not rebuilt: nothing is recorded or
 * sent.
 */
public class CountUtil {
    private static final CountUtil instance = new CountUtil();

    public static CountUtil getInstance() {
        return instance;
    }

    public void OnStartCount(Context context) {
    }

    public void OnResumeCount(Context context) {
    }

    public void OnPauseCount(Context context) {
    }

    public void OnEventCount(Context context, String event) {
    }
}
