/*
 * Shows the logged-in user's profile fields and lets the user replace the avatar through a chain
 * of steps. Tapping the avatar checks the network and permissions, opens a single-image picker,
 * then sends the picked image to a crop screen that writes to mCropPath. The cropped file is
 * uploaded, the returned key is posted as the new head image, and the profile is fetched again to
 * refresh CommonData and the avatar view. Each network step reports back through onSucceed or
 * onFailed with a what code that selects the next handler, and a progress dialog stays up from the
 * upload until the edit call answers or a step fails.
 */
package com.bridanix.serveu.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.ImgBean;
import com.bridanix.serveu.bean.UniversalBen;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.bean.UserMsgBean;
import com.bridanix.serveu.glide.GlideUtil;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.PhotoUtils;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.MyProgressDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UserMsgActivity extends BaseTitleActivity implements View.OnClickListener, NetCallBack {

    private String TAG = UserMsgActivity.class.getSimpleName();

    /**
     * Request tags passed to OkhttpUtil and matched in onSucceed and onFailed; NET_UPLOAD_IMG,
     * NET_UPDATE_IMG and NET_GET_USER_MSG mark the three chained calls in that order, while
     * REQUEST_CODE_CROP is compared in onActivityResult against the picker's CHOOSE_REQUEST, so it
     * must differ from that code.
     */
    private static final int NET_UPLOAD_IMG = 0x1f6;
    private static final int NET_UPDATE_IMG = 0x1f7;
    private static final int NET_GET_USER_MSG = 0x1f8;
    private static final int REQUEST_CODE_CROP = 0x1f9;


    private ImageView ivHead;
    private TextView tvName;
    private TextView tvTelephone;
    private TextView tvCompany;
    private TextView tvUser;

    private RxPermissions mRxPermissions;

    /**
     * Fixed crop output file shared by toCrop, which names it as the crop destination, and
     * doRequest, which uploads it; the cropped image is read from this path rather than from the
     * returned Intent, so each new crop overwrites the previous one.
     */
    private String mCropPath = Environment.getExternalStorageDirectory().getPath() + "/serveu-crop.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        ivHead = findViewById(R.id.user_msg_head_iv);
        ivHead.setOnClickListener(this);
        tvName = findViewById(R.id.user_msg_name);
        tvTelephone = findViewById(R.id.user_msg_telephone);
        tvCompany = findViewById(R.id.user_msg_company);
        tvUser = findViewById(R.id.user_msg_user);
    }

    private void initData() {
        setTitleName("个人资料");
        // Without a logged-in user, the screen goes to login and returns early so the
        // CommonData.getUser() calls below never run; mRxPermissions then stays unset.
        if (CommonData.getUserAll() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        mRxPermissions = new RxPermissions(this);
        tvName.setText(CommonData.getUser().getName());
        tvUser.setText(CommonData.getUser().getAccount());
        tvCompany.setText(CommonData.getUser().getHostName());
        tvTelephone.setText(CommonData.getUser().getTelephone());
        GlideUtil.loadHeadImg(this, CommonData.getUser().getHeadimg(), ivHead);
    }

    private void selectImage() {
        // RxPermissions emits a single Boolean for the whole request, true only if all three
        // permissions are granted; the camera permission is asked for because the picker offers a
        // capture option.
        mRxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // 已经获取权限
                    toPic();
                } else {
                    // 未获取权限
                    LogCatUtil.d(TAG, granted + " is denied.");
                }
            }
        });
    }

    private void toPic() {
        // Opens the gallery limited to exactly one still image with GIFs excluded; the chosen item
        // comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(UserMsgActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .glideOverride(160, 160)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Handles the upload response: on success the server key is posted as headimg and the progress
     * dialog is left open for the next step; otherwise the dialog is closed and either the
     * server's error text or a generic message is shown. A null imgBean covers both a JSON syntax
     * error and a body Gson reads as null.
     */
    private void analysisImg(String str) {
        ImgBean imgBean = null;
        try {
            Gson gson = new Gson();
            imgBean = gson.fromJson(str, ImgBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != imgBean && imgBean.isSuccess()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("headimg", imgBean.getResult().getKey());
            OkhttpUtil.requestPost("https://hotel-api.example/hotel/user/editBasicInfo.action", map, this, NET_UPDATE_IMG);
        } else if (null != imgBean && !imgBean.isSuccess()) {
            MyProgressDialog.dismiss();
            ToastUtil.showShortToast(this, imgBean.getResult().getError());
        } else {
            MyProgressDialog.dismiss();
            ToastUtil.showShortToast(this, "图片上传失败");
        }
    }

    /**
     * Handles the edit response; the dialog is closed first because this is the last step that
     * shows it, and on success the profile is fetched again so the new head image URL can be read
     * back.
     */
    private void analysisUpdataImg(String str) {
        MyProgressDialog.dismiss();
        UniversalBen universalBen = null;
        try {
            Gson gson = new Gson();
            universalBen = gson.fromJson(str, UniversalBen.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (universalBen != null && universalBen.isSuccess()) {
            ToastUtil.showShortToast(this, universalBen.getResult().getSuccess());
            OkhttpUtil.requestGet("https://hotel-api.example/hotel/user/getBasicInfo.action", this, NET_GET_USER_MSG);
        } else if (universalBen != null && !universalBen.isSuccess()) {
            ToastUtil.showShortToast(this, universalBen.getResult().getError());
        } else {
            ToastUtil.showShortToast(this, "头像更新失败");
        }
    }

    private void analysisUserMsg(String str) {
        UserMsgBean userMsgBean = null;
        try {
            Gson gson = new Gson();
            userMsgBean = gson.fromJson(str, UserMsgBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != userMsgBean && userMsgBean.isSuccess()) {
            // Replaces the cached user inside CommonData, so CommonData.getUser() on the next line
            // returns the refreshed record with the new head image.
            CommonData.getUserAll().getResult().setUser(userMsgBean.getResult().getUser());
            GlideUtil.loadHeadImg(this, CommonData.getUser().getHeadimg(), ivHead);
        } else if (userMsgBean != null && !userMsgBean.isSuccess()) {
            ToastUtil.showShortToast(this, userMsgBean.getResult().getError());
        } else {
            ToastUtil.showShortToast(this, "用户信息获取失败!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogCatUtil.v(TAG, "onActivityResult requestCode=" + requestCode +
                " resultCode=" + resultCode + " data=" + data);
        // Picker results go on to cropping and crop results go on to upload; a null Intent at
        // either step stops the chain with a toast.
        if (PictureConfig.CHOOSE_REQUEST == requestCode) {
            if (data == null) {
                Toast.makeText(UserMsgActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
            } else {
                toCrop(data);
            }
        } else if (REQUEST_CODE_CROP == requestCode) {
            if (data == null) {
                Toast.makeText(UserMsgActivity.this, "裁剪图片失败", Toast.LENGTH_SHORT).show();
            } else {
                doRequest();
            }
        }
    }

    /**
     * 开始裁图
     */
    private void toCrop(Intent data) {
        // Only the first selected item is used; an empty list does nothing.
        List<LocalMedia> imageList = PictureSelector.obtainMultipleResult(data);
        if (imageList.size() > 0) {
            LogCatUtil.v(TAG, "onActivityResult cropPath=" + mCropPath);
            File file = new File(mCropPath);
            Uri orgUri;
            // From Android 7.0 a file URI cannot be handed to another app, so the source image is
            // wrapped as a content URI through FileProvider; the authority string must match a
            // provider declared for this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                orgUri = FileProvider.getUriForFile(this, "com.bridanix.serveu.fileprovider", new File(imageList.get(0).getPath()));
            } else {
                orgUri = Uri.fromFile(new File(imageList.get(0).getPath()));
            }
            // The destination stays a plain file URI at mCropPath, the same path doRequest later
            // uploads.
            Uri desUri = Uri.fromFile(file);
            // Passing REQUEST_CODE_CROP lets onActivityResult route the crop result to doRequest.
            PhotoUtils.cropImageUri(UserMsgActivity.this, orgUri, desUri, 1, 1, 240, 240, REQUEST_CODE_CROP);
        }
    }

    // 上传图片
    private void doRequest() {
        File upFile = new File(mCropPath);
        // The dialog opened here is closed by onFailed, by a failed upload in analysisImg, or by
        // analysisUpdataImg.
        MyProgressDialog.showLoading(this, "上传中...");
        OkhttpUtil.requestPostUserImg(UrlData.UPLOAD_IMG_URL, upFile, this, NET_UPLOAD_IMG);
    }

    @Override
    public void onSucceed(int what, String result) {
        // Network callbacks go through runOnUiThread so the handlers can touch views and show
        // toasts; it runs the Runnable at once when already on the UI thread and otherwise posts
        // it.
        UserMsgActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == NET_UPLOAD_IMG) {
                    analysisImg(result);
                } else if (what == NET_UPDATE_IMG) {
                    analysisUpdataImg(result);
                } else if (what == NET_GET_USER_MSG) {
                    analysisUserMsg(result);
                }
            }
        });
    }

    @Override
    public void onFailed(int what, String error) {
        UserMsgActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.dismiss();
                if (what == NET_UPLOAD_IMG) {
                    ToastUtil.showShortToast(UserMsgActivity.this, "图片上传失败");
                } else if (what == NET_UPDATE_IMG) {
                    ToastUtil.showShortToast(UserMsgActivity.this, "更新头像失败");
                } else if (what == NET_GET_USER_MSG) {
                    ToastUtil.showShortToast(UserMsgActivity.this, "用户信息获取失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_msg_head_iv:
                // Connectivity is checked before starting the pick, crop and upload chain, since
                // every later step needs the network.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    selectImage();
                } else {
                    ToastUtil.showShortToast(this, "当前网络不可用,请检查网络是否连接!");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_msg;
    }
}
