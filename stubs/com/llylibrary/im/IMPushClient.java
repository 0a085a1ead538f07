// Stand-in for the maker's IM push client (com.llylibrary.im, not served): push is not rebuilt.
package com.llylibrary.im;

import android.os.Build;

public class IMPushClient {
    /** Huawei devices hand notification data over without the FROM_NOTIFY flag. */
    public static boolean isHuaWei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
