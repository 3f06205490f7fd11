/*
 * Callback with no arguments, fired when a pull-down refresh is requested.
 */
package com.obveren.woshucustomer.utils.listener;

/**
 * 下滑刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
