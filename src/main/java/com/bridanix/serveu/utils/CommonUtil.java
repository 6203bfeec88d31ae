/*
 * Stateless helpers: notification permission check, seconds-to-clock text, status bar height,
 * clipboard copy, and countdown text to a deadline string. Each method needs only its arguments
 * and the Context it is given.
 */
package com.bridanix.serveu.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * 是否开启了通知权限
     */
    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 秒数转为 mm:ss
     */
    public static String changeTime(int seconds) {
        // Minutes are not capped at 59, e.g. 3725 seconds gives 62:05.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; only the plain text is stored.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 距离截止时间的剩余时间
     */
    public static String getDatePoor(String deadline) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date end;
        try {
            // A string that does not parse with this pattern gives an empty result.
            end = format.parse(deadline);
        } catch (ParseException e) {
            return "";
        }
        long diff = end.getTime() - System.currentTimeMillis();
        // A deadline equal to or before now is reported as expired.
        if (diff <= 0) {
            return "已过期";
        }
        // Whole days first, then the hours and minutes left over by modulo, e.g. 90,061,000 ms
        // gives 1 day, 1 hour, 1 minute; seconds are dropped.
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = diff / (60 * 60 * 1000) % 24;
        long min = diff / (60 * 1000) % 60;
        return "剩余" + day + "天" + hour + "小时" + min + "分";
    }
}
