/*
 * Locally cached shop the user has paid at, stored through LitePal's DataSupport. addtime is
 * seconds as text, so converting it to Java milliseconds means multiplying by 1000: 1500000000
 * becomes 1500000000000.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import org.litepal.crud.DataSupport;

/**
 * 消费过的店铺（本地缓存），addtime 为最近支付时间（秒）
 */

public class ResultShopInfo extends DataSupport {
    private String merchant_id;
    private String shop_name;
    private String address;
    private String info;
    private String images;
    private String addtime;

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

    public String getAddtime() {
        return addtime;
    }
}
