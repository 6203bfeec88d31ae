/*
 * Changes the user's password after checking the three fields locally. requestChangePass validates
 * the entries, shows a loading dialog and posts the old and new values after passing each through
 * PwdUtil.getSecretPwd. onSucceed and onFailed close that dialog on the UI thread before anything
 * else, and a successful reply closes the screen.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.UniversalBen;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.PwdUtil;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.MyProgressDialog;

import java.util.HashMap;

/**
 * 修改密码
 */
public class UserChangePasswordActivity extends BaseTitleActivity implements View.OnClickListener, NetCallBack {
    private static final String TAG = "UserChangePassword";
    private static final int NET_CHANGE_PASS = 0x501;
    private EditText etOld;
    private EditText etNew;
    private EditText etAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("修改密码");
        ivBack.setOnClickListener(this);
        etOld = findViewById(R.id.change_pass_old);
        etNew = findViewById(R.id.change_pass_new);
        etAgain = findViewById(R.id.change_pass_again);
        findViewById(R.id.change_pass_sure).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    private void requestChangePass() {
        String oldStr = etOld.getText().toString().trim();
        String newStr = etNew.getText().toString().trim();
        String againStr = etAgain.getText().toString().trim();
        // Checks run in field order and stop at the first problem, so each tap shows at most one
        // toast. Trimming makes an all-space entry count as empty.
        if (TextUtils.isEmpty(oldStr)) {
            ToastUtil.showShortToast(this, "请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newStr)) {
            ToastUtil.showShortToast(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(againStr)) {
            ToastUtil.showShortToast(this, "请再次输入新密码");
            return;
        }
        // The two values are compared after trimming, so "abc1 " and "abc1" match. The
        // confirmation is only checked here and is never sent.
        if (!newStr.equals(againStr)) {
            ToastUtil.showShortToast(this, "两次输入的新密码不一致");
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("oldPassword", PwdUtil.getSecretPwd(oldStr));
        data.put("newPassword", PwdUtil.getSecretPwd(newStr));
        // The dialog stays up until one of the two callbacks dismisses it.
        MyProgressDialog.showLoading(this, "");
        OkhttpUtil.requestPost(UrlData.UPDATE_USER_MSG_URL, data, this, NET_CHANGE_PASS);
    }

    private void analysisChangePass(String response) {
        UniversalBen universalBen = null;
        try {
            universalBen = new Gson().fromJson(response, UniversalBen.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "e=" + e.getLocalizedMessage());
        }
        // Success finishes without setting a result. A server error shows its message and an
        // unparsable reply shows a generic failure; both leave the fields filled for another try.
        if (universalBen != null && universalBen.isSuccess()) {
            ToastUtil.showShortToast(this, "密码修改成功");
            finish();
        } else if (universalBen != null) {
            ToastUtil.showShortToast(this, universalBen.getResult().getError());
        } else {
            ToastUtil.showShortToast(this, "密码修改失败");
        }
    }

    @Override
    public void onSucceed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed before type is checked, so the dialog closes for every reply.
                MyProgressDialog.dismiss();
                if (type == NET_CHANGE_PASS) {
                    analysisChangePass(response);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a transport failure the dialog closes and the fields stay filled.
                MyProgressDialog.dismiss();
                ToastUtil.showShortToast(UserChangePasswordActivity.this, "密码修改失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.change_pass_sure:
                requestChangePass();
                break;
        }
    }
}
