/*
 * Draws a ring-shaped progress indicator as two stroked arcs on one oval: a full grey circle
 * behind, and an arc in the main colour whose sweep follows mainProgress. setMainProgress stores
 * the value and invalidates. onDraw recomputes the stroke width and oval from the current size on
 * each pass, so the ring follows layout changes.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrador.sds.client.R;

/**
 * Round download progress: a grey ring with an arc in the main colour that grows clockwise from
 * the top as the progress goes from 0 to 100.
 */
public class CircleProgress extends View {

	private int mainProgress;
	private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		super(context);
		init(context);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(context.getResources().getColor(R.color.main_back_color));
	}

	/**
	 * @param progress percentage, 0 to 100
	 */
	public void setMainProgress(int progress) {
		// Stored as given; onDraw turns it into a sweep of progress * 3.6 degrees, so 25 gives 90.
		mainProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// The stroke is a tenth of the square's side and at least 2 px; a size of 80 gives 8.
		float stroke = Math.max(size / 10f, 2f);
		backPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		// left and top centre a size-by-size square inside the padded area.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		// Inset by half the stroke, because a stroke is centred on the oval's edge and would
		// otherwise spill out of the square.
		oval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
		canvas.drawArc(oval, 0, 360, false, backPaint);
		// -90 degrees is the top of the circle, and a positive sweep runs clockwise on an Android
		// canvas.
		canvas.drawArc(oval, -90, mainProgress * 360f / 100, false, progressPaint);
	}
}
