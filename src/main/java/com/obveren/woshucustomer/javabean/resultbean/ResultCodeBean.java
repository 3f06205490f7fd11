package com.obveren.woshucustomer.javabean.resultbean;

/**
 * 验证码结果
 */

public class ResultCodeBean {
}
