package com.bridanix.serveu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.adapter.SparePartAdapter;
import com.bridanix.serveu.bean.SparePartBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.LogCatUtil;

import java.util.ArrayList;

/**
 * Spare part tab: the common spare parts.
 */
public class MainSparePartFragment extends BaseFragment implements NetCallBack {
    private static final String TAG = "MainSparePartFragment";
    private static final int NET_SPARE_PART_LIST = 401;
    private TextView tvEmpty;
    private SparePartAdapter mAdapter;
    private ArrayList<SparePartBean.ResultBean.MaterialsBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_spare_part, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty = view.findViewById(R.id.spare_part_empty);
        RecyclerView recyclerView = view.findViewById(R.id.spare_part_rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SparePartAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        OkhttpUtil.requestGet(UrlData.SPARE_PART_COMMON_LIST, this, NET_SPARE_PART_LIST);
    }

    private void analysisList(String json) {
        SparePartBean sparePartBean = null;
        try {
            sparePartBean = new Gson().fromJson(json, SparePartBean.class);
        } catch (Exception e) {
            LogCatUtil.e(TAG, "e = " + e.getLocalizedMessage());
        }
        if (sparePartBean != null && sparePartBean.isSuccess()) {
            mList.clear();
            mList.addAll(sparePartBean.getResult().getMaterials());
            mAdapter.notifyDataSetChanged();
        }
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
                if (what == NET_SPARE_PART_LIST) {
                    analysisList(json);
                }
            }
        });
    }

    @Override
    public void onFailed(int what, String error) {

    }
}
