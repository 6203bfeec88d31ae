/*
 * Process-wide singleton that records microphone audio to an AAC file in an MPEG-4 container and
 * plays a recorded file back, reporting each change as a VoiceStatus to one listener. Recording
 * and playback each hold one object, created on start and released by the release helpers, which
 * also clear the isRecording and isPause flags. Status reaches the listener, when set, on the main
 * thread: directly when already there, otherwise posted through a main-looper Handler. A paused
 * player is resumed by startMediaPlay instead of being rebuilt.
 */
package com.bridanix.serveu.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

/**
 * 录音和播放录音
 */
public class MediaRecorderHelper {
    private static final String TAG = "MediaRecorderHelper";
    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static MediaRecorderHelper instance;

    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private OnMediaStatusListener mListener;
    /**
     * Guards stopMediaRecorder so stop is only called on a recorder that started.
     */
    private boolean isRecording = false;
    /**
     * True only between pauseMediaPlay and the next resume or release; it makes startMediaPlay
     * resume instead of rebuild.
     */
    private boolean isPause = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * startMediaRecorder sends VOICE_1 on success and VOICE_0 on failure, stopMediaRecorder sends
     * VOICE_2, startMediaPlay VOICE_3, pauseMediaPlay VOICE_4, completion and stopMediaPlay
     * VOICE_5, and both reset methods VOICE_0.
     */
    public enum VoiceStatus {
        VOICE_0,    //默认影藏状态，显示录音图标
        VOICE_1,    //正在录制声音
        VOICE_2,    //显示播放按钮
        VOICE_3,    //正在播放声音
        VOICE_4,    //暂停播放声音
        VOICE_5     //播放完成
    }

    public interface OnMediaStatusListener {
        void onMediaStatus(VoiceStatus voiceStatus);
    }

    private MediaRecorderHelper() {
    }

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized MediaRecorderHelper getInstance() {
        if (instance == null) {
            instance = new MediaRecorderHelper();
        }
        return instance;
    }

    public void setOnMediaStatusListener(OnMediaStatusListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音
     */
    public boolean startMediaRecorder(String path) {
        // MediaRecorder requires this order: source, then output format, then encoder and file,
        // then prepare and start; another order throws IllegalStateException.
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(path);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogCatUtil.e(TAG, "startMediaRecorder e=" + e.getLocalizedMessage());
            releaseRecorder();
            notifyStatus(VoiceStatus.VOICE_0);
            return false;
        }
        isRecording = true;
        notifyStatus(VoiceStatus.VOICE_1);
        return true;
    }

    /**
     * 停止录音
     */
    public void stopMediaRecorder() {
        if (isRecording) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, e.g. when called
                // right after start; it is caught so the recorder is still released and VOICE_2
                // still sent.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            releaseRecorder();
            notifyStatus(VoiceStatus.VOICE_2);
        }
    }

    /**
     * 取消录音
     */
    public void resetMediaRecorder() {
        // Releases whether or not a recording was running, so it also works as a cancel before
        // start.
        releaseRecorder();
        notifyStatus(VoiceStatus.VOICE_0);
    }

    /**
     * Clears the flag first, so stopMediaRecorder will not act on a released recorder.
     */
    private void releaseRecorder() {
        isRecording = false;
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 播放录音，暂停时继续播放
     */
    public void startMediaPlay(String path) {
        // Resumes in place only when a player exists and was paused by pauseMediaPlay; path is not
        // used in this case.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
            notifyStatus(VoiceStatus.VOICE_3);
            return;
        }
        // Drops any previous player before building a new one, so at most one exists.
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing on completion sets the player to null, so a later pause does
                    // nothing and the next start builds again from path.
                    releasePlayer();
                    notifyStatus(VoiceStatus.VOICE_5);
                }
            });
            // prepare is synchronous and blocks until the file is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogCatUtil.e(TAG, "startMediaPlay e=" + e.getLocalizedMessage());
            // A failed setup releases the player but sends no status.
            releasePlayer();
            return;
        }
        notifyStatus(VoiceStatus.VOICE_3);
    }

    /**
     * 暂停播放
     */
    public void pauseMediaPlay() {
        // The isPlaying check keeps pause from being called on a player that is not running.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
            notifyStatus(VoiceStatus.VOICE_4);
        }
    }

    /**
     * 停止播放并复位
     */
    public void resetMediaPlay() {
        releasePlayer();
        notifyStatus(VoiceStatus.VOICE_0);
    }

    /**
     * 停止播放
     */
    public void stopMediaPlay() {
        // Sends VOICE_5 only when there was a player, while resetMediaPlay sends VOICE_0 every
        // time.
        if (mMediaPlayer != null) {
            releasePlayer();
            notifyStatus(VoiceStatus.VOICE_5);
        }
    }

    private void releasePlayer() {
        isPause = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void notifyStatus(final VoiceStatus status) {
        // Compares the calling thread's looper with the main one to decide whether the listener
        // can be called directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mListener != null) {
                mListener.onMediaStatus(status);
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, so one set in between
                    // receives the status.
                    if (mListener != null) {
                        mListener.onMediaStatus(status);
                    }
                }
            });
        }
    }
}
