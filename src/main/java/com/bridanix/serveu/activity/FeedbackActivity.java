/*
 * Collects free-text feedback, shows a live character count against a 100-character limit, and
 * posts the text to the feedback endpoint. The submit button validates the text and then starts an
 * asynchronous POST. The network callback moves back to the UI thread, closes the loading dialog
 * and parses the reply. The screen finishes only when the server reports success.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.UniversalBen;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.MyProgressDialog;

import java.util.HashMap;

public class FeedbackActivity extends BaseTitleActivity implements View.OnClickListener, NetCallBack {
    private static final String TAG = "FeedbackActivity";
    private TextView tvContentNum;
    private EditText edtContent;
    /**
     * Request code passed to OkhttpUtil and echoed back in onSucceed, so that only this request's
     * reply is parsed.
     */
    private static final int NET_APP_FEEDBACK = 857;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    private void initView() {
        setTitleName("意见反馈");
        // The back icon from the base class is routed to onClick, which finishes the screen on the
        // title_back id.
        ivBack.setOnClickListener(this);
        edtContent = findViewById(R.id.feedback_content);
        tvContentNum = findViewById(R.id.feedback_content_num);
        findViewById(R.id.feedback_sure).setOnClickListener(this);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is recomputed from the field's full length after every edit, so 37
                // characters shows "37/100". It only displays the count; the 100 limit is enforced
                // in requestFeedBack.
                tvContentNum.setText(edtContent.length() + "/100");
            }
        });
    }

    private void requestFeedBack() {
        String content = edtContent.getText().toString();
        // Empty text stops here with a prompt. The text is not trimmed, so text made only of
        // spaces passes this check.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, "请输入问题描述");
            return;
        }
        // Length is counted in Java chars, so 101 characters are rejected before any request is
        // made.
        if (content.length() > 100) {
            ToastUtil.showShortToast(this, "问题描述不能超过100字");
            return;
        }
        String url = UrlData.APP_FEED_BACK;
        HashMap<String, String> data = new HashMap<>();
        data.put("content", content);
        // The request is asynchronous and its result arrives through onSucceed or onFailed, with
        // NET_APP_FEEDBACK as the type.
        OkhttpUtil.requestPost(url, data, this, NET_APP_FEEDBACK);
        // The loading dialog is shown after the request is queued, and both callbacks dismiss it.
        MyProgressDialog.showLoading(this, "");
    }

    /**
     * 解析意见反馈提交结果
     */
    private void analysisFeedback(String response) {
        UniversalBen universalBen;
        // Malformed JSON throws inside this try and ends in the same failure toast as a parsed
        // reply whose success flag is false.
        try {
            Gson gson = new Gson();
            universalBen = gson.fromJson(response, UniversalBen.class);
            if (universalBen != null && universalBen.isSuccess()) {
                ToastUtil.showShortToast(this, "意见反馈提交成功！");
                // Only a successful reply closes the screen. On failure the typed text stays, so
                // the user can submit again.
                finish();
            } else {
                ToastUtil.showShortToast(FeedbackActivity.this, "意见反馈失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(FeedbackActivity.this, "意见反馈失败！");
            LogCatUtil.e(TAG, "e=" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onSucceed(int type, String response) {
        // Dialog and toast work is posted to the UI thread, because views must be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.dismiss();
                if (type == NET_APP_FEEDBACK) {
                    analysisFeedback(response);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A transport failure only closes the dialog and shows no message; the text is
                // kept for another try.
                MyProgressDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.feedback_sure:
                requestFeedBack();
                break;
        }
    }
}
