/*
 * Sets up a cyclic 8-item wheel that shows 1 to 8 with the 岁 suffix. It moves the wheel with
 * animation from item 0 to item 7, then idles the main looper for 2 s so the scroll can finish and
 * report.
 */
package com.telrador.sds.client.view.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.animation.AnticipateOvershootInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The animated move ChooseAgeDialog uses: a cyclic wheel goes the short way round, lands on the item and reports the end of scrolling. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void animatedMoveLandsOnItemAndReportsFinish() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new NumericWheelAdapter(1, 8, "%s岁"));
		// Cyclic makes items 0 and 7 neighbours, so the short way from 0 to 7 is one step back.
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		final List<Integer> changes = new ArrayList<Integer>();
		// A one-slot array lets the anonymous listener count the finishes.
		final int[] finished = new int[1];
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(newValue);
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
			}

			public void onScrollingFinished(WheelView w) {
				finished[0]++;
			}
		});

		wheel.setCurrentItem(7, true);
		// The animation runs through main-looper messages, and idling for 2 s lets all of them
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(7, wheel.getCurrentItem());
		assertEquals(1, finished[0]);
		assertEquals(Integer.valueOf(7), changes.get(0)); // 0 -> 7 backwards, not through 1..6
		// Item 7 of the range 1 to 8 is 1 + 7 = 8, formatted through %s.
		assertEquals("8岁", new NumericWheelAdapter(1, 8, "%s岁").getItem(7));
	}
}
