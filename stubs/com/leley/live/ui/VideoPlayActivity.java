// Stand-in for the maker's live library video player (the video service is not rebuilt): shows
// which video was opened. Opened with a HealthyVideoItemEntity it counts one more view and returns
// it as extra "videoWithHealthy" with RESULT_OK.
package com.leley.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leley.base.ui.BaseActivity;
import com.leley.live.entity.HealthyVideoItemEntity;

public class VideoPlayActivity extends BaseActivity {
    public static final String EXTRA_VIDEO_ID = "videoId";
    public static final String EXTRA_VIDEO = "video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HealthyVideoItemEntity video = getIntent().getParcelableExtra(EXTRA_VIDEO);
        String title = video != null && video.getTitle() != null ? video.getTitle() : "视频 " + getIntent().getStringExtra(EXTRA_VIDEO_ID);
        LinearLayout content = setContentWithBar("视频");
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(title);
        content.addView(text);
        if (video != null) {
            try {
                video.setWatchnum(String.valueOf(Integer.parseInt(video.getWatchnum()) + 1));
            } catch (NumberFormatException e) {
                // A count that is not a number is returned as it was.
            }
            setResult(RESULT_OK, new Intent().putExtra("videoWithHealthy", video));
        }
    }
}
