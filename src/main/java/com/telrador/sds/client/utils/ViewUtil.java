/*
 * Small view helpers: dp conversion goes through UtilPixelTransfrom, and measureView measures a
 * view with no size limit so that its measured size can be read even before layout.
 */
package com.telrador.sds.client.utils;

import android.content.Context;
import android.view.View;

/**
 * View 工具
 */
public class ViewUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dipValue) {
		return UtilPixelTransfrom.dip2px(context, dipValue);
	}

	/**
	 * 测量 view，之后可取 getMeasuredWidth/getMeasuredHeight
	 */
	public static void measureView(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}
}
