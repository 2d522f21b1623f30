/*
 * Converts dp to pixels and reads screen and bar sizes, falling back to fixed dp values when the
 * system or theme gives nothing. The bar heights come from the platform's own dimen resources,
 * looked up by name in getSystemDimen, which answers 0 when a name is missing.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸工具, from the context's DisplayMetrics.
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 25 dp at density 2.75 is 68.75,
        // which becomes 69.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * The system's status_bar_height, 25dp when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int height = getSystemDimen(context, "status_bar_height");
        return height > 0 ? height : dip2px(context, 25);
    }

    /**
     * The theme's actionBarSize, 56dp when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Unpacks the attribute's packed dimension value into pixels for this display.
            int height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            if (height > 0) {
                return height;
            }
        }
        return dip2px(context, 56);
    }

    /**
     * The system's navigation_bar_height, 0 when the system has none.
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier answers 0 for an unknown name, which skips the lookup.
        int resourceId = res.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            try {
                return res.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                return 0;
            }
        }
        return 0;
    }
}
