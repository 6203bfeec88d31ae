/*
 * Robolectric tests of the sign-in and main screens, run against the backend that TestBackend
 * starts before each test and stops after it. The helpers follow the app the way the system would:
 * next builds whatever activity the previous one started, dialog waits for a shown dialog of a
 * given type, get sends a request through the app's own OkhttpUtil and waits for the reply, and
 * tab taps a bottom tab. Each test checks one flow: remembered credentials, refused input, web
 * links, startup dialogs, tab switching, the connectivity banner, callbacks after close, and
 * sign-out.
 */
package com.bridanix.serveu.activity;

import static com.bridanix.serveu.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.serveu.R;
import com.bridanix.serveu.bean.CommonData;
import com.bridanix.serveu.bean.UrlData;
import com.bridanix.serveu.fragment.MainOtherFragment;
import com.bridanix.serveu.network.NetCallBack;
import com.bridanix.serveu.network.OkhttpUtil;
import com.bridanix.serveu.utils.SpTools;
import com.bridanix.serveu.view.RepairConfirmDialog;
import com.bridanix.serveu.view.UpdateDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginMainTest {
    /**
     * Application context used for preferences and system services in every test.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before public void up() { start(); }
    @After public void down() { stop(); }

    <T extends Activity> T next(Activity a, Class<T> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails with both class names when something else was started; a null intent, meaning
        // nothing was started, throws instead.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }
    String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    <T extends Dialog> T dialog(Class<T> c) {
        // Waits first, because dialogs opened by replies appear only after the looper runs; the
        // first shown dialog of the type is returned.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(c::isInstance));
        return c.cast(ShadowDialog.getShownDialogs().stream().filter(c::isInstance).findFirst().get());
    }

    String get(String url) {
        AtomicReference<String> r = new AtomicReference<>();
        OkhttpUtil.requestGet(url, new NetCallBack() {
            // Both outcomes store the body, so the wait ends on failure as well and the caller
            // gets whichever text arrived.
            public void onSucceed(int t, String s) { r.set(s); }
            public void onFailed(int t, String s) { r.set(s); }
        }, 0);
        await(() -> r.get() != null);
        return r.get();
    }

    /**
     * Push registration counts as done once LoginActivity has logged a message starting with this
     * fixed prefix.
     */
    static boolean pushSet() { return ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(l -> l.msg.startsWith("极光")); }

    /**
     * Index 0 is the leftmost tab; the click goes through FixedIndicatorView.onClick.
     */
    void tab(Activity m, int i) { ((ViewGroup) m.findViewById(R.id.main_indicator)).getChildAt(i).performClick(); }

    @Test public void signInKeepsUserSetsAliasAndOpensMain() {
        // Stored values are read into the fields when the screen is created, as the next asserts
        // show.
        SpTools.setString(app, "KEY_LOGIN_NAME", "staff");
        SpTools.setString(app, "KEY_LOGIN_PASS", "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("staff", text(login, R.id.login_name));
        assertEquals("123456", text(login, R.id.login_pass));
        ((CheckBox) login.findViewById(R.id.login_remain_pass)).setChecked(true);
        login.findViewById(R.id.login_login).performClick();
        // Waits for both the stored user and the push log, because they arrive independently.
        await(() -> CommonData.getUserAll() != null && pushSet());
        assertEquals("staff", CommonData.getUser().getAccount());
        // The default x would mean the key is absent; an empty string means the password entry was
        // kept but blanked after sign-in.
        assertEquals("", SpTools.getString(app, "KEY_LOGIN_PASS", "x"));
        next(login, MainActivity.class);
        // The login screen finishes itself once it has opened main.
        assertTrue(login.isFinishing());
    }

    @Test public void refusalsShowTheirMessageAndSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.login_name), pass = login.findViewById(R.id.login_pass);
        CheckBox box = login.findViewById(R.id.login_remain_pass);
        // Each row holds a name, a password, a checkbox flag where any non-empty value means
        // checked, and the expected toast; a one-space password is refused like an empty one.
        String[][] cases = {{"", "123456", "1", "请输入用户名!"}, {"staff", " ", "1", "请输入密码!"},
                {"staff", "123456", "", "请阅读并同意《用户协议》和《隐私条款》"}, {"staff", "123456", "1", "当前网络不可用,请检查网络是否连接!"}};
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        for (int k = 0; k < cases.length; k++) {
            // Only the last row drops the network, so the earlier rows are refused while a
            // connection exists.
            if (k == 3) shadowOf(cm).setActiveNetworkInfo(null);
            name.setText(cases[k][0]); pass.setText(cases[k][1]); box.setChecked(!cases[k][2].isEmpty());
            login.findViewById(R.id.login_login).performClick();
            // settle leaves time for any stray request to complete, so the null-user check below
            // means that nothing signed in.
            settle();
            assertEquals(cases[k][3], ShadowToast.getTextOfLatestToast());
            assertNull(CommonData.getUserAll());
        }
        // Restores the network before the wrong-password case, which has to reach the server.
        shadowOf(cm).setActiveNetworkInfo(on);
        pass.setText("654321");
        login.findViewById(R.id.login_login).performClick();
        // That toast comes from the server's reply, so the test waits for it rather than checking
        // at once.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CommonData.getUserAll());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test public void linksOpenWebPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int[] ids = {R.id.login_privacy_clause, R.id.login_user_agreement};
        // Indexed like ids: the page title expected in the web screen and the URL its WebView
        // loads.
        String[][] want = {{"隐私政策", "https://portal.example/userPrivacy.html"}, {"用户协议", "https://portal.example/userAgreement.html"}};
        for (int k = 0; k < 2; k++) {
            login.findViewById(ids[k]).performClick();
            WebActivity web = next(login, WebActivity.class);
            assertEquals(want[k][0], text(web, R.id.title_name));
            assertEquals(want[k][1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test public void mainTabsUpdateAndNotifyDialogs() {
        // Turning notifications off makes main show the dialog that leads to the app's
        // notification settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = next(signIn("staff"), MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.main_indicator);
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) assertEquals(new String[]{"首页", "备件", "我的"}[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.text)).getText());
        RepairConfirmDialog notify = dialog(RepairConfirmDialog.class);
        // Confirming opens the system notification settings for this package.
        notify.findViewById(R.id.dialog_confirm).performClick();
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, set.getAction());
        assertEquals("com.bridanix.serveu", set.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        UpdateDialog update = dialog(UpdateDialog.class);
        // Cancel closes the update dialog and starts nothing.
        update.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(update.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        update.show();
        update.findViewById(R.id.dialog_confirm).performClick();
        // With no market app registered, confirming opens the web download page.
        assertEquals(Uri.parse("https://www.vendor.example/content/app"), shadowOf(main).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bridanix.serveu"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.market";
        // Registering a resolver for the market URI makes the same button open the market app,
        // targeted by its package name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, ri);
        update.show();
        update.findViewById(R.id.dialog_confirm).performClick();
        Intent m = shadowOf(main).getNextStartedActivity();
        assertEquals(market.getData(), m.getData());
        assertEquals("com.market", m.getPackage());
    }

    @Test public void companyGetsHomeAndMyTabsAndTapSwitches() {
        Display d = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A real height 200 pixels above the usable height gives the device a navigation bar, so
        // the spacer view checked at the end is shown with a height.
        shadowOf(d).setRealHeight(d.getHeight() + 200);
        MainActivity main = next(signIn("company"), MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        ViewGroup tabs = main.findViewById(R.id.main_indicator);
        // The company account gets two tabs instead of the three that staff gets.
        assertEquals(2, tabs.getChildCount());
        assertEquals("我的", ((TextView) tabs.getChildAt(1).findViewById(R.id.text)).getText());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MainOtherFragment));
        // Tapping tab 1 moves the pager through IndicatorViewPager and recolours the tab text
        // through the transition listener.
        tab(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.red_light), ((TextView) tabs.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
        // The tab that is not selected goes back to gray.
        assertEquals(Color.GRAY, ((TextView) tabs.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
        View nav = main.findViewById(R.id.view_navigation_bar);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertTrue(nav.getLayoutParams().height > 0);
    }

    @Test public void networkBannerFollowsConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MainActivity main = next(signIn("staff"), MainActivity.class);
        // The login screen stays alive while main runs, so both receive the same broadcasts.
        for (Activity a : new Activity[]{login, main}) {
            View banner = a.findViewById(R.id.title_network_status);
            assertEquals(View.GONE, banner.getVisibility());
            shadowOf(cm).setActiveNetworkInfo(null);
            // Receivers run through the main looper, so the banner change is awaited instead of
            // checked at once.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> banner.getVisibility() == View.VISIBLE);
            shadowOf(cm).setActiveNetworkInfo(on);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> banner.getVisibility() == View.GONE);
        }
    }

    // Replies that land after the main screen is gone are dropped; recreated with no user it goes back to sign in.
    @Test public void mainWithoutUserOrAfterCloseDoesNotCrash() {
        for (String account : new String[]{"staff", "company"}) {
            // signIn waits until a user is stored, so clearing first stops the second account's
            // run from returning on the first account's user.
            CommonData.setUserAll(null);
            ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn(account)).getNextStartedActivity()).setup();
            List<Fragment> tabs = mc.get().getSupportFragmentManager().getFragments();
            Bundle saved = new Bundle();
            // State is saved before destroy so the activity can be recreated from it below.
            mc.saveInstanceState(saved).pause().stop().destroy();
            // Every fragment is cast to NetCallBack and handed a success and a failure after the
            // screen is gone; the test passes only if neither call throws.
            for (Fragment f : tabs) {
                ((NetCallBack) f).onSucceed(0, "{}");
                ((NetCallBack) f).onFailed(0, "");
            }
            CommonData.setUserAll(null);
            // Recreated from saved state with no user, main finishes and starts LoginActivity.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).create(saved).get();
            assertTrue(main.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test public void signOutEndsSessionAndReturnsToEmptyLogin() {
        MainActivity main = next(signIn("staff"), MainActivity.class);
        // Lets the push step finish before the session is checked and ended.
        await(LoginMainTest::pushSet);
        // The user-info request succeeds, showing the server session is live before sign-out.
        assertTrue(get(UrlData.GET_USER_MSG_URL).contains("\"success\":true"));
        // Index 2 is the third tab, which holds the exit button.
        tab(main, 2);
        main.findViewById(R.id.my_exit_login).performClick();
        assertNull(CommonData.getUserAll());
        // The two values are concatenated, so one assert checks that both stored keys read back
        // empty.
        assertEquals("", SpTools.getString(app, "KEY_LOGIN_NAME", "x") + SpTools.getString(app, "KEY_LOGIN_PASS", "x"));
        assertTrue(main.isFinishing());
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals("", text(login, R.id.login_name) + text(login, R.id.login_pass));
        // Polls until the server answers the same request with its not-signed-in message, showing
        // the session ended on the server as well.
        await(() -> get(UrlData.GET_USER_MSG_URL).contains("请先登录"));
    }
}
