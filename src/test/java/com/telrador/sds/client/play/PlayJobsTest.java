package com.telrador.sds.client.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Jobs 13–24: the album page and playback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayJobsTest.PacedAudioTrack.class)
public class PlayJobsTest {

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

	@Test
	public void playsPausesSeeksAndMovesOn() {
		MainActivity activity = album(102);
		View play = activity.findViewById(R.id.iv_play_fragment_play);
		play.performClick();
		until(() -> button(play) == R.drawable.pause_button, 10000);
		assertTrue(AppData.isPlaying);
		assertEquals(0, AppData.position);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_play_fragment_seekbar);
		assertEquals(8000, seekBar.getMax());

		play.performClick();
		until(() -> button(play) == R.drawable.play_button, 5000);
		assertTrue(!AppData.isPlaying);
		play.performClick();
		until(() -> button(play) == R.drawable.pause_button, 5000);

		activity.findViewById(R.id.iv_play_fragment_next).performClick();
		until(() -> AppData.position == 1 && AppData.isPlaying, 10000);

		// drag the bar near the end: the program finishes and the next one starts by itself
		seekBar.setProgress(6000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		until(() -> AppData.position == 2, 6000);
		until(() -> AppData.isPlaying, 10000);
	}

	private MainActivity album(int id) {
		MainActivity activity = AppDriver.main();
		Bundle bundle = new Bundle();
		bundle.putInt("AlbumID", id);
		AppDriver.show(activity, PlayPagerFragment.class, bundle);
		return activity;
	}

	private static int button(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Runs the app until the condition holds, failing after ms. */
	private void until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run(100);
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

	/** A device AudioTrack: writing PCM takes as long as the PCM lasts (Robolectric's returns at once). */
	@Implements(AudioTrack.class)
	public static class PacedAudioTrack extends ShadowAudioTrack {
		@RealObject
		private AudioTrack track;

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			try {
				Thread.sleep(size * 1000L / (track.getSampleRate() * track.getChannelCount()));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return size;
		}
	}
}
