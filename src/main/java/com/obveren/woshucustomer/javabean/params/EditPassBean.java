/*
 * Mutable request parameters for resetting the password: _t, pass and pass1. No check between pass
 * and pass1 happens here, so any comparison must be done before sending.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 重置密码
 */

public class EditPassBean {
    private String _t;
    private String pass;
    private String pass1;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPass1() {
        return pass1;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }
}
