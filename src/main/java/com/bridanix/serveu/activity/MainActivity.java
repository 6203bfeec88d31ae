/*
 * Hosts the main tabbed screen after login. It returns to LoginActivity whenever CommonData holds
 * no user; otherwise it builds a tab pager that cannot be swiped and whose tabs depend on the user
 * type. It shows an offline banner driven by EventBus network events, and prompts the user to
 * enable notifications when they are off. It pads the layout for a system navigation bar when one
 * takes space. It also asks the server for the latest version, and when that version is newer it
 * shows an update dialog leading to an app market or a download page.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.AppVersion;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.NetworkStateBean;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.fragment.MainHomeFragment;
import com.bridanix.serveu.fragment.MainMyFragment;
import com.bridanix.serveu.fragment.MainOtherFragment;
import com.bridanix.serveu.fragment.MainSparePartFragment;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.AppUtils;
import com.bridanix.serveu.utils.CommonUtil;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.view.RepairConfirmDialog;
import com.bridanix.serveu.view.UpdateDialog;
import com.bridanix.serveu.view.viewpager.Indicator;
import com.bridanix.serveu.view.viewpager.IndicatorViewPager;
import com.bridanix.serveu.view.viewpager.OnTransitionTextListener;
import com.bridanix.serveu.view.viewpager.SViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements NetCallBack {
    private static final String TAG = "MainActivity";
    private SViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private TextView tvNetworkState;
    private MainHomeFragment homeFragment;
    private MainMyFragment myFragment;
    private MainOtherFragment otherFragment;
    private MainSparePartFragment sparePartFragment;
    /**
     * Request code echoed back to onSucceed so the version parser runs only for this reply.
     */
    private static final int NET_APP_VERSION = 11;
    private View viewNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before the layout is built, so a missing user never reaches MyAdapter, which
        // reads the user type from CommonData.
        if (CommonData.getUserAll() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        SystemBarHelper.immersiveStatusBar(this, 0f);
        SystemBarHelper.setStatusBarDarkMode(this);
        // Registered before NetworkUtils.init so that network events reach showNetworkState; both
        // are undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        NetworkUtils.init(getApplicationContext());
        requestAppVersion();
    }

    /**
     * 判断底部导航栏是否显示，显示的话设置高度
     */
    private void initDeviceHasNavigationBar() {
        // A positive height means the bar takes screen space, so the spacer view gets that height,
        // for example 126 px. A height of 0 hides the spacer.
        int navigationBarHeight = AppUtils.getNavigationBarHeightIfRoom(this);
        LogCatUtil.d(TAG, "高度：" + navigationBarHeight);
        if (navigationBarHeight > 0) {
            setViewLayoutParams(navigationBarHeight);
            viewNavigationBar.setVisibility(View.VISIBLE);
        } else {
            viewNavigationBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置导航栏高度
     */
    private void setViewLayoutParams(int height) {
        // The cast requires the spacer's parent to be a LinearLayout, since its layout params are
        // read as that type.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewNavigationBar.getLayoutParams();
        params.height = height;
        viewNavigationBar.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this activity through a shared static field in CommonData.
        CommonData.mCurrentActivity = this;
        // Rechecked on every resume, so if the user data has been cleared while the screen was
        // away, it returns to login.
        if (CommonData.getUserAll() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//指定在主线程执行这个订阅方法
    public void showNetworkState(NetworkStateBean data) {
        if (data.getNetworkState() == 1) {
            tvNetworkState.setVisibility(View.GONE);
        } else {
            tvNetworkState.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.main_view_pager);
        Indicator indicator = (Indicator) findViewById(R.id.main_indicator);
        // The selected tab's text is drawn in red_light and the other tabs in gray.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(
                getResources().getColor(R.color.red_light), Color.GRAY));
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                LogCatUtil.d(TAG, "preItem=" + preItem + " currentItem=" + currentItem);
            }
        });
        // The adapter is set before setCurrentItem so that there are pages to select.
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Swiping is turned off, so pages change only through the tab indicator.
        viewPager.setCanScroll(false);
        // A limit of 2 pages on each side, with at most three tabs, keeps every tab's fragment
        // loaded from any page.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager.setCurrentItem(0, false);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
            }
        });
        tvNetworkState = findViewById(R.id.title_network_status);
        viewNavigationBar = findViewById(R.id.view_navigation_bar);
        // Must run after viewNavigationBar is looked up, because it resizes or hides that view.
        initDeviceHasNavigationBar();
    }


    /**
     * Builds the tab views and the page fragments. Hotel users get three tabs (home, spare parts,
     * mine); every other user type gets two (home, mine).
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] tabNames = null;
        private int[] tabIcons = null;
        private LayoutInflater inflater;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // The tab arrays are chosen once, at construction. getCount returns their length, so
            // hotel users see 3 tabs and others see 2.
            if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_HOTEL) {
                tabNames = new String[]{"首页", "备件", "我的"};
                tabIcons = new int[]{R.drawable.maintab_icon_1, R.drawable.maintab_icon_2, R.drawable.maintab_icon_3};
            } else {
                tabNames = new String[]{"首页", "我的"};
                tabIcons = new int[]{R.drawable.maintab_icon_1, R.drawable.maintab_icon_3};
            }
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled view is reused and a new one is inflated only when none is given. Text
            // and icon are set on every call, so a reused view shows the right tab.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_main_tab, container, false);
            }
            TextView textView = convertView.findViewById(R.id.text);
            ImageView imageView = convertView.findViewById(R.id.icon);
            textView.setText(tabNames[position]);
            imageView.setImageResource(tabIcons[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // The index maps to a page by user type: for hotel users 0 is home, 1 is spare parts
            // and 2 is mine; for others 0 is the other home and 1 is mine. Each call creates a new
            // fragment and overwrites the matching field. Index 2 only comes up for hotel users
            // because others have a count of 2, and any index outside these cases returns null.
            switch (position) {
                case 0:
                    if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_HOTEL) {
                        homeFragment = new MainHomeFragment();
                        return homeFragment;
                    } else {
                        otherFragment = new MainOtherFragment();
                        return otherFragment;
                    }
                case 1:
                    if (CommonData.getUserAll().getResult().getType() == CommonData.USER_TYPE_HOTEL) {
                        sparePartFragment = new MainSparePartFragment();
                        return sparePartFragment;
                    } else {
                        myFragment = new MainMyFragment();
                        return myFragment;
                    }
                case 2:
                    myFragment = new MainMyFragment();
                    return myFragment;
            }
            return null;
        }
    }

    private void initData() {
        // The notification prompt appears each time this activity is created while the check
        // reports notifications as disabled.
        if (!CommonUtil.checkNotifySetting(this)) {
            showNotifyDialog();
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            tvNetworkState.setVisibility(View.GONE);
        } else {
            tvNetworkState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出通知开启弹窗
     */
    private void showNotifyDialog() {
        RepairConfirmDialog dialog = new RepairConfirmDialog(this, R.style.img_select_dialog);
        dialog.setContent("还没有开启通知权限，点击去开启");
        // Confirm opens the notification settings; cancel does nothing more here.
        dialog.setDiaologCallBack(new RepairConfirmDialog.DiaologCallBack() {
            @Override
            public void backConfirm() {
                toNotifySetting();
            }

            @Override
            public void backCancle() {

            }
        });
        dialog.show();
    }

    /**
     * 跳往通知设置页
     */
    private void toNotifySetting() {
        // If no settings screen handles this intent, startActivity throws, and the catch opens the
        // app's details page instead. The package name and uid are sent under both the standard
        // keys and the "app_package"/"app_uid" keys.
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void requestAppVersion() {
        // The reply comes back to onSucceed with NET_APP_VERSION as the type; no loading dialog is
        // shown for it.
        OkhttpUtil.requestGet(UrlData.APP_VERSION + "?type=ANDROID", this, NET_APP_VERSION);
    }

    /**
     * 解析app版本数据
     */
    private void analysisAppVersion(String response) {
        AppVersion appVersion;
        try {
            Gson gson = new Gson();
            appVersion = gson.fromJson(response, AppVersion.class);
            if (appVersion != null && appVersion.isSuccess()) {
                // The dialog appears only when the server's version code is strictly greater than
                // the installed one. For example, 12 against a local 11 shows it, while 11 against
                // 11 does nothing. A failed reply or missing data is silent.
                if (appVersion.getResult().getData() != null) {
                    int version = appVersion.getResult().getData().getCode();
                    if (version > AppUtils.getLocalVersion(MainActivity.this)) {
                        ShowUpdateDialog(appVersion.getResult().getData().getDesc());
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged, and the user sees nothing.
            e.printStackTrace();
            LogCatUtil.e(TAG, "e=" + e.getLocalizedMessage());
        }
    }

    /**
     * 版本更新弹窗
     */
    private void ShowUpdateDialog(String updateContent) {
        UpdateDialog dialog = new UpdateDialog(MainActivity.this, R.style.img_select_dialog);
        dialog.setContent(updateContent);
        dialog.setDiaologCallBack(new UpdateDialog.DiaologCallBack() {
            @Override
            public void backConfirm() {
                toMarket();
            }

            @Override
            public void backCancle() {

            }
        });
        dialog.show();
    }

    private void toMarket() {
        // If a market package is found, the app's detail page opens there for
        // CommonData.APP_PACKGE; an empty result falls back to a web download page.
        String market = AppUtils.getAppPackage();
        if (!TextUtils.isEmpty(market)) {
            AppUtils.launchAppDetail(this, CommonData.APP_PACKGE, market);
        } else {
            AppUtils.toIntentByUrl(this, "https://www.vendor.example/content/app");
        }
    }

    @Override
    public void onSucceed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The version check is the only request this screen makes, so other types are
                // ignored.
                if (type == NET_APP_VERSION) {
                    analysisAppVersion(response);
                }
            }
        });
    }

    /**
     * A failed version check is ignored, and the screen carries on without an update prompt.
     */
    @Override
    public void onFailed(int type, String response) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the network receiver and the EventBus registration made in onCreate.
        NetworkUtils.unregisterReceiver(getApplicationContext());
        EventBus.getDefault().unregister(this);
    }
}
