/*
 * Request parameters for read messages: the `_t` token and `con`, which MessageActivity fills with
 * the page number as a string.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 已读消息
 */

public class ParamsMsgBean {
    private String _t;
    private String con;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }
}
