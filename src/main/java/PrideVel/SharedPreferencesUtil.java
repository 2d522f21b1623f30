package PrideVel;

import android.content.Context;

import com.solradex.common.tools.SPUtil;

/**
 * SharedPreferences 存取 (key, [value,] context), kept through the current SPUtil. A missing key
 * reads as "", 0, 0L or false.
 */
public class SharedPreferencesUtil {

    public static void putString(String key, String value, Context context) {
        SPUtil.put(context, key, value == null ? "" : value);
    }

    public static String getString(String key, Context context) {
        return (String) SPUtil.get(context, key, "");
    }

    public static void putInt(String key, int value, Context context) {
        SPUtil.put(context, key, value);
    }

    public static int getInt(String key, Context context) {
        return (Integer) SPUtil.get(context, key, 0);
    }

    public static void putLong(String key, long value, Context context) {
        SPUtil.put(context, key, value);
    }

    public static long getLong(String key, Context context) {
        return (Long) SPUtil.get(context, key, 0L);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        SPUtil.put(context, key, value);
    }

    public static boolean getBoolean(String key, Context context) {
        return (Boolean) SPUtil.get(context, key, false);
    }
}
