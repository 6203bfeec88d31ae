/*
 * Checks that the manifest's launcher entry for the app package resolves to LoginActivity first,
 * that the application object is MyApp, and that the launcher activity, loaded by its class name
 * and set up, has the four login views and a content view.
 */
package com.bridanix.serveu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bridanix.serveu.MyApp;
import com.bridanix.serveu.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void manifestLauncherOpensLoginWithItsFields() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.bridanix.serveu");
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        // Only the first match is checked; with no match, get(0) throws and the test fails.
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
        assertEquals(MyApp.class, RuntimeEnvironment.getApplication().getClass());

        // asSubclass throws ClassCastException if the resolved class is not a LoginActivity,
        // failing the test before anything is built.
        Class<? extends LoginActivity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(launcher).setup().get();
        assertNotNull(login.findViewById(R.id.login_name));
        assertNotNull(login.findViewById(R.id.login_pass));
        assertNotNull(login.findViewById(R.id.login_remain_pass));
        assertNotNull(login.findViewById(R.id.login_login));
        assertNotNull(shadowOf(login).getContentView());
    }
}
