// Stand-in for Tencent Bugly's upgrade module, which no registry serves: the crash/update service is not
// rebuilt, so an upgrade check finds nothing.
package com.tencent.bugly.beta;

public class Beta {

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
