/*
 * Shadows WallpaperManager for Robolectric so the app can obtain an instance and set a wallpaper
 * stream, with the bytes kept in the static wallpaper field for tests to inspect;
 * TestSupport.reset clears it between tests.
 */
package me.quavitor.act.www;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;

/**
 * The host's WallpaperManager: Robolectric 4.18.1's own shadow of it names a class of a later
 * SDK (android.app.wallpaper.WallpaperDescription) and cannot load on SDK 35. Keeps the bytes
 * last set as wallpaper.
 */
@Implements(WallpaperManager.class)
public class HostWallpaper {
    public static byte[] wallpaper;

    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        // Each call gets a fresh instance built by Robolectric; the context is not used.
        return Shadow.newInstanceOf(WallpaperManager.class);
    }

    @Implementation
    protected int setStream(InputStream in, Rect crop, boolean backup, int which) throws java.io.IOException {
        wallpaper = new byte[in.available()];
        in.read(wallpaper);
        // 1 is reported to the app as the new wallpaper's id.
        return 1;
    }
}
