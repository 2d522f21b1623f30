/*
 * Sets a picture file as the home screen wallpaper through WallpaperManager, reporting success as
 * a boolean and always closing the stream.
 */
package com.solradex.common.tools;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 设置壁纸
 */
public class WallpaperManagerProxy {

    /**
     * Sets the picture file as the home screen wallpaper. false when the file is missing or the
     * system refuses it.
     */
    public static boolean setHomeWallpaper(Context context, String path) {
        if (StringUtils.isBlank(path) || !new File(path).isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            WallpaperManager wm = WallpaperManager.getInstance(context.getApplicationContext());
            in = new FileInputStream(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Nougat: no crop hint (the whole picture), backup allowed, and FLAG_SYSTEM
                // so only the home screen changes, not the lock screen.
                wm.setStream(in, null, true, WallpaperManager.FLAG_SYSTEM);
            } else {
                // Older systems take no target flag here.
                wm.setStream(in);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed on success and failure alike; a failing close is ignored and does not change
            // the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
