/*
 * Formats a count of seconds as a clock-style duration string.
 */
package com.solradex.common.tools;

import java.util.Locale;

/**
 * 数字格式工具
 */
public class NumberUtils {

    /**
     * 时长: seconds as "mm:ss", from one hour on "h:mm:ss", e.g. 95 → "01:35", 3725 → "1:02:05".
     * Negative values count as 0.
     */
    public static String formatTimeString(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        // Trace: 3725 s gives hours 1, minutes 125 / 60 = 2 and secs 5; below one hour the hour
        // field is dropped and minutes are zero-padded.
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
