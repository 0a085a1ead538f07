/*
 * Toggles playback of one recording through the shared RecordManager and drives the
 * AnimationDrawable background of the given ImageView as a playing indicator. A click while the
 * manager plays and this animation runs stops both. Any other click stops current playback,
 * registers a completion callback that resets the animation, and then starts the animation and
 * playback. stopPlayRecord lets the owner stop playback from outside. The image's background must
 * be an AnimationDrawable for the casts to succeed.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_detail;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.ui.guidance.record.RecordManager;

public class RecordPlayImgListener implements View.OnClickListener {
    private String recordPath;
    private ImageView recordPlayImg;
    /**
     * Obtained lazily on the first click and null until then.
     */
    private RecordManager recordManager;

    public RecordPlayImgListener(String recordPath, ImageView imageView) {
        this.recordPath = recordPath;
        recordPlayImg = imageView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (recordManager == null) {
            recordManager = RecordManager.getInstance();
        }

        // Throws ClassCastException if the image's background is not an AnimationDrawable.
        final AnimationDrawable ad = (AnimationDrawable) recordPlayImg.getBackground();
        // A tap while this recording plays (its animation runs) stops playback and resets the
        // animation to frame 0.
        if (recordManager.isPlaying() && ad.isRunning()) {
            recordManager.stopPlay();
            recordManager.removeOnAudioCompleteListener();
            ad.stop();
            ad.selectDrawable(0);
        } else {
            // Another recording that plays is stopped first; its own listener resets its animation.
            recordManager.stopPlay();
            // When playback ends, the animation is reset to its first frame, but only if it is
            // still running.
            recordManager.setOnAudioCompleteListener(new RecordManager.OnAudioCompleteListener() {
                @Override
                public void onAudioComplete(String path) {
                    if (ad.isRunning()) {
                        ad.stop();
                        ad.selectDrawable(0);
                    }
                }
            });
            ad.start();
            recordManager.startPlay(recordPath);
        }
    }

    public void stopPlayRecord() {
        // Does nothing before the first click, because the manager is still null.
        if (recordManager != null && recordManager.isPlaying()) {
            final AnimationDrawable ad = (AnimationDrawable) recordPlayImg.getBackground();
            recordManager.stopPlay();
            recordManager.removeOnAudioCompleteListener();
            ad.stop();
            ad.selectDrawable(0);
        }
    }
}
