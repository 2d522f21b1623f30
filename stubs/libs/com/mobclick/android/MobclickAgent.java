// Stand-in for the very old Umeng analytics SDK (com.mobclick.android, not served): sends no data.
// Online config is never fetched, so every parameter reads as "", but "same_url" (the base of the
// music search) and "umei_img_url" (the base of uploaded pictures), which name this machine's
// stand-in server.
package com.mobclick.android;

import android.content.Context;

import com.solradex.common.base.BaseCommonValue;

public class MobclickAgent {

    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "same_url".equals(key) ? BaseCommonValue.ROOT_URL + "/same/"
                : "umei_img_url".equals(key) ? BaseCommonValue.ROOT_URL + "/qiniu/" : "";
    }
}
