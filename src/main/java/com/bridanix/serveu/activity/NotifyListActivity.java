/*
 * Shows a paged list of messages with pull-to-refresh and load-more. Tapping a row marks it read
 * and, if it carries a source id, opens that repair order. A title-bar action marks all messages
 * read. List requests record requestPage, and analysisList uses it to replace or append before
 * copying it into page. Responses for the request codes below come back through NetCallBack and
 * are handled on the UI thread.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.NotifyListAdapter;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.NotifyBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息通知
 */
public class NotifyListActivity extends BaseTitleActivity implements View.OnClickListener, NetCallBack {
    private static final String TAG = "NotifyListActivity";
    private static final int NET_LIST = 0x601;
    private static final int NET_CHANGE_STATUS = 0x602;
    /**
     * Three request codes share one callback; onSucceed acts only on NET_LIST and
     * NET_CHANGE_STATUS_ALL.
     */
    private static final int NET_CHANGE_STATUS_ALL = 0x603;

    private SmartRefreshLayout smartRefreshLayout;
    private NotifyListAdapter mAdapter;
    private ArrayList<NotifyBean.ResultBean.RecordsBean.BeanListBean> mList = new ArrayList<>();
    /**
     * page is the last page shown; requestPage the one asked for. Page 1 replaces the list, the
     * others are appended.
     */
    private int page = 1;
    private int requestPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        requestList(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_list;
    }

    private void initView() {
        setTitleName("消息通知");
        setSureName("全部已读", getResources().getColor(R.color.red));
        ivBack.setOnClickListener(this);
        tvTitleSure.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.notify_list_refresh);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestList(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded, not after the last one
                // requested. If page is 2 and the load-more for 3 fails, page stays 2 and the next
                // load-more asks for 3 again.
                requestList(page + 1);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.notify_list_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NotifyListAdapter(this, mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int i) {
                toDetails(i);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void requestList(int p) {
        // Saved before the call so that, when the response arrives, analysisList knows whether to
        // replace the list (page 1) or append to it.
        requestPage = p;
        OkhttpUtil.requestGet(UrlData.NOTIFY_MSG_LIST + "?page=" + p, this, NET_LIST);
    }

    /**
     * 标为已读并查看报修单
     */
    private void toDetails(int i) {
        NotifyBean.ResultBean.RecordsBean.BeanListBean bean = mList.get(i);
        HashMap<String, String> data = new HashMap<>();
        data.put("id", bean.getId());
        // No response is waited for: onSucceed ignores NET_CHANGE_STATUS and onFailed is silent
        // for it, and the row is marked read locally right away whatever the server answers.
        OkhttpUtil.requestPost(UrlData.NOTIFY_MSG_CHANGE_STATUS, data, this, NET_CHANGE_STATUS);
        bean.setStatus(1);
        mAdapter.notifyItemChanged(i);
        // Messages with no source id are only marked read; otherwise the id goes to the repair
        // details screen as its orderId extra.
        if (TextUtils.isEmpty(bean.getMessageSourceId())) {
            return;
        }
        Intent intent = new Intent(this, RepairDetailsActivity.class);
        intent.putExtra("orderId", bean.getMessageSourceId());
        startActivity(intent);
    }

    private void analysisList(String json) {
        NotifyBean notifyBean = null;
        try {
            notifyBean = new Gson().fromJson(json, NotifyBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "e = " + e.getLocalizedMessage());
        }
        if (notifyBean != null && notifyBean.isSuccess()) {
            // Example: refresh sets requestPage to 1 and the list is cleared first; load-more from
            // page 2 sets requestPage to 3, rows are appended, and page becomes 3.
            if (requestPage == 1) {
                mList.clear();
            }
            mList.addAll(notifyBean.getResult().getRecords().getBeanList());
            // page only moves after a successful parse, which is what lets a failed load-more
            // retry the same page.
            page = requestPage;
            mAdapter.notifyDataSetChanged();
        } else if (notifyBean != null) {
            ToastUtil.showShortToast(this, notifyBean.getResult().getError());
        }
        // The empty page follows the list after every response, parsed or not.
        setDataStatus(!mList.isEmpty());
    }

    @Override
    public void onSucceed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == NET_LIST) {
                    // Both spinners are stopped because refresh and load-more share one request
                    // code, and it is not known which gesture started this request.
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                    analysisList(response);
                } else if (type == NET_CHANGE_STATUS_ALL) {
                    // After mark-all-read succeeds, the list reloads from page 1 so every row
                    // shows its new status.
                    requestList(1);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only list failures stop the spinners and toast; failures of status changes leave
                // the screen unchanged.
                if (type == NET_LIST) {
                    smartRefreshLayout.finishRefresh(false);
                    smartRefreshLayout.finishLoadMore(false);
                    ToastUtil.showShortToast(NotifyListActivity.this, "数据获取失败!");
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
            case R.id.title_sure:
                // The mark-all request sends an empty parameter map.
                OkhttpUtil.requestPost(UrlData.NOTIFY_MSG_CHANGE_STATUS_ALL, new HashMap<String, String>(), this, NET_CHANGE_STATUS_ALL);
                break;
        }
    }
}
