/*
 * Serializable message record; type is the only field with a setter, so marking a message read
 * means changing it from 0 to 1 in place.
 */
package com.obveren.woshucustomer.javabean;

import java.io.Serializable;

/**
 * 消息：type 0 未读，1 已读
 */

public class MsgBean implements Serializable {
    private String id;
    private String content;
    private int type;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
