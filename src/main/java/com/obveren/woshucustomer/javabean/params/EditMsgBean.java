/*
 * Mutable request parameters that mark one message read: _t plus newsid naming the message.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 设为已读消息
 */

public class EditMsgBean {
    private String _t;
    private String newsid;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }
}
