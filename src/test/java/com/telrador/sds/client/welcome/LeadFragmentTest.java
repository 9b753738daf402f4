package com.telrador.sds.client.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: the guide's last page ends the first launch and opens the main screen (no user cached). */
@RunWith(RobolectricTestRunner.class)
public class LeadFragmentTest {

	@Test
	public void lastPageEndsFirstLaunch() {
		LeadActivity activity = Robolectric.buildActivity(LeadActivity.class).setup().get();
		ViewPager pager = (ViewPager) find(activity.findViewById(R.id.ll_welcome), null);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		ShadowLooper.idleMainLooper();

		View start = find(pager, "立即体验");
		start.performClick();

		assertFalse(SettingInfo.getInstance(activity).isFirst());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** The TextView showing text, or with text null the ViewPager. */
	private static View find(View view, String text) {
		if (text == null ? view instanceof ViewPager
				: view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
