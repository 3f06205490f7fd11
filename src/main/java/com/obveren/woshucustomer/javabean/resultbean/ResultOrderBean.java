/*
 * Read-only reply holding the Alipay order string in alipay.
 */
package com.obveren.woshucustomer.javabean.resultbean;

/**
 * 支付宝订单
 */

public class ResultOrderBean {
    private String alipay;

    public String getAlipay() {
        return alipay;
    }
}
