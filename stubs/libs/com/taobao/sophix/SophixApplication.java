// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix, not served): the stub Application named
// in the manifest. In onCreate it creates the Application class named by @SophixEntry (on the
// subclass itself or on a class nested in it), attaches it to this application's base context and
// hands onCreate and the other Application callbacks on to it.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Method;

public class SophixApplication extends Application {

    private static final String TAG = "SophixApplication";

    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        Class<? extends Application> entry = findEntry(getClass());
        if (entry == null) {
            Log.w(TAG, "no @SophixEntry found on " + getClass().getName());
            return;
        }
        realApplication = createRealApplication(entry, getBaseContext());
        realApplication.onCreate();
    }

    /** The application created from @SophixEntry, or null before onCreate. */
    public Application getRealApplication() {
        return realApplication;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }

    /** Looks on the class, then on its nested classes, then the same up to SophixApplication. */
    private static Class<? extends Application> findEntry(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != SophixApplication.class; c = c.getSuperclass()) {
            SophixEntry entry = c.getAnnotation(SophixEntry.class);
            if (entry != null) {
                return entry.value();
            }
            for (Class<?> nested : c.getDeclaredClasses()) {
                entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    private static Application createRealApplication(Class<? extends Application> cls, Context base) {
        Application app;
        try {
            app = cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
        // Application.attach(Context) is hidden: it sets the base context and the package info.
        try {
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, base);
        } catch (Exception e) {
            Log.w(TAG, "Application.attach failed, falling back to attachBaseContext", e);
        }
        if (app.getBaseContext() == null) {
            try {
                Method attachBase =
                        ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attachBase.setAccessible(true);
                attachBase.invoke(app, base);
            } catch (Exception e) {
                throw new IllegalStateException("cannot attach " + cls.getName(), e);
            }
        }
        return app;
    }
}
