/*
 * Wrapper for a message list reply; data stays null unless assigned, so check it before iterating.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import com.obveren.woshucustomer.javabean.MsgBean;

import java.util.List;

/**
 * 消息列表
 */

public class ResultMsgBean {
    private List<MsgBean> data;

    public List<MsgBean> getData() {
        return data;
    }
}
