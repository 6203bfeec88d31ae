/*
 * Plays one remote audio URL and reports to a listener through a single callback carrying
 * position, duration and a type code. prepareSound must be called first; it prepares
 * asynchronously, and start does nothing until the prepared callback has moved the state out of
 * idle. While playing, a main-thread Runnable reports the position every 100 ms; pause, completion
 * and onDestroy stop it. onDestroy releases the player and returns to idle, after which
 * prepareSound is needed again.
 */
package com.bridanix.serveu.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * 网络音频播放
 */
public class MediaHelper {
    private static final String TAG = "MediaHelper";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_PAUSE = 2;
    public static final int STATE_PLAYING = 3;

    private MediaPlayer mediaPlayer;
    private onPlayProgressListener listener;
    /**
     * Idle until prepared, then moves among prepared, playing and pause; start and pause check it
     * so they only act from the states they accept.
     */
    private int playState = STATE_IDLE;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sends type 0 with the current position and re-posts itself only while still playing, so any
     * state change ends the loop at the next tick.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (playState == STATE_PLAYING) {
                listener.onPlayCallBack(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), 0);
                handler.postDelayed(this, 100);
            }
        }
    };

    public void prepareSound(String url, onPlayProgressListener listener) {
        this.listener = listener;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playState = STATE_PREPARED;
                // Type 4 with position 0 tells the listener the duration is known and start will
                // now work.
                MediaHelper.this.listener.onPlayCallBack(0, mp.getDuration(), 4);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to prepared so start can play again from the beginning; type 2 reports the
                // end.
                playState = STATE_PREPARED;
                handler.removeCallbacks(progressRunnable);
                MediaHelper.this.listener.onPlayCallBack(0, mp.getDuration(), 2);
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once, and readiness arrives through onPrepared. An IOException here
            // leaves the state idle, so later start calls do nothing.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            LogCatUtil.e(TAG, "prepareSound e=" + e.getLocalizedMessage());
        }
    }

    public int getPlayState() {
        return playState;
    }

    public void start() {
        if (playState == STATE_PREPARED || playState == STATE_PAUSE) {
            mediaPlayer.start();
            playState = STATE_PLAYING;
            // post rather than postDelayed sends the first progress report at once.
            handler.post(progressRunnable);
        }
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            mediaPlayer.pause();
            playState = STATE_PAUSE;
            handler.removeCallbacks(progressRunnable);
            // Type 1 reports the paused position.
            listener.onPlayCallBack(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), 1);
        }
    }

    public void onDestroy() {
        // Removes the progress loop and any other pending posts before releasing, so no tick
        // touches the released player.
        handler.removeCallbacksAndMessages(null);
        playState = STATE_IDLE;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface onPlayProgressListener {
        void onPlayCallBack(int currentPosition, int all, int type);
    }
}
