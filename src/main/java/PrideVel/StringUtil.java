/*
 * Inherits StringUtils unchanged and adds copy2, a second name that only calls copy with the same
 * arguments.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.tools.StringUtils;

/**
 * 字符串工具: isBlank, isNotBlank and copy are those of the current StringUtils.
 */
public class StringUtil extends StringUtils {

    /**
     * 复制到剪贴板, as copy; copy2("", context) empties the clipboard.
     */
    public static void copy2(String content, Context context) {
        copy(content, context);
    }
}
