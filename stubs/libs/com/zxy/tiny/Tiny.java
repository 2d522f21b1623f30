// Stand-in for Tiny, the image compression library (com.zxy.tiny, not served): only the cache
// clean-up the app calls. The compress directory is <application cache dir>/tiny; the application
// is found through the framework's ActivityThread.currentApplication().
package com.zxy.tiny;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class Tiny {

    private static final String COMPRESS_DIRECTORY = "tiny";

    private static final Tiny INSTANCE = new Tiny();

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Deletes the compress directory and everything in it; true if it is gone afterwards. */
    public boolean clearCompressDirectory() {
        Context context = currentApplication();
        if (context == null) {
            return false;
        }
        File dir = new File(context.getCacheDir(), COMPRESS_DIRECTORY);
        return delete(dir);
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
