/*
 * Builds Retrofit instances keyed by base url and caches them, all sharing one OkHttpClient. The
 * interceptor reads the current user on every request, so a login or logout takes effect without
 * rebuilding anything. Retrofit Call callbacks are posted to the main looper, while RxJava
 * observables follow whatever schedulers the caller picks.
 */
package com.solradex.common.http;

import android.os.Handler;
import android.os.Looper;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base url. Every request carries the logged-in user's token; answers come on
 * the main thread.
 */
public class AppClient {

    /**
     * Guarded by retrofit()'s class lock; a base url seen before returns the same instance.
     */
    private static final Map<String, Retrofit> retrofits = new HashMap<>();
    private static OkHttpClient okHttpClient;

    /**
     * Synchronized, so two threads asking for the same new url never build two instances.
     */
    public static synchronized Retrofit retrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    .callbackExecutor(new Executor() {
                        // A main-looper Handler, so enqueue callbacks run where views may be
                        // touched.
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Called only from retrofit(), under its lock, so the lazy setup runs once.
     */
    private static OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            UserInfo userInfo = UserInfoDataManager.getUserInfo();
                            // Only a logged-in user (uid above 0) who has a token gets the header;
                            // every other request goes out unchanged.
                            if (userInfo.uid > 0 && userInfo.token != null) {
                                // header() replaces any token header the request already carries.
                                request = request.newBuilder().header("token", userInfo.token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }
}
