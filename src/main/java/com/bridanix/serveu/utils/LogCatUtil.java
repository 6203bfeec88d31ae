/*
 * Thin wrappers that pass a tag and message straight to android.util.Log at debug, error and
 * verbose level, so log calls go through one place.
 */
package com.bridanix.serveu.utils;

import android.util.Log;

public class LogCatUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
