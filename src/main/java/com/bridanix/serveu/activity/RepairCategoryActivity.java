/*
 * Presents a two-level repair-category picker and hands the chosen category on. On create it
 * requests the top-level categories (parent -1). analysisList fills the first list, flags the row
 * given by the "category" extra and requests that row's children, which analysisList2 puts in the
 * second list. Tapping a top-level row makes it the choice and reloads the children; tapping a
 * child row replaces the choice. The confirm button checks the choice, then either opens
 * RepairAddActivity (type 0) or returns the choice as a result (type 1).
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairCategoryAdapter;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.RepairCategoryBean;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修类别
 */
public class RepairCategoryActivity extends BaseTitleActivity
        implements NetCallBack, View.OnClickListener {

    /**
     * mList holds the top-level categories and mList2 the children of the selected one. The
     * adapters are built on these same list objects, so the lists are only cleared and refilled in
     * place, each time followed by notifyDataSetChanged.
     */
    private List<RepairCategoryBean.ResultBean.RecordsBean> mList = new ArrayList<>();
    private List<RepairCategoryBean.ResultBean.RecordsBean> mList2 = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    private RepairCategoryAdapter mAdapter;
    private RepairCategoryAdapter mAdapter2;
    /**
     * These request codes go out with each GET and come back in onSucceed, which uses them to pick
     * the parser for the response.
     */
    private static final int NET_LIST = 0x300;
    private static final int NET_LIST_2 = 0x301;
    private int mIndex;         //选中类别索引
    private int mType;          //0：新建报修。1：编辑报修
    /**
     * The indexes remember which row carries the select flag, so the old row can be cleared when a
     * new one is tapped.
     */
    private int mSelectIndex1 = 0;
    private int mSelectIndex2 = 0;
    public static final int REQUEST_RESULT = 0x2BD;
    /**
     * Only taps set this. A row preselected by analysisList is flagged but not stored here, so
     * confirming without a tap shows the "no category" toast.
     */
    private RepairCategoryBean.ResultBean.RecordsBean mRecordsBen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must find the recycler views before initData attaches adapters, and the request
        // comes last so the adapters exist when the response is parsed.
        initView();
        initData();
        requestList();
    }

    private void initView() {
        ivBack.setOnClickListener(this);
        setTitleName("选择类别");
        setSureName("确定", getResources().getColor(R.color.red));
        tvTitleSure.setOnClickListener(this);
        recyclerView = findViewById(R.id.repair_category_recyclerview);
        recyclerView2 = findViewById(R.id.repair_category_recyclerview_2);
    }

    private void initData() {
        // Defaults to 0, so the first top-level row is preselected when no index is passed.
        mIndex = getIntent().getIntExtra("category", 0);
        mType = getIntent().getIntExtra("type", 0);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RepairCategoryAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A top-level tap becomes the choice at once, before its children arrive. The
                // request that follows replaces the second list.
                mRecordsBen = mList.get(position);
                notifyList1(position);
                requestList(mList.get(position).getRepairCategoryId());
            }
        });
        LinearLayoutManager linearLayoutManager2 =
                new LinearLayoutManager(this);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        mAdapter2 = new RepairCategoryAdapter(this, mList2);
        recyclerView2.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A child tap overrides the top-level choice.
                mRecordsBen = mList2.get(position);
                notifyList2(position);
            }
        });
    }

    private void doSureBtn() {

        if (mRecordsBen == null) {
            ToastUtil.showShortToast(this, "没有选择类别！");
            return;
        }

        // A top-level category (parent "-1") is accepted only while no children are shown. A
        // parent with three children loaded shows this toast; one whose child list came back empty
        // passes.
        if ("-1".equals(mRecordsBen.getParent()) && mList2.size() > 0) {
            ToastUtil.showShortToast(this, "请选择二级类别！");
            return;
        }

        // A type other than 0 or 1 does nothing, and the screen stays open.
        if (mType == 0) {
            Intent intent = new Intent(this, RepairAddActivity.class);
            intent.putExtra("category", mRecordsBen);
            startActivity(intent);
            finish();
        } else if (mType == 1) {
            Intent intent = new Intent();
            intent.putExtra("category", mRecordsBen);
            setResult(REQUEST_RESULT, intent);
            finish();
        }
    }

    private void notifyList1(int position) {
        mList.get(mSelectIndex1).setSelectFlag(false);
        mSelectIndex1 = position;
        mList.get(position).setSelectFlag(true);
        mAdapter.notifyDataSetChanged();
    }

    private void notifyList2(int position) {
        // The second list is refilled on every top-level tap, so the old index can exceed the new
        // size, for example index 4 in a 2-item list. The bound check skips clearing in that case.
        if (mSelectIndex2 < mList2.size()) {
            mList2.get(mSelectIndex2).setSelectFlag(false);
        }
        mSelectIndex2 = position;
        mList2.get(position).setSelectFlag(true);
        mAdapter2.notifyDataSetChanged();
    }

    private void requestList() {
        // When offline the request is skipped with no message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        String url = "https://serveu.example/hotel/repair/getRepairCategorys.action?parent=-1";
        OkhttpUtil.requestGet(url, this, NET_LIST);
    }

    private void requestList(String parent) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        String url = "https://serveu.example/hotel/repair/getRepairCategorys.action?parent=" + parent;
        OkhttpUtil.requestGet(url, this, NET_LIST_2);
    }

    private void analysisList(String json) {
        RepairCategoryBean bean = null;
        try {
            // Parse errors are swallowed. bean stays null and is treated like an unsuccessful
            // response.
            bean = new Gson().fromJson(json, RepairCategoryBean.class);
        } catch (Exception e) {
        }
        if (bean != null && bean.isSuccess()) {
            mList.clear();
            mList.addAll(bean.getResult().getRecords());
            if (mList.size() > 0) {
                setDataStatus(true);
            } else {
                setDataStatus(false);
            }

            // For example, mIndex 2 with 5 records flags row 2 and requests its children. With
            // only 2 records, row 0 is flagged instead and no child request is made.
            if (mList.size() > mIndex) {
                mSelectIndex1 = mIndex;
                mList.get(mIndex).setSelectFlag(true);
                mAdapter.notifyDataSetChanged();
                requestList(mList.get(mSelectIndex1).getRepairCategoryId());
            } else {
                if (mList.size() > 0) {
                    mSelectIndex1 = 0;
                    mList.get(mSelectIndex1).setSelectFlag(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            setDataStatus(false);
        }
    }

    private void analysisList2(String json) {
        RepairCategoryBean bean = null;
        try {
            bean = new Gson().fromJson(json, RepairCategoryBean.class);
        } catch (Exception e) {
        }
        // The list is cleared before the success check, so a failed child response empties the
        // second list instead of leaving the previous children.
        mList2.clear();
        if (bean != null && bean.isSuccess()) {
            mList2.addAll(bean.getResult().getRecords());
        }
        mAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onSucceed(final int type, final String result) {
        // Both parsers change adapters and views, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == NET_LIST) {
                    analysisList(result);
                } else if (type == NET_LIST_2) {
                    analysisList2(result);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same toast appears for a failure of either request code.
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
            case R.id.title_sure:
                doSureBtn();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_category;
    }
}
