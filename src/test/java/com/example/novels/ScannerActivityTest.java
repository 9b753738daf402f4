/*
 * Fakes the device media store with a provider whose rows point at copies of the test audio in the
 * cache dir. Like the download test, it hands a real NovelService binder to bindService.
 * ScannerActivity must list only the two stories, with labelled title and duration, and keep the
 * binding and a single listing across pause/resume and a second instance. Tapping the m4a row then
 * plays it in the service, which the test polls through the NovelInterface proxy until the M4A
 * player logs the end of decoding.
 */
package com.example.novels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.example.novels.services.NovelInterface;
import com.example.novels.services.NovelService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TimeZone;

/** The scanner lists the device's mp3/m4a files and the tapped one plays in NovelService. */
@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
	/**
	 * Same reason as in the download test: restoreZone puts back the zone seen at construction.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The device's media store: two stories and a ringtone the scanner leaves out. */
	public static class AudioMedia extends ContentProvider {
		/**
		 * Ignores the uri, selection, arguments and sort order. The columns come from the caller's
		 * projection, and MatrixCursor.addRow rejects a row whose length differs from it, so each
		 * row must give its eight values in the projection's order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Points at the files copy writes, so the player can open real data.
			File dir = getContext().getCacheDir();
			MatrixCursor c = new MatrixCursor(projection);
			// 129193 bytes and 8000 ms; the 8000 becomes the "00:08" checked below.
			c.addRow(new Object[] { new File(dir, "short.mp3").getPath(), "short.mp3", 129193, 8000, "Tone mp3", "Tester", "Tones", "audio/mpeg" });
			c.addRow(new Object[] { new File(dir, "short.m4a").getPath(), "short.m4a", 130749, 8000, "Tone m4a", "Tester", "Tones", "audio/mp4" });
			// The audio/ogg row is the one the list must not show, so three rows yield a count of
			// 2.
			c.addRow(new Object[] { "/system/media/ring.ogg", "ring.ogg", 1000, 1000, "Ring", "", "", "audio/ogg" });
			return c;
		}

		/**
		 * Reports a successful load; the other operations are no-ops because the test only needs
		 * query.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void tappedFilePlays() throws Exception {
		// half an hour off UTC, so a duration formatted as a date would show 30:08
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Application app = RuntimeEnvironment.getApplication();
		copy(app, "short.mp3");
		copy(app, "short.m4a");
		// Registered under MediaStore.AUTHORITY, so resolver queries for media URIs reach
		// AudioMedia.
		Robolectric.setupContentProvider(AudioMedia.class, MediaStore.AUTHORITY);
		// Kept so the test can later call the same service directly through its interface.
		IBinder binder = Robolectric.buildService(NovelService.class).create().get().onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NovelService.class), binder);

		ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Item 1 is the m4a row; each adapter item is a map whose values carry a label prefix such
		// as "Title:".
		assertEquals("Title:Tone m4a", ((Map<?, ?>) list.getAdapter().getItem(1)).get("Title"));
		assertEquals("Duration:00:08", ((Map<?, ?>) list.getAdapter().getItem(1)).get("Duration"));

		// Leaving and coming back keeps the service bound and lists each file once.
		controller.pause().resume();
		// Empty means pause/resume never unbound the service.
		assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
		ListView again = (ListView) Robolectric.buildActivity(ScannerActivity.class).setup().get().findViewById(R.id.list);
		assertEquals(2, again.getAdapter().getCount());

		shadowOf(list).performItemClick(1);
		NovelInterface player = NovelInterface.Stub.asInterface(binder);
		long furthest = 0;
		long deadline = System.currentTimeMillis() + 20000;
		// Polls without idling the main looper and keeps the highest position seen.
		while (!ended() && System.currentTimeMillis() < deadline) {
			furthest = Math.max(furthest, player.getPosition());
		}
		assertTrue(ended());
		assertEquals(8000, player.getDuration());
		// At least 1000 ms shows playback advanced rather than the track ending at once.
		assertTrue("position reached " + furthest, furthest >= 1000);
	}

	/** The M4A player says so when it decoded to the end of the track (not on a failure). */
	private static boolean ended() {
		// Same exact-message match as the MP3 check, under the M4APlayer tag.
		return ShadowLog.getLogsForTag("M4APlayer").stream().anyMatch(l -> l.msg.equals("Decode ended! Exiting."));
	}

	private static void copy(Application app, String name) throws Exception {
		try (InputStream in = ScannerActivityTest.class.getResourceAsStream("/stubserver/media/audio/" + name)) {
			// REPLACE_EXISTING lets a rerun overwrite a file left in the cache dir instead of
			// failing.
			Files.copy(in, new File(app.getCacheDir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
