// Stand-in for youth Banner 1.4.x (not served): written from the app's callers.
package com.youth.banner;

/**
 * Values for Banner.setBannerStyle and Banner.setIndicatorGravity.
 */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
