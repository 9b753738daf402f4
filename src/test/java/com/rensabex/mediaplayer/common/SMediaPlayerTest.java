package com.rensabex.mediaplayer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A local MP3 and M4A file, and a small MP3 over http, play through the native decoders to the end. */
@RunWith(RobolectricTestRunner.class)
public class SMediaPlayerTest {

	@Test
	public void playsMp3() throws Exception {
		assertEquals(8000, play(copy("short.mp3").getPath()));
	}

	@Test
	public void playsM4a() throws Exception {
		assertEquals(8000, play(copy("short.m4a").getPath()));
	}

	/** A file that ends below the 100 KB the download waits for is prepared when it is complete. */
	@Test
	public void playsASmallMp3OverHttpOnItsFirstFetch() throws Exception {
		HttpServer server = mp3Server();
		try {
			assertTrue(play(url(server, "small.mp3")) < 3000);
		} finally {
			server.stop(0);
		}
	}

	/** Stopped after it played, the http source plays again; a local file set in place of another one plays itself. */
	@Test
	public void playsAStoppedHttpSourceAgainAndALocalFileSetAfterOne() throws Exception {
		HttpServer server = mp3Server();
		try {
			SMediaPlayer player = new SMediaPlayer(RuntimeEnvironment.getApplication());
			player.setDataSource(url(server, "short.mp3"));
			assertEquals(8000, playToEnd(player));
			player.stop();
			assertEquals(8000, playToEnd(player));
			player.setDataSource(url(server, "small.mp3"));
			player.setDataSource(copy("short.mp3").getPath());
			assertEquals(8000, playToEnd(player));
			player.release();
		} finally {
			server.stop(0);
		}
	}

	/** Started right after prepare(), while the decode thread still prepares: it plays to the end. */
	@Test
	public void playsWhenStartedWhilePreparing() throws Exception {
		for (String name : new String[] { "short.mp3", "short.m4a" }) {
			final CountDownLatch completed = new CountDownLatch(1);
			SMediaPlayer player = new SMediaPlayer(RuntimeEnvironment.getApplication());
			player.setDataSource(copy(name).getPath());
			player.setOnCompletionListener(mp -> completed.countDown());
			player.setOnErrorListener((mp, what, extra) -> {
				completed.countDown();
				return true;
			});
			player.prepare();
			player.start();
			assertTrue(name, completed.await(20, TimeUnit.SECONDS));
			assertEquals(name, 7, player.getPlayerState());
			player.release();
		}
	}

	/** Paused as soon as it starts and resumed while the decode thread pauses: it plays on to the end. */
	@Test
	public void playsOnWhenPausedAndResumedAtOnce() throws Exception {
		for (String name : new String[] { "short.mp3", "short.m4a" }) {
			final CountDownLatch completed = new CountDownLatch(1);
			final AtomicInteger started = new AtomicInteger(), paused = new AtomicInteger();
			SMediaPlayer player = new SMediaPlayer(RuntimeEnvironment.getApplication());
			player.setDataSource(copy(name).getPath());
			player.setOnPreparedListener(mp -> mp.start());
			player.setOnPlayerStartedListener(mp -> {
				if (started.getAndIncrement() == 0)
					mp.pause();
			});
			player.setOnPlayerPausedListener(mp -> {
				if (paused.getAndIncrement() == 0)
					mp.start();
			});
			player.setOnCompletionListener(mp -> completed.countDown());
			player.prepare();
			assertTrue(name, completed.await(20, TimeUnit.SECONDS));
			assertEquals(2, started.get());
			player.release();
		}
	}

	private static HttpServer mp3Server() throws Exception {
		byte[] mp3 = Files.readAllBytes(copy("short.mp3").toPath());
		ByteArrayOutputStream small = new ByteArrayOutputStream();
		// whole 128 kbit/s frames after the ID3 tag (45 bytes) and the Info frame: 30 KB, about 2 s
		for (int at = 45 + 417 + ((mp3[47] >> 1) & 1), n; small.size() < 30000; at += n) {
			n = 417 + ((mp3[at + 2] >> 1) & 1);
			small.write(mp3, at, n);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/small.mp3", ex -> {
			ex.sendResponseHeaders(200, small.size());
			small.writeTo(ex.getResponseBody());
			ex.close();
		});
		server.createContext("/short.mp3", ex -> {
			ex.sendResponseHeaders(200, mp3.length);
			ex.getResponseBody().write(mp3);
			ex.close();
		});
		server.start();
		return server;
	}

	private static String url(HttpServer server, String name) {
		InetSocketAddress at = server.getAddress();
		return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + "/" + name;
	}

	private long play(String path) throws Exception {
		SMediaPlayer player = new SMediaPlayer(RuntimeEnvironment.getApplication());
		player.setDataSource(path);
		long duration = playToEnd(player);
		player.release();
		return duration;
	}

	/** Plays the player's source to the end without an error, past its first second; the duration the player gave. */
	private long playToEnd(SMediaPlayer player) throws Exception {
		final CountDownLatch completed = new CountDownLatch(1);
		final int[] error = { 0 };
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
		assertTrue("position reached " + furthest, furthest >= 1000);
		return duration;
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
