/*
 * Serializable, read-only shop found by beacon search. It has the same id, name, address, info and
 * image string fields as a nearby-shop entry, but no distance.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import java.io.Serializable;

/**
 * iBeacon搜索到的店铺
 */

public class ResultSearchShop implements Serializable {
    private String merchant_id;
    private String shop_name;
    private String address;
    private String info;
    private String images;

    public String getMerchant_id() {
        return merchant_id;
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
}
