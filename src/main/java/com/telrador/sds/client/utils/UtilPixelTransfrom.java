/*
 * Converts dp and sp values to pixels from the display metrics, and measures the width a view
 * wants.
 */
package com.telrador.sds.client.utils;

import android.content.Context;
import android.view.View;

/**
 * 像素转换
 */
public class UtilPixelTransfrom {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 25dp at
		// density 1.5 gives 37.5 + 0.5 = 38.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * sp 转 px
	 */
	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// scaledDensity also follows the user's font size setting, so sp results change with it.
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * 测量 view（可未加入布局）的宽度
	 */
	public static int getViewWidt(View view) {
		// UNSPECIFIED with size 0 lets the view take whatever width its content asks for,
		// unbounded by any parent.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredWidth();
	}
}
