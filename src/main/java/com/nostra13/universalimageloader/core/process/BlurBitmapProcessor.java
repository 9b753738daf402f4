/*
 * Reads the pixels into an array, alternates row and column averaging passes through a second
 * buffer, and writes the result to a new ARGB_8888 bitmap, leaving the input bitmap untouched.
 * blur handles one direction at a time, and clamp repeats the edge pixels.
 */
package com.nostra13.universalimageloader.core.process;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image pre-processor that returns a blurred copy of the loaded bitmap (used for the frosted
 * background behind the player and the document screen). The blur is three passes of a box blur
 * in each direction, which comes close to a Gaussian blur; the radius follows the image size.
 */
public class BlurBitmapProcessor implements BitmapProcessor {

	private static final int PASSES = 3;

	private Context context;

	public BlurBitmapProcessor(Context context) {
		this.context = context;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A 600x400 image gives 400/40 = 10, which is a 21-pixel window. An image whose short side
		// is under 80 pixels falls back to radius 1.
		int radius = Math.max(1, Math.min(w, h) / 40);
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < PASSES; i++) {
			// Rows go from pixels into temp, then columns go from temp back into pixels, so each
			// iteration ends with the result in pixels again. Swapping w and h and using step w
			// walks down the columns.
			blur(pixels, temp, w, h, radius, 1, w);
			blur(temp, pixels, h, w, radius, w, 1);
		}
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	/**
	 * One box-blur pass along lines of the image: each of the lineCount lines has length pixels,
	 * step apart, and consecutive lines start lineStep apart. Pixels outside the image repeat the
	 * edge pixel.
	 */
	private static void blur(int[] in, int[] out, int length, int lineCount, int radius,
			int step, int lineStep) {
		int window = radius * 2 + 1;
		for (int line = 0; line < lineCount; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			// Seeds the running sums with the window around position 0. Clamping counts the first
			// pixel radius+1 times.
			for (int i = -radius; i <= radius; i++) {
				int p = in[start + clamp(i, length) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < length; x++) {
				// Writes the truncated average, then slides the window: the pixel at x+radius+1
				// enters and the one at x-radius leaves. The cost per pixel therefore does not
				// grow with the radius.
				out[start + x * step] = ((a / window) << 24) | ((r / window) << 16)
						| ((g / window) << 8) | (b / window);
				int pIn = in[start + clamp(x + radius + 1, length) * step];
				int pOut = in[start + clamp(x - radius, length) * step];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
