// Stand-in for the maker's live library: opens a live broadcast. The live service is not rebuilt,
// so this opens the LiveDetailActivity stand-in, which shows the live's title and times.
package com.leley.live.app;

import android.app.Activity;

import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.ui.LiveDetailActivity;

public class LiveIntent {

    public static void startLive(Activity activity, LiveDetailEntity detail) {
        activity.startActivity(LiveDetailActivity.getStartIntent(activity, detail));
    }
}
