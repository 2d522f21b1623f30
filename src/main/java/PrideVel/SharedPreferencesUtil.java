/*
 * Reads and writes small values by key, sending most keys straight to SPUtil with a typed default
 * and serving the keys in USER_KEYS from the single UserInfo kept by UserInfoDataManager. get and
 * put do this routing. The typed public methods only choose the default, and the default's type
 * also sets what comes back. A user field is read or written by turning UserInfo into a Gson JSON
 * tree and using the key as the member name.
 */
package PrideVel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;

import java.util.Arrays;
import java.util.List;

/**
 * SharedPreferences 存取 (key, [value,] context), kept through the current SPUtil. A missing key
 * reads as "", 0, 0L or false. The logged-in user's keys stand for the app's one user
 * (UserInfoDataManager): "loginState" is its uid above 0, and writing uid 0 logs it out.
 */
public class SharedPreferencesUtil {

    /**
     * Keys routed to UserInfo. Apart from loginState, each one must equal a member name in Gson's
     * JSON form of UserInfo, or reads return the default.
     */
    private static final List<String> USER_KEYS = Arrays.asList("loginState", "uid", "userName",
            "userHead", "userSign", "userCover", "userGender", "regTime");

    private static Object get(String key, Context context, Object missing) {
        if (!USER_KEYS.contains(key)) {
            return SPUtil.get(context, key, missing);
        }
        UserInfo user = UserInfoDataManager.getUserInfo();
        // loginState is worked out, never stored: uid 42 reads as true and uid 0 reads as false.
        if (key.equals("loginState")) {
            return user.uid > 0;
        }
        // Gson leaves null members out of the tree, so an unset field reads as the default. An
        // Integer default asks for a number and any other default gets text, so getString on uid
        // 42 gives "42".
        JsonElement value = new Gson().toJsonTree(user).getAsJsonObject().get(key);
        return value == null ? missing : missing instanceof Integer ? (Object) value.getAsInt() : value.getAsString();
    }

    private static void put(String key, Object value, Context context) {
        if (!USER_KEYS.contains(key)) {
            SPUtil.put(context, key, value);
        } else if (key.equals("uid") && value.equals(0)) {
            UserInfoDataManager.saveUserInfo(null);
        } else if (!key.equals("loginState")) {
            Gson gson = new Gson();
            // The whole current user is copied, one member is replaced, and the result is saved
            // back.
            JsonObject user = gson.toJsonTree(UserInfoDataManager.getUserInfo()).getAsJsonObject();
            user.add(key, gson.toJsonTree(value));
            UserInfoDataManager.saveUserInfo(gson.fromJson(user, UserInfo.class));
        }
    }

    public static void putString(String key, String value, Context context) {
        put(key, value == null ? "" : value, context);
    }

    public static String getString(String key, Context context) {
        return (String) get(key, context, "");
    }

    public static void putInt(String key, int value, Context context) {
        put(key, value, context);
    }

    public static int getInt(String key, Context context) {
        return (Integer) get(key, context, 0);
    }

    /**
     * Long values skip the user routing and go straight to SPUtil, even for a key in USER_KEYS.
     */
    public static void putLong(String key, long value, Context context) {
        SPUtil.put(context, key, value);
    }

    public static long getLong(String key, Context context) {
        return (Long) SPUtil.get(context, key, 0L);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        put(key, value, context);
    }

    public static boolean getBoolean(String key, Context context) {
        return (Boolean) get(key, context, false);
    }
}
