/*
 * Reads and writes string values in one private SharedPreferences file named serveu_sp. Writes use
 * apply, which updates the in-memory copy at once and saves to disk in the background, so a
 * getString right after setString sees the new value.
 */
package com.bridanix.serveu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpTools {
    private static final String SP_NAME = "serveu_sp";

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }
}
