// Stand-in for the multi-channel package tool, which no registry serves: no channel is written into
// this build's package, so the channel is always the caller's default.
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

public class MCPTool {

    public static String getChannelId(Context context, String password, String defaultChannel) {
        return defaultChannel;
    }
}
