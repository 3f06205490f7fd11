/*
 * Holds only the `_t` token, for requests that need no other parameter.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 基类：token
 */

public class ParamsToken {
    private String _t;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }
}
