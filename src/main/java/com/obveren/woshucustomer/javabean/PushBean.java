package com.obveren.woshucustomer.javabean;

import org.litepal.crud.DataSupport;

/**
 * 推送数据（本地表）
 */

public class PushBean extends DataSupport {
}
