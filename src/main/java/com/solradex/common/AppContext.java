/*
 * Keeps the application object in a static field, so code without a context reaches it through
 * getInstance. It is already set in attachBaseContext, before onCreate, so getInstance returns
 * null only before that point.
 */
package com.solradex.common;

import android.content.Context;

import me.quavitor.act.www.MyApplication;

/**
 * The application base of the common module: gives every part the application context. It stands on
 * the older generations' application, so their set-up runs in the app's one application too.
 */
public class AppContext extends MyApplication {

    private static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
