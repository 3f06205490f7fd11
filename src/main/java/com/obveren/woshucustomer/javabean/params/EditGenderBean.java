/*
 * Request parameters for changing the gender: the `_t` token and the `sex` value, both plain
 * strings with matching getters and setters.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 性别
 */

public class EditGenderBean {
    private String _t;
    private String sex;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
