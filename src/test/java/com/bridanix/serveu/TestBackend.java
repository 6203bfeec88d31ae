package com.bridanix.serveu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bridanix.serveu.activity.LoginActivity;
import com.bridanix.serveu.bean.CommonData;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import org.robolectric.Robolectric;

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

    /** Lets pending replies land (for checks that nothing changes). */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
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
