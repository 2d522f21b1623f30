/*
 * Writes info logs, under the "solradex" tag by default, printing a null message as "null".
 */
package com.solradex.common.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "solradex";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }
}
