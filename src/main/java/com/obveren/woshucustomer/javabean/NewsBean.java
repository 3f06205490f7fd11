/*
 * Serializable shop notice where type picks the category and info, the only settable field,
 * carries the text.
 */
package com.obveren.woshucustomer.javabean;

import java.io.Serializable;

/**
 * 店铺消息：type 0 店家公告，1 熟客特权，2 我的支付
 */

public class NewsBean implements Serializable {
    private int type;
    private String info;

    public int getType() {
        return type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
