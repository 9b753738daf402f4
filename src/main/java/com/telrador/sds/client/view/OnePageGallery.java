/*
 * Replaces Gallery's free sliding fling with a single D-pad key press, so each fling moves exactly
 * one item. The direction comes from the touch positions rather than the velocity.
 */
package com.telrador.sds.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves one picture per fling instead of sliding freely.
 */
@SuppressWarnings("deprecation")
public class OnePageGallery extends Gallery {

	public OnePageGallery(Context context) {
		super(context);
	}

	public OnePageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling to the left shows the next picture, a fling to the right the previous one.
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			// With a missing start or end event the else branch runs, so the gallery advances to
			// the next picture. Returning true consumes the fling, so Gallery's own slide never
			// starts.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true;
	}
}
