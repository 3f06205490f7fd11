/*
 * Converts date text to epoch milliseconds and turns a millisecond timestamp into a relative
 * Chinese label. Both use the default time zone.
 */
package com.obveren.woshucustomer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 按格式把日期文字转为毫秒，解析失败时为0
     */
    public static long getStringToDate(String time, String pattern) {
        try {
            // Parsing uses the device's default time zone. A parse failure gives 0, which callers
            // cannot tell apart from the epoch itself.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 某时刻（毫秒文字）距现在多久：刚刚、N分钟前、N小时前、N天前，30天以上显示日期
     */
    public static String twoDateDistance(String millis) {
        // A non-numeric argument makes parseLong throw NumberFormatException.
        long time = Long.parseLong(millis);
        // Integer division truncates. A time 90 minutes old gives 90, which becomes "1小时前". A
        // future time gives a negative value and falls into "刚刚".
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
