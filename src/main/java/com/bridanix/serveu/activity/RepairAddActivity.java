/*
 * Builds and submits a repair request. Category, location and description come back from other
 * screens through onActivityResult, urgency comes from a picker, and up to three pictures or
 * videos fill the slots in mImgVideos. Submitting runs a chain of network calls: the voice file
 * first if it exists, then each filled media slot in order, then the repair record itself. Each
 * reply comes back through onSucceed, which routes it by request tag to analysisUpload; that
 * method collects the returned key and starts the next upload or the final post. Playback status
 * comes from MediaRecorderHelper callbacks, and mHandler ticks the elapsed time and progress bar
 * once per second while the voice plays.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.ImgBean;
import com.bridanix.serveu.bean.LocationBean;
import com.bridanix.serveu.bean.RepairCategoryBean;
import com.bridanix.serveu.bean.UniversalBen;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.glide.GlideUtil;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.CommonUtil;
import com.bridanix.serveu.utils.CompressImgUtils;
import com.bridanix.serveu.utils.FileUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.MediaRecorderHelper;
import com.bridanix.serveu.utils.RepairStateUtils;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.MyProgressDialog;
import com.bridanix.serveu.view.numberprogress.NumberProgressBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements NetCallBack so that every OkhttpUtil call made with this activity reports back
 * through onSucceed or onFailed along with the int tag passed in. It implements
 * OnMediaStatusListener to receive the play, pause and finish events of the voice player.
 */
