/*
 * Fetches a Weibo user's profile with a GET request to users/show and reports the raw JSON or an
 * error to a RequestListener. The token is checked before any request. A missing or expired token
 * is reported as a WeiboException posted to the main thread, so both outcomes reach the listener
 * asynchronously.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.solradex.common.http.MyStringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 微博用户信息接口（users/show）。没有有效 Token 时直接回调 onWeiboException。
 */
public class UsersAPI {
    private static final String API_SERVER = "https://api.weibo.com/2/users/show.json";

    private Context mContext;
    private String mAppKey;
    private Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mContext = context;
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    /**
     * 根据用户ID获取用户信息，结果（JSON 文本）交给 listener，都在主线程回调
     */
    public void show(long uid, final RequestListener listener) {
        // With a null listener, no request is made at all.
        if (listener == null) {
            return;
        }
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onWeiboException(new WeiboException("微博授权无效，请重新授权"));
                }
            });
            return;
        }
        // For example, uid 42 gives "users/show.json?source=" plus the app key,
        // "&uid=42&access_token=" and the token, with the values appended as they are.
        String url = API_SERVER + "?source=" + mAppKey + "&uid=" + uid + "&access_token=" + mAccessToken.getToken();
        OkHttpUtils.get().url(url).build().execute(new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(String response, int id) {
                listener.onComplete(response);
            }
        });
    }
}
