/*
 * Reports whether the active default network is connected, using the ConnectivityManager's
 * NetworkInfo.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    /**
     * Whether a network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives a null info, and so false.
        return info != null && info.isConnected();
    }
}
