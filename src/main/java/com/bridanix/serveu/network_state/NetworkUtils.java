/*
 * Reports whether the device has a connected active network, and turns connectivity broadcasts
 * into NetworkStateBean events on the default EventBus. init and initLogin each register a fresh
 * receiver through the same helper and keep it in its own static slot, so the two can be
 * registered and unregistered independently. Each unregister call must get a Context on which the
 * matching receiver was registered, and it clears the slot afterwards, so a second call does
 * nothing.
 */
package com.bridanix.serveu.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridanix.serveu.bean.NetworkStateBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Connectivity check, and the receivers that post a NetworkStateBean (1 connected, 0 not) on
 * every connectivity change: one for MainActivity, one for LoginActivity.
 */
public class NetworkUtils {
    private static BroadcastReceiver mReceiver;
    private static BroadcastReceiver mLoginReceiver;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no active network at all, and a non-null one may still be
        // connecting, so both checks are needed before answering true.
        return info != null && info.isConnected();
    }

    public static void init(Context context) {
        mReceiver = register(context);
    }

    public static void initLogin(Context context) {
        mLoginReceiver = register(context);
    }

    public static void unregisterReceiver(Context context) {
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public static void unregisterReceiverLogin(Context context) {
        if (mLoginReceiver != null) {
            context.unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
    }

    private static BroadcastReceiver register(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Re-queries the connectivity state when each broadcast arrives instead of reading
                // the intent extras, so subscribers get the state as it is at that moment.
                EventBus.getDefault().post(new NetworkStateBean(isNetworkAvailable(context) ? 1 : 0));
            }
        };
        // Receivers registered without a Handler run onReceive on the main thread, so the event is
        // posted from there.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }
}
