/*
 * Persists a Weibo OAuth token's uid, token string and expiry time in a private SharedPreferences
 * file, so they can be read back later.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博 Token 的保存和读取（SharedPreferences）
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * 保存 Token 对象到 SharedPreferences
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or null token writes nothing and leaves any saved values in place.
        if (null == context || null == token) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the call does not wait for the disk.
        editor.apply();
    }
}
