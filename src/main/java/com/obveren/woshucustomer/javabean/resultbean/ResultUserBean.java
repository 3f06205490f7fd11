/*
 * Result holder pairing the `_t` token string with a UserBean; both are plain fields filled
 * through setters and read back through getters.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import com.obveren.woshucustomer.javabean.UserBean;

/**
 * 用户信息
 */

public class ResultUserBean {
    private String _t;
    private UserBean user;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
