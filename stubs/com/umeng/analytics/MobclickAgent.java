// Stand-in for Umeng's analytics MobclickAgent, which no registry serves: the analytics service is not
// rebuilt, so starting it keeps the given configuration and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static UMAnalyticsConfig sConfig;

    public static void startWithConfigure(UMAnalyticsConfig config) {
        sConfig = config;
    }

    public static class UMAnalyticsConfig {
        public final Context context;
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.context = context;
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
