/*
 * Reply for a shop page that pairs one ShopInfo with its list of NewsBean notices; either one
 * stays null unless assigned.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import com.obveren.woshucustomer.javabean.NewsBean;
import com.obveren.woshucustomer.javabean.ShopInfo;

import java.util.List;

/**
 * 店铺页：店铺信息与消息
 */

public class ResultShopChat {
    private ShopInfo shop;
    private List<NewsBean> news;

    public ShopInfo getShop() {
        return shop;
    }

    public List<NewsBean> getNews() {
        return news;
    }
}
