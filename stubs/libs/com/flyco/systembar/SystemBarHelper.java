// Stand-in for FlycoSystemBar's SystemBarHelper: a see-through status bar drawn over, and dark status bar icons.
package com.flyco.systembar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarHelper {

    public static void immersiveStatusBar(Activity activity, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(((int) (alpha * 255) << 24) | (window.getStatusBarColor() & 0xFFFFFF));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Sets only the standard light-status-bar flag; the library also handles MIUI and Flyme dark
     * icons, which this stub skips.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
