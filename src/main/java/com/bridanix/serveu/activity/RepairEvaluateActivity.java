/*
 * Collects an acceptance rating for a repair order and posts it to the server. The order arrives
 * in the launching Intent under "OrderBean". The confirm button runs requestEvaluate, which sends
 * the order id, both star ratings and the trimmed comment, and the reply goes through onSucceed to
 * analysisEvaluate on the UI thread. On success the screen finishes with RESULT_OK; otherwise it
 * stays open for another try.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.RepairDetailsBean;
import com.bridanix.serveu.bean.UniversalBen;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;

import java.util.HashMap;

/**
 * 验收：维修情况、维修时效评分（1-5星）和评价
 */
public class RepairEvaluateActivity extends BaseTitleActivity implements NetCallBack, View.OnClickListener {

    private static final String TAG = "RepairEvaluateActivity";
    private static final int NET_EVALUATE = 0x400;

    private RepairDetailsBean.ResultBean.OrderBean mOrderBean;
    private RatingBar rbCondition;
    private RatingBar rbTime;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("验收");
        ivBack.setOnClickListener(this);
        // The caller must supply this extra; requestEvaluate reads its id when confirm is tapped.
        mOrderBean = (RepairDetailsBean.ResultBean.OrderBean) getIntent().getSerializableExtra("OrderBean");
        rbCondition = findViewById(R.id.evaluate_condition);
        rbTime = findViewById(R.id.evaluate_time);
        etContent = findViewById(R.id.evaluate_content);
        findViewById(R.id.evaluate_sure).setOnClickListener(this);
    }

    private void requestEvaluate() {
        // Without a network nothing is sent, and the entered ratings and comment stay on screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "无网络连接,请稍后再试!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", mOrderBean.getId());
        // The cast drops any fraction, so a rating of 3.5 is sent as "3"; the empty-string prefix
        // turns the int into text.
        params.put("conditionGrade", "" + (int) rbCondition.getRating());
        params.put("timeGrade", "" + (int) rbTime.getRating());
        params.put("gradeContent", etContent.getText().toString().trim());
        OkhttpUtil.requestPost(UrlData.REPAIR_EVALUATE, params, this, NET_EVALUATE);
    }

    private void analysisEvaluate(String json) {
        UniversalBen ben = null;
        try {
            ben = new Gson().fromJson(json, UniversalBen.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "json 解析 e=" + e.getLocalizedMessage());
        }
        // There are three outcomes: success finishes with a result, a server error shows its
        // message, and an unparsable body shows a generic failure.
        if (ben != null && ben.isSuccess()) {
            ToastUtil.showShortToast(this, "验收成功");
            // The Intent carries no extras; only the result code signals success.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (ben != null) {
            ToastUtil.showShortToast(this, ben.getResult().getError());
        } else {
            ToastUtil.showShortToast(this, "操作失败");
        }
    }

    @Override
    public void onSucceed(final int type, final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analysisEvaluate(result);
            }
        });
    }

    @Override
    public void onFailed(int type, String error) {
        // A transport failure only shows a toast; the form stays filled, so the user can tap
        // confirm again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(getApplicationContext(), "操作失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.evaluate_sure:
                requestEvaluate();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_evaluate;
    }
}
