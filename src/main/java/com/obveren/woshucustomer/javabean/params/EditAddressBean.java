/*
 * Mutable, string-only request parameters for changing one saved address: address_id picks the
 * record, and sheng, city, qu and address hold the new values, sent together with _t. The field
 * set matches NewAddressBean except for address_id. No field is checked here, so an empty or null
 * address_id is kept as given.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 修改地址
 */

public class EditAddressBean {
    private String _t;
    private String address_id;
    private String sheng;
    private String city;
    private String qu;
    private String address;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQu() {
        return qu;
    }

    public void setQu(String qu) {
        this.qu = qu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
