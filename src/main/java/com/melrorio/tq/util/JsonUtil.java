/*
 * Builds the JSON request bodies for login and for batch upload with org.json, and parses reply
 * text into a JSON array.
 */
package com.melrorio.tq.util;

import com.melrorio.tq.bean.DefinedKeyItem;
import com.melrorio.tq.bean.DefinedKeyPostBeanBetch;
import com.melrorio.tq.bean.LoginPostBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtil {

	/**
	 * With org.json, a null value removes its key, so any bean field that is null is left out of
	 * the body rather than sent as null.
	 */
	public String getLoginPostBeanJsonString(LoginPostBean bean) throws JSONException {
		return new JSONObject().put("phone", bean.getPhone()).put("game", bean.getGame())
				.put("chanId", bean.getChanId()).put("version", bean.getVersion())
				.put("passport", bean.getPassport()).put("mobile", bean.getMobile())
				.put("userua", bean.getUserua()).put("phoneType", bean.getPhoneType())
				.put("detail", bean.getDetail()).put("o_type", bean.getO_type()).toString();
	}

	/**
	 * Turns JSONException into an unchecked IllegalArgumentException; a null items list throws
	 * NullPointerException at the loop.
	 */
	public String getDefinedKeyPostBeanBetchJsonString(DefinedKeyPostBeanBetch bean) {
		try {
			JSONArray items = new JSONArray();
			for (DefinedKeyItem item : bean.getItems()) {
				items.put(new JSONObject().put("key", item.getKey())
						.put("value", item.getValue()).put("date", item.getDate()));
			}
			return new JSONObject().put("uid", bean.getUid()).put("items", items).toString();
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Throws JSONException unless the text is a well-formed JSON array.
	 */
	public JSONArray ToJSONArray(String text) throws JSONException {
		return new JSONArray(text);
	}
}
