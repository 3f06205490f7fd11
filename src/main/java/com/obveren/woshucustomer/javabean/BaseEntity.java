/*
 * Plain mutable holder for the reply envelope; data stays an unparsed string, so any structured
 * payload must be decoded from it separately.
 */
package com.obveren.woshucustomer.javabean;

/**
 * 后台返回的基础数据：flag 0 成功、1 失败，message 提示，data 数据
 */

public class BaseEntity {
    private int flag;
    private String message;
    private String data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
