/*
 * Shows the engineers a repair can be handed to, fetched over the network, and passes the chosen
 * receiver and reason back to the screen that opened it. onCreate finds the views, attaches the
 * adapter to mList, then calls requestList. Pull-to-refresh calls requestList again. A successful
 * response is parsed on the UI thread by analysisList, which refills mList, drops the entry
 * matching the current user and switches between the list and the empty page. When a result from
 * RepairTransferReasonActivity arrives, its id and reason are copied into this activity's own
 * result and the screen closes.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairTransferAdapter;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.RepairEnginneerBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修移交列表
 */
public class RepairTransferListActivity extends BaseTitleActivity implements NetCallBack ,View.OnClickListener{

    /**
     * Engineer rows for the list. This object is handed to the adapter in initData and afterwards
     * is only cleared and refilled, never reassigned.
     */
    private List<RepairEnginneerBean.ResultBean.UsersBean> mList = new ArrayList<>();

    /**
     * Request code sent with the list request. The callbacks below do not check it, because this
     * screen makes only this one request.
     */
    private static final int NET_LIST = 0x300;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    private RepairTransferAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first: initData uses the RecyclerView it looks up, and requestList may
        // call finishRefresh on the refresh layout it finds.
        initView();
        initData();
        requestList();
    }

    private void initView() {
        setTitleName("接受人");
        ivBack.setOnClickListener(this);

        smartRefreshLayout = findViewById(R.id.repair_engineer_refesh_layout);
        recyclerView = findViewById(R.id.repair_engineer_recyclerview);

        // Pulling down reruns the same list request. Load-more is switched off below, so only
        // refresh starts a new request.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestList();
            }
        });
        smartRefreshLayout.setEnableLoadMore(false);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new RepairTransferAdapter(this,mList);
        recyclerView.setAdapter(mAdapter);
    }

    //-----------------------------------  列表接口  ---------------------------------------

    private void requestList() {
        //判断网络
        if(!NetworkUtils.isNetworkAvailable(this)){
            // With no network, no request is sent. Finishing the refresh as failed stops the
            // pull-down indicator, and the rows already shown stay as they are.
            smartRefreshLayout.finishRefresh(false);
            return;
        }
        // The response comes back through onSucceed or onFailed, tagged with NET_LIST.
        OkhttpUtil.requestGet(UrlData.REPAIR_ENGINNEER,this,NET_LIST);
    }

    /**
     * Rebuilds the list from the server JSON. It is called from onSucceed on the UI thread.
     */
    private void analysisList(String json){

        // The refresh is marked finished before parsing, so the indicator stops even when the body
        // cannot be parsed.
        smartRefreshLayout.finishRefresh(true);

        RepairEnginneerBean bean = null;
        // A parse failure leaves bean null. The list is then emptied and the empty page shown,
        // with no message.
        try{
            Gson gson = new Gson();
            bean = gson.fromJson(json,RepairEnginneerBean.class);
        }catch ( Exception e){
            //出现异常
        }

        // Rows are cleared before the success check, so an unsuccessful response also empties the
        // list.
        mList.clear();
        if(bean != null && bean.isSuccess()){

            mList.addAll(bean.getResult().getUsers());
            // Runs after filling, so the current user is not offered as a receiver for their own
            // repair.
            removeMy();
        }
        mAdapter.notifyDataSetChanged();

        //添加缺省页面
        if(mList.size()>0){
            // true shows the list and false shows the default empty page. For example, three users
            // of whom one is the current user leave two rows, and true is passed.
            setDataStatus(true);
        }else{
            setDataStatus(false);
        }
    }

    /**
     * 去除自己
     */
    private void removeMy(){
        // The size is read once. That works because the loop returns right after its first
        // removal, so the shorter list is never indexed again. Only the first entry with the
        // current user's id is removed.
        int size = mList.size();
        for (int i =0;i<size;i++){
            if (mList.get(i).getId().equals(CommonData.getUser().getId())){
                mList.remove(i);
                return;
            }
        }

    }

    @Override
    public void onSucceed(int requestCode, final String result) {
        // Parsing runs inside runOnUiThread because analysisList changes views and notifies the
        // adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analysisList(result);
            }
        });
    }

    @Override
    public void onFailed(int requestCode, String result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the refresh stops as failed and a toast appears, but the rows already
                // shown are kept.
                smartRefreshLayout.finishRefresh(false);
                ToastUtil.showShortToast(getApplicationContext(),"数据获取失败!");
            }
        });
    }

    /**
     * Result code this screen returns to its own caller, together with the chosen receiver id and
     * reason.
     */
    public static final int REQUEST_RESULT = 0x12e;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is passed on only if it has data and carries the reason screen's code. Backing
        // out of that screen without a result leaves this list open.
        if (data != null && requestCode == RepairTransferReasonActivity.REQUEST_RESULT){

            String id = data.getStringExtra("id");
            String reason = data.getStringExtra("reason");


            LogCatUtil.d("RepairTransferListActivity","id = "+id+" reason = "+reason);

            // id and reason are copied into a new intent, so the caller receives them under this
            // class's REQUEST_RESULT (0x12e) rather than the reason screen's 0x12f.
            Intent intent = new Intent();
            intent.putExtra("id",id);
            intent.putExtra("reason",reason);
            setResult(REQUEST_RESULT,intent);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_engineer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                // Back closes the screen without setting a result.
                finish();
                break;
            default:
        }
    }
}
