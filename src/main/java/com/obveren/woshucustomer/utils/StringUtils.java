/*
 * Formats a double with exactly two decimals, regardless of the device locale.
 */
package com.obveren.woshucustomer.utils;

import java.util.Locale;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 保留两位小数，小数点总是"."，如 12.5 -> "12.50"
     */
    public static String format2(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
