/*
 * Maps a server JSON string onto a VersionCodeInfo with Gson, and malformed input throws.
 */
package com.obveren.woshucustomer.dao;

import com.google.gson.Gson;
import com.obveren.woshucustomer.javabean.VersionCodeInfo;

public class VersionDao {

    Gson gson = new Gson();

    public VersionCodeInfo getVersionCode(String results){
        return gson.fromJson(results,VersionCodeInfo.class);
    }
}
