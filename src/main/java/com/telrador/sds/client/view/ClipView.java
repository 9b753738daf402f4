/*
 * Dims the whole view with translucent black except a square band centred vertically, whose side
 * is the view width plus BORDERDISTANCE. The band is outlined with 2-pixel white lines. All sizes
 * are recomputed from the current width and height on every draw.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {

	// Border width.
	public static final int BORDERDISTANCE = 0;// px
	private Paint mPaint = new Paint();// Paint

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int height = this.getHeight();

		// With BORDERDISTANCE at 0 the square's side equals the width. For example, width 600 and
		// height 1000 dim rows 0 to 200 and 800 to 1000, with white lines at y 200 and 800.
		int BORDERLENGTH = width + BORDERDISTANCE;

		// An alpha of 0xAA over black gives roughly two-thirds opacity.
		mPaint.setColor(0xAA000000);
		// upper dimmed area  
		canvas.drawRect(0, 0, width, (height - BORDERLENGTH) / 2, mPaint);
		// lower dimmed area  
		canvas.drawRect(0, (height + BORDERLENGTH) / 2, width, height, mPaint);
		// Draw a dimmed area on the left
		canvas.drawRect(0, (height - BORDERLENGTH) / 2, 0, (height + BORDERLENGTH) / 2, mPaint);
		// Draw a dimmed area at the far right border
		canvas.drawRect(BORDERLENGTH, (height - BORDERLENGTH) / 2, width, (height + BORDERLENGTH) / 2, mPaint);

		// The colour and stroke are reset each draw because the same Paint is reused for the mask.
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		canvas.drawLine(0, (height - BORDERLENGTH) / 2, BORDERLENGTH, (height - BORDERLENGTH) / 2, mPaint);
		canvas.drawLine(0, (height + BORDERLENGTH) / 2, BORDERLENGTH, (height + BORDERLENGTH) / 2, mPaint);
		canvas.drawLine(0, (height - BORDERLENGTH) / 2, 0, (height + BORDERLENGTH) / 2, mPaint);
		canvas.drawLine(BORDERLENGTH, (height - BORDERLENGTH) / 2, BORDERLENGTH, (height + BORDERLENGTH) / 2, mPaint);
	}

}
