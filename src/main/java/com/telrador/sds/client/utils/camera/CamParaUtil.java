/*
 * A lazily created singleton sorts a copy of the supported sizes by width and returns the first
 * one that is wide enough and matches the ratio. Preview and picture lookups share that rule, and
 * the two print methods log what the camera supports.
 */
package com.telrador.sds.client.utils.camera;

import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks camera picture and preview sizes: the smallest supported size at least minWidth wide whose
 * aspect ratio (width / height, sizes are landscape) matches the screen ratio th.
 */
@SuppressWarnings("deprecation")
public class CamParaUtil {
	private static final String TAG = "CamParaUtil";
	/** Largest ratio difference still taken as the same ratio. */
	private static final float RATE_TOLERANCE = 0.03f;
	private static CamParaUtil instance;
	private final Comparator<Size> sizeComparator = new Comparator<Size>() {
		@Override
		public int compare(Size lhs, Size rhs) {
			// Compares widths only; Collections.sort is stable, so sizes of equal width keep their
			// list order.
			return lhs.width == rhs.width ? 0 : (lhs.width > rhs.width ? 1 : -1);
		}
	};

	private CamParaUtil() {
	}

	public static CamParaUtil getInstance() {
		if (instance == null) {
			instance = new CamParaUtil();
		}
		return instance;
	}

	public Size getPropPreviewSize(List<Size> list, float th, int minWidth) {
		return getPropSize(list, th, minWidth);
	}

	public Size getPropPictureSize(List<Size> list, float th, int minWidth) {
		return getPropSize(list, th, minWidth);
	}

	/**
	 * Sizes are tried from the narrowest up; when none is wide enough with the right ratio, the
	 * narrowest size is used.
	 */
	private Size getPropSize(List<Size> list, float th, int minWidth) {
		// Sorting a copy leaves the caller's list in its original order.
		List<Size> sorted = new ArrayList<Size>(list);
		Collections.sort(sorted, sizeComparator);
		for (Size s : sorted) {
			// E.g. th 1.778 and minWidth 800: 640x360 is too narrow, 800x600 (1.333) has the wrong
			// ratio, so 1280x720 (1.778) is returned.
			if (s.width >= minWidth && equalRate(s, th)) {
				return s;
			}
		}
		// An empty list throws IndexOutOfBoundsException here.
		return sorted.get(0);
	}

	private boolean equalRate(Size s, float rate) {
		float r = (float) s.width / (float) s.height;
		// E.g. 1.75 against 1.778 differs by 0.028 and matches, while 1.5 against 1.333 does not.
		return Math.abs(r - rate) <= RATE_TOLERANCE;
	}

	public void printSupportPreviewSize(Camera.Parameters params) {
		for (Size size : params.getSupportedPreviewSizes()) {
			Log.i(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
		}
	}

	public void printSupportPictureSize(Camera.Parameters params) {
		for (Size size : params.getSupportedPictureSizes()) {
			Log.i(TAG, "pictureSizes:width = " + size.width + " height = " + size.height);
		}
	}
}
