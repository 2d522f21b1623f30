/*
 * Stateless static wrappers over DateTimeUtils. Every format and parse rule lives there, so
 * changes to the output belong in that class.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.tools.DateTimeUtils;

/**
 * 时间工具: hands on to the current DateTimeUtils (dates as "yyyy-MM-dd HH:mm:ss").
 */
public class DateTimeUtil {

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentDateTime() {
        return DateTimeUtils.getDateTime();
    }

    /**
     * 相对时间: "刚刚", "5分钟前", "3小时前", "2天前", then the date.
     */
    public static String getTime(Context context, String time) {
        // Gives the same result as getTime(String).
        return DateTimeUtils.getStandardDate(time);
    }

    public static String getTime(String time) {
        return DateTimeUtils.getStandardDate(time);
    }

    /**
     * 日期: "今天", "昨天", "MM月dd日", older "yyyy年MM月dd日".
     */
    public static String getTimes(String time) {
        return DateTimeUtils.getStandardDate3(time);
    }

    /**
     * 日期部分 "yyyy-MM-dd"
     */
    public static String strToDate(String time) {
        return DateTimeUtils.strToDate(time);
    }

    /**
     * 聊天时间: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm", older "yyyy-MM-dd HH:mm".
     */
    public static String strToDate2(String time) {
        return DateTimeUtils.getStandardDate2(time);
    }

    /**
     * Both birthday methods take the string in the form DateTimeUtils expects and return its
     * result unchanged.
     */
    public static int getAge(String birthday) {
        return DateTimeUtils.getAge(birthday);
    }

    public static String getConstellation(String birthday) {
        return DateTimeUtils.getConstellation(birthday);
    }
}
