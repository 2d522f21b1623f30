// Stand-in for the QQ open SDK (com.tencent.tauth, not served): there is no QQ client to talk to.
// login, shareToQQ, shareToQzone and sendToMyComputer answer as if the user cancelled
// (listener.onCancel(), posted to the main thread, so callers that show a loading dialog right
// after the call can still hide it); no session is ever valid; handleResultData ignores the result
// it is given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Nobody can sign in without the QQ client, so no session is ever valid. */
    public boolean isSessionValid() {
        // This holds even after setAccessToken and setOpenId, unlike the QQ SDK, where a set token
        // that has not expired makes the session valid.
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        cancel(listener);
    }

    public void logout(Context context) {
        qqToken.setAccessToken(null, null);
        qqToken.setOpenId(null);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void sendToMyComputer(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    /** The stand-in starts no QQ screen, so there is no result to hand to the listener. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    static void cancel(final IUiListener listener) {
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
