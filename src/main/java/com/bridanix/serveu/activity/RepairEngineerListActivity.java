/*
 * Lists repair engineers fetched from the server and returns the one the user taps to the calling
 * screen. onCreate wires pull-to-refresh and the list, then calls requestList. The response comes
 * through onSucceed or onFailed, which move to the UI thread, and analysisList refills mList, the
 * same list object the adapter was given. A tap reads mList at the tapped position, builds the
 * result through getResultIntent and finishes. getListUrl and getResultIntent are protected, so a
 * subclass can change the source address and the returned extras without touching this flow.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairEngineerAdapter;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.RepairEnginneerBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 - 选择物业维修人员（今日值班工程师）
 */
public class RepairEngineerListActivity extends BaseTitleActivity implements NetCallBack, View.OnClickListener {

    private static final int NET_LIST = 0x300;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<RepairEnginneerBean.ResultBean.UsersBean> mList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private RepairEngineerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleName("选择维修人员");
        ivBack.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.repair_engineer_refesh_layout);
        // Load more is off because requestList fetches the whole list in one request with no page
        // parameter.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestList();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.repair_engineer_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RepairEngineerAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The result carries the engineer's id under "id" with RESULT_OK. The position
                // matches mList because analysisList calls notifyDataSetChanged after every clear
                // and refill.
                setResult(RESULT_OK, getResultIntent(mList.get(position)));
                finish();
            }
        });
        requestList();
    }

    protected String getListUrl() {
        return UrlData.REPAIR_ENGINNEER;
    }

    protected Intent getResultIntent(RepairEnginneerBean.ResultBean.UsersBean bean) {
        return new Intent().putExtra("id", bean.getId());
    }

    private void requestList() {
        // Without a network the refresh indicator is closed as failed and the current rows stay.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            smartRefreshLayout.finishRefresh(false);
            return;
        }
        OkhttpUtil.requestGet(getListUrl(), this, NET_LIST);
    }

    private void analysisList(String json) {
        // The refresh is closed as successful as soon as a response arrives, even if the body then
        // fails to parse or reports an error.
        smartRefreshLayout.finishRefresh(true);
        RepairEnginneerBean bean = null;
        try {
            bean = new Gson().fromJson(json, RepairEnginneerBean.class);
        } catch (Exception e) {
        }
        // The list is emptied before the check, so an unparsable body or a server error leaves no
        // rows; only the server error case shows a toast.
        mList.clear();
        if (bean != null && bean.isSuccess()) {
            mList.addAll(bean.getResult().getUsers());
        } else if (bean != null) {
            ToastUtil.showShortToast(this, bean.getResult().getError());
        }
        mAdapter.notifyDataSetChanged();
        setDataStatus(mList.size() > 0);
    }

    @Override
    public void onSucceed(int type, final String result) {
        // Parsing and view updates are posted to the main thread. The type is ignored because this
        // screen makes only one kind of request.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analysisList(result);
            }
        });
    }

    @Override
    public void onFailed(int type, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh(false);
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
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_engineer;
    }
}
