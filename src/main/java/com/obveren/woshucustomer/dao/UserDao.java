/*
 * Converts server JSON strings into user, address, code, token and registration beans, mostly by
 * direct Gson mapping. getTokenBean and getUserInfoAfterUploadAvatar read fields by hand through
 * org.json and return null when the text is not a JSON object.
 */
package com.obveren.woshucustomer.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveren.woshucustomer.javabean.UserBean;
import com.obveren.woshucustomer.javabean.resultbean.AddressBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultCodeBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultUserBean;
import com.obveren.woshucustomer.javabean.resultbean.TokenBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {
    Gson gson = new Gson();

    public List<AddressBean> getUserAddresses(String results){

        // Expects a top-level JSON array, and the TypeToken keeps the AddressBean element type.
        return gson.fromJson(results, new TypeToken<List<AddressBean>>() {
        }.getType());
    }

    public UserBean getUserBean(String results){
        return gson.fromJson(results,UserBean.class);
    }

    public ResultCodeBean getCodeBean(String results){
        return gson.fromJson(results,ResultCodeBean.class);
    }

    /**
     * Copies only the "_t" and "pass" fields, so absent keys become empty strings while text that
     * cannot be parsed gives null.
     */
    public TokenBean getTokenBean(String results){
        TokenBean tokenBean = new TokenBean();
        try {
            JSONObject jsonObject = new JSONObject(results);
            tokenBean.set_t(jsonObject.optString("_t"));
            tokenBean.setPass(jsonObject.optString("pass"));
        } catch (JSONException e) {
            e.printStackTrace();
            tokenBean = null;
        }
        return tokenBean;
    }

    public ResultUserBean getResultRegInfo(String results){
        return gson.fromJson(results,ResultUserBean.class);
    }

    public UserBean getUserInfoAfterUploadAvatar(String results) {
        JSONObject object = null;
        try {
            object = new JSONObject(results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserBean bean = null;
        if (object != null) {
            // optString yields the string form of "pass", so either a nested object or a string
            // holding JSON is parsed a second time into a UserBean. An absent key gives "", which
            // Gson turns into null.
            String pass = object.optString("pass");
            bean = gson.fromJson(pass,UserBean.class);
        }
        return bean;
    }
}
