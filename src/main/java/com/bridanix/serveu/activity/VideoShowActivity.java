/*
 * Plays one video whose path comes from the "video_path" intent extra in a VideoView with a
 * MediaController. A loading dialog is shown at creation when the network is up and is closed on
 * prepare, error, pause or stop. The play icon is hidden once the first frame renders and shown
 * again when playback completes, and the position saved in onPause is restored by seeking in
 * onResume.
 */
package com.bridanix.serveu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bridanix.serveu.R;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.view.MyProgressDialog;

public class VideoShowActivity extends BaseTitleActivity implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, View.OnClickListener {

    private static final String TAG = "VideoShowActivity";
    private String video_path = "";
    private VideoView mVideoView;
    private MediaController mMediaController;   //视频播放控制类
    private ImageView iv_play;
    private Activity mActivity;
    /**
     * A value of -1 means no saved position; onResume seeks only for values of 0 or more and then
     * resets it to -1.
     */
    private int mPositionWhenPaused = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleName("视频");
        ivBack.setOnClickListener(this);
        video_path = getIntent().getStringExtra("video_path");
        mVideoView = findViewById(R.id.video_view);
        iv_play = findViewById(R.id.video_play);
        mMediaController = new MediaController(this);
        //设置监听
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setMediaController(mMediaController);
        iv_play.setOnClickListener(this);
        mActivity = this;
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyProgressDialog.showLoading(mActivity, "");
            MyProgressDialog.setCancelable(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_show;
    }

    //设置视频路径并开始播放
    @Override
    public void onStart() {
        if (mVideoView != null) {
            // The path is set again on every start because onPause calls stopPlayback; since
            // onStart runs before onResume, the seek in onResume applies to this freshly loaded
            // video.
            mVideoView.setVideoPath(video_path);
            mVideoView.start();
        }
        super.onStart();
    }

    //记录播放位置并停止播放
    @Override
    public void onPause() {
        if (mVideoView != null) {
            mPositionWhenPaused = mVideoView.getCurrentPosition();
            mVideoView.stopPlayback();
        }
        MyProgressDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are cleared after the super call; onStart and onPause check mVideoView for null
        // before using it.
        mActivity = null;
        mMediaController = null;
        mVideoView = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyProgressDialog.dismiss();
    }

    //恢复到暂停时的播放位置
    @Override
    public void onResume() {
        if (mPositionWhenPaused >= 0) {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        super.onResume();
    }

    /**
     * 播放出错时关闭加载框
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        MyProgressDialog.dismiss();
        // Returning false leaves the error to VideoView's default handling, which under the
        // MediaPlayer contract ends in the completion listener, so onCompletion shows the play
        // icon.
        return false;
    }

    /**
     * 播放完毕
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (iv_play != null) {
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    //音频服务从ApplicationContext获取
    @Override
    protected void attachBaseContext(Context newBase) {
        // VideoView looks up the audio service through this context; answering that lookup from
        // the application context keeps the resulting AudioManager from holding a reference to
        // this activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MyProgressDialog.dismiss();
        // The first-frame rendering event hides the play icon and clears the view background;
        // returning true marks only that event as handled.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what,
                                  int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    iv_play.setVisibility(View.INVISIBLE);
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.video_play:
                // Starting here hides the icon again until the next completion shows it.
                mVideoView.start();
                iv_play.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
