/*
 * Edits a repair description made of text plus an optional voice clip of up to 60 seconds. Button
 * taps call the MediaRecorderHelper singleton, which reports each new VoiceStatus through
 * onMediaStatus. That callback stores the status and calls updateVoicePlayUi, which redraws the
 * controls and starts the per-second record or play tick chain in mHandler. initData restores a
 * previous text and clip from the intent. Save returns the text, the clip path and its length in
 * seconds. The listener is registered in initData and cleared in onDestroy.
 */
package com.bridanix.serveu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bridanix.serveu.R;
import com.bridanix.serveu.utils.CommonUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.MediaRecorderHelper;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.numberprogress.NumberProgressBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 报修 - 描述界面
 */
public class RepairDescribeActivity extends BaseTitleActivity
        implements MediaRecorderHelper.OnMediaStatusListener {

    @BindView(R.id.describe_content)
    EditText describeContent;
    @BindView(R.id.describe_voice_play)
    ImageView describeVoicePlay;
    @BindView(R.id.describe_voice_total_time)
    TextView describeVoiceTotalTime;
    @BindView(R.id.describe_voice_time_start)
    TextView describeVoiceTimeStart;
    @BindView(R.id.describe_voice_time_end)
    TextView describeVoiceTimeEnd;
    @BindView(R.id.describe_voice_progressBar)
    NumberProgressBar describeVoiceProgressBar;
    @BindView(R.id.describe_voice_delete)
    ImageView ivDelete;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_sure)
    TextView titleSure;

    private RxPermissions mRxPermissions;

    public static final int REQUEST_RESULT = 0x00C8;
    private static final String TAG = "RepairDescribeActivity";
    private String mVoicePath = "";
    /**
     * Changes only in initData or when the helper reports through onMediaStatus. The handler and
     * every button decision read it.
     */
    private MediaRecorderHelper.VoiceStatus mVoiceStatus = MediaRecorderHelper.VoiceStatus.VOICE_0;
    /**
     * Time of the last counted tick. A message that arrives within 200 ms of it is ignored, so two
     * queued chains cannot count the same second twice.
     */
    private long mCurrentTime = 0;
    /**
     * Whole seconds counted while recording. It later becomes the progress-bar maximum for
     * playback and the "voiceTime" result.
     */
    private int recordTime = 0;
    private int playTime = 0;

    private static final int TYPE_RECORD = 0x6E;
    private static final int TYPE_PLAY = 0x6F;

    /**
     * Each tick reschedules itself one second later only while the status still matches. A status
     * change therefore ends the chain on its next message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TYPE_RECORD && mVoiceStatus == MediaRecorderHelper.VoiceStatus.VOICE_1) {
                if ((System.currentTimeMillis() - mCurrentTime) > 200) {
                    mCurrentTime = System.currentTimeMillis();
                    recordTime++;
                    // Remaining seconds are zero-padded, so 55 seconds recorded shows "00:05".
                    describeVoiceTimeEnd.setText(CommonUtil.changeTime(60 - recordTime));
                    describeVoiceTotalTime.setText("正在录音中：" + (recordTime) + "秒");
                    describeVoiceProgressBar.setProgress(recordTime);
                    // At 60 seconds the helper is asked to stop. The status change it reports ends
                    // the chain.
                    if (recordTime >= 60) {
                        MediaRecorderHelper.getInstance().stopMediaRecorder();
                    }
                    mHandler.sendEmptyMessageDelayed(TYPE_RECORD, 1000);
                }
                LogCatUtil.d(TAG, "recordTime = " + recordTime);
            } else if (msg.what == TYPE_PLAY && mVoiceStatus == MediaRecorderHelper.VoiceStatus.VOICE_3) {
                if ((System.currentTimeMillis() - mCurrentTime) > 200) {
                    mCurrentTime = System.currentTimeMillis();
                    playTime++;
                    // The padding is done by hand, so 7 shows "00:07" and 12 shows "00:12".
                    // Minutes are never carried, which fits the 60-second limit.
                    if (playTime > 9) {
                        describeVoiceTimeStart.setText("00:" + playTime);
                    } else {
                        describeVoiceTimeStart.setText("00:0" + playTime);
                    }
                    describeVoiceProgressBar.setProgress(playTime);
                    mHandler.sendEmptyMessageDelayed(TYPE_PLAY, 1000);
                }
                LogCatUtil.d(TAG, "playTime = " + playTime);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        titleName.setText("问题描述");
        titleSure.setText("保存");
        titleSure.setTextColor(getResources().getColor(R.color.red));
        describeVoiceProgressBar.setMax(60);
    }

    private void initData() {
        String content = getIntent().getStringExtra("content");
        // A passed path and time restore an earlier clip. A non-empty path moves straight to
        // VOICE_2 without a callback from the helper.
        mVoicePath = getIntent().getStringExtra("voicePath");
        recordTime = getIntent().getIntExtra("voiceTime", 0);
        if (!TextUtils.isEmpty(content)) {
            describeContent.setText(content);
        }
        mRxPermissions = new RxPermissions(this);
        // The listener is registered here, so status reports come back to this screen from the
        // first recording on.
        MediaRecorderHelper.getInstance().setOnMediaStatusListener(this);
        if (!TextUtils.isEmpty(mVoicePath)) {
            mVoiceStatus = MediaRecorderHelper.VoiceStatus.VOICE_2;
            updateVoicePlayUi();
        }
    }

    /**
     * 录音/播放按钮点击
     */
    private void toDoPlayBtn() {
        if (MediaRecorderHelper.VoiceStatus.VOICE_0 == mVoiceStatus) {
            permissionsRecordVoice();       //默认影藏状态，显示录音图标
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_1 == mVoiceStatus) {   //正在录制声音，点击停止
            // Stopping before one second has been counted discards the clip through a reset
            // instead of a normal stop.
            if (recordTime < 1) {
                recordTime = 0;
                MediaRecorderHelper.getInstance().resetMediaRecorder();
                ToastUtil.showShortToast(this, "录音时间不能少于1秒！");
            } else {
                MediaRecorderHelper.getInstance().stopMediaRecorder();
            }
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_2 == mVoiceStatus) {   //显示播放按钮 - 点击播放
            MediaRecorderHelper.getInstance().startMediaPlay(mVoicePath);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_3 == mVoiceStatus) {   //正在播放声音 - 点击暂停
            MediaRecorderHelper.getInstance().pauseMediaPlay();
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_4 == mVoiceStatus) {   //暂停播放声音 - 点击播放
            MediaRecorderHelper.getInstance().startMediaPlay(mVoicePath);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_5 == mVoiceStatus) {   //播放完成 - 点击播放
            MediaRecorderHelper.getInstance().startMediaPlay(mVoicePath);
        }
        // Redraws from mVoiceStatus as it stands after the helper call. Later reports from the
        // helper redraw again through onMediaStatus.
        updateVoicePlayUi();
    }

    /**
     * 删除语音
     */
    private void doDeleteVoice() {
        LogCatUtil.e(TAG, "doDeleteVoice 删除");
        // Playback is reset first, then the clip file at mVoicePath is removed if it exists.
        MediaRecorderHelper.getInstance().resetMediaPlay();
        File file = new File(mVoicePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 录音权限
     */
    private void permissionsRecordVoice() {
        // RxPermissions emits one Boolean for the whole request, true only when all three
        // permissions are granted. Recording starts only then.
        mRxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    startRecordVoice();
                    LogCatUtil.d(TAG, aBoolean + " is granted.");
                } else {
                    LogCatUtil.d(TAG, aBoolean + " is denied.");
                }
            }
        });
    }

    private void startRecordVoice() {
        // Each recording gets a new file name built from the current milliseconds, in the external
        // storage root.
        mVoicePath = Environment.getExternalStorageDirectory().getPath()
                + "/" + System.currentTimeMillis() + "voice.mp3";
        if (!MediaRecorderHelper.getInstance().startMediaRecorder(mVoicePath)) {
            // When the recorder fails to start, the path is cleared so a save returns no clip.
            mVoicePath = "";
            ToastUtil.showShortToast(this, "录音失败");
        }
    }

    private void updateVoicePlayUi() {
        if (MediaRecorderHelper.VoiceStatus.VOICE_0 == mVoiceStatus) {
            describeVoicePlay.setImageResource(R.mipmap.tape_icon);
            describeVoiceTotalTime.setText("语音描述");
            describeVoiceTimeEnd.setText("00:00");
            describeVoiceProgressBar.setProgress(0);
            describeVoiceProgressBar.setMax(60);
            // Returning to VOICE_0 drops the path and the length, so saving from this state sends
            // no clip.
            mVoicePath = "";
            recordTime = 0;
            ivDelete.setVisibility(View.INVISIBLE);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_1 == mVoiceStatus) {   //正在录制声音
            describeVoicePlay.setImageResource(R.mipmap.tape_over);
            // Starts the record tick chain. The first second is counted one second after recording
            // begins.
            mHandler.sendEmptyMessageDelayed(TYPE_RECORD, 1000);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_2 == mVoiceStatus) {   //显示播放按钮
            describeVoicePlay.setImageResource(R.mipmap.tape_play);
            if (recordTime > 9) {
                describeVoiceTimeEnd.setText("00:" + recordTime);
            } else {
                describeVoiceTimeEnd.setText("00:0" + recordTime);
            }
            describeVoiceTotalTime.setText("已完成录音：" + recordTime + "秒");
            describeVoiceProgressBar.setProgress(0);
            // The bar's maximum becomes the clip length, so playback ticks fill it exactly. A
            // 12-second clip fills it after 12 ticks.
            describeVoiceProgressBar.setMax(recordTime);
            ivDelete.setVisibility(View.VISIBLE);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_3 == mVoiceStatus) {   //正在播放声音
            describeVoicePlay.setImageResource(R.mipmap.tape_stop);
            mHandler.sendEmptyMessageDelayed(TYPE_PLAY, 1000);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_4 == mVoiceStatus) {   //暂停播放声音
            describeVoicePlay.setImageResource(R.mipmap.tape_play);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_5 == mVoiceStatus) {   //播放完成
            describeVoicePlay.setImageResource(R.mipmap.tape_play);
            // The play counter is reset, so the next playback starts again at 00:00.
            playTime = 0;
            describeVoiceProgressBar.setProgress(0);
            describeVoiceTimeStart.setText("00:00");
        }
    }

    private void requestSave() {
        // Saving is blocked while recording, and text is required even when a clip exists.
        if (MediaRecorderHelper.VoiceStatus.VOICE_1 == mVoiceStatus) {
            ToastUtil.showShortToast(this, "正在录音中...");
            return;
        }
        String content = describeContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, "请输入您的文字描述");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("voiceContent", content);
        intent.putExtra("voicePath", mVoicePath);
        // The length returned is the tick count in seconds, not a value read from the file.
        intent.putExtra("voiceTime", recordTime);
        setResult(REQUEST_RESULT, intent);
        finish();

    }

    @OnClick({R.id.describe_voice_delete, R.id.describe_voice_play, R.id.title_sure, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.describe_voice_delete:
                doDeleteVoice();
                break;
            case R.id.describe_voice_play:
                toDoPlayBtn();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_sure:
                requestSave();
                break;
        }
    }

    /**
     * 录音和播放代码回调。
     */
    @Override
    public void onMediaStatus(MediaRecorderHelper.VoiceStatus voiceStatus) {
        // Every status change reported by the helper passes through here before the redraw.
        mVoiceStatus = voiceStatus;
        LogCatUtil.d(TAG, "onMediaStatus = " + voiceStatus);
        updateVoicePlayUi();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recording and playback stop whenever the screen leaves the foreground.
        MediaRecorderHelper.getInstance().stopMediaRecorder();
        MediaRecorderHelper.getInstance().stopMediaPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is a shared singleton, so the listener is cleared here to stop status reports
        // from reaching a destroyed screen.
        MediaRecorderHelper.getInstance().setOnMediaStatusListener(null);
        MediaRecorderHelper.getInstance().stopMediaRecorder();
        MediaRecorderHelper.getInstance().stopMediaPlay();
        if (mHandler != null) {
            mHandler = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_describe;
    }
}
