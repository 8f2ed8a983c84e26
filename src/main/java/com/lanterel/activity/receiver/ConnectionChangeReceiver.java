/*
 * Reacts to connectivity broadcasts by checking the mobile and Wi-Fi networks from
 * ConnectivityManager and keeping the shared HttpUtil.online flag in step with them. When either
 * one is connected, it also calls notifyDisconnected on the WifiConnector singleton if one exists.
 * When neither is connected or connecting, it shows a long toast.
 */
package com.lanterel.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lanterel.activity.index.wifi.WifiConnector;
import com.lanterel.activity.net.HttpUtil;
import com.cytadex.woxiang.R;

/**
 * 网络变化监控
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either network type being connected counts as online; a null NetworkInfo means the
        // device has no network of that type.
        if ((mobileNetInfo != null && mobileNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            if ((WifiConnector.getInstance() != null)) {
                WifiConnector.getInstance().notifyDisconnected();
            }
            HttpUtil.online = true;
        } else if (((mobileNetInfo == null || !mobileNetInfo.isConnectedOrConnecting()) && (wifiNetInfo == null || !wifiNetInfo.isConnectedOrConnecting()))) {
            // Reached only when neither type is even connecting, so a network that is mid-connect
            // falls through both branches and leaves the flag untouched.
            showToast(context, R.string.net_unuseable);
            HttpUtil.online = false;
        }
    }
}
