/*
 * Lets the user search repair locations by name and returns the chosen one. requestList reads the
 * search field on each call, so the initial load in onCreate and each tap on the search button
 * query with the text shown at that moment. The reply reaches analysisList on the UI thread, which
 * replaces the contents of mList, the list the adapter holds by reference. A tap on a row puts
 * that location in the result and finishes.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairLocationAdapter;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.LocationBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 报修位置 搜索、选择
 */
public class RepairLocationActivity extends BaseTitleActivity implements NetCallBack, View.OnClickListener {

    private static final String TAG = "RepairLocationActivity";
    private static final int NET_LIST = 0x300;
    /**
     * Used as the result code instead of RESULT_OK, so a caller must compare against this value
     * before reading the "location" extra.
     */
    public static final int REQUEST_RESULT = 806;

    private EditText etSearch;
    private List<LocationBean.ResultBean.DataBean> mList = new ArrayList<>();
    private RepairLocationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        requestList();
    }

    private void initView() {
        setTitleName("选择位置");
        ivBack.setOnClickListener(this);
        etSearch = findViewById(R.id.location_search);
        findViewById(R.id.location_search_btn).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.location_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RepairLocationAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                // Passes the whole location object, not just an id, under "location".
                intent.putExtra("location", mList.get(position));
                setResult(REQUEST_RESULT, intent);
                finish();
            }
        });
    }

    private void requestList() {
        // Without a network the request is skipped after a toast, and the current rows stay.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(this, "当前网络不可用,请检查网络是否连接!");
            return;
        }
        String name;
        try {
            // Encoding keeps spaces and non-ASCII text valid in the query, so "B 2" becomes "B+2";
            // the catch falls back to the raw trimmed text.
            name = URLEncoder.encode(etSearch.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = etSearch.getText().toString().trim();
        }
        OkhttpUtil.requestGet(UrlData.REPAIR_LOCATION_SEARCH + "?name=" + name, this, NET_LIST);
    }

    private void analysisList(String json) {
        LocationBean bean = null;
        try {
            bean = new Gson().fromJson(json, LocationBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "json 解析 e=" + e.getLocalizedMessage());
        }
        // The list is cleared before the check, so a parse failure or a server error leaves it
        // empty; only a server error shows its message.
        mList.clear();
        if (bean != null && bean.isSuccess()) {
            mList.addAll(bean.getResult().getData());
        } else if (bean != null) {
            ToastUtil.showShortToast(this, bean.getResult().getError());
        }
        mAdapter.notifyDataSetChanged();
        setDataStatus(mList.size() > 0);
    }

    @Override
    public void onSucceed(final int type, final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only NET_LIST responses are parsed; any other type is ignored.
                if (type == NET_LIST) {
                    analysisList(result);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The existing rows are left as they were.
                ToastUtil.showShortToast(getApplicationContext(), "数据获取失败!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.location_search_btn:
                requestList();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_location;
    }
}
