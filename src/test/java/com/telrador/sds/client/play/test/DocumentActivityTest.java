/*
 * Checks that DocumentActivity, started with an ImageURL extra, ends up with a bitmap in its
 * background ImageView. The server from AppDriver is obtained first, and the activity is built
 * through its full Robolectric lifecycle with that intent. After settling, the view's drawable
 * must be a BitmapDrawable.
 */
package com.telrador.sds.client.play.test;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test document page opens with the picture its ImageURL names as its background. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

	@Test
	public void opensWithBackgroundFromImageUrl() {
		// Called only for its side effect, before the activity exists; the returned server is not
		// used here.
		AppDriver.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
				.putExtra("ImageURL", "http://api.storyapp.example/img/splash.png");
		DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();
		AppDriver.settle(2000);
		ImageView background = (ImageView) activity.findViewById(R.id.iv_play_document_background);
		assertTrue(background.getDrawable() instanceof BitmapDrawable);
	}
}
