/*
 * Extends NumberUtils for its time formatting and adds getCount, which hands off to
 * StringUtils.getCount for compact counts.
 */
package PrideVel;

import com.solradex.common.tools.NumberUtils;
import com.solradex.common.tools.StringUtils;

/**
 * 数字格式: formatTimeString is the current NumberUtils'; getCount the current StringUtils'.
 */
public class NumberUtil extends NumberUtils {

    /**
     * 数量显示, e.g. 12000 → "1.2w"
     */
    public static String getCount(int count) {
        return StringUtils.getCount(count);
    }
}
