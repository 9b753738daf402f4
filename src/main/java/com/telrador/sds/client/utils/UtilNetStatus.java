/*
 * Reports connectivity through the ConnectivityManager of the KidsApplication instance, so callers
 * need not pass a Context.
 */
package com.telrador.sds.client.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrador.sds.client.base.KidsApplication;

/**
 * 网络状态，使用应用的 Context
 */
public class UtilNetStatus {

	public UtilNetStatus() {
	}

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager con = (ConnectivityManager) KidsApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active; both checks below treat null as not connected.
		return con.getActiveNetworkInfo();
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean isHasConnection() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * 当前网络是否为 wifi
	 */
	public static boolean isWifiConnection() {
		NetworkInfo info = getActiveNetworkInfo();
		// Only the Wi-Fi type counts; a connected mobile network gives false.
		return info != null && info.isAvailable()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
