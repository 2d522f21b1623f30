/*
 * Listens for a connectivity broadcast, reads the mobile and Wi-Fi network state, and posts an
 * Event.NewChangeEvent to the default EventBus. The same event is posted whether or not either
 * network is connected, so subscribers learn only that something changed.
 */
package me.quavitor.act.www.broadcast;

import PubStatic.Event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

/**
 * 描述：广播接收器
 **/
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Counts as offline only when each network is either missing (null) or not connected.
        if ((mobNetInfo == null || !mobNetInfo.isConnected())
                && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
            EventBus.getDefault().post(new Event.NewChangeEvent());
        } else {
            EventBus.getDefault().post(new Event.NewChangeEvent());
        }
    }
}
