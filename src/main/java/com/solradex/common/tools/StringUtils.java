/*
 * Static text helpers with no state apart from two constant ad markers: empty and blank checks,
 * compact count labels, tag wrapping, plain-text clipboard copy, and checks for ad-like text and
 * whole web addresses. The ad and address checks first turn away blank input through isBlank, so
 * they return false on null.
 */
package com.solradex.common.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Words that mark a text as an advertisement (contact handles, paid services).
     */
    private static final String[] AD_WORDS = {
            "加微信", "加我微信", "微信号", "加v", "加V", "vx:", "VX:", "wx:", "WX:",
            "加qq", "加QQ", "qq群", "QQ群", "代购", "代理", "兼职", "刷单", "招聘", "贷款", "博彩"
    };

    /**
     * A run of 8 or more digits: a phone or QQ number left for contact.
     */
    private static final Pattern AD_NUMBER = Pattern.compile("\\d{8,}");

    /**
     * Only null and zero length count; unlike isBlank, a text of spaces such as "  " is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null, "" and whitespace-only texts are blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 数量显示: below 10000 the plain number, from 10000 on tenths of "w" (万), e.g. 12000 →
     * "1.2w", 10000 → "1w", 105300 → "10.5w".
     */
    public static String getCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Whole thousands, truncated rather than rounded: 105300 gives 105, shown as "10.5w";
        // 19990 gives 19, shown as "1.9w".
        int tenths = count / 1000;
        // A zero last digit drops the ".0": both 10000 and 10999 give 10 and show "1w".
        if (tenths % 10 == 0) {
            return (tenths / 10) + "w";
        }
        return (tenths / 10) + "." + (tenths % 10) + "w";
    }

    /**
     * 标签样式: "文艺" → "#文艺#". A blank text gives "".
     */
    public static String toTag(String str) {
        if (isBlank(str)) {
            return "";
        }
        return "#" + str.trim() + "#";
    }

    /**
     * 复制到剪贴板 (no toast: callers tell the user themselves)
     */
    public static void copy(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
        }
    }

    /**
     * 是否广告: true when the text holds one of the ad words or a long number.
     */
    public static boolean isAd(String str) {
        if (isBlank(str)) {
            return false;
        }
        // contains is case-sensitive, so the list holds both lower and upper case spellings of
        // some markers; the first match returns.
        for (String word : AD_WORDS) {
            if (str.contains(word)) {
                return true;
            }
        }
        // find looks anywhere in the text, so "call 12345678" is an ad while a 7-digit run alone
        // is not.
        return AD_NUMBER.matcher(str).find();
    }

    /**
     * 是否网址: a whole web address, with or without "http://".
     */
    public static boolean isUrl(String str) {
        if (isBlank(str)) {
            return false;
        }
        // Trimmed, then matched as a whole: a sentence that merely contains an address returns
        // false.
        return Patterns.WEB_URL.matcher(str.trim()).matches();
    }
}
