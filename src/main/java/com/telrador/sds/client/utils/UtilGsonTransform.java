/*
 * Wraps one shared Gson instance for converting objects to and from JSON; fromJson lets parse
 * errors propagate, while getEntity and getParam catch them, print them and return null.
 */
package com.telrador.sds.client.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转 (Gson)
 */
public class UtilGsonTransform {
	/**
	 * Gson instances are thread-safe, so one instance serves every caller.
	 */
	private static Gson gson = new Gson();

	/**
	 * A null json gives null; malformed json throws.
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * Produces the same output as toJson.
	 */
	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 解析返回结果；解析失败返回 null
	 */
	public static <T> T getEntity(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析保存的参数；解析失败返回 null
	 */
	public static <T> T getParam(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
