/*
 * Walks the launch flow twice in one JVM without clearing statics between the walks, so the second
 * pass sees what the first stored, such as a finished guide and child form. Each walk builds the
 * next activity from the intent the previous one started, for up to five hops. It acts on the
 * guide, form and main screens and prints the visible texts of every screen it reaches.
 */
package com.telrador.sds.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.telrador.sds.client.welcome.InitInfoActivity;
import com.telrador.sds.client.welcome.LeadActivity;
import com.telrador.sds.client.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): brings up the stand-in server, starts the launcher activity under
 * Robolectric, follows it as it routes on, as a fresh install and again as a returning user, and
 * prints what each screen shows. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * TABS and TAB_IDS match by index; the name is only the label that show prints.
	 */
	private static final String[] TABS = { "mine", "find", "search", "more" };
	private static final int[] TAB_IDS = { R.id.ll_find_main_mine, R.id.ll_find_main_find,
			R.id.ll_find_main_search, R.id.ll_find_main_more };

	@Test
	public void start() throws Exception {
		AppDriver.server();
		// Statics are cleared once, before the first walk only.
		AppDriver.newProcess();
		System.out.println("===== first launch =====");
		walk();
		System.out.println("===== next launch =====");
		walk();
	}

	private void walk() throws Exception {
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(activity, "splash");
		AppDriver.settle(4000);
		// Five hops bound the walk, so a screen loop cannot run forever; the walk ends early when
		// nothing new is started or when it reaches the main screen.
		for (int step = 0; step < 5; step++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) {
				System.out.println("(stays on " + activity.getClass().getSimpleName() + ")");
				return;
			}
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			AppDriver.settle(1500);
			show(activity, "");
			if (activity instanceof LeadActivity) {
				System.out.println("> swipes through the guide and taps its last button");
				ViewPager pager = AppDriver.first(activity.getWindow().getDecorView(), ViewPager.class);
				// Jumps straight to the last page without animation, so the button on that page is
				// visible when clickText searches for it.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				AppDriver.settle(300);
				AppDriver.clickText(activity.getWindow().getDecorView(), "立即体验");
			} else if (activity instanceof InitInfoActivity) {
				fillChildInfo(activity);
			} else if (activity instanceof MainActivity) {
				for (int tab = 0; tab < TABS.length; tab++) {
					AppDriver.click(activity, TAB_IDS[tab]);
					AppDriver.settle(1500);
					show(activity, TABS[tab] + " tab");
				}
				System.out.println("> Back");
				// Back on the main screen's root is expected to finish it; the printed flag shows
				// whether it did.
				activity.onBackPressed();
				System.out.println("(finishing: " + activity.isFinishing() + ")");
				return;
			}
		}
	}

	private void fillChildInfo(Activity activity) {
		System.out.println("> fills in the child's nickname, sex and birthday, then OK");
		((EditText) activity.findViewById(R.id.mine_personal_center_info_name)).setText("Lulu");
		AppDriver.click(activity, R.id.mine_sex_radio_girl_layout);
		AppDriver.click(activity, R.id.mine_personal_center_info_time_layout);
		// Tapping the date field raises a dialog, which is taken as the latest one Robolectric
		// recorded.
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppDriver.clickText(dialog.getWindow().getDecorView(), "确定");
		AppDriver.click(activity, R.id.mine_personal_center_info_ok);
		AppDriver.settle(1500);
	}

	private void show(Activity activity, String what) {
		System.out.println("--- " + activity.getClass().getSimpleName() + (what.isEmpty() ? "" : " / " + what));
		String texts = AppDriver.texts(activity.getWindow().getDecorView()).trim();
		// Newlines become separators, so each screen prints on one line.
		System.out.println(texts.isEmpty() ? "(no text)" : "  " + texts.replace("\n", " | "));
	}
}
