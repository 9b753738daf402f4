/*
 * Builds an Intent that opens this app's page in a store app, and checks whether any installed
 * activity can handle an Intent, so judge can be asked about the result of getIntent before it is
 * started.
 */
package com.telrador.sds.client.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 应用市场评分
 */
public class UtilEvaluation {

	/**
	 * 打开应用市场中本应用页面的 Intent
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// NEW_TASK lets the Intent be started from a Context that is not an Activity, such as the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * @return true when no installed app can open the intent
	 */
	public static boolean judge(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
		// ones startActivity can pick.
		return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0;
	}
}
