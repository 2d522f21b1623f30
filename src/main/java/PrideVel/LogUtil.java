package PrideVel;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // A null message is turned into the text "null" before logging.
        Log.d(tag, msg == null ? "null" : msg);
    }
}
