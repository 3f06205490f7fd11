/*
 * Stores a single PushBean by deleting every saved PushBean before saving the new one, and
 * getHashMap reads back the first row.
 */
package com.obveren.woshucustomer.dao;

import com.obveren.woshucustomer.javabean.PushBean;
import com.obveren.woshucustomer.utils.DBUtils;

/**
 * 操作PushBean相关数据
 */
public class PushDao {

    public void save2HashMap(PushBean bean){
        DBUtils.deleteAll(PushBean.class);
        bean.save();
    }

    public PushBean getHashMap(){
        return DBUtils.findFirst(PushBean.class);
    }
}
