/*
 * Mutable request parameters shared by two flows: phone and code, both plain strings and without
 * _t.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 注册/忘记密码：手机号与验证码
 */

public class RegisterBean {
    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
