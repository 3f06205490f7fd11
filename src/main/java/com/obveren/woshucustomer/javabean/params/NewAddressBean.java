/*
 * Mutable request parameters for creating an address: _t plus sheng, city, qu and address as
 * strings. Unlike EditAddressBean, it has no id field. No validation is done, so empty or null
 * values are kept as given.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 新建地址
 */

public class NewAddressBean {
    private String _t;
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
