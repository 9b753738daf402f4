package com.rensabex.mediaplayer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 52: a local MP3 and M4A file play through the native decoders to the end. */
@RunWith(RobolectricTestRunner.class)
public class SMediaPlayerTest {

	@Test
	public void playsMp3() throws Exception {
		play("short.mp3");
	}

	@Test
	public void playsM4a() throws Exception {
		play("short.m4a");
	}

	private void play(String name) throws Exception {
		File file = copy(name);
		final CountDownLatch completed = new CountDownLatch(1);
		final int[] error = { 0 };
		SMediaPlayer player = new SMediaPlayer(RuntimeEnvironment.getApplication());
		player.setDataSource(file.getPath());
		player.setOnPreparedListener(mp -> mp.start());
		player.setOnCompletionListener(mp -> completed.countDown());
		player.setOnErrorListener((mp, what, extra) -> {
			error[0] = extra;
			completed.countDown();
			return true;
		});
		player.prepare();

		// The decode thread runs freely (the host AudioTrack does not block), so watch closely.
		long furthest = 0, duration = 0;
		long deadline = System.currentTimeMillis() + 20000;
		while (completed.getCount() > 0 && System.currentTimeMillis() < deadline) {
			furthest = Math.max(furthest, player.getCurrentPosition());
			duration = Math.max(duration, player.getDuration());
		}
		assertTrue(completed.await(1, TimeUnit.SECONDS));
		assertEquals(0, error[0]);
		assertEquals(8000, duration);
		assertTrue("position reached " + furthest, furthest >= 1000);
		player.release();
	}

	static File copy(String name) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getCacheDir(), name);
		try (InputStream in = SMediaPlayerTest.class.getResourceAsStream("/stubserver/media/audio/" + name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
