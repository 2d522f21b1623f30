/*
 * Base for okhttp StringCallbacks that log every error and every response under the
 * MyStringCallback tag.
 */
package com.solradex.common.http;

import com.solradex.common.tools.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * A text callback whose answers are only logged; callers override what they need (and may call
 * super to keep the log).
 */
public abstract class MyStringCallback extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        // Logged at info level using the exception's toString, so only its class and message
        // appear.
        LogUtils.i("MyStringCallback", "onError: " + e);
    }

    @Override
    public void onResponse(String response, int id) {
        LogUtils.i("MyStringCallback", "onResponse: " + response);
    }
}
