/*
 * Mutable request parameters for logging in: phone and pass as plain strings. Unlike most
 * parameter beans, it carries no _t.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 登录
 */

public class LoginBean {
    private String phone;
    private String pass;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
