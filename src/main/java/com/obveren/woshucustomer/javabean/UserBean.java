/*
 * Read-only user profile: identity and contact fields as strings, points as an int that is 0
 * unless assigned, and the user's saved addresses as AddressBean entries. address_data stays null
 * unless assigned, so check it before iterating.
 */
package com.obveren.woshucustomer.javabean;

import com.obveren.woshucustomer.javabean.resultbean.AddressBean;

import java.util.List;

/**
 * 用户信息
 */

public class UserBean {
    private String id;
    private String phone;
    private String username;
    private String sex;
    private String birthday;
    private String images;
    private int integral;
    private List<AddressBean> address_data;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getUsername() {
        return username;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getImages() {
        return images;
    }

    public int getIntegral() {
        return integral;
    }

    public List<AddressBean> getAddress_data() {
        return address_data;
    }
}
