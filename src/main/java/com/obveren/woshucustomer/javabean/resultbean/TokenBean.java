/*
 * Mutable holder for the _t and pass strings; neither is checked or defaulted.
 */
package com.obveren.woshucustomer.javabean.resultbean;

/**
 * token
 */

public class TokenBean {
    private String _t;
    private String pass;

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
}
