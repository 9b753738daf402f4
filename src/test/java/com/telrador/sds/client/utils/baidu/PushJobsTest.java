/*
 * Sends push messages through MyUmengPushIntentService, waits for the notification it posts, then
 * fires the notification's content intent. While the main screen runs, the started intent is fed
 * back through newIntent, and the fragment on top in R.id.ll_welcome is checked. push must run
 * before tap, and tap relies on getNextStartedActivity to return the intent the notification
 * started. At the end the main screen is destroyed first, so the same tap must go through
 * WelcomeActivity, which is then launched to open the CP page.
 */
package com.telrador.sds.client.utils.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.download.DownLoadService;
import com.telrador.sds.client.download.vo.DownloadProgramVO;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.user.fragment.CollectionFragment;
import com.telrador.sds.client.user.fragment.DownAlbumFragment;
import com.telrador.sds.client.welcome.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A push message shows its notification; tapping it opens the page its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@Test
	public void tappedPushOpensItsPageInRunningAppAndThroughSplashWhenClosed() throws Exception {
		// The server is set up and newProcess is called before any activity is built.
		AppDriver.server();
		AppDriver.newProcess();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		AppDriver.settle(1500);

		// Type 1 carries album_id as a string. The page receives it as the int AlbumID 101.
		tap(main, push(97651, "小红帽来了", "{\"type\":1,\"album_id\":\"101\"}"));
		Fragment album = top(main.get(), PlayPagerFragment.class);
		assertEquals(101, album.getArguments().getInt("AlbumID"));
		tap(main, push(97655, "收藏的专辑更新了", "{\"type\":5}"));
		top(main.get(), CollectionFragment.class);
		tap(main, push(97656, "童声学堂", "{\"type\":6,\"cp_id\":2}"));
		assertTrue(AppDriver.texts(top(main.get(), CPFragment.class).getView()).contains("童声学堂"));
		tap(main, push(97657, "国学启蒙", "{\"type\":7,\"special_id\":2}"));
		assertTrue(AppDriver.texts(top(main.get(), SpecialDetailFragment.class).getView()).contains("国学启蒙"));
		// a link opens in the browser
		push(97652, "活动", "{\"type\":2,\"link\":\"http://api.storyapp.example/act\"}").contentIntent.send();
		AppDriver.settle(300);
		// Here no MainActivity is involved: the notification starts an ACTION_VIEW intent with the
		// link as its data.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://api.storyapp.example/act", view.getDataString());
		// a finished download's notification opens the downloads page
		DownloadProgramVO vo = new DownloadProgramVO();
		vo.setAlbum_id(101);
		vo.setProgram_id(10101);
		vo.setProgram_name("小红帽 第1集");
		// onComplete is called directly on a listener of a created service, so the download
		// notification is posted without a real download.
		Robolectric.buildService(DownLoadService.class).create().get().new DownLoadListener().onComplete(vo);
		// This notification is read from the manager by its id rather than through push.
		tap(main, shadowOf(manager()).getNotification(201401));
		top(main.get(), DownAlbumFragment.class);

		// the app is closed: the tap goes through the splash, which hands the message to a new main screen
		main.pause().stop().destroy();
		Notification cp = push(97656, "童声学堂", "{\"type\":6,\"cp_id\":2}");
		cp.contentIntent.send();
		AppDriver.settle(300);
		Intent welcome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		MainActivity opened = AppDriver.launch(welcome).get();
		// The cp_id travels from custom_content through WelcomeActivity to the CPFragment
		// arguments of the new main screen.
		assertEquals(2, ((com.telrador.kids.base.vo.client.cp.CCPUserBaseVO) top(opened, CPFragment.class).getArguments()
				.getSerializable("CCPUserBaseVO")).getCp_id());
	}

	/** Delivers a push message through the push SDK's service and returns the notification it shows. */
	private static Notification push(int id, String title, String customContent) throws Exception {
		// The body carries "custom" as a JSON string that holds title, description and
		// custom_content.
		JSONObject custom = new JSONObject().put("title", title).put("description", "点击查看")
				.put("custom_content", new JSONObject(customContent));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUmengPushIntentService.class)
				.putExtra("body", new JSONObject().put("custom", custom.toString()).toString());
		// The notification may be posted after startCommand returns, so it is polled for below.
		Robolectric.buildService(MyUmengPushIntentService.class, intent).create().startCommand(0, 1);
		Notification notification = null;
		// Up to 40 waits of 50 ms, 2 s in all, before the test fails.
		for (int i = 0; i < 40 && notification == null; i++) {
			AppDriver.settle(50);
			notification = shadowOf(manager()).getNotification(id);
		}
		assertNotNull("no notification " + id, notification);
		assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
		// Cancelling everything means a later push with the same id is read fresh, not left over
		// from before.
		manager().cancelAll();
		return notification;
	}

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Taps the notification while the main screen runs: the screen gets the intent the receiver starts. */
	private static void tap(ActivityController<MainActivity> main, Notification notification) throws Exception {
		notification.contentIntent.send();
		AppDriver.settle(300);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Pausing, passing the intent and resuming matches what Android does when a running
		// activity gets a new intent.
		main.pause().newIntent(started).resume();
		AppDriver.settle(1500);
	}

	private static Fragment top(MainActivity activity, Class<? extends Fragment> expected) {
		// Fragments sit in R.id.ll_welcome, and the exact class is asserted, so a subclass would
		// fail.
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		assertEquals(expected, top.getClass());
		return top;
	}
}
