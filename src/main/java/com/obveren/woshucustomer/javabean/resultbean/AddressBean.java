/*
 * Serializable saved address. id and status are read-only, while the s_id, c_id and q_id values
 * and the address text have setters and can be changed in place. status is kept as text, so
 * testing for the default entry means comparing it with the string 1.
 */
package com.obveren.woshucustomer.javabean.resultbean;

import java.io.Serializable;

/**
 * 地址：s_id 省，c_id 市，q_id 区，status 1 为默认
 */

public class AddressBean implements Serializable {
    private String id;
    private String s_id;
    private String c_id;
    private String q_id;
    private String address;
    private String status;

    public String getId() {
        return id;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }
}