public class RepairAddActivity extends BaseTitleActivity implements NetCallBack, MediaRecorderHelper.OnMediaStatusListener {
    private static final String TAG = "RepairAddActivity";
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_sure)
    TextView titleSure;
    @BindView(R.id.repair_category_layout)
    LinearLayout categoryLayout;//报修类别
    @BindView(R.id.repair_category_content)
    TextView categoryContent;
    @BindView(R.id.repair_person)
    TextView repairPerson;
    @BindView(R.id.repair_phone)
    TextView repairPhone;
    @BindView(R.id.repair_Urgent_layout)
    LinearLayout urgentLayout;
    @BindView(R.id.repair_Urgent_iv)
    ImageView urgentIv;
    @BindView(R.id.repair_Urgent_content)
    TextView urgentContent;
    private OptionsPickerView urgentDialog;
    private List<String> urgentList = new ArrayList<>();
    /**
     * Holds the picker index plus one, so values run 1 to 4. The default of 4 matches the last
     * entry, "普通", at index 3.
     */
    private int mUrgent = 4;

    @BindView(R.id.repair_location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.repair_location_content)
    TextView locationContent;
    @BindView(R.id.repair_describe_layout)
    LinearLayout describeLayout;
    @BindView(R.id.repair_describe_content)
    TextView describeContent;//问题描述

    @BindViews({R.id.repair_add_img_1, R.id.repair_add_img_2, R.id.repair_add_img_3})
    List<ImageView> addImgs;
    @BindViews({R.id.repair_delete_img_1, R.id.repair_delete_img_2, R.id.repair_delete_img_3})
    List<ImageView> deleteImgs;
    @BindViews({R.id.repair_video_time_1, R.id.repair_video_time_2, R.id.repair_video_time_3})
    List<TextView> videoTimes;

    @BindView(R.id.repair_voice_layout)
    LinearLayout voiceLayout;
    @BindView(R.id.repair_voice_pause)
    ImageView voicePause;
    @BindView(R.id.repair_voice_play)
    ImageView voicePlay;
    @BindView(R.id.repair_voice_progressBar)
    NumberProgressBar voiceProgressBar;
    @BindView(R.id.repair_voice_time_start)
    TextView voiceTimeStart;
    @BindView(R.id.repair_voice_time_end)
    TextView voiceTimeEnd;

    /**
     * Stays null until a category arrives from the intent or from the category screen, and
     * requesUpload refuses to submit while it is null.
     */
    private RepairCategoryBean.ResultBean.RecordsBean mCategoryBean;//分类
    /**
     * Set only from the location screen's result, and also checked as a precondition in
     * requesUpload.
     */
    private LocationBean.ResultBean.DataBean mLocationBean;//地址
    private RxPermissions mRxPermissions;
    private String mVoicePath = "";//录音文件
    private int mVoiceTime = 0;//语音时长
    private String mVoiceUrl = "";//上传音频后服务器返回的key
    /**
     * Image keys are joined with commas in slot order, for example "k1,k2" after two successful
     * picture uploads; mVideoUrl is built the same way.
     */
    private String mImgUrl = "";//上传图片后服务器返回的key
    private String mVideoUrl = "";//上传视频后服务器返回的key

    /**
     * These distinct tags are passed to each OkhttpUtil call and compared in onSucceed to decide
     * how the reply is parsed.
     */
    private static final int NET_ADD = 0x3de;//开始报修
    private static final int NET_AUDIO = 0x3df;//上传音频
    private static final int NET_IMG = 0x3e0;//上传图片
    private static final int NET_VIDEO = 0x3e1;//上传视频

    /**
     * Index of the next slot of mImgVideos to consider during upload. It only moves forward:
     * uploadImgVideo moves it past empty slots and analysisUpload moves it past uploaded ones, and
     * a value of 3 means the media phase is done.
     */
    private int mUploadIndex = 0;//img 处理上传的位置
    /**
     * Slot i lines up with addImgs, deleteImgs and videoTimes at index i. A null entry is an empty
     * slot; otherwise a duration of 0 marks a picture and any other duration marks a video.
     */
    private LocalMedia[] mImgVideos = new LocalMedia[3];//用来存储 图片 或者 视频,只能有三个
    /**
     * The click handler sets this before selectImage or deleteImgVideo. doImgVideo reads it again
     * when the picker result arrives, so it must still name the slot that was tapped.
     */
    private int mCurrentTag = 0;//用来存储 当前 添加的图片或者视频 位置信息

    private int mCompressTag = 0;//压缩的角标。

    /**
     * Seconds shown as elapsed during playback and used as the progress value; it is reset to 0
     * only on the finish status.
     */
    private int playTime = 0;//播放语音的时间
    private MediaRecorderHelper.VoiceStatus mVoiceStatus;
    private static final int TYPE_PLAY = 11;//播放
    /**
     * Time of the last tick that was counted. A TYPE_PLAY message that arrives within 200 ms of it
     * is dropped without being rescheduled, so at most one tick chain keeps counting.
     */
    private long mCurrentTime;
    /**
     * Each TYPE_PLAY message handled while the status is VOICE_3 adds one second and schedules the
     * next message 1000 ms later. Under any other status nothing is rescheduled, so the chain
     * stops.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_PLAY:
                    if (mVoiceStatus == MediaRecorderHelper.VoiceStatus.VOICE_3) {
                        if(System.currentTimeMillis()-mCurrentTime>200){
                            mCurrentTime = System.currentTimeMillis();
                            playTime++;
                            // Pads to two digits, for example playTime 7 shows "00:07" and 12
                            // shows "00:12".
                            if (playTime > 9) {
                                voiceTimeStart.setText("00:" + playTime);
                            } else {
                                voiceTimeStart.setText("00:0" + playTime);//播放时间
                            }
                            voiceProgressBar.setProgress(playTime);//进度条
                            mHandler.sendEmptyMessageDelayed(TYPE_PLAY,1000);
                        }
                        LogCatUtil.d(TAG, "playTime = " + playTime);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * The same 30-second limit filters the gallery, caps camera recording, and matches the 31000
     * ms rejection in doImgVideo.
     */
    private static final int mMaxVideoTime = 30;//录制的时间小于或等于30秒


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because initView and initData write to the bound views.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {
        titleName.setText("报修");
        titleSure.setText("提交");
        titleSure.setTextColor(getResources().getColor(R.color.red));
    }

    private void initData() {
        // A caller may pre-select a category through the "category" extra. Without it the field
        // stays null until the user picks one.
        mCategoryBean = (RepairCategoryBean.ResultBean.RecordsBean) getIntent().getSerializableExtra("category");//获取 类别
        if (mCategoryBean != null) {
            categoryContent.setText(mCategoryBean.getCategory());
        }
        // The same user name and phone are read again from CommonData when the request body is
        // built.
        repairPerson.setText(CommonData.getUser().getName());//姓名
        repairPhone.setText(CommonData.getUser().getTelephone());//电话
        // Created once here and used by selectImage on every tap of an add slot.
        mRxPermissions = new RxPermissions(this);
    }

    private void showUngentDiaolog() {
        // Built lazily on the first open. The four labels are added only then, so the list never
        // holds duplicates and the same picker is reused.
        if (urgentDialog == null) {
            urgentList.add("非常紧急");
            urgentList.add("紧急");
            urgentList.add("加急");
            urgentList.add("普通");
            urgentDialog = new OptionsPickerBuilder(RepairAddActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    urgentContent.setText(urgentList.get(options1));
                    // For example, picking "紧急" at index 1 stores level 2 and shows the colour for
                    // level 2.
                    urgentIv.setImageResource(RepairStateUtils.getLevelColorId(options1 + 1));//椭圆颜色
                    mUrgent = options1 + 1;
                }
            }).build();
            urgentDialog.setPicker(urgentList);
            urgentDialog.setTitleText("选择紧急程度");
        }
        urgentDialog.show();
    }

    @OnClick({R.id.repair_Urgent_layout, R.id.repair_add_img_1, R.id.repair_add_img_2, R.id.repair_add_img_3,
            R.id.title_back, R.id.title_sure,
            R.id.repair_category_layout, R.id.repair_location_layout,
            R.id.repair_describe_layout,
            R.id.repair_delete_img_1, R.id.repair_delete_img_2, R.id.repair_delete_img_3,
            R.id.repair_voice_play, R.id.repair_voice_pause})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.repair_category_layout:
                // The result is read in onActivityResult under
                // RepairCategoryActivity.REQUEST_RESULT and replaces mCategoryBean.
                intent = new Intent(this, RepairCategoryActivity.class);
                intent.putExtra("category", 0);
                intent.putExtra("type", 1);
                startActivityForResult(intent, RepairCategoryActivity.REQUEST_RESULT);
                break;
            case R.id.repair_location_layout:
                startActivityForResult(new Intent(RepairAddActivity.this, RepairLocationActivity.class), RepairLocationActivity.REQUEST_RESULT);
                break;
            case R.id.repair_describe_layout:
                // Passes the current text, voice path and duration so the describe screen opens
                // with the existing input; its result replaces all three.
                intent = new Intent(RepairAddActivity.this, RepairDescribeActivity.class);
                intent.putExtra("content", describeContent.getText().toString());
                intent.putExtra("voicePath", mVoicePath);
                intent.putExtra("voiceTime", mVoiceTime);
                startActivityForResult(intent, RepairDescribeActivity.REQUEST_RESULT);
                break;
            case R.id.repair_Urgent_layout:
                showUngentDiaolog();
                break;
            // Each add slot records its index before asking for permissions. Tapping a filled slot
            // previews its media instead of picking new media.
            case R.id.repair_add_img_1://第一张img
                mCurrentTag = 0;
                selectImage();//图片选择
                break;

            case R.id.repair_add_img_2://第二张img
                mCurrentTag = 1;
                selectImage();//图片选择
                break;

            case R.id.repair_add_img_3://第三张img
                mCurrentTag = 2;
                selectImage();//图片选择
                break;

            // Each delete button records its own slot index, which deleteImgVideo then clears.
            case R.id.repair_delete_img_1://删除第一张
                mCurrentTag = 0;
                deleteImgVideo();
                break;
            case R.id.repair_delete_img_2://删除第二张
                mCurrentTag = 1;
                deleteImgVideo();
                break;
            case R.id.repair_delete_img_3://删除第三张
                mCurrentTag = 2;
                deleteImgVideo();
                break;

            case R.id.title_back:
                finish();
                break;
            case R.id.title_sure:
                requesUpload();//上传数据
                break;
            case R.id.repair_voice_play:
                startPlayVoice();
                break;
            case R.id.repair_voice_pause:
                // Registers the listener again before pausing, because onPause clears it and the
                // VOICE_4 callback is what swaps the play and pause buttons.
                MediaRecorderHelper.getInstance().setOnMediaStatusListener(RepairAddActivity.this);//设置监听
                MediaRecorderHelper.getInstance().pauseMediaPlay();//暂停播放
                break;
            default:
                break;
        }
    }

    private void startPlayVoice() {
        // With no recording there is nothing to play, so only a toast is shown.
        if (!TextUtils.isEmpty(mVoicePath)) {
            MediaRecorderHelper.getInstance().setOnMediaStatusListener(RepairAddActivity.this);//设置监听
            MediaRecorderHelper.getInstance().startMediaPlay(mVoicePath);
        } else {
            ToastUtil.showShortToast(RepairAddActivity.this, "没有音频地址！");
        }
    }

    //选择图片 、 视频
    private void selectImage() {
        // RxPermissions emits one combined Boolean for the four permissions, true only when all
        // are granted. A denial is only logged, and the picker does not open.
        mRxPermissions.request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            toImgVideoSelect();
                        } else {
                            LogCatUtil.d(TAG, granted +  " is denied.");
                        }
                    }
                });
    }

    //图片、视频
    private void toImgVideoSelect() {
        // A filled slot opens a viewer for its media. pictureToVideo giving 1 opens the picture
        // preview, 2 opens the video player, and any other value does nothing.
        if (mImgVideos[mCurrentTag] != null) {//打开的是 已经 选择的 图片或视频
            int mediaType = PictureMimeType.pictureToVideo(mImgVideos[mCurrentTag].getPictureType());
            LogCatUtil.d(TAG, "mediaType=" + mediaType);
            if (1 == mediaType) {//图片
                List<LocalMedia> currentList = new ArrayList<>();
                currentList.add(mImgVideos[mCurrentTag]);
                PictureSelector.create(RepairAddActivity.this).externalPicturePreview(0, currentList);
            } else if (2 == mediaType) {//视频
                PictureSelector.create(RepairAddActivity.this).externalPictureVideo(mImgVideos[mCurrentTag].getPath());
            }
        } else {
            // An empty slot opens the gallery for a single picture or video, without GIFs or
            // cropping. The result comes back in onActivityResult with
            // PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(RepairAddActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .maxSelectNum(1)//最大选择个数
                    .minSelectNum(1)//最小选择个数
                    .imageSpanCount(4)//每行显示个数
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)//是否可以预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .compressGrade(3)//压缩等级
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .glideOverride(160, 160)// glide 加载宽、高
                    .isGif(false)// 是否显示Gif
                    .videoQuality(0)//视频录制质量
                    .videoSecond(mMaxVideoTime)//显示多少秒以内的视频or音频也可适用
                    .recordVideoSecond(mMaxVideoTime)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果 回调
        }
    }

    private void doImgVideo(Intent data) {
        // Only the first selected item is used, which matches the single-selection mode of the
        // picker.
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        LogCatUtil.d(TAG, "list = " + list.size() + "  mCurrentTag=" + mCurrentTag);
        if (list.size() > 0) {
            long duration = list.get(0).getDuration();
            long fileSize = FileUtils.getFileSize(list.get(0).getPath());
            LogCatUtil.d(TAG, "duration = " + duration + " getMimeType=" + list.get(0).getMimeType() + " path=" + list.get(0).getPath());
            LogCatUtil.d(TAG, "文件大小 fileSize= " + fileSize);
            // Duration is in milliseconds, so a 30.9 s video passes and a 31000 ms one is rejected
            // before anything is stored.
            if (duration >= 31000) {//duration 单位是毫秒
                ToastUtil.showShortToast(RepairAddActivity.this, "视频录制时间不能超过30秒！请控制好录制时间再试.");
                return;
            }
            // A duration of 0 marks a picture, limited to 5 * 1024 * 1024 = 5,242,880 bytes; a
            // video is limited to 52,428,800 bytes.
            if (duration == 0) {//图 不能大于5M
                if (fileSize >= 5 * 1024 * 1024) {
                    ToastUtil.showShortToast(RepairAddActivity.this, "图片大于5M,不能上传");
                    return;
                }
            } else if (fileSize >= 50 * 1024 * 1024) {//视频 不能大于50M
                ToastUtil.showShortToast(RepairAddActivity.this, "视频大于50M,不能上传");
                return;
            }
            // The slot is filled only after every check has passed. The thumbnail loads with the
            // default picture as placeholder, and the delete button appears.
            mImgVideos[mCurrentTag] = list.get(0);
            GlideUtil.loadImg(RepairAddActivity.this, list.get(0).getPath(), R.mipmap.photo_video_default, addImgs.get(mCurrentTag));
            deleteImgs.get(mCurrentTag).setVisibility(View.VISIBLE);
            if (duration == 0) {
                // Pictures over 1,048,576 bytes are compressed on a background thread to a
                // timestamp-named JPEG. The picked media's path is swapped only if compression
                // reports success; otherwise the original file is uploaded.
                if (fileSize > 1024 * 1024) {//大于1M,需要压缩
                    mCompressTag = mCurrentTag;//压缩的角标
                    // The thread captures this LocalMedia object and changes the path on the same
                    // object that sits in the slot, which uploadImgVideo later reads.
                    final LocalMedia media = mImgVideos[mCompressTag];
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Prefixing the current milliseconds gives each compressed picture a
                            // separate file name.
                            String path = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "-compress.jpeg";
                            if (CompressImgUtils.compressImageToFile(media.getPath(), new File(path))) {
                                media.setPath(path);
                            }
                        }
                    }).start();
                }
            } else {
                videoTimes.get(mCurrentTag).setVisibility(View.VISIBLE);
                // The duration is converted to whole seconds by integer division, for example
                // 12500 ms becomes 12.
                videoTimes.get(mCurrentTag).setText(CommonUtil.changeTime((int) (duration / 1000)));
            }
        }
    }

    private String mOutVideoPath = "/storage/emulated/0/jobo/Video/compress_test2.mp4";

    private void compressVideo(LocalMedia localMedia) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogCatUtil.d(TAG, "compressVideo filesize = " + FileUtils.getFileSize(mOutVideoPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogCatUtil.d(TAG, "e =" + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    //删除 图片或视频
    private void deleteImgVideo() {
        // A null slot is skipped by uploadImgVideo, and the view returns to the default thumbnail
        // with no delete button or duration label.
        mImgVideos[mCurrentTag] = null;
        addImgs.get(mCurrentTag).setImageResource(R.mipmap.photo_video_default);
        deleteImgs.get(mCurrentTag).setVisibility(View.GONE);
        videoTimes.get(mCurrentTag).setVisibility(View.GONE);
    }

    //开始上传
    private void requesUpload() {
        // Checks run in this order, and the first failure shows a toast and returns before any
        // upload starts.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {//网络不可用
            ToastUtil.showShortToast(RepairAddActivity.this, "当前网络不可用,请检查网络是否连接!");
            return;
        }
        if (mCategoryBean == null) {
            ToastUtil.showShortToast(RepairAddActivity.this, "请选择类别");
            return;
        }
        if (mLocationBean == null) {
            ToastUtil.showShortToast(RepairAddActivity.this, "请选择位置");
            return;
        }
        if (TextUtils.isEmpty(describeContent.getText().toString())) {
            ToastUtil.showShortToast(RepairAddActivity.this, "请选输入问题描述");
            return;
        }
        // The voice file is uploaded first. Its reply in analysisUpload then starts the media
        // chain through uploadImgVideo.
        File file = new File(mVoicePath);
        if (file.exists()) {//文件存在的话，先上传文件
            requesUploadAudio(file);
        } else {//上传图片和视频
            if (!uploadImgVideo()) {
                requestRepair();//上传数据
            }
        }
    }

    //判断是否有图片或者视频需要上传
    private boolean uploadImgVideo() {
        // Example: with slots [null, picture, video] and index 0, slot 0 is skipped, the picture
        // uploads and true is returned. After its reply the index is 2 and the video uploads.
        // After that reply the index is 3, false is returned and the caller posts the record.
        if (mUploadIndex >= 3) {
            return false;
        }
        for (int i = mUploadIndex; i < 3; i++) {
            if (mImgVideos[i] == null) {
                mUploadIndex++;
            } else {
                break;
            }
        }
        if (mUploadIndex >= 3) {
            return false;
        } else {
            // The same duration rule as doImgVideo chooses the endpoint: 0 for a picture, anything
            // else for a video.
            if (mImgVideos[mUploadIndex].getDuration() == 0) {//上传图片
                requesUploadImg(mImgVideos[mUploadIndex].getPath());
            } else {//上传视频
                requesUploadVideo(mImgVideos[mUploadIndex].getPath());
            }
            return true;
        }
    }

    //上传图片
    private void requesUploadImg(String path) {
        OkhttpUtil.requestPostUserImg(UrlData.UPLOAD_IMG_URL, new File(path), RepairAddActivity.this, NET_IMG);
        // Each upload and the final post show the loading dialog, and both onSucceed and onFailed
        // dismiss it.
        MyProgressDialog.showLoading(RepairAddActivity.this, "");
    }

    //上传视频
    private void requesUploadVideo(String path) {
        OkhttpUtil.requestPostVideo(UrlData.UPLOAD_VIDEO_URL, new File(path), RepairAddActivity.this, NET_VIDEO);
        MyProgressDialog.showLoading(RepairAddActivity.this, "");
    }

    //上传音频
    private void requesUploadAudio(File file) {
        OkhttpUtil.requestPostAudio(UrlData.UPLOAD_AUDIO_URL, file, RepairAddActivity.this, NET_AUDIO);
        MyProgressDialog.showLoading(RepairAddActivity.this, "");
    }

    //解析 文件上传
    private void analysisUpload(String json, int type) {
        // If parsing fails the bean stays null, which falls through to the generic "上传失败" toast
        // and stops the chain.
        ImgBean imgBean = null;
        try {
            imgBean = new Gson().fromJson(json, ImgBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "json 解析 e=" + e.getLocalizedMessage());
        }
        // On success the key is stored and the chain continues. The audio reply leaves
        // mUploadIndex unchanged, so the media scan starts from the current index.
        if (imgBean != null && imgBean.isSuccess()) {
            if (type == NET_AUDIO) {
                mVoiceUrl = imgBean.getResult().getKey();//音频获取的
            } else if (type == NET_IMG) {
                if (TextUtils.isEmpty(mImgUrl)) {
                    mImgUrl = imgBean.getResult().getKey();//图片获取的
                } else {
                    mImgUrl += "," + imgBean.getResult().getKey();//图片获取的
                }
                // The index moves only after a successful reply, so after a failure the same slot
                // is the next one to upload when the user submits again.
                mUploadIndex++;
            } else if (type == NET_VIDEO) {
                if (TextUtils.isEmpty(mVideoUrl)) {
                    mVideoUrl = imgBean.getResult().getKey();//视频获取的
                } else {
                    mVideoUrl += "," + imgBean.getResult().getKey();//视频获取的
                }
                mUploadIndex++;
            }
            if (!uploadImgVideo()) {//上传其他文件，没有后
                requestRepair();//上传数据
            }
        } else if (imgBean != null && !imgBean.isSuccess()) {
            ToastUtil.showShortToast(RepairAddActivity.this, imgBean.getResult().getError());
        } else {
            ToastUtil.showShortToast(RepairAddActivity.this, "上传失败");
        }
    }

    //开始 报修
    private void requestRepair() {
        // All values are strings in a flat JSON object. Keys for media not uploaded are sent as
        // empty strings.
        String probDescribe = describeContent.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("emergencyLevel", "" + mUrgent);//紧急程度 （4:普通;1:非常紧急;2:紧急;3:加急;)
        map.put("probDescribe", probDescribe);//问题描述
        map.put("repairCategory", "" + mCategoryBean.getRepairCategoryId());//报修类别
        map.put("repairLocation", "" + mLocationBean.getId());//报修地址
        map.put("repairType", "1");
        map.put("sponsor", "" + CommonData.getUser().getName());//报修人
        map.put("sponsorTel", "" + CommonData.getUser().getTelephone());//报修人电话
        map.put("audio", "" + mVoiceUrl);//音频
        map.put("image", "" + mImgUrl);//图片
        map.put("video", "" + mVideoUrl);//视频
        String jsonData = new Gson().toJson(map);
        // The reply comes back through onSucceed with NET_ADD and is parsed by analysisRepair.
        OkhttpUtil.requestPost(UrlData.REPAIR_ADD, jsonData, RepairAddActivity.this, NET_ADD);
        MyProgressDialog.showLoading(RepairAddActivity.this, "");
    }

    //解析报修结果
    private void analysisRepair(String json) {
        UniversalBen universalBen = null;
        try {
            // A parse exception shows "报修失败" and returns, so the success check below never runs.
            universalBen = new Gson().fromJson(json, UniversalBen.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "json 解析 e=" + e.getLocalizedMessage());
            ToastUtil.showShortToast(RepairAddActivity.this, "报修失败");
            return;
        }
        // Success closes the screen. Otherwise the server's error text is shown and the form stays
        // as it was.
        if (universalBen.isSuccess()) {
            ToastUtil.showShortToast(RepairAddActivity.this, "报修成功");
            finish();
        } else {
            ToastUtil.showShortToast(RepairAddActivity.this, universalBen.getResult().getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, such as a cancel, leaves every field as it was.
        if (data != null) {
            if (RepairCategoryActivity.REQUEST_RESULT == requestCode) {//类别 返回
                mCategoryBean = (RepairCategoryBean.ResultBean.RecordsBean) data.getSerializableExtra("category");//获取 类别
                if (mCategoryBean != null) {
                    categoryContent.setText(mCategoryBean.getCategory());
                }
            } else if (RepairLocationActivity.REQUEST_RESULT == requestCode) {//位置 返回
                mLocationBean = (LocationBean.ResultBean.DataBean) data.getSerializableExtra("location");//获取 位置
                if (mLocationBean != null) {
                    locationContent.setText(mLocationBean.getFullName());
                }
            } else if (RepairDescribeActivity.REQUEST_RESULT == requestCode) {//问题描述
                // The description text comes back in the "voiceContent" extra. The voice bar is
                // shown only when both the duration is positive and the path is not empty.
                describeContent.setText(data.getStringExtra("voiceContent"));
                mVoiceTime = data.getIntExtra("voiceTime", 0);//语音时长
                mVoicePath = data.getStringExtra("voicePath");//获取音频地址
                if (mVoiceTime > 0 && !TextUtils.isEmpty(mVoicePath)) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    // For example, 8 seconds shows "00:08". The progress maximum is set in
                    // seconds, the same unit playTime counts in.
                    voiceTimeEnd.setText(mVoiceTime > 9 ? "00:" + mVoiceTime : "00:0" + mVoiceTime);//播放总时间
                    voiceProgressBar.setMax(mVoiceTime);//进度条最大值
                } else {
                    voiceLayout.setVisibility(View.GONE);
                }
            } else if (PictureConfig.CHOOSE_REQUEST == requestCode) {//图片 视频处理
                // doImgVideo reads mCurrentTag, which still holds the slot tapped before the
                // picker opened.
                doImgVideo(data);
            }
        }
    }

    /**
     * The reply is moved to the main thread with runOnUiThread before any view is touched. Every
     * tag dismisses the dialog before parsing.
     */
    @Override
    public void onSucceed(final int type, final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == NET_ADD) {
                    MyProgressDialog.dismiss();
                    analysisRepair(json);
                } else if (type == NET_AUDIO) {
                    MyProgressDialog.dismiss();
                    analysisUpload(json, type);
                } else if (type == NET_IMG) {
                    MyProgressDialog.dismiss();
                    analysisUpload(json, type);
                } else if (type == NET_VIDEO) {
                    MyProgressDialog.dismiss();
                    analysisUpload(json, type);
                }
            }
        });
    }

    /**
     * A network failure only dismisses the dialog. The chain stops, and a later submit starts
     * again from requesUpload.
     */
    @Override
    public void onFailed(int type, final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_add;
    }


    /**
     * VOICE_3 removes any pending tick before scheduling a new one, so only one chain runs.
     * VOICE_4 keeps playTime, so counting goes on from there when play resumes. VOICE_5 resets the
     * time, the bar and the buttons.
     */
    @Override
    public void onMediaStatus(final MediaRecorderHelper.VoiceStatus voiceStatus) {
        //播放监听
       mVoiceStatus = voiceStatus;
        if (MediaRecorderHelper.VoiceStatus.VOICE_3 == voiceStatus) {//开始播放
            mHandler.removeMessages(TYPE_PLAY);
            mHandler.sendEmptyMessageDelayed(TYPE_PLAY,1000);
            voicePlay.setVisibility(View.GONE);
            voicePause.setVisibility(View.VISIBLE);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_5 == voiceStatus) {//完成
            voiceTimeStart.setText("00:00");//播放时间
            voiceProgressBar.setProgress(0);//进度条
            playTime = 0;
            voicePlay.setVisibility(View.VISIBLE);
            voicePause.setVisibility(View.GONE);
        } else if (MediaRecorderHelper.VoiceStatus.VOICE_4 == voiceStatus) {//暂停
            voicePlay.setVisibility(View.VISIBLE);
            voicePause.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and sets the status to VOICE_5 so a pending tick does nothing. The
        // listener is cleared so the shared helper from getInstance no longer calls into this
        // activity.
        MediaRecorderHelper.getInstance().stopMediaPlay();
        mVoiceStatus = MediaRecorderHelper.VoiceStatus.VOICE_5;
        MediaRecorderHelper.getInstance().setOnMediaStatusListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the stop and clears the listener again, then drops the handler reference.
        MediaRecorderHelper.getInstance().stopMediaPlay();
        MediaRecorderHelper.getInstance().setOnMediaStatusListener(null);
        if (mHandler != null) {
            mHandler = null;
        }
    }

}
