/*
 * Shows repair orders one page at a time, with pull-to-refresh, load more and an optional keyword
 * search. Every fetch goes through requestList, which records the requested page in requestPage
 * and picks the plain or search address from mSearch. onSucceed closes both refresh indicators and
 * hands the body to analysisList on the UI thread. analysisList replaces the rows for page 1 and
 * appends them for later pages. Only after that does it copy requestPage into page, so page names
 * the last page actually merged.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairHomeAdapter;
import com.bridanix.serveu.bean.RepairBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 报修列表，可按关键字搜索
 */
public class RepairListActivity extends BaseTitleActivity implements View.OnClickListener, NetCallBack {
    private static final String TAG = "RepairListActivity";
    private static final int NET_LIST = 0x701;

    private EditText etSearch;
    private SmartRefreshLayout smartRefreshLayout;
    private RepairHomeAdapter mAdapter;
    private ArrayList<RepairBean> mList = new ArrayList<>();
    /**
     * The search text is kept from the last search, so load more pages the same query.
     */
    private String mSearch = "";
    /**
     * Last page merged into mList; load more asks for page + 1.
     */
    private int page = 1;
    /**
     * Page of the latest request, read by analysisList to decide between replacing and appending.
     */
    private int requestPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The first load runs with an empty mSearch, so it takes the unfiltered list address.
        requestList(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_list;
    }

    private void initView() {
        setTitleName("报修列表");
        ivBack.setOnClickListener(this);
        etSearch = findViewById(R.id.repair_list_search);
        findViewById(R.id.repair_list_search_btn).setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.repair_list_refresh);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestList(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestList(page + 1);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.repair_list_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RepairHomeAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
    }

    private void search() {
        // Submitting resets to page 1, so the results of a new query replace the old rows instead
        // of being appended.
        mSearch = etSearch.getText().toString().trim();
        requestList(1);
    }

    private void requestList(int p) {
        requestPage = p;
        String url = UrlData.MORE_REPAIR_URL + "?page=" + p;
        if (!mSearch.isEmpty()) {
            try {
                // URLEncoder uses form encoding, so "A 101" is sent as anything=A+101. If encoding
                // threw, url would keep the unfiltered address built above.
                url = UrlData.SEARCH_REPAIR_URL + "?page=" + p + "&anything=" + URLEncoder.encode(mSearch, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogCatUtil.e(TAG, "e = " + e.getLocalizedMessage());
            }
        }
        OkhttpUtil.requestGet(url, this, NET_LIST);
    }

    private void analysisList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                String beanListStr = jsonObject.getJSONObject("result").getJSONObject("records")
                        .getJSONArray("beanList").toString();
                ArrayList<RepairBean> repairList = new Gson().fromJson(beanListStr, new TypeToken<ArrayList<RepairBean>>() {
                }.getType());
                // Page 1 replaces the rows and any other page appends. For example, with page 2
                // shown, a load more requests 3 and adds its items after page 2's.
                if (requestPage == 1) {
                    mList.clear();
                }
                mList.addAll(repairList);
                // Set only after a successful parse, so a failed or rejected load more leaves page
                // unchanged and the next attempt asks for the same page again.
                page = requestPage;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogCatUtil.e(TAG, "analysisList e = " + e.getLocalizedMessage());
        }
        // Runs even after a parse error, using whatever rows mList still holds.
        setDataStatus(!mList.isEmpty());
    }

    @Override
    public void onSucceed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both indicators are closed because the same callback serves refresh and load
                // more.
                smartRefreshLayout.finishRefresh(true);
                smartRefreshLayout.finishLoadMore(true);
                if (type == NET_LIST) {
                    analysisList(response);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
                ToastUtil.showShortToast(RepairListActivity.this, "数据获取失败!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.repair_list_search_btn:
                search();
                break;
        }
    }
}
