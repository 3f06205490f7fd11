/*
 * Mutable request parameters for paying a shop: _t, mid, price, money, pay, points and follow, all
 * strings. Because price and money are in fen, an amount of 12.50 yuan is sent as 1250. pay holds
 * one of the three codes from the class note. Nothing is parsed or range-checked here, so the
 * caller must supply integer text.
 */
package com.obveren.woshucustomer.javabean.params;

/**
 * 支付：price、money 以分计，pay 0 积分 1 支付宝 2 微信
 */

public class PayBean {
    private String _t;
    private String mid;
    private String price;
    private String money;
    private String pay;
    private String points;
    private String follow;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
