package com.melrorio.sdk;

import android.content.Context;

import com.melrorio.tq.core.Const;

/**
 * 请求参数
 */
public class MelroRioHttpParams {
	public static boolean isXmlData = false;
	/** the server's base URL: the system property melrorio.server, as for the data SDK */
	public static String COMMON_URL = Const.SERVER_URL;

	/**
	 * The request's head fields: phone, the app's package name as game, and uid; XML elements, or
	 * the opening of a JSON object.
	 */
	public static String getRequestPostHead(Context context, String uid, boolean isXml) {
		String game = context.getPackageName();
		if (isXml) {
			return "<phone>android</phone><game>" + game + "</game><uid>" + uid + "</uid>";
		}
		return getJsonStrFormat("phone", "android", true, false) + getJsonStrFormat("game", game, false, false)
				+ getJsonStrFormat("uid", uid, false, false);
	}

	public static String getJsonStrFormat(String key, String value, boolean first, boolean last) {
		return (first ? "{" : "") + "\"" + key + "\":\"" + value + "\"" + (last ? "}" : ",");
	}
}
