package com.obveren.woshucustomer.utils.listener;

/**
 * Http请求状态的监听接口
 */
public interface HttpDoneListener {

    /**
     * The action argument tells which request finished when one listener serves several calls.
     */
    void requestSuccess(Object obj, String action);

    void requestEmpty(String msg, String action);

    void requestFailed(int code, String error, String action);
}
