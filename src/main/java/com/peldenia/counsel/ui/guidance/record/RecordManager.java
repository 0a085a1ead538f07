/*
 * Plays recorded audio through a single shared instance that holds at most one MediaPlayer.
 * startPlay releases any current player before it prepares and starts a new one. The one
 * registered listener hears of the end of playback: it receives the path when a clip finishes or
 * fails to play, and null when stopPlay cuts off a clip that is still playing.
 */
package com.peldenia.counsel.ui.guidance.record;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音播放：同一时间只播放一段录音，播放结束、出错或被停止时通知监听者。
 */
public class RecordManager {
    /**
     * Created lazily inside the synchronized getInstance, so all callers share one player and a
     * new clip always stops the clip before it.
     */
    private static RecordManager instance;
    private MediaPlayer player;
    private OnAudioCompleteListener onAudioCompleteListener;

    public interface OnAudioCompleteListener {
        void onAudioComplete(String path);
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** 播放 path 处的录音，正在播放的先停止。 */
    public void startPlay(final String path) {
        // Releases the previous player first; if that player was still playing, the listener gets
        // null before the new clip starts.
        stopPlay();
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After a clip completes, isPlaying is already false, so stopPlay only releases
                // the player and the listener gets the path just once.
                stopPlay();
                complete(path);
            }
        });
        try {
            player.setDataSource(path);
            // prepare blocks the calling thread until the source is ready to play.
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.w("RecordManager", "cannot play " + path, e);
            // A failure releases the player and reports the path, the same way a normal end does,
            // so the listener's reset logic covers both cases.
            stopPlay();
            complete(path);
        }
    }

    public void stopPlay() {
        if (player != null) {
            // Read before stop, because isPlaying is false afterwards; only playback that was
            // actually running reports null.
            boolean playing = player.isPlaying();
            if (playing) {
                player.stop();
            }
            player.release();
            player = null;
            if (playing) {
                complete(null);
            }
        }
    }

    private void complete(String path) {
        if (onAudioCompleteListener != null) {
            onAudioCompleteListener.onAudioComplete(path);
        }
    }

    public void setOnAudioCompleteListener(OnAudioCompleteListener listener) {
        onAudioCompleteListener = listener;
    }

    public void removeOnAudioCompleteListener() {
        onAudioCompleteListener = null;
    }
}
