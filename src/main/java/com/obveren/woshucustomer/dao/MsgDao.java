/*
 * Turns a server JSON string into a ResultMsgBean with Gson, and malformed JSON throws.
 */
package com.obveren.woshucustomer.dao;

import com.google.gson.Gson;
import com.obveren.woshucustomer.javabean.resultbean.ResultMsgBean;

public class MsgDao {
    Gson gson = new Gson();

    public ResultMsgBean getUnreadMessages(String results){
        return gson.fromJson(results,ResultMsgBean.class);
    }
}
