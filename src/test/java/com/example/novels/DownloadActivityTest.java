/*
 * Runs DownloadActivity end to end under Robolectric against the stub server, with a real
 * NovelService binder handed to the activity's bindService. A tap on the third list row makes the
 * activity download and play that story, and the loop waits for the MP3 player's end log. The test
 * then checks the duration label, the buffer bar, the button label and the cached file size. Last,
 * it checks that tearing the activity down leaves no pending handler messages and unbinds its
 * connection.
 */
package com.example.novels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.novels.services.NovelService;
import com.rensabex.mediaplayer.download.DownloadTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;

import stubserver.StubServer;

/** A tapped network story is cached by DownloadTask and played while the screen follows it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
	/**
	 * Captured when the test object is built, so restoreZone can undo the Kolkata default instead
	 * of leaking it into later tests in the same JVM.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void tappedUrlDownloadsAndPlays() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Registered so the activity's bindService is answered with this NovelService instance's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NovelService.class),
				Robolectric.buildService(NovelService.class).create().get().onBind(null));
		// half an hour off UTC, so a time formatted as a date would show 30:08
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
		DownloadActivity activity = controller.get();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Runs the tasks queued on the main looper, such as the service connection callback and
		// the list fill, before the rows are counted.
		main.idle();
		ListView list = (ListView) activity.findViewById(R.id.downloadlist);
		assertEquals(9, list.getAdapter().getCount());

		// Row 2 is the one whose cached file is checked below.
		shadowOf(list).performItemClick(2);
		// A wall-clock limit of 20 s; each pass advances the main looper 500 ms so UI updates
		// posted during playback keep running.
		long deadline = System.currentTimeMillis() + 20000;
		while (!ended() && System.currentTimeMillis() < deadline) {
			main.idleFor(Duration.ofMillis(500));
		}
		// One more slice lets updates posted as the track ends reach the views before they are
		// read.
		main.idleFor(Duration.ofMillis(500));

		assertTrue(ended());
		assertEquals("00:08", ((TextView) activity.findViewById(R.id.duration)).getText().toString());
		assertEquals(100, ((SeekBar) activity.findViewById(R.id.seekbar)).getSecondaryProgress());
		assertEquals("PAUSE", ((Button) activity.findViewById(R.id.pause)).getText().toString());
		String url = "http://mat1.qq.com/news/2007images/2007single/05.mp3";
		// The cache name is the URL's hashCode plus ".mp3" under DownloadTask.downloadPath; 129193
		// bytes is the whole short.mp3, the size the scanner test also lists for it.
		assertEquals(129193, new File(DownloadTask.downloadPath + url.hashCode() + ".mp3").length());

		controller.pause().stop().destroy();
		// hasMessages(0) looks for queued messages with what == 0.
		assertFalse(activity.handler.hasMessages(0));
		// Holds only if the activity unbound mConnection during pause, stop or destroy.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.mConnection));
	}

	/** The MP3 player says so when it decoded to the end of the track (not on a failure). */
	private static boolean ended() {
		// ShadowLog keeps every Log call, so this matches the exact message under the Mp3Player
		// tag.
		return ShadowLog.getLogsForTag("Mp3Player").stream().anyMatch(l -> l.msg.equals("Decode ended! Exiting."));
	}
}
