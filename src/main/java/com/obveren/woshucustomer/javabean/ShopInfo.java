/*
 * Serializable, read-only view of a shop. Every field, including the integral multiplier, is a
 * string, so numeric use needs parsing that copes with null or non-numeric text.
 */
package com.obveren.woshucustomer.javabean;

import java.io.Serializable;

/**
 * 店铺信息，integral 为积分倍数
 */

public class ShopInfo implements Serializable {
    private String merchant_id;
    private String shop_name;
    private String address;
    private String phone;
    private String images;
    private String integral;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getImages() {
        return images;
    }

    public String getIntegral() {
        return integral;
    }
}
