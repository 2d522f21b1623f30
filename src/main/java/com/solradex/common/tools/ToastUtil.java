/*
 * Shows short toasts from any thread, keeping the last one in a static field so the next message
 * cancels it first.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具: one toast at a time; a new message replaces the one showing.
 */
public class ToastUtil {

    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Off the main thread the call is re-posted to it unchanged and runs again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
