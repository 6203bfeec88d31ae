// Stand-in for the picture library's LogCatUtil: info logging over android.util.Log.
package com.luck.picture.lib.tools;

import android.util.Log;

public class LogCatUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
