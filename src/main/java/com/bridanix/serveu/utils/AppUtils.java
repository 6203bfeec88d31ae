/*
 * Small Android helpers for screen size and app-store use: measuring the bottom navigation bar,
 * reading the installed version code, finding an app that handles market links, opening this app's
 * page in a chosen store, and opening any URL with the system's view handler. getAppPackage
 * returns a store package in the form launchAppDetail takes as marketPkg.
 */
package com.bridanix.serveu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;

import com.bridanix.serveu.MyApp;

import java.util.List;

public class AppUtils {

    /**
     * 底部导航栏显示时返回其高度，否则返回0
     */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize leaves out the system decorations while getRealSize covers the whole screen, so
        // a real height that is not larger means no bar takes room; e.g. 1920 real against 1920
        // usable returns 0, while 2040 against 1920 goes on to read the bar's dimension.
        if (realSize.y <= size.y) {
            return 0;
        }
        // Reads the platform's own dimension resource; an id of 0 means the platform has none, and
        // 0 is returned.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 本地版本号
     */
    public static int getLocalVersion(Context context) {
        try {
            // A failed lookup of the app's own package gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 已安装的应用市场包名，没有返回""
     */
    public static String getAppPackage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bridanix.serveu"));
        // Asks which installed activities can handle a market details link; when several can, the
        // first one the package manager lists is returned.
        List<ResolveInfo> infos = MyApp.getContext().getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return "";
        }
        return infos.get(0).activityInfo.packageName;
    }

    /**
     * 跳转应用市场详情页
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // Pins the intent to the given store package, so startActivity fails if that package has
        // no activity that handles it.
        intent.setPackage(marketPkg);
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toIntentByUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
