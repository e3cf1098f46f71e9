/*
 * Static helpers for empty checks and for short Chinese display text of counts and times.
 */
package com.norrenia.modulecommon.util;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class CommonExtensionMethods {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 一万以上显示为 1.2万 */
    public static String formatCount(long count) {
        // Counts below ten thousand are printed as plain numbers. Above that, one decimal is kept
        // and a trailing ".0" is removed: 12345 becomes "1.2万", 10000 becomes "1.0万" and then
        // "1万", and 19999 rounds to "2.0万" and then "2万".
        if (count < 10000) return String.valueOf(count);
        return String.format(Locale.CHINA, "%.1f万", count / 10000d).replace(".0万", "万");
    }

    /** 刚刚 / N分钟前 / N小时前，一天以上显示日期（time为毫秒） */
    public static String getTimeFormatText(long time) {
        // Minutes are rounded down. A time in the future gives a negative value and so shows "刚刚".
        // 90 minutes gives 90 / 60 = 1, shown as "1小时前". From 1440 minutes on, only the date is
        // shown.
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** 年-月-日 时:分 */
    public static String getTimeFormatTwo(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
