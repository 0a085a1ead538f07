// Stand-in for the maker's IM library (com.llylibrary.im, not served): string preferences in the app's
// default preference file, the one the app's own PrefUtils uses.
package com.llylibrary.im.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
