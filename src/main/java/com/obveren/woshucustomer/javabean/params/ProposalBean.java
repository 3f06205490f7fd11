/*
 * Mutable request parameters for submitting feedback: _t, the free-text content and a phone number
 * as strings, with no length or format check here.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 投诉建议
 */

public class ProposalBean {
    private String _t;
    private String content;
    private String phone;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
