/*
 * Loads the user's coupons once when the screen opens and splits them by status: 0 goes to mList
 * and any other status goes to mHistoryList. Both adapters are built up front over these two
 * lists. Switching tabs swaps which adapter the single RecyclerView shows and refreshes the empty
 * page. The network result comes back through NetCallBack tagged NET_COUPON_LIST and is moved onto
 * the UI thread before any list or view is touched.
 */
package com.bridanix.serveu.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.CouponAdapter;
import com.bridanix.serveu.adapter.CouponHistoryAdapter;
import com.bridanix.serveu.bean.CouponBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：可使用 / 已使用、已过期
 */
public class CouponActivity extends BaseTitleActivity implements View.OnClickListener, NetCallBack {
    private static final String TAG = "CouponActivity";
    /**
     * Request code passed to OkhttpUtil and handed back in onSucceed, so the response can be
     * matched to this request.
     */
    private static final int NET_COUPON_LIST = 0x801;

    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private CouponAdapter mAdapter;
    private CouponHistoryAdapter mHistoryAdapter;
    /**
     * The adapters keep these exact list objects, so refreshes must clear and refill them in place
     * and never assign a new list.
     */
    private List<CouponBean.ResultBean.PageBeanBean.BeanListBean> mList = new ArrayList<>();
    private List<CouponBean.ResultBean.PageBeanBean.BeanListBean> mHistoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView so the adapters and the tab listener exist by the time the response
        // is parsed.
        OkhttpUtil.requestGet(UrlData.COUPON_LIST, this, NET_COUPON_LIST);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    private void initView() {
        setTitleName("我的优惠券");
        ivBack.setOnClickListener(this);
        recyclerView = findViewById(R.id.coupon_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponAdapter(this, mList);
        mHistoryAdapter = new CouponHistoryAdapter(this, mHistoryList);
        // Adding the first tab selects it before the listener is attached, so onTabSelected never
        // fires for it; the usable-coupon adapter has to be set here by hand.
        recyclerView.setAdapter(mAdapter);
        tabLayout = findViewById(R.id.coupon_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("可使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已使用/已过期"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showList() {
        if (tabLayout.getSelectedTabPosition() == 0) {
            recyclerView.setAdapter(mAdapter);
            // The empty page appears only when the list behind the selected tab is empty, so it
            // can show on one tab and not the other.
            setDataStatus(!mList.isEmpty());
        } else {
            recyclerView.setAdapter(mHistoryAdapter);
            setDataStatus(!mHistoryList.isEmpty());
        }
    }

    private void analysisList(String json) {
        CouponBean couponBean = null;
        try {
            couponBean = new Gson().fromJson(json, CouponBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "e = " + e.getLocalizedMessage());
        }
        // Only a parsed, successful response rebuilds the lists; both are cleared first so a
        // reload never duplicates coupons.
        if (couponBean != null && couponBean.isSuccess()) {
            mList.clear();
            mHistoryList.clear();
            // Status 0 is usable; 1 (used) and 2 (expired) go to the second tab.
            for (CouponBean.ResultBean.PageBeanBean.BeanListBean bean : couponBean.getResult().getPageBean().getBeanList()) {
                if (bean.getCouponStatus() == 0) {
                    mList.add(bean);
                } else {
                    mHistoryList.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
            mHistoryAdapter.notifyDataSetChanged();
        } else if (couponBean != null) {
            // On a parsed failure the server's error text is toasted and both lists keep whatever
            // they held before.
            ToastUtil.showShortToast(this, couponBean.getResult().getError());
        }
        // Runs on every outcome, including unparsable JSON, so the empty page matches what the
        // lists now hold; on a first load that fails that means the empty page.
        showList();
    }

    @Override
    public void onSucceed(int type, String response) {
        // Posted to the UI thread because analysisList changes adapters and views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type == NET_COUPON_LIST) {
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
                // Every failure only toasts; the lists and the empty page stay as they were.
                ToastUtil.showShortToast(CouponActivity.this, "数据获取失败!");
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
}
