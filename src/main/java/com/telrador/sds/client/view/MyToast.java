/*
 * Builds a toast whose whole view is one white, centred, 16 sp TextView on a translucent black
 * rounded background, shown for the short duration.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.telrador.sds.client.utils.UtilPixelTransfrom;

/**
 * 自定义提示：自带一个 TextView（id 为 android.R.id.message），所以 setText 可用
 */
public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
		TextView textView = new TextView(context);
		textView.setId(android.R.id.message);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		// 12 dp of padding at the sides and 6 dp above and below, converted to pixels.
		int padding = UtilPixelTransfrom.dip2px(context, 12);
		textView.setPadding(padding, padding / 2, padding, padding / 2);
		GradientDrawable background = new GradientDrawable();
		// An alpha of 0xCC makes the black roughly 80 percent opaque.
		background.setColor(0xCC000000);
		background.setCornerRadius(UtilPixelTransfrom.dip2px(context, 6));
		textView.setBackgroundDrawable(background);
		setView(textView);
		setDuration(Toast.LENGTH_SHORT);
	}
}
