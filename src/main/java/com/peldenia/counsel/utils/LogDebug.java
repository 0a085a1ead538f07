/*
 * Writes info-level messages to Logcat, all under the single tag LogDebug.
 */
package com.peldenia.counsel.utils;

import android.util.Log;

public class LogDebug {
    private static final String TAG = "LogDebug";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
