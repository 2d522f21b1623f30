// Stand-in for MagicHeaderViewPager (com.culiu.mhvp, not served): written from the app's callers.
package com.culiu.mhvp.core;

import android.content.Context;
import android.util.TypedValue;

public class MagicHeaderUtils {
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
