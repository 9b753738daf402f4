/*
 * Static helpers that read device and app details from a Context: the device's ANDROID_ID, a copy
 * of the current screen metrics, the package name and the installed version name.
 */
package com.telrador.sds.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.telrador.sds.client.model.BaseDisplayMetrics;

/**
 * 设备与应用信息
 */
public class AppUtil {

	/**
	 * 设备标识 (Settings.Secure.ANDROID_ID)
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 屏幕信息
	 */
	public static BaseDisplayMetrics getDisplayMetrics(Context context) {
		// The values follow the current configuration, so width and height swap with orientation;
		// each call returns a new BaseDisplayMetrics.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		BaseDisplayMetrics metrics = new BaseDisplayMetrics();
		metrics.widthPixels = dm.widthPixels;
		metrics.heightPixels = dm.heightPixels;
		metrics.density = dm.density;
		metrics.scaledDensity = dm.scaledDensity;
		return metrics;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 应用版本名 (versionName)；取不到时为 ""
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
