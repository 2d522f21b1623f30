// Stand-in for the old Umeng update SDK (com.umeng.update, not served): never contacts a server and
// never finds an update. update() answers the listener with "no update" (status 1, no response) on
// the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** Status passed to the listener: no update found. */
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;
    private static boolean updateAutoPopup = true;
    private static boolean updateOnlyWifi = true;
    private static boolean updateCheckConfig = true;
    private static boolean deltaUpdate = true;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    /** No update is ever found, so there is nothing the user could have ignored. */
    public static boolean isIgnore(Context context, UpdateResponse response) {
        return false;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        // With no listener nothing happens, where the Umeng SDK still checks and, with auto popup
        // on, shows its own dialog; the stored settings are never read.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
