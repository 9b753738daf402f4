/*
 * Draws the drawable through a BitmapShader, so the picture is centre-cropped and painted only
 * where drawShape fills: a circle here, and whatever outline a subclass such as RoundView draws.
 * onDraw turns the drawable into a bitmap with getBitmap and works out a scale and translation
 * into shaderMatrix. It then hands the prepared paint to drawShape, which is the only step
 * subclasses override. The same paint and matrix are reused on every draw.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is scaled to fill the view (centre crop) and drawn inside the largest
 * circle that fits. The drawable itself is kept as set, so callers can still read it back.
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused on every draw; onDraw replaces its shader each time before drawShape runs.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * setScale overwrites the whole matrix, so nothing from the previous draw carries over.
	 */
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without a bitmap, or when the padding leaves no content area.
		if (bitmap == null || width <= 0 || height <= 0) {
			return;
		}
		// The larger ratio makes the bitmap cover both dimensions. For example, a 100x100 area
		// with a 200x100 bitmap gives max(0.5, 1.0) = 1.0, and x is shifted by (100 - 200) / 2 =
		// -50 to centre it.
		float scale = Math.max((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
		// CLAMP repeats the edge pixels if the shape ever reaches past the scaled bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		drawShape(canvas, paint, width, height);
	}

	/** Draws the image's shape (here the largest circle that fits) inside the padding. */
	protected void drawShape(Canvas canvas, Paint paint, int width, int height) {
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, paint);
	}

	/**
	 * A BitmapDrawable yields its own bitmap. Any other drawable is rendered into a new ARGB_8888
	 * bitmap on every call, at its intrinsic size or the view size when that is unset. Null is
	 * returned when neither size is positive.
	 */
	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A drawable paints into its bounds, so they are set to the new bitmap's full size first.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
