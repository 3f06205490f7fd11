/*
 * Mutable request parameters for the last registration step: _t, username, pass and code as
 * strings. Here code holds an invitation code rather than the verification code carried by
 * RegisterBean, so the two must not be filled from the same input.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 完成注册，code 为邀请码
 */

public class RegisterDoneBean {
    private String _t;
    private String username;
    private String pass;
    private String code;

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

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
