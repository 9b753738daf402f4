/*
 * Reuses CircleImageView's centre-crop shader and overrides only drawShape, filling the padded
 * content rectangle with rounded corners.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView with rounded corners: the image fills the view (centre crop) and is clipped to a
 * rounded rectangle whose corner radius is a tenth of the shorter side.
 */
public class RoundView extends CircleImageView {

	private final RectF rect = new RectF();

	public RoundView(Context context) {
		super(context);
	}

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawShape(Canvas canvas, Paint paint, int width, int height) {
		rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width,
				getPaddingTop() + height);
		// A 200x120 content area gives a corner radius of 120 / 10 = 12.
		float radius = Math.min(width, height) / 10f;
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
