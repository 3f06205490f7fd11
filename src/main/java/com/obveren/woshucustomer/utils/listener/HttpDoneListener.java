package com.obveren.woshucustomer.utils.listener;

/**
 * Http请求状态的监听接口
 */
public interface HttpDoneListener {

    /**
     * The url argument tells which request finished when one listener serves several calls.
     */
    void requestSuccess(Object obj, String url);

    void requestEmpty(String msg, String url);

    void requestFailed(int code, String error, String url);
}
