// Stand-in for the maker's base module AppUtils, which no registry serves: only the members the app calls.
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtils {

    /** The client description sent as "cversion": "android" + OS release + "_" + app version name. */
    public static String getAndroidDes(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return "android" + Build.VERSION.RELEASE + "_" + versionName;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
