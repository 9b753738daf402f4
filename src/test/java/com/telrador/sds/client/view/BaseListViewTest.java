/*
 * Builds a BaseListView with a two-item adapter, records the listener's calls and feeds it raw
 * touch events. A down at y 100 with moves to 700 pulls the header far down, and the up releases
 * it. The test checks that refresh fires once per pull and that a pull during a refresh is ignored
 * until stopRefresh. It also checks that a DOWNSLIDE broadcast goes out.
 */
package com.telrador.sds.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The list of every list screen: pulling down past the header asks for a refresh and tells the player page. */
@RunWith(RobolectricTestRunner.class)
public class BaseListViewTest {

	@Test
	public void pullDownRefreshesOnceAndBroadcastsDownSlide() {
		Application app = RuntimeEnvironment.getApplication();
		BaseListView list = new BaseListView(app);
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final List<String> calls = new ArrayList<String>();
		list.setXListViewListener(new BaseListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore() {
				calls.add("more");
			}
		});

		// The moves go 300 and then 600 px below the down point, a pull well past the header, so
		// the release asks for a refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 700, 0));
		// a second pull while refreshing does not ask again
		list.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// A single move straight to 700 pulls just as far. Only the ongoing refresh keeps it from
		// asking again.
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, 700, 0));

		assertEquals(1, calls.size());
		assertEquals("refresh", calls.get(0));
		boolean down = false;
		// Robolectric records every sent broadcast, so any intent with the DOWNSLIDE action
		// passes.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			down |= BaseListView.DOWNSLIDE.equals(i.getAction());
		}
		assertTrue(down);

		// Once stopRefresh ends the refresh, the same pull asks again, making 2 calls.
		list.stopRefresh();
		list.onTouchEvent(MotionEvent.obtain(0, 70, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_MOVE, 10, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 10, 700, 0));
		assertEquals(2, calls.size());
	}
}
