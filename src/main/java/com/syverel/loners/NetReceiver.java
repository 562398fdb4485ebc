package com.syverel.loners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps the active network's type for the game: "wifi", "mobile" or "other", or "none" without a
 * connected network. AppActivity registers it for connectivity changes while resumed.
 */
public class NetReceiver extends BroadcastReceiver {

    static String sNetworkType = "none";

    @Override
    public void onReceive(Context context, Intent intent) {
        tryGetNetworkType(context);
    }

    public static void tryGetNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            sNetworkType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
        } else {
            sNetworkType = "none";
        }
    }

    public static String getNetworkType() {
        return sNetworkType;
    }
}
