/*
 * Shows the common spare part list in a pull-to-refresh list. Each resume and each pull sends a
 * GET through OkhttpUtil with this fragment as the callback. The reply hops to the UI thread, ends
 * the refresh animation and, on success, refills mList in place and notifies the adapter. The
 * empty label is updated after every parsed reply.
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
import com.bridanix.serveu.adapter.RepairDetailsSparepartAdapter;
import com.bridanix.serveu.bean.RepairDetailsBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Spare part tab: the common spare parts, in the rows of an order's spare parts.
 */
public class MainSparePartFragment extends BaseFragment implements NetCallBack {
    private static final String TAG = "MainSparePartFragment";
    /**
     * This is the tag sent with the request. onSucceed parses only replies carrying it.
     */
    private static final int NET_SPARE_PART_LIST = 401;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView tvEmpty;
    private RepairDetailsSparepartAdapter mAdapter;
    /**
     * The same object is handed to the adapter. The code only clears and refills it and never
     * reassigns it.
     */
    private ArrayList<RepairDetailsBean.ResultBean.MaterialBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_spare_part, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty = view.findViewById(R.id.spare_part_empty);
        smartRefreshLayout = view.findViewById(R.id.spare_part_refresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestList();
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.spare_part_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RepairDetailsSparepartAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings back changes made on other screens without a pull.
        requestList();
    }

    private void requestList() {
        OkhttpUtil.requestGet(UrlData.SPARE_PART_COMMON_LIST, this, NET_SPARE_PART_LIST);
    }

    private void analysisList(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getBoolean("success")) {
                // Only result.materials is read. A missing key throws and lands in the catch,
                // which leaves the current rows untouched.
                String materials = jsonObject.getJSONObject("result").getJSONArray("materials").toString();
                ArrayList<RepairDetailsBean.ResultBean.MaterialBean> list = new Gson().fromJson(materials,
                        new TypeToken<ArrayList<RepairDetailsBean.ResultBean.MaterialBean>>() {
                        }.getType());
                // Clearing happens only after a successful parse, so a bad reply or success false
                // keeps the rows already shown.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogCatUtil.e(TAG, "analysisList e = " + e.getLocalizedMessage());
        }
        // This runs whatever the parse did, so a failed first load still shows the empty label.
        tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSucceed(final int what, final String json) {
        // A reply can arrive after the fragment is detached. getActivity() is then null and the
        // reply is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The indicator is closed before parsing, so a parse error still ends the pull
                // animation.
                smartRefreshLayout.finishRefresh(true);
                if (what == NET_SPARE_PART_LIST) {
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
                // A failed request only closes the refresh in its failed state. The rows and the
                // empty label stay as they were.
                smartRefreshLayout.finishRefresh(false);
            }
        });
    }
}
