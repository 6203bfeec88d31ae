/*
 * Builds the order tab, which has a title bar sized to the status-bar height, a tab strip over a
 * ViewPager with the child fragments OtherGrabbingFragment and OtherHandleFragment, and an
 * unread-message badge. initData picks the first tab's title from the user's type and attaches the
 * pages through the child fragment manager. The badge is refreshed by a GET request on every
 * resume. Its response is parsed on the UI thread with the same rule as the home tab, and a failed
 * request leaves the badge as it was.
 */
package com.bridanix.serveu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.NotifyListActivity;
import com.bridanix.serveu.adapter.FmPagerAdapter;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.CommonUtil;
import com.bridanix.serveu.utils.LogCatUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainOtherFragment extends BaseFragment implements NetCallBack {
    private static final String TAG = "MainOtherFragment";
    private View viewBar;
    private TextView tvMsgNum;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FmPagerAdapter pagerAdapter;
    /**
     * Pages in tab order; titles supplies each page's label by the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * An instance array, so replacing the first title in initData affects only this fragment.
     */
    private String[] titles = new String[]{"待抢单", "待处理"};

    /**
     * Has the same value as the home tab's code, but each fragment passes itself as the callback,
     * so the codes never meet.
     */
    private static final int NET_MSG = 103;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_other, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        // Requests the count each time the tab resumes, without a network check.
        super.onResume();
        requestMsgNum();//消息数量
    }

    private void initView(View view) {
        viewBar = view.findViewById(R.id.title_bar);
        // The status-bar height is applied to the bar only when positive; zero or less keeps the
        // layout's height. The cast requires title_bar to sit in a LinearLayout.
        int barH = CommonUtil.getStatusBarHeight(getActivity());
        LogCatUtil.d(TAG, "barH = " + barH);
        if (barH > 0) {
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewBar.getLayoutParams();
            mParams.height = barH;
            viewBar.setLayoutParams(mParams);
        }
        tvMsgNum = view.findViewById(R.id.ohter_msg_num);
        tabLayout = view.findViewById(R.id.other_tab_layout);
        viewPager = view.findViewById(R.id.other_viewpager);
        // All three listener methods are empty, so tab switching relies only on
        // setupWithViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        view.findViewById(R.id.other_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toNotify = new Intent(getActivity(), NotifyListActivity.class);
                startActivity(toNotify);
            }
        });
    }

    private void initData() {
        // Reads getUserAll().getResult() without a null check, so user data must be loaded before
        // this view is created. When the type equals the CommonData user-type constant compared
        // here, the first tab gets a different label.
        if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_BRIDANIX) {
            titles[0] = "待接单";
        }
        fragments.add(new OtherGrabbingFragment());
        fragments.add(new OtherHandleFragment());
        // getChildFragmentManager nests the two pages under this fragment rather than under the
        // activity.
        pagerAdapter = new FmPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 获取未读消息数量
     */
    private void requestMsgNum() {
        OkhttpUtil.requestGet(UrlData.REPAIR_MSG_TOTAL_NUM, this, NET_MSG);
    }

    /**
     * Same badge rule as the home tab: a count of 1 or more shows it with the count (99+ above
     * 99), and 0 or below hides it. A JSON error leaves the badge unchanged.
     */
    private void analysisMsgNum(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean isSuccess = jsonObject.getBoolean("success");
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

    @Override
    public void onSucceed(final int what, final String json) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (what == NET_MSG) {
                    analysisMsgNum(json);
                }

            }
        });
    }

    @Override
    public void onFailed(int what, String error) {

    }
}
