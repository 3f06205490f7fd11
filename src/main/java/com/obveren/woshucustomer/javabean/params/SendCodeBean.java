/*
 * Mutable single-field request parameter holding the phone number to send a code to.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 发送验证码
 */

public class SendCodeBean {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
