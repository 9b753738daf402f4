/*
 * Draws a flat page and, while a finger is down, a folded corner. onTouchEvent records the touch
 * point and a turning flag; onDraw derives a fold line from them, fills the page area past the
 * fold through buildFoldRegion, then mirrors that area across the line to draw the shadowed flap.
 * foldPath and reflect are reused on every frame.
 */
package com.telrador.sds.client.play.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Page-turning view of the document test screen: dragging from the page lifts its bottom-right
 * corner towards the finger. The part of the page past the fold shows the next page, and the
 * lifted flap (the back of the page) is drawn mirrored over the fold. Releasing lays the page flat
 * again.
 */
public class PageWidget extends View {

	private static final int PAGE_COLOR = Color.rgb(0xf5, 0xee, 0xdc);
	private static final int NEXT_PAGE_COLOR = Color.rgb(0xfb, 0xf7, 0xee);
	private static final int BACK_COLOR = Color.rgb(0xe6, 0xdc, 0xc3);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path foldPath = new Path();
	private final Matrix reflect = new Matrix();
	private float touchX, touchY;
	private boolean turning;

	public PageWidget(Context context) {
		super(context);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for ACTION_DOWN keeps the later move and up events coming to this view;
		// other actions get the default handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			turning = true;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			turning = false;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		canvas.drawColor(PAGE_COLOR);
		if (!turning || w == 0 || h == 0) {
			return;
		}
		// The corner (w, h) is folded onto the touch point: the fold line is the perpendicular
		// bisector of the segment from the touch point to the corner.
		float dx = w - touchX;
		float dy = h - touchY;
		// A touch exactly on the corner gives no fold line, so only the flat page shows.
		if (dx == 0 && dy == 0) {
			return;
		}
		// Example: a 400x600 view touched at (300, 500) gives dx = dy = 100 and a midpoint of
		// (350, 550), and the fold region is the triangle (400, 500), (400, 600), (300, 600).
		float mx = (w + touchX) / 2;
		float my = (h + touchY) / 2;
		if (!buildFoldRegion(w, h, mx, my, dx, dy)) {
			return;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(NEXT_PAGE_COLOR);
		canvas.drawPath(foldPath, paint);

		// Mirror the folded region across the fold line to get the flap.
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		// The fold direction is the corner-to-touch vector turned 90 degrees and normalised; len
		// is never zero because the zero case returned above.
		float ux = -dy / len; // fold line direction
		float uy = dx / len;
		float a = ux * ux - uy * uy;
		float b = 2 * ux * uy;
		// Reflection across the line through (mx, my): the 2x2 part [[a, b], [b, -a]] mirrors
		// about (ux, uy), and the translation keeps the midpoint fixed. In the example, a = 0 and
		// b = -1, so the corner (400, 600) lands on the touch point (300, 500).
		reflect.setValues(new float[] { a, b, mx - a * mx - b * my, b, -a, my - b * mx + a * my, 0, 0, 1 });
		Path flap = new Path(foldPath);
		flap.transform(reflect);
		paint.setColor(BACK_COLOR);
		paint.setShadowLayer(8, 0, 0, Color.argb(0x80, 0, 0, 0));
		canvas.drawPath(flap, paint);
		paint.clearShadowLayer();
	}

	/**
	 * Sets foldPath to the part of the page on the corner's side of the fold line through (mx, my)
	 * with normal (nx, ny) (pointing to the corner). Returns false when that part is empty.
	 */
	private boolean buildFoldRegion(int w, int h, float mx, float my, float nx, float ny) {
		float[][] corners = { { 0, 0 }, { w, 0 }, { w, h }, { 0, h } };
		foldPath.reset();
		int points = 0;
		for (int i = 0; i < 4; i++) {
			float[] p = corners[i];
			float[] q = corners[(i + 1) % 4];
			// sp and sq are the signed distances, scaled by the normal's length, of the edge ends
			// from the fold line; zero or positive means the point is on the corner's side.
			float sp = (p[0] - mx) * nx + (p[1] - my) * ny;
			float sq = (q[0] - mx) * nx + (q[1] - my) * ny;
			if (sp >= 0) {
				points = addPoint(points, p[0], p[1]);
			}
			if ((sp >= 0) != (sq >= 0)) {
				// The signs differ here, so sp - sq is never zero, and t is where the distance
				// reaches zero along p to q. For example, sp = -50000 and sq = 10000 give t = 5/6,
				// which is the point (400, 500).
				float t = sp / (sp - sq);
				points = addPoint(points, p[0] + t * (q[0] - p[0]), p[1] + t * (q[1] - p[1]));
			}
		}
		foldPath.close();
		// Fewer than three points means the fold line misses the page or only touches it, so
		// nothing is drawn.
		return points >= 3;
	}

	private int addPoint(int points, float x, float y) {
		if (points == 0) {
			foldPath.moveTo(x, y);
		} else {
			foldPath.lineTo(x, y);
		}
		return points + 1;
	}
}
