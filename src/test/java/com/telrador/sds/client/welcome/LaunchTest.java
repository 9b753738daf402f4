/*
 * Walks the first-run path through the AppDriver helpers, building each screen from the intent the
 * previous one started. The splash gets a user, the guide pager's last-page button clears the
 * first-run flag, and the child-info form shows a toast for a missing nickname and then a missing
 * birthday. Once filled, the form opens MainActivity, where back finishes the activity. A second
 * splash launch then goes straight to MainActivity, and a splash destroyed during its wait starts
 * nothing.
 */
package com.telrador.sds.client.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.constant.StaticConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, guide, child-info form and main screen on a fresh install; straight to the main screen next time. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void freshInstallWalksGuideAndFormThenReturningUserGoesStraightToMain() throws Exception {
		AppDriver.server();
		AppDriver.newProcess();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppDriver.settle(4000);
		// A positive user id shows the splash obtained user info before moving on.
		int userId = StaticConstant.getUserInfoResult().getUserInfo().getUser_id();
		assertTrue(userId > 0);

		Activity lead = next(welcome, LeadActivity.class);
		ViewPager pager = AppDriver.first(lead.findViewById(R.id.ll_welcome), ViewPager.class);
		// Jumps to the last page without a smooth scroll, where the button with that text is
		// found.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		AppDriver.settle(300);
		AppDriver.clickText(pager, "立即体验");
		// The click must have stored that this is no longer the first run, which is what sends the
		// later launch straight to main.
		assertFalse(SettingInfo.getInstance(lead).isFirst());

		Activity form = next(lead, InitInfoActivity.class);
		// Submitting the empty form must be rejected with the nickname toast first.
		AppDriver.click(form, R.id.mine_personal_center_info_ok);
		assertEquals("请填写宝宝昵称！", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.mine_personal_center_info_name)).setText("Lulu");
		AppDriver.click(form, R.id.mine_personal_center_info_ok);
		// With a name filled in, the birthday check is the next one to fail.
		assertEquals("请填写宝宝生日！", ShadowToast.getTextOfLatestToast());
		AppDriver.click(form, R.id.mine_sex_radio_girl_layout);
		AppDriver.click(form, R.id.mine_personal_center_info_time_layout);
		// Tapping the time row opens a date dialog; confirming it supplies the birthday.
		AppDriver.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppDriver.click(form, R.id.mine_personal_center_info_ok);
		AppDriver.settle(1500);

		MainActivity main = (MainActivity) next(form, MainActivity.class);
		AppDriver.settle(1500);
		assertTrue(AppDriver.texts(main.findViewById(R.id.ll_welcome)).contains("白雪公主"));
		main.onBackPressed();
		assertTrue(main.isFinishing());

		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppDriver.settle(4000);
		next(welcome, MainActivity.class);

		// left during the splash's wait: it opens nothing
		ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Torn down before any settling, so the splash's pending step runs only after the activity
		// is gone.
		left.pause().stop().destroy();
		AppDriver.settle(4000);
		// Null means the destroyed splash started no activity.
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	/**
	 * Takes the intent the from activity started off its shadow's queue, checks its target class,
	 * and sets up that activity with the same intent so any extras reach it.
	 */
	private static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
