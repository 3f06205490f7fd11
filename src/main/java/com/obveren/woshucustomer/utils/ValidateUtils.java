/*
 * Checks phone numbers against a whole-string pattern.
 */
package com.obveren.woshucustomer.utils;

/**
 * 输入校验
 */
public class ValidateUtils {

    /**
     * 大陆手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }
}
