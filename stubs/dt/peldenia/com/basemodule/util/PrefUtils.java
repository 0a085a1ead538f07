// Stand-in for the maker's base module PrefUtils, which no registry serves. It uses the app's default
// SharedPreferences, the same file the app's own com.peldenia.counsel.utils.PrefUtils must use: a key written
// here (for example "com.peldenia.pt.guideActivity_rid") is read there.
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtils {

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }
}
