/*
 * Keeps every setting in one app-private SharedPreferences file, SDS_CONFIG, behind a synchronized
 * lazy singleton tied to the application Context. Getters return the given default, or null and
 * false for the short forms, and each setter writes one key with its own commit.
 */
package com.telrador.sds.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件读写，单例，所有键存在同一个文件中
 */
public class UtilSharedPreferences {
	private static final String FILE_NAME = "SDS_CONFIG";
	private static UtilSharedPreferences instance;
	/**
	 * Kept only so getInstance can tell whether the instance was built on the application Context
	 * passed now.
	 */
	private Context context;
	private SharedPreferences preferences;

	private UtilSharedPreferences(Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Built on the application context; built again when that context changes.
	 */
	public static synchronized UtilSharedPreferences getInstance(Context context) {
		// The application Context is used so that the static instance never holds an Activity.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new UtilSharedPreferences(appContext);
		}
		return instance;
	}

	/**
	 * @return the stored value, or null
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * @return the stored value, or false
	 */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * Like the other getters, this throws ClassCastException if the key holds a value of another
	 * type.
	 */
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void setString(String key, String value) {
		// commit writes to disk synchronously on the calling thread; its success result is
		// ignored, and setting several keys costs several writes.
		preferences.edit().putString(key, value).commit();
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void removeValue(String key) {
		preferences.edit().remove(key).commit();
	}
}
