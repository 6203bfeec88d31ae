/*
 * Shows a paged list of repair orders with pull-to-refresh and load-more. requestList records the
 * page it asks for and sends a GET with ?page=. onSucceed hops to the UI thread, closes both
 * indicators and hands the body to analysisList. analysisList replaces the rows for page 1,
 * appends them otherwise, and only then advances page. getUrl picks the endpoint from the user
 * type and can be overridden by subclasses.
 */
package com.bridanix.serveu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.RepairHomeAdapter;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.RepairBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 待抢单 (待接单 for type 8). OtherHandleFragment reuses this list with its own URL.
 */
public class OtherGrabbingFragment extends BaseFragment implements NetCallBack {
    private static final String TAG = "OtherListFragment";
    private static final int NET_LIST = 201;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tvEmpty;
    private RepairHomeAdapter mAdapter;
    private ArrayList<RepairBean> mList = new ArrayList<>();
    /**
     * page is the last page that loaded successfully, and requestPage is the one most recently
     * asked for. Example: with page 2 shown, a load-more asks for 3. If that fails, page stays 2
     * and the next load-more asks for 3 again instead of skipping to 4.
     */
    private int page = 1;
    private int requestPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_other_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty = view.findViewById(R.id.other_list_empty);
        smartRefreshLayout = view.findViewById(R.id.other_list_refresh);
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
        RecyclerView recyclerView = view.findViewById(R.id.other_list_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RepairHomeAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestList(1);
    }

    protected String getUrl() {
        // CommonData.getUserAll() must already hold a result here, since the chain is read without
        // null checks.
        if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_BRIDANIX) {
            return UrlData.REPAIR_BRIDANIX_RECEIVE;
        }
        return UrlData.REPAIR_OUT_GRABBING;
    }

    private void requestList(int p) {
        requestPage = p;
        // The page is appended with a ?, so getUrl() must return a URL without a query of its own.
        OkhttpUtil.requestGet(getUrl() + "?page=" + p, this, NET_LIST);
    }

    private void analysisList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                String beanListStr = jsonObject.getJSONObject("result").getJSONObject("records")
                        .getJSONArray("beanList").toString();
                ArrayList<RepairBean> repairList = new Gson().fromJson(beanListStr, new TypeToken<ArrayList<RepairBean>>() {
                }.getType());
                // Page 1 replaces the rows and any other page appends them, so a pull starts over
                // while load-more extends the list.
                if (requestPage == 1) {
                    mList.clear();
                }
                mList.addAll(repairList);
                page = requestPage;
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogCatUtil.e(TAG, "analysisList e = " + e.getLocalizedMessage());
        }
        // This is evaluated after any outcome of the parse, so a page-1 reply with no rows shows
        // the empty label.
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSucceed(final int what, final String json) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh(true);
                // One callback serves both gestures, so both indicators are closed on every reply.
                smartRefreshLayout.finishLoadMore(true);
                if (what == NET_LIST) {
                    analysisList(json);
                }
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
                // On failure both indicators close as failed, and page and the rows stay as they
                // were.
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(false);
            }
        });
    }
}
