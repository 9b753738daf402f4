/*
 * Builds MainActivity under Robolectric and checks, one scenario per test, the fragment stack held
 * in R.id.ll_welcome, the shutdown timer, the notification and push intents, and the broadcast
 * that queues a download statistic. Most tests end by reading what the activity set off: the next
 * started service, the sent broadcasts or the row stored through StatisticsDao. AppData's static
 * flags are shared by every test in the JVM, so the pause test sets isPlaying back to false when
 * it ends.
 */
package com.telrador.sds.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.telrador.kids.base.vo.client.other.CPlayAndDownStatisticsParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.play.MusicNotification;
import com.telrador.sds.client.statistics.dao.StatisticsDao;
import com.telrador.sds.client.test.fragment.YourFragment;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.baidu.SDSNotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The main screen, its fragment stack, the sleep timer and the push entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsFindThenStacksReusesAndGoesBack() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ShadowLooper.idleMainLooper();
		// appIsOpen is set while the activity lives and cleared on destroy, which the end of this
		// test checks.
		assertTrue(SDSNotificationReceiver.appIsOpen);
		Fragment find = activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		assertTrue(find instanceof FindFragment);
		assertEquals(activity.getResources().getColor(R.color.white), // the find tab starts marked
				((TextView) activity.findViewById(R.id.tv_find_main_fragment_find)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.c8b8b8b), // the others as a tab switch draws them
				((TextView) activity.findViewById(R.id.tv_find_main_fragment_mine)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.white),
				((ColorDrawable) activity.findViewById(R.id.ll_find_main_mine).getBackground()).getColor());

		Bundle args = new Bundle();
		args.putInt("x", 7);
		activity.mShowFragment(YourFragment.class, true, args);
		ShadowLooper.idleMainLooper();
		Fragment your = activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		assertTrue(your instanceof YourFragment);
		// The bundle passed to mShowFragment becomes the fragment's arguments.
		assertEquals(7, your.getArguments().getInt("x"));

		// the root is reused: the stack is popped back to it and nothing new is made
		activity.mShowFragment(FindFragment.class, true, new Bundle());
		// No idle comes before this check, so the pop back to the root must already be done when
		// mShowFragment returns.
		assertSame(find, activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome));
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

		activity.mShowFragment(YourFragment.class, true, null);
		ShadowLooper.idleMainLooper();
		// The first Back pops the one stacked entry and returns to Find; the second, with an empty
		// stack, finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome) instanceof FindFragment);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		controller.pause().stop().destroy();
		assertTrue(!SDSNotificationReceiver.appIsOpen);
	}

	@Test
	public void sleepTimerPausesAndResets() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		// The empty loop drains the services started during setup, so the checks below see only
		// what the timer starts.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// Ten minutes in milliseconds.
		AppData.shutDownTimer = 10 * 60 * 1000;
		activity.startTimer();

		seconds(9 * 60);
		// The field keeps its starting value while the countdown runs, and no service starts
		// before the ten minutes are up.
		assertEquals(10 * 60 * 1000, AppData.shutDownTimer);
		assertNull(shadowOf(app).getNextStartedService());

		// 61 more seconds pass the ten-minute mark. At that point the timer has zeroed the field,
		// started the player service with MSG 3 and broadcast UPTIMECLOSDSETACTION.
		seconds(61);
		assertEquals(0, AppData.shutDownTimer);
		Intent pause = shadowOf(app).getNextStartedService();
		assertNotNull(pause);
		assertEquals(3, pause.getIntExtra("MSG", 0));
		boolean sent = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent |= "UPTIMECLOSDSETACTION".equals(i.getAction());
		}
		assertTrue(sent);
	}

	/** Lets the clock run second by second, so the screen's frames come as they would (a pending frame holds the queue). */
	private static void seconds(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	@Test
	public void pushOpensAlbumWithBookIdAsAlbumId() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// With NOTIFICATION_MSG set to TOPLAYFRAGMENT, the bookID extra of 42 must reach the play
		// fragment as its AlbumID argument.
		intent.putExtra("bookID", 42);
		intent.putExtra("type", 1);
		intent.putExtra("NOTIFICATION_MSG", "TOPLAYFRAGMENT");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		// The fragment is compared by class name, so the test needs no import of the play fragment
		// class.
		assertEquals("com.telrador.sds.client.play.fragment.PlayPagerFragment", top.getClass().getName());
		assertEquals(42, top.getArguments().getInt("AlbumID"));
		assertTrue(top instanceof KidsFragment);
	}

	@Test
	public void notificationPauseButtonPausesPlayer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// With isPlaying true, the notification's play message must start the service with MSG 3,
		// the same value the timer uses to pause.
		AppData.isPlaying = true;
		activity.sendBroadcast(new Intent(MusicNotification.PLAY_MSG));
		ShadowLooper.idleMainLooper();
		Intent pause = shadowOf(app).getNextStartedService();
		assertNotNull(pause);
		assertEquals(3, pause.getIntExtra("MSG", 0));
		AppData.isPlaying = false;
	}

	@Test
	public void downloadCountIsStoredForUpload() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		CPlayAndDownStatisticsParam data = new CPlayAndDownStatisticsParam();
		data.setType(1);
		data.setAlbum_id(5);
		data.setPrograms_id(9);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		// The parameter travels as a Serializable extra under the key data.
		activity.sendBroadcast(new Intent("TOCOUNTDOWNACTION").putExtras(bundle));
		ShadowLooper.idleMainLooper();

		String url = null;
		// The row may be written after the broadcast is handled. The database is polled every 100
		// ms for up to 5 s, and the connection is opened and closed on each try so every read is a
		// fresh one.
		for (int i = 0; i < 50 && url == null; i++) {
			Thread.sleep(100);
			DBConnectManager.initDBConnector(activity);
			url = new StatisticsDao().getNextStatisticsInfo().getUrl();
			DBConnectManager.closeDB();
		}
		// The stored url field holds the serialized parameter, which getParam turns back into the
		// object so its ids can be compared.
		CPlayAndDownStatisticsParam stored = UtilGsonTransform.getParam(url, CPlayAndDownStatisticsParam.class);
		assertEquals(5, stored.getAlbum_id());
		assertEquals(9, stored.getPrograms_id());
	}
}
