/*
 * Thin wrappers over the JSONObject getters; they throw JSONException when the key is missing or
 * the value cannot be converted, instead of returning a default.
 */
package com.telrador.sds.client.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 取值
 */
public class UtilJsonParse {

	public static String getString(JSONObject json, String key) throws JSONException {
		return json.getString(key);
	}

	public static int getInt(JSONObject json, String key) throws JSONException {
		return json.getInt(key);
	}
}
