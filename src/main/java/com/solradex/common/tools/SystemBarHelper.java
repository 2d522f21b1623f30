/*
 * Window setup for screens drawn under the status bar: immersiveStatusBar makes the bar
 * see-through and lets content reach the top, the two mode methods switch the bar's icons between
 * dark and white, and setHeightAndPadding moves a top bar's content below the status bar. Each
 * works on window or decor view flags, OR-ing or masking bits so flags set by the other calls
 * survive.
 */
package com.solradex.common.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class SystemBarHelper {

    /**
     * 沉浸式状态栏: the content is laid out under a transparent status bar.
     */
    @SuppressWarnings("deprecation")
    public static void immersiveStatusBar(Activity activity) {
        // Before Lollipop the status bar color cannot be set, so the translucent flag is the only
        // way to draw under the bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has effect only with the translucent flag off and system bar
        // backgrounds on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏深色图标 (for a light status bar).
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarDarkMode(Activity activity) {
        // The light-status-bar flag exists from Marshmallow; on older systems the icons stay
        // white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏浅色(白色)图标 (for a dark or see-through status bar).
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * For a bar laid out under the status bar: grows the view by the status bar height (when it
     * has a fixed height) and pads its content down by as much.
     */
    public static void setHeightAndPadding(Context context, View view) {
        if (view == null) {
            return;
        }
        int statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow; MATCH_PARENT and WRAP_CONTENT are negative and left as they
        // are. Each call adds the height again, so call it once per view: a 56px bar under a 24px
        // status bar becomes 80px with 24px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
