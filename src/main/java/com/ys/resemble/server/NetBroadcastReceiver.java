/*
 * Shows a short toast on each broadcast that finds no connected active network; a connected one
 * stays silent.
 */
package com.ys.resemble.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.goldze.mvvmhabit.utils.ToastUtils;

/** Tells the user when the network is lost. */
public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, the same as a network
        // that isn't connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            ToastUtils.showShort("网络不可用");
        }
    }
}
