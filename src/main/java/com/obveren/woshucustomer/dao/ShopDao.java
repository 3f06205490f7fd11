/*
 * Parses server JSON into order, shop, chat, nearby-shop and WeChat Pay beans through one shared
 * Gson, and caches ResultShopInfo lists in the local database via DBUtils. getSearchShopInfo and
 * getOrderFromWeixinPay return null when the text is not a JSON object, while the other parsers
 * leave Gson's exceptions to the caller.
 */
package com.obveren.woshucustomer.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveren.woshucustomer.javabean.resultbean.ResultAroundBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultOrderBean;
import com.obveren.woshucustomer.javabean.resultbean.ResultSearchShop;
import com.obveren.woshucustomer.javabean.resultbean.ResultShopChat;
import com.obveren.woshucustomer.javabean.resultbean.ResultShopInfo;
import com.obveren.woshucustomer.javabean.resultbean.ResultWeixinBean;
import com.obveren.woshucustomer.utils.DBUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDao {

	Gson gson = new Gson();

	public ResultOrderBean getOrder(String results) {
		return gson.fromJson(results, ResultOrderBean.class);
	}
	/**
	 * Returns null instead of throwing when org.json rejects the text.
	 */
	public ResultSearchShop getSearchShopInfo(String results) {
		ResultSearchShop bean = null;
		try {
            // validates the JSON before parsing
            new JSONObject(results);
            bean = gson.fromJson(results, ResultSearchShop.class);
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}
	public ResultShopChat getChatShopInfo(String results) {
		return gson.fromJson(results, ResultShopChat.class);
	}

	/**
	 * Clearing first makes the table hold exactly the new list instead of piling up earlier
	 * downloads.
	 */
	public void updateAll(List<ResultShopInfo> infos) {
		DBUtils.deleteAll(ResultShopInfo.class);
		DBUtils.saveAll(infos);
	}

	public void deleteAll() {
		DBUtils.deleteAll(ResultShopInfo.class);
	}

	public List<ResultShopInfo> getShopInfos() {
		return DBUtils.findAll(ResultShopInfo.class);
	}


	public List<ResultShopInfo> getShopsFromRemote(String results) {
		// The anonymous TypeToken subclass keeps the List element type that erasure would drop,
		// and the JSON must be a top-level array.
		return gson.fromJson(results,new TypeToken<List<ResultShopInfo>>() {}.getType());
	}
	public List<ResultAroundBean> getAroundShopsFromRemote(String results) {
		return gson.fromJson(results,new TypeToken<List<ResultAroundBean>>() {}.getType());
	}

	/**
	 * Reads only the nested "weixin" object, and a missing key maps to an empty string, so
	 * {"weixin":{"appid":"a"}} yields appid "a" with every other field empty.
	 */
	public ResultWeixinBean getOrderFromWeixinPay(String results) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(results);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject == null) {
			return null;
		}
		JSONObject weixinObj = jsonObject.optJSONObject("weixin");
		if (weixinObj == null) {
			return null;
		}
		ResultWeixinBean bean = new ResultWeixinBean();
		bean.setAppid(weixinObj.optString("appid"));
		bean.setNoncestr(weixinObj.optString("noncestr"));
		// The JSON key "package" is a Java keyword, hence the setter name.
		bean.setPackageValue(weixinObj.optString("package"));
		bean.setPartnerid(weixinObj.optString("partnerid"));
		bean.setPrepayid(weixinObj.optString("prepayid"));
		bean.setSign(weixinObj.optString("sign"));
		bean.setTimestamp(weixinObj.optString("timestamp"));
		return bean;
	}

}
