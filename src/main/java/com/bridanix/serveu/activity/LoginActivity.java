/*
 * Signs a user in with account and password, pre-filling the saved account name and tracking
 * connectivity. At start-up the screen registers with EventBus and a login network receiver, so
 * showNetworkState can toggle the offline banner; onDestroy undoes both. doLogin checks the
 * network, both fields and the agreement checkbox, saves the name, and posts the credentials with
 * the password passed through PwdUtil. The reply is parsed on the UI thread. On success it stores
 * the user in CommonData, starts push setup on a background thread and opens MainActivity.
 */
package com.bridanix.serveu.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.bridanix.serveu.MyApp;
import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.NetworkStateBean;
import com.bridanix.serveu.bean.UserMsgBean;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.network_state.NetworkUtils;
import com.bridanix.serveu.utils.LogCatUtil;
import com.bridanix.serveu.utils.PwdUtil;
import com.bridanix.serveu.utils.SpTools;
import com.bridanix.serveu.utils.ToastUtil;
import com.bridanix.serveu.view.MyProgressDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements NetCallBack {
    private EditText etName;
    private EditText etPass;
    private TextView tvLogin;
    private TextView tvNetworkState;
    /**
     * Request code echoed back to onSucceed so that the login parser runs only for this request.
     */
    private static final int NET_LOGIN_TYPE = 1;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_login);
        // Registered before the network receiver is started so that its state events are delivered
        // to showNetworkState; both are undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        NetworkUtils.initLogin(getApplicationContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNetworkState(NetworkStateBean data) {
        // A state of 1 hides the offline banner, and every other value shows it.
        if (data.getNetworkState() == 1) {
            tvNetworkState.setVisibility(View.GONE);
        } else {
            tvNetworkState.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        tvNetworkState = findViewById(R.id.title_network_status);
        etName = findViewById(R.id.login_name);
        etPass = findViewById(R.id.login_pass);
        tvLogin = findViewById(R.id.login_login);
        checkBox = findViewById(R.id.login_remain_pass);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        TextView tvPrivacy = findViewById(R.id.login_privacy_clause);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPrivacy();
            }
        });
        TextView tvAgreement = findViewById(R.id.login_user_agreement);
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAgreement();
            }
        });
        // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on right
        // after to keep the text smooth.
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setAntiAlias(true);
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);
    }

    private void initData() {
        String name = SpTools.getString(this, "KEY_LOGIN_NAME", "");
        etName.setText(name);
        // doLogin always writes an empty string under this key, so after any login that passed
        // validation this fills an empty password field.
        String pass = SpTools.getString(this, "KEY_LOGIN_PASS", "");
        etPass.setText(pass);
        // Sets the banner from the current connection at start-up; later changes arrive through
        // showNetworkState.
        if (NetworkUtils.isNetworkAvailable(this)) {
            tvNetworkState.setVisibility(View.GONE);
        } else {
            tvNetworkState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转隐私条款
     */
    private void toPrivacy() {
        Intent intent = new Intent(this, WebActivity.class);
        // The page address and title travel as the "webUrl" and "title" extras to WebActivity.
        intent.putExtra("webUrl", "https://portal.example/userPrivacy.html");
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    /**
     * 跳转用户协议
     */
    private void toAgreement() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", "https://portal.example/userAgreement.html");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    private void doLogin() {
        // Checks run in order: network, name, password, agreement. The first one that fails shows
        // its toast, and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.showShortToast(this, "当前网络不可用,请检查网络是否连接!");
            return;
        }
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String nameStr = etName.getText().toString().trim();
        String passStr = etPass.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.showShortToast(this, "请输入用户名!");
            return;
        }
        if (TextUtils.isEmpty(passStr)) {
            ToastUtil.showShortToast(this, "请输入密码!");
            return;
        }
        if (!checkBox.isChecked()) {
            ToastUtil.showShortToast(this, "请阅读并同意《用户协议》和《隐私条款》");
            return;
        }
        // The name is saved only after every check passes, so initData can pre-fill it next time.
        SpTools.setString(this, "KEY_LOGIN_NAME", nameStr);
        // The password is not kept; this clears one that an earlier version saved.
        SpTools.setString(this, "KEY_LOGIN_PASS", "");
        // The dialog is shown before the request starts, and both callbacks dismiss it.
        MyProgressDialog.showLoading(this, "");
        HashMap<String, String> data = new HashMap<>();
        data.put("account", nameStr);
        // Only the PwdUtil result is put into the request body, never the typed password itself.
        data.put("password", PwdUtil.getSecretPwd(passStr));
        data.put("loginType", "3");
        OkhttpUtil.requestPost("https://portal.example/hotel/user/doLogin.action", data, this, NET_LOGIN_TYPE);
    }

    /**
     * 解析登录json
     */
    private void praseLoginJson(final String response) {
        UserMsgBean userMsgBean = null;
        // A parse error is only logged and leaves userMsgBean null, which leads to the generic
        // failure toast below.
        try {
            Gson gson = new Gson();
            userMsgBean = gson.fromJson(response, UserMsgBean.class);
        } catch (Exception e) {
            LogCatUtil.e("LoginActivity", "e = " + e.getLocalizedMessage());
        }
        if (userMsgBean != null && userMsgBean.isSuccess()) {
            // The user is stored before push setup, because initJiGuang reads the alias from
            // CommonData. MainActivity also sends the user back to login when CommonData holds no
            // user.
            CommonData.setUserAll(userMsgBean);
            initJiGuang();//初始化极光
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (userMsgBean != null && !userMsgBean.isSuccess()) {
            // A parsed reply that reports failure shows the server's own error text instead of the
            // generic message.
            ToastUtil.showShortToast(this, userMsgBean.getResult().getError());
        } else {
            ToastUtil.showShortToast(this, "登录失败!");
        }
    }

    private void initJiGuang() {
        // Push setup runs on its own thread, so opening MainActivity is not held up. It uses the
        // application context because this activity finishes right after.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setDebugMode(false); // 关闭调试日志
                JPushInterface.init(MyApp.getContext()); // 初始化 JPush
                // If push was stopped earlier, it is resumed so that notifications reach this
                // device again.
                if (JPushInterface.isPushStopped(MyApp.getContext())) {
                    JPushInterface.resumePush(MyApp.getContext());

                }
                // Binds the device to the alias of the logged-in user, so pushes can target that
                // user.
                JPushInterface.setAlias(MyApp.getContext(), 0,CommonData.getUserAll().getResult().getAlias());
                LogCatUtil.d("LoginActivity", "极光初始化。。。");
            }
        }).start();
    }

    @Override
    public void onSucceed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.dismiss();
                if (type == NET_LOGIN_TYPE) {
                    praseLoginJson(response);
                }
            }
        });
    }

    @Override
    public void onFailed(int type, String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProgressDialog.dismiss();
                // Any transport failure shows the same generic message as an unparsable reply.
                ToastUtil.showShortToast(LoginActivity.this, "登录失败!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the login receiver and the EventBus registration made in onCreate.
        NetworkUtils.unregisterReceiverLogin(getApplicationContext());
        EventBus.getDefault().unregister(this);
    }
}
