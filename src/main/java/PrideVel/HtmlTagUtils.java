/*
 * Finds the first http or https address in free text using Android's Patterns.WEB_URL.
 */
package PrideVel;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * 链接工具
 */
public class HtmlTagUtils {

    /**
     * The first web address in the text (as written, e.g. "http://a.cn/x"), "" when none.
     */
    public static String getLink(String text) {
        if (StringUtil.isBlank(text)) {
            return "";
        }
        Matcher m = Patterns.WEB_URL.matcher(text);
        // WEB_URL also matches bare hosts such as "a.cn", so matches are skipped until one starts
        // with an explicit scheme. If none does, the result is "".
        while (m.find()) {
            String url = m.group();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url;
            }
        }
        return "";
    }
}
