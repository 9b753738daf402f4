package com.telrador.sds.client.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Jobs 13–24: the album page and playback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Test
	public void albumPageShowsInfo() {
		MainActivity activity = AppDriver.main();
		Bundle bundle = new Bundle();
		bundle.putInt("AlbumID", 101);
		AppDriver.show(activity, PlayPagerFragment.class, bundle);
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
		assertTrue(top instanceof PlayPagerFragment);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_play_pager_viewpager);
		pager.setCurrentItem(0);
		AppDriver.settle(500);
	}

	@Test
	public void playsPausesAndMovesOn() {
		MainActivity activity = AppDriver.main();
		Bundle bundle = new Bundle();
		bundle.putInt("AlbumID", 102);
		AppDriver.show(activity, PlayPagerFragment.class, bundle);
		activity.findViewById(R.id.iv_play_fragment_play).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !AppData.isPlaying) {
			run(200);
		}
		System.out.println("PLAYING " + AppData.isPlaying + " pos " + AppData.position);
		for (int i = 0; i < 15; i++) {
			run(1000);
			System.out.println("PLAYING " + AppData.isPlaying + " pos " + AppData.position + " " + AppDriver.texts(activity.findViewById(R.id.ll_play_fragment_playcontrol)).replace('\n', ' '));
		}
	}

	/** Runs the main looper for ms, handing the services the app starts to real service instances. */
	private void run(long ms) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + ms;
		do {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				service(intent).withIntent(intent).startCommand(0, 1);
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
				if (c != null) {
					c.destroy();
				}
			}
			AppDriver.settle(50);
		} while (System.currentTimeMillis() < end);
	}

	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(Intent intent) {
		String name = intent.getComponent().getClassName();
		if (!services.containsKey(name)) {
			try {
				services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		return services.get(name);
	}
}
