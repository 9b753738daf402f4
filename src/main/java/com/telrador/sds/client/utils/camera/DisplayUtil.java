/*
 * Gives the screen's height-to-width pixel ratio, which in portrait is comparable with the
 * width/height ratio of landscape camera sizes, e.g. 1920 / 1080 = 1.778.
 */
package com.telrador.sds.client.utils.camera;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen helpers for the camera preview.
 */
public class DisplayUtil {

	/**
	 * Screen aspect ratio, height / width (above 1 in portrait).
	 */
	public static float getScreenRate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (float) dm.heightPixels / dm.widthPixels;
	}
}
