/*
 * Read-only record of the newest release; only code is numeric, so it is the field suited to
 * ordering versions, while number is display text.
 */
package com.obveren.woshucustomer.javabean;

/**
 * 服务器上的最新版本：number 版本名，url 下载地址，code 版本号
 */

public class VersionCodeInfo {
    private String number;
    private String url;
    private int code;

    public String getNumber() {
        return number;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }
}
