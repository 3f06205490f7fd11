/*
 * Request parameters for chatting with a merchant: the `_t` token and the `merchant_id` of that
 * merchant, both plain strings held through getters and setters.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 商家聊天对应的商家id
 */

public class ShopChatBean {
    private String _t;
    private String merchant_id;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
