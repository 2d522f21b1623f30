/*
 * A subclass of DisplayUtils that adds short-named screen size getters calling the inherited
 * static methods.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.tools.DisplayUtils;

/**
 * 屏幕尺寸工具: dip2px, getScreenWidth, getStatusBarHeight and getActionBarHeight are those of the
 * current DisplayUtils.
 */
public class DensityUtil extends DisplayUtils {

    public static int getScreenW(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenH(Context context) {
        return getScreenHeight(context);
    }
}
