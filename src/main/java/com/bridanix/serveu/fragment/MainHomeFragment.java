/*
 * Builds the home tab, which has a banner carousel, an unread-message badge, a two-column grid of
 * up to six repair categories, a list of up to ten repair orders, and buttons that open other
 * screens. Each of the four data parts is fetched by its own GET request through OkhttpUtil, with
 * this fragment as the callback. Both onResume and pull-to-refresh start all four requests.
 * Responses come back through onSucceed, which moves to the UI thread and routes each one by
 * request code to its own parser. A parser either updates its view or returns early, leaving the
 * previous data on screen.
 */
package com.bridanix.serveu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.CouponActivity;
import com.bridanix.serveu.activity.NotifyListActivity;
import com.bridanix.serveu.activity.RepairAddActivity;
import com.bridanix.serveu.activity.RepairCategoryActivity;
import com.bridanix.serveu.activity.RepairListActivity;
import com.bridanix.serveu.adapter.HomeCategoryAdapter;
import com.bridanix.serveu.adapter.RepairHomeAdapter;
import com.bridanix.serveu.adapter.listener.OnItemClickListener;
import com.bridanix.serveu.bean.BannerBean;
import com.bridanix.serveu.bean.RepairBean;
import com.bridanix.serveu.bean.RepairCategoryBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.glide.GlideUtil;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.PermissionsUtils;
import com.bridanix.serveu.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the NetCallBack for the four requests and as the View.OnClickListener for the header
 * and shortcut buttons wired in initView.
 */
public class MainHomeFragment extends BaseFragment implements NetCallBack, View.OnClickListener {
    private static final String TAG = "MainHomeFragment";
    private Banner ivBanner;
    private TextView tvMsgNum;
    private TextView tvRepareMsgNum;
    private TextView tvMsgBtn;
    private RecyclerView rcvCategory;//分类
    private RecyclerView rcvRepair;//报修列表
    private SmartRefreshLayout smartRefreshLayout;

    private HomeCategoryAdapter mCategoryAdapter;
    private RepairHomeAdapter mRepairAdapter;
    /**
     * Backing list given to mCategoryAdapter; analysisList clears and refills this same instance
     * instead of replacing it.
     */
    private ArrayList<RepairCategoryBean.ResultBean.RecordsBean> mCategoryList;
    private ArrayList<RepairBean> mRepairList;

    /**
     * Request codes passed to OkhttpUtil.requestGet and handed back as "what" in onSucceed to tell
     * the four responses apart; they only need to differ from each other.
     */
    private static final int NET_REPAIR_LIST = 101;
    private static final int NET_BANNER_LIST = 102;
    private static final int NET_MSG = 103;
    private static final int NET_CATEGORY_LIST = 104;

