package com.bridanix.serveu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bridanix.serveu.activity.LoginActivity;
import com.bridanix.serveu.bean.CommonData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Test support: the backend stand-in on a free port, the app pointed at it, and waits for its replies. */
public final class TestBackend {
    public static BackendServer server;

    private TestBackend() {
    }

    public static void start() {
        server = BackendServer.start();
        System.setProperty("serveu.server", server.url());
        CommonData.setUserAll(null);
    }

    public static void stop() {
        server.stop();
        System.clearProperty("serveu.server");
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pulls to refresh (or up to load more) and waits until the layout has finished, whenever the reply arrives. */
    public static void pull(SmartRefreshLayout s, boolean more) {
        if (more) s.autoLoadMore(); else s.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return s.getState() == RefreshState.None;
        });
    }

    /** Lets pending replies land (for checks that nothing changes). */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Answers the permission request that the activity just made, as the system does: all granted or all refused. */
    public static void answer(Activity a, boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        }
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", r.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the launcher screen as a user would. */
    public static LoginActivity signIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(account);
        ((EditText) login.findViewById(R.id.login_pass)).setText("123456");
        ((CheckBox) login.findViewById(R.id.login_remain_pass)).setChecked(true);
        login.findViewById(R.id.login_login).performClick();
        await(() -> CommonData.getUserAll() != null);
        return login;
    }
}
