package PrideVel;

/**
 * 设置壁纸: the same as the current com.solradex.common.tools.WallpaperManagerProxy.
 */
public class WallpaperManagerProxy extends com.solradex.common.tools.WallpaperManagerProxy {
}
