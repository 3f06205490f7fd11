/*
 * Request parameters for changing the nickname: the `_t` token plus the new `username`, both plain
 * strings set and read through accessors.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 修改昵称
 */

public class EditNameBean {
    private String _t;
    private String username;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
