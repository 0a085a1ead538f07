// Stand-in for the maker's base module LogDebug, which no registry serves: debug lines go to logcat.
package dt.peldenia.com.basemodule.util;

import android.util.Log;

public class LogDebug {
    private static final String TAG = "LogDebug";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
