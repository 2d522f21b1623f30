// Stand-in for the old Sina Weibo SDK 2.x/3.x API (com.sina.weibo.sdk, not served; the served core
// 11.x has another API): there is no Weibo client and no web login, so every authorization answers
// as if the user cancelled (listener.onCancel(), posted to the main thread so a loading dialog
// shown right after the call can still be hidden). authorizeCallBack ignores the activity result.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        cancel(listener);
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        cancel(listener);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static void cancel(final WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
