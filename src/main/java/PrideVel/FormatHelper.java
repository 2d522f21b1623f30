/*
 * Formats a MediaPlayer duration by dropping the milliseconds to whole seconds, so 95999 becomes
 * 95, before NumberUtils.formatTimeString.
 */
package PrideVel;

import com.solradex.common.tools.NumberUtils;

/**
 * 播放时长
 */
public class FormatHelper {

    /**
     * Milliseconds (as MediaPlayer gives them) as "mm:ss", e.g. 95000 → "01:35".
     */
    public static String formatDuration(int millis) {
        return NumberUtils.formatTimeString(millis / 1000);
    }
}
