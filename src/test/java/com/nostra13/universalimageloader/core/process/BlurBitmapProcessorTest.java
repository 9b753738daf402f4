/*
 * Builds a 200 by 100 bitmap whose left half is black and right half white, runs
 * BlurBitmapProcessor over it and checks that the output keeps its size and stays opaque. The
 * pixels on either side of the edge must fall between their own colour and mid grey, while the far
 * corners stay pure black and pure white.
 */
package com.nostra13.universalimageloader.core.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blur really mixes neighbouring pixels: a hard black/white edge turns into a grey ramp, flat areas stay flat. */
@RunWith(RobolectricTestRunner.class)
public class BlurBitmapProcessorTest {

	@Test
	public void blursHardEdge() {
		int w = 200, h = 100;
		Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				source.setPixel(x, y, x < w / 2 ? Color.BLACK : Color.WHITE);
			}
		}
		Bitmap out = new BlurBitmapProcessor(RuntimeEnvironment.getApplication()).process(source);

		assertEquals(w, out.getWidth());
		assertEquals(h, out.getHeight());
		// x = 99 is the last black column and x = 100 the first white one.
		int left = Color.red(out.getPixel(w / 2 - 1, h / 2));
		int right = Color.red(out.getPixel(w / 2, h / 2));
		assertTrue(left > 40 && left < 128);
		assertTrue(right > 128 && right < 215);
		assertEquals(Color.BLACK, out.getPixel(0, 0));
		assertEquals(Color.WHITE, out.getPixel(w - 1, h - 1));
		assertEquals(255, Color.alpha(out.getPixel(w / 2, h / 2)));
	}
}
