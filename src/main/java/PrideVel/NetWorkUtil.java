/*
 * Answers whether the device is online, through NetWorkUtils.checkNetwork, and whether the active
 * network is WiFi.
 */
package PrideVel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solradex.common.tools.NetWorkUtils;

/**
 * 网络状态: isNetworkAvailable is the current NetWorkUtils.checkNetwork.
 */
public class NetWorkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.checkNetwork(context);
    }

    /**
     * 是否连着 WiFi
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active network of TYPE_WIFI counts. A missing service or no active
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
