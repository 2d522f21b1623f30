// Stand-in for zhy okhttputils (com.zhy.http.okhttp, not served): hands the requests on to OkHttp 3
// (served). The call runs on OkHttp's thread pool; the callbacks except parseNetworkResponse are
// delivered on the Android main thread. A response with a non-2xx code, a failed call and an
// exception while parsing all end in onError.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler mainHandler;

    private OkHttpUtils(OkHttpClient client) {
        this.okHttpClient = client;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @SuppressWarnings("unchecked")
    public void execute(RequestCall requestCall, Callback callback, final int id) {
        final Callback<Object> cb = callback != null ? callback : EMPTY_CALLBACK;
        final okhttp3.Request request = requestCall.getRequest();
        // This stub posts onBefore to the main thread from here, so it runs after execute returns;
        // in okhttputils, RequestCall.execute calls onBefore directly on the calling thread before
        // the request is sent.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request, id);
            }
        });
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(call, e, cb, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResult(call, new IOException("Canceled!"), cb, id);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("request failed, response code is: " + response.code());
                        sendFailResult(call, e, cb, id);
                        return;
                    }
                    Object o = cb.parseNetworkResponse(response, id);
                    sendSuccessResult(o, cb, id);
                } catch (Exception e) {
                    sendFailResult(call, e, cb, id);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(final Call call, final Exception e, final Callback<Object> callback,
                                final int id) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    private void sendSuccessResult(final Object object, final Callback<Object> callback, final int id) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    private static final Callback<Object> EMPTY_CALLBACK = new Callback<Object>() {
        @Override
        public Object parseNetworkResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