    /**
     * Image URLs for the banner, rebuilt from scratch on each successful banner response.
     */
    private List<String> bannerList = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        requestBannerList();
        requestMsgNum();//消息数量
        requestList();//分类
        requestRepairList();//列表
    }

    private void initView(View view) {
        ivBanner = view.findViewById(R.id.home_banner);
        tvMsgNum = view.findViewById(R.id.home_msg_num);
        tvMsgBtn = view.findViewById(R.id.home_msg);
        tvMsgBtn.setOnClickListener(this);
        tvRepareMsgNum = view.findViewById(R.id.home_repair_msg_num);
        view.findViewById(R.id.home_repair_all_1).setOnClickListener(this);
        view.findViewById(R.id.home_repair_all_2).setOnClickListener(this);
        view.findViewById(R.id.home_repair_add).setOnClickListener(this);
        view.findViewById(R.id.home_repair_coupon).setOnClickListener(this);
        rcvCategory = view.findViewById(R.id.home_category_rcv);
        rcvRepair = view.findViewById(R.id.home_repair_rcv);

        smartRefreshLayout = view.findViewById(R.id.home_smartrefresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a network the refresh ends at once as failed; otherwise the indicator
                // stays until a response reaches onSucceed or onFailed.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    smartRefreshLayout.finishRefresh(false);
                    return;
                }
                // Every response calls finishRefresh, so the indicator ends as soon as the first
                // of these four requests completes.
                requestBannerList();
                requestMsgNum();//消息数量
                requestList();//分类
                requestRepairList();//列表
            }
        });
    }

    private void initData() {
        // Disabling nested scrolling keeps this list from taking scroll gestures separately from
        // its parent; the repair list below does the same.
        rcvCategory.setNestedScrollingEnabled(false);
        // Two columns, so with the cap of six in analysisList the grid shows at most three rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rcvCategory.setLayoutManager(manager);
        mCategoryList = new ArrayList<>();
        mCategoryAdapter = new HomeCategoryAdapter(getActivity(), mCategoryList);
        // A tap hands over the item's adapter position, which toAddRepair forwards unchanged.
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                toAddRepair(position);
            }
        });
        rcvCategory.setAdapter(mCategoryAdapter);

        rcvRepair.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rcvRepair.setLayoutManager(linearLayoutManager);
        mRepairList = new ArrayList<>();
        mRepairAdapter = new RepairHomeAdapter(getActivity(), mRepairList);
        rcvRepair.setAdapter(mRepairAdapter);
    }

    /**
     * Checks the repair-creation permission first, and without it shows only a toast. The
     * "category" extra carries the tapped position in mCategoryList (0 to 5), not any field of the
     * record.
     */
    private void toAddRepair(int position) {
        boolean isAdd = PermissionsUtils.isApplyRepair();
        if (!isAdd) {
            ToastUtil.showShortToast(getActivity(), "您没有新增报修的权限!");
            return;
        }
        Intent toAdd = new Intent(getActivity(), RepairCategoryActivity.class);
        toAdd.putExtra("category", position);
        startActivity(toAdd);
    }

    /**
     * 获取未读消息数量
     */
    private void requestMsgNum() {
        OkhttpUtil.requestGet(UrlData.REPAIR_MSG_TOTAL_NUM, this, NET_MSG);
    }

    /**
     * A count above 99 shows the badge with 99+, one from 1 to 99 shows it with the count, and 0
     * or below hides it. A missing "success", "result" or "newTotal" throws JSONException, and
     * the badge stays as it was.
     */
    private void analysisMsgNum(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isSuccess = jsonObject.getBoolean("success");
            // When success is false nothing is touched, so the badge keeps its last state.
            if (isSuccess) {
                JSONObject result = jsonObject.getJSONObject("result");
                int newTotal = result.getInt("newTotal");
                if (newTotal > 99) {
                    tvMsgNum.setText("99+");
                    tvMsgNum.setVisibility(View.VISIBLE);
                } else if (newTotal < 1) {
                    tvMsgNum.setVisibility(View.GONE);
                } else {
                    tvMsgNum.setText(String.valueOf(newTotal));
                    tvMsgNum.setVisibility(View.VISIBLE);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogCatUtil.d(TAG, "analysisMsgNum json=" + json + "  e=" + e.getMessage());
        }
    }


    /**
     * 获取banner
     */
    private void requestBannerList() {
        OkhttpUtil.requestGet(UrlData.AD_BANNER, this, NET_BANNER_LIST);
    }

    /**
     * Any Gson error is caught and logged, which leaves bannerBean null. A null or unsuccessful
     * result returns before bannerList is touched, so the carousel keeps its previous images.
     */
    private void analysisBannerList(String json) {
        BannerBean bannerBean = null;
        try {
            bannerBean = new Gson().fromJson(json, BannerBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "e = " + e.getLocalizedMessage());
        }
        if (bannerBean == null || !bannerBean.isSuccess()) {
            return;
        }
        // Cleared before refilling so repeated refreshes do not pile up entries; a response with
        // three images yields exactly three URLs.
        bannerList.clear();
        List<BannerBean.ResultBean.ImagesBean> images = bannerBean.getResult().getImages();
        for (BannerBean.ResultBean.ImagesBean image : images) {
            bannerList.add(image.getUrl());
        }
        LogCatUtil.d(TAG, "bannerList = " + bannerList.size());

        // The loader is set and the banner restarted on every successful response, so the carousel
        // always runs on the freshly built list.
        ivBanner.setImageLoader(new MyLoader()).setImages(bannerList).isAutoPlay(true).start();
    }

    /**
     * Receives each entry of bannerList as path, so toString returns the URL string; center-crop
     * fills the banner frame before GlideUtil loads the picture.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            LogCatUtil.d(TAG, "MyLoader path = " + path.toString());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadDefaultImg(context, path.toString(), imageView);
        }
    }

    /**
     * 报修列表
     */
    private void requestRepairList() {
        // Always asks for page 1, and analysisRepairList shows at most its first ten orders.
        String url = "https://service.example/hotel/repair/getRepairOrderMore.action?page=1";
        OkhttpUtil.requestGet(url, this, NET_REPAIR_LIST);
    }

    /**
     * Reads success, then result.records.beanList, and converts that array with a TypeToken
     * because a generic list's element type is not available at runtime. If success is absent or
     * false, or result is missing, repairList stays null and the shown list is left alone. A
     * missing records or beanList throws JSONException, which is only printed.
     */
    private void analysisRepairList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ArrayList<RepairBean> repairList = null;
            if (jsonObject.has("success")) {
                boolean isSuccess = jsonObject.getBoolean("success");
                if (isSuccess && jsonObject.has("result")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    JSONObject records = result.getJSONObject("records");
                    String beanListStr = records.getJSONArray("beanList").toString();
                    repairList = new Gson().fromJson(beanListStr, new TypeToken<ArrayList<RepairBean>>() {
                    }.getType());
                    LogCatUtil.d(TAG, "analysisRepairList list = " + repairList.size());
                }
            }
            if (repairList != null) {
                mRepairList.clear();
                int size = repairList.size();
                // Copies at most the first ten orders: with 25 returned, i runs from 0 to 24 but
                // only indices 0 to 9 are added; with 4 returned, all four are added.
                for (int i = 0; i < size; i++) {
                    if (i < 10) {
                        mRepairList.add(repairList.get(i));
                    }
                }
                mRepairAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 工单分类筛选
     */
    private void requestList() {
        String url = "https://service.example/hotel/repair/getRepairCategorys.action?parent=-1";
        OkhttpUtil.requestGet(url, this, NET_CATEGORY_LIST);
    }

    /**
     * Uses the same parse-or-return pattern as the banner, so a failed parse or unsuccessful
     * response keeps the current grid.
     */
    private void analysisList(String json) {
        RepairCategoryBean categoryBean = null;
        try {
            categoryBean = new Gson().fromJson(json, RepairCategoryBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "e = " + e.getLocalizedMessage());
        }
        if (categoryBean == null || !categoryBean.isSuccess()) {
            return;
        }
        mCategoryList.clear();
        // Caps the grid at six: with eight records only indices 0 to 5 are added, and with four
        // records all are added.
        if (categoryBean.getResult().getRecords().size() > 6) {
            for (int i = 0; i < 6; i++) {
                mCategoryList.add(categoryBean.getResult().getRecords().get(i));
            }
        } else {
            mCategoryList.addAll(categoryBean.getResult().getRecords());
        }
        mCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSucceed(final int what, final String json) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == NET_REPAIR_LIST) {
                    analysisRepairList(json);
                } else if (what == NET_BANNER_LIST) {
                    analysisBannerList(json);
                } else if (what == NET_MSG) {
                    analysisMsgNum(json);
                } else if (what == NET_CATEGORY_LIST) {
                    analysisList(json);
                }
                smartRefreshLayout.finishRefresh(true);
            }
        });
    }

    @Override
    public void onFailed(int what, String error) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.home_msg:
                intent = new Intent(getActivity(), NotifyListActivity.class);
                startActivity(intent);
                break;
            // Both view-all buttons fall through to the same repair list screen.
            case R.id.home_repair_all_1:
            case R.id.home_repair_all_2:
                intent = new Intent(getActivity(), RepairListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_repair_add:
                boolean isAdd = PermissionsUtils.isApplyRepair();
                if (isAdd) {
                    intent = new Intent(getActivity(), RepairAddActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(getActivity(), "您没有新增报修的权限!");
                }
                break;
            case R.id.home_repair_coupon:
                boolean isCoupon = PermissionsUtils.isCoupon();
                if (isCoupon) {
                    intent = new Intent(getActivity(), CouponActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(getActivity(), "您没有优惠券的权限!");
                }


                break;
            default:
                break;
        }
    }


}
