/*
 * Shows a toast by passing the context and message to the common ToastUtil.showToast.
 */
package PrideVel;

import android.content.Context;

/**
 * 提示: hands on to the current com.solradex.common.tools.ToastUtil.
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        com.solradex.common.tools.ToastUtil.showToast(context, msg);
    }
}
