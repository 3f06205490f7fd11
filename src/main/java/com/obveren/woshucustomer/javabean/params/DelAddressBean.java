/*
 * Request parameters for deleting an address: the `_t` token and the `addressid` naming which
 * address, each set and read through its accessor pair.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 删除地址
 */

public class DelAddressBean {
    private String _t;
    private String addressid;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }
}
