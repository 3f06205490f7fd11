/*
 * Serializable nearby-shop entry; only merchant_id can be reassigned after it is filled. nearby
 * holds a distance in metres as text, so sorting or formatting needs parsing first; a value of
 * 1500 would read as 1.5 km.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import java.io.Serializable;

/**
 * 附近小店，nearby 为距离（米）
 */

public class ResultAroundBean implements Serializable {
    private String merchant_id;
    private String shop_name;
    private String address;
    private String info;
    private String images;
    private String nearby;

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }

    public String getImages() {
        return images;
    }

    public String getNearby() {
        return nearby;
    }
}
