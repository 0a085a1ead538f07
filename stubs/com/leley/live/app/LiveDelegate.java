// Stand-in for the maker's live library entry point. The video service is not rebuilt: its player
// is the plain VideoPlayActivity stand-in.
package com.leley.live.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.ui.VideoPlayActivity;

public class LiveDelegate {
    private static final LiveDelegate DELEGATE = new LiveDelegate();

    public static LiveDelegate getDelegate() {
        return DELEGATE;
    }

    public void startVideoPlayActivityWithId(Context context, String videoId) {
        context.startActivity(new Intent(context, VideoPlayActivity.class).putExtra(VideoPlayActivity.EXTRA_VIDEO_ID, videoId));
    }

    /** The player returns RESULT_OK with extra "videoWithHealthy": the video with its new watch count. */
    public void startVideoPlayActivityWithIdForResult(Activity activity, HealthyVideoItemEntity video, int requestCode) {
        Intent intent = new Intent(activity, VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.EXTRA_VIDEO_ID, video.getVideoid())
                .putExtra(VideoPlayActivity.EXTRA_VIDEO, video);
        activity.startActivityForResult(intent, requestCode);
    }
}
