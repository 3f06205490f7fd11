/*
 * Mutable request parameters for changing the birthday: _t plus the new value as a string, in
 * whatever format the caller builds.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 修改生日
 */

public class EditBirthBean {
    private String _t;
    private String birthday;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
