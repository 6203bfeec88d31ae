/*
 * Shows the account tab with the logged-in user's name, phone, avatar and optional invitation code
 * from CommonData, plus entries that open the coupon, password, notification, feedback, profile
 * and about screens. The user fields are filled once in initData after the view is built. onResume
 * reloads only the avatar, so a changed picture appears on return. Logging out sends a logout
 * request whose callbacks do nothing, clears the stored credentials and user, and replaces the
 * host activity with the login screen.
 */
package com.bridanix.serveu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bridanix.serveu.R;
import com.bridanix.serveu.activity.AboutActivity;
import com.bridanix.serveu.activity.CouponActivity;
import com.bridanix.serveu.activity.FeedbackActivity;
import com.bridanix.serveu.activity.LoginActivity;
import com.bridanix.serveu.activity.NotifyListActivity;
import com.bridanix.serveu.activity.UserChangePasswordActivity;
import com.bridanix.serveu.activity.UserMsgActivity;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.glide.GlideUtil;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.CommonUtil;
import com.bridanix.serveu.utils.PermissionsUtils;
import com.bridanix.serveu.utils.SpTools;
import com.bridanix.serveu.utils.ToastUtil;

public class MainMyFragment extends BaseFragment implements View.OnClickListener, NetCallBack {
    private String TAG = "MainMyFragment";
    private TextView tvName, tvPhone;
    private ImageView ivHead;
    private TextView tvInvitationCode;
    private LinearLayout lyoutInvitationCode;
    private LinearLayout layoutCoupon;

    /**
     * Request code for the logout call; onSucceed and onFailed ignore it, so the local logout
     * proceeds whatever the server answers.
     */
    private static final int NET_OUT_LOGIN = 301;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        // Reloads the avatar each time the tab resumes. The check on getUserAll skips the load
        // when no user data is held, although the image URL is read through getUser.
        super.onResume();
        if (CommonData.getUserAll() != null) {
            GlideUtil.loadHeadImg(getActivity(), CommonData.getUser().getHeadimg(), ivHead);
        }
    }

    private void initView(View view) {
        tvName = view.findViewById(R.id.my_nickName);
        tvPhone = view.findViewById(R.id.my_telphone);
        ivHead = view.findViewById(R.id.my_heard_iv);
        tvInvitationCode = view.findViewById(R.id.my_invitation_code);
        lyoutInvitationCode = view.findViewById(R.id.my_invitation_code_layout);
        layoutCoupon = view.findViewById(R.id.my_coupon_layout);

        ivHead.setOnClickListener(this);
        view.findViewById(R.id.my_coupon).setOnClickListener(this);
        view.findViewById(R.id.my_pass).setOnClickListener(this);
        view.findViewById(R.id.my_notify).setOnClickListener(this);
        view.findViewById(R.id.my_feedback).setOnClickListener(this);
        view.findViewById(R.id.my_exit_login).setOnClickListener(this);
        view.findViewById(R.id.my_user_msg_layout).setOnClickListener(this);
        view.findViewById(R.id.my_invitation_code_copy).setOnClickListener(this);
        view.findViewById(R.id.my_about).setOnClickListener(this);
    }

    private void initData() {
        // Without a user none of the profile fields are set, and the views keep their layout
        // defaults.
        if (CommonData.getUser() != null) {
            tvName.setText(CommonData.getUser().getName());
            tvPhone.setText(CommonData.getUser().getTelephone());
            GlideUtil.loadHeadImg(getActivity(), CommonData.getUser().getHeadimg(), ivHead);
            // The invitation row is made visible only when a non-empty code exists; otherwise its
            // visibility is left as the layout defines it.
            if (!TextUtils.isEmpty(CommonData.getUser().getInvitationCode())) {
                lyoutInvitationCode.setVisibility(View.VISIBLE);
                tvInvitationCode.setText("邀请码:" + CommonData.getUser().getInvitationCode());
            }
        }

        // Coupon entry visibility follows the permission, checked once when the view is created.
        boolean aCoupon = PermissionsUtils.isCoupon();
        if (aCoupon) {
            layoutCoupon.setVisibility(View.VISIBLE);
        } else {
            layoutCoupon.setVisibility(View.GONE);
        }

    }

    //退出app返回到登录界面
    private void exitLogin() {
        JPushInterface.deleteAlias(getActivity(), 0);//登出时清空当前设置的别名
        String url = "https://service.example/hotel/user/outLogin.action";
        OkhttpUtil.requestGet(url, this, NET_OUT_LOGIN);
        SpTools.setString(getActivity(), "KEY_LOGIN_NAME", "");
        SpTools.setString(getActivity(), "KEY_LOGIN_PASS", "");
        CommonData.setUserAll(null);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_coupon:
                Intent toCoupon = new Intent(getActivity(), CouponActivity.class);
                startActivity(toCoupon);
                break;
            case R.id.my_pass:
                Intent topass = new Intent(getActivity(), UserChangePasswordActivity.class);
                startActivity(topass);
                break;
            case R.id.my_notify:
                Intent toNotify = new Intent(getActivity(), NotifyListActivity.class);
                startActivity(toNotify);
                break;
            case R.id.my_feedback:
                Intent aboutIntent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.my_exit_login:
                exitLogin();
                break;
            // Tapping the avatar or the user info row opens the same profile screen.
            case R.id.my_heard_iv:
            case R.id.my_user_msg_layout:
                Intent toUserMsg = new Intent(getActivity(), UserMsgActivity.class);
                startActivity(toUserMsg);
                break;
            //复制邀请码
            case R.id.my_invitation_code_copy:
                // Reads the code from CommonData.getUser() at tap time and copies it with
                // CommonUtil.copy, then confirms with a toast.
                CommonUtil.copy(getActivity(), CommonData.getUser().getInvitationCode());
                ToastUtil.showShortToast(getActivity(), "邀请码复制成功");
                break;
            case R.id.my_about:
                Intent toAbout = new Intent(getActivity(), AboutActivity.class);
                startActivity(toAbout);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, String json) {
        //退出成功，无需处理
    }

    @Override
    public void onFailed(int what, String error) {
        //退出失败，无需处理
    }
}
