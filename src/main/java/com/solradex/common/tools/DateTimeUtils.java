/*
 * Turns date-time texts from the server into display strings (relative ages, chat-style stamps and
 * day labels), and derives age and zodiac sign from a birthday. Every public reader goes through
 * parse, which accepts Unix digits or the listed patterns, then compares the result with the
 * current clock through Calendar helpers. Formatting always builds a fresh SimpleDateFormat, since
 * that class keeps mutable state and is not meant to be shared across threads.
 */
package com.solradex.common.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. Dates come from the server as "yyyy-MM-dd HH:mm:ss" (also read: "yyyy-MM-dd HH:mm",
 * "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", and Unix time in seconds or milliseconds as digits).
 * A text that is none of these is returned unchanged by the formatting methods.
 */
public class DateTimeUtils {

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Longer patterns come first on purpose. SimpleDateFormat.parse(String) stops after a matching
     * prefix, so "yyyy-MM-dd" tried first would accept a full date-time and drop its time.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd", "yyyy/MM/dd"
    };

    /**
     * Indexed so that index m is the sign in month m before CONSTELLATION_EDGE[m], and index m + 1
     * is the sign from that day on.
     */
    private static final String[] CONSTELLATIONS = {
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"
    };
    /**
     * First day of each month's second sign: Jan 20 starts 水瓶座, Feb 19 双鱼座, …
     */
    private static final int[] CONSTELLATION_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 当前时间, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * Parses any of the accepted forms; null when none fits.
     */
    private static Date parse(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        String s = str.trim();
        // 9 to 10 digits count as seconds and are multiplied by 1000; 11 to 13 digits are already
        // milliseconds.
        if (s.matches("\\d{9,13}")) {
            long t = Long.parseLong(s);
            return new Date(s.length() <= 10 ? t * 1000 : t);
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // into the next year.
            sdf.setLenient(false);
            try {
                return sdf.parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * 相对时间: "刚刚" (under a minute), "5分钟前", "3小时前", "2天前" (under 30 days), then
     * "MM-dd" this year and "yyyy-MM-dd" before. A time in the future counts as "刚刚".
     */
    public static String getStandardDate(String str) {
        Date date = parse(str);
        if (date == null) {
            // An unreadable text comes back unchanged, and null becomes "".
            return str == null ? "" : str;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Integer division rounds down, so 150 minutes before now gives 150 / 60 = 2, shown as
            // 2小时前.
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return format(date, isSameYear(date) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 聊天式时间: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", before that
     * "yyyy-MM-dd HH:mm".
     */
    public static String getStandardDate2(String str) {
        Date date = parse(str);
        if (date == null) {
            return str == null ? "" : str;
        }
        int days = daysBeforeToday(date);
        // days <= 0 also covers future dates, which are shown as a bare time.
        if (days <= 0) {
            return format(date, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + format(date, "HH:mm");
        }
        return format(date, isSameYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /**
     * 日期: "今天", "昨天", this year "MM月dd日", before that "yyyy年MM月dd日".
     */
    public static String getStandardDate3(String str) {
        Date date = parse(str);
        if (date == null) {
            return str == null ? "" : str;
        }
        int days = daysBeforeToday(date);
        if (days <= 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        }
        return format(date, isSameYear(date) ? "MM月dd日" : "yyyy年MM月dd日");
    }

    /**
     * The date part, "yyyy-MM-dd".
     */
    public static String strToDate(String str) {
        Date date = parse(str);
        if (date == null) {
            return str == null ? "" : str;
        }
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 年龄 in whole years from a "yyyy-MM-dd" birthday; 0 when it cannot be read or lies ahead.
     */
    public static int getAge(String birthday) {
        Date date = parse(birthday);
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Months are 0-based on both sides, so they compare directly; before this year's birthday
        // one year is taken off.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age < 0 ? 0 : age;
    }

    /**
     * 星座 of a "yyyy-MM-dd" birthday, e.g. "1995-07-03" → "巨蟹座"; "" when it cannot be read.
     */
    public static String getConstellation(String birthday) {
        Date date = parse(birthday);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH); // 0-11
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Month 11 with day 25, on or past the edge 22, gives (11 + 1) % 12 = 0, wrapping to 摩羯座
        // at the start of the list.
        int index = day < CONSTELLATION_EDGE[month] ? month : (month + 1) % 12;
        return CONSTELLATIONS[index];
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isSameYear(Date date) {
        Calendar c = Calendar.getInstance();
        // The current year is taken before setTime reuses the same calendar for the date.
        int year = c.get(Calendar.YEAR);
        c.setTime(date);
        return c.get(Calendar.YEAR) == year;
    }

    /**
     * Calendar days between the date and today: 0 today, 1 yesterday, negative in the future.
     */
    private static int daysBeforeToday(Date date) {
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        startOfDay(day);
        // Rounding rather than truncating keeps days whole when a daylight-saving change makes a
        // day 23 or 25 hours long.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY);
    }

    private static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
