/*
 * Posts a GetDownloadAlbumVOsManager request from a plain worker thread with a null parameter and
 * records which thread the listener's onStart and onSuccess run on. The main looper is idled in a
 * loop while the manager works. The checks expect exactly those two calls, both on the main
 * thread, a CDownloadAlbumResult with a list, and the fragment still on top.
 */
package com.telrador.sds.client.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.listener.BaseResultListener;
import com.telrador.sds.client.download.vo.CDownloadAlbumResult;
import com.telrador.sds.client.user.manager.GetDownloadAlbumVOsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Plumbing of every job: a request posted from any thread starts on, and answers on, the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ActionControllerTest {

	@Test
	public void postFromWorkerWithNullParamAnswersOnMainThread() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// The fragment shown after setup is both the request's owner and the listener's.
		final KidsFragment fragment = (KidsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		final List<String> calls = new ArrayList<String>();
		final List<Object> results = new ArrayList<Object>();
		final BaseResultListener listener = new BaseResultListener(fragment) {
			@Override
			public void onStart() {
				calls.add("start:" + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void onSuccess(Object result) {
				calls.add("success:" + (Looper.myLooper() == Looper.getMainLooper()));
				results.add(result);
				// The result is recorded before the base listener's own success handling runs.
				super.onSuccess(result);
			}
		};
		Thread worker = new Thread() {
			@Override
			public void run() {
				ActionController.postDate(fragment, GetDownloadAlbumVOsManager.class, null, listener);
			}
		};
		worker.start();
		// join returns once postDate has returned; the callbacks come later through the main
		// looper, which only this test thread runs.
		worker.join();
		// Up to 50 rounds of idling plus a 100 ms sleep, about 5 s, wait until a result arrives.
		for (int i = 0; i < 50 && results.isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertEquals(2, calls.size());
		assertEquals("start:true", calls.get(0));
		assertEquals("success:true", calls.get(1));
		assertTrue(results.get(0) instanceof CDownloadAlbumResult);
		assertNotNull(((CDownloadAlbumResult) results.get(0)).getDownloadAlbumlList());
		// Handling the success must neither replace nor pop the fragment.
		assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome));
	}
}
