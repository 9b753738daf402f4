/*
 * Runs download scenarios with real service instances. run() pumps the app and turns every service
 * start the app requests into a Robolectric ServiceController, kept once per service class and
 * recording any "url" extra in played. until() repeats run() while the services work, waiting for
 * files on disk, row marks or toasts. Static downloader and notification singletons are cleared
 * before each test, and every service built is destroyed after it. local() rebuilds where a
 * program's audio must be stored, and network() sets the connection the app sees.
 */
package com.telrador.sds.client.user.fragment;

import static com.telrador.sds.client.AppDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.download.HttpDownloader;
import com.telrador.sds.client.download.controller.DownNotification;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.utils.UtilMD5Encryption;
import com.telrador.sds.client.view.PayToastDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Downloads from the album page, the background download service, the downloads screens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	/**
	 * Keyed by service class name, so a later start of the same class goes to the instance already
	 * created, as Android sends further starts to a running service.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * URL extras of started services in start order; the offline play check waits for a stored
	 * file's path to show up here.
	 */
	private final List<String> played = new ArrayList<>();

	/** The downloader and the notification are process-wide singletons: give each test's service its own. */
	@Before
	public void freshDownloader() {
		ReflectionHelpers.setStaticField(HttpDownloader.class, "downloadWork", null);
		ReflectionHelpers.setStaticField(DownNotification.class, "instance", null);
	}

	/** A music service left running would keep playing and reporting progress into later tests. */
	@After
	public void stopServices() {
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
	}

	/**
	 * Multi-selects rows 1 and 2, programs 10102 and 10103, and downloads them. Both files must
	 * appear, and 10101 must not. Both rows must show the finished mark, and a completion
	 * notification must be posted. The album is then deleted from the downloads screen, and after
	 * reopening that screen its row must be gone.
	 */
	@Test
	public void downloadsChosenProgramsFromTheSectionList() {
		MainActivity a = AppDriver.main();
		network(ConnectivityManager.TYPE_WIFI);
		PlayPagerFragment page = album(a, 101, 2); // the section list
		page.getTitleBar().getRightImage().performClick(); // multi-select
		ListView list = (ListView) page.getView().findViewById(R.id.lv_play_section_listview);
		rows(list).get(1).findViewById(R.id.cb_play_item_section_check_box).performClick();
		rows(list).get(2).findViewById(R.id.cb_play_item_section_check_box).performClick();
		page.getTitleBar().getRightText().performClick(); // "下载"
		File second = local(101, 10102), third = local(101, 10103);
		until(() -> second.exists() && third.exists(), 20000);
		assertEquals(129193, second.length());
		assertFalse(local(101, 10101).exists());
		until(() -> mark(rows(list).get(2)) == R.drawable.section_list_download_finish_bn, 5000);
		assertEquals(R.drawable.section_list_download_finish_bn, mark(rows(list).get(1)));
		Notification done = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("完成下载，点击查看", shadowOf(done).getContentText().toString());

		AppDriver.show(a, DownAlbumFragment.class, null); // mine tab, first grid entry
		DownAlbumFragment downloads = (DownAlbumFragment) top(a);
		assertTrue(AppDriver.texts(row(list(a), "小红帽")).contains("下载完（2）"));
		downloads.getTitleBar().getRightImage().performClick(); // multi-select delete
		row(list(a), "小红帽").findViewById(R.id.cb_mine_download_special_item_check_box).performClick();
		downloads.getTitleBar().getRightText().performClick(); // "删除"
		run(1500);
		a.onBackPressed();
		AppDriver.show(a, DownAlbumFragment.class, null);
		assertEquals(null, row(list(a), "小红帽"));
	}

	@Test
	public void downloadsScreensListPlayOfflineAndDelete() {
		MainActivity a = AppDriver.main();
		network(ConnectivityManager.TYPE_WIFI);
		album(a, 108, 1); // the player page
		a.findViewById(R.id.iv_play_playview_download).performClick(); // the player page's download button
		File first = local(108, 10801);
		until(first::exists, 20000);
		// Leaving the album page before the downloads list opens keeps its views from standing in
		// for the list.
		a.onBackPressed(); // the album page is gone before the list opens
		AppDriver.show(a, DownAlbumFragment.class, null); // mine tab, first grid entry
		View album = row(list(a), "唐诗三百首");
		assertTrue(AppDriver.texts(album).contains("下载完（1）"));
		album.findViewById(R.id.mine_download_special_layout).performClick();
		run(1500);
		View program = row(list(a), "唐诗三百首 第1集");

		// Going offline proves the program plays from the stored file: the play start must carry
		// the local path.
		network(-1); // offline: the album page plays the stored file
		program.findViewById(R.id.mine_download_section_item_layout).performClick();
		until(() -> played.contains(first.getPath()), 10000);
		a.onBackPressed();
		run(1000);

		// Back from playing returns to the album's program list, where deleting the only program
		// also leaves the album list without that album.
		DownProgramFragment programs = (DownProgramFragment) top(a);
		programs.getTitleBar().getRightImage().performClick(); // multi-select delete
		row(list(a), "唐诗三百首 第1集").findViewById(R.id.cb_mine_download_section_item_check_box).performClick();
		programs.getTitleBar().getRightText().performClick(); // "删除"
		run(1500);
		assertTrue(top(a) instanceof DownAlbumFragment);
		assertEquals(null, row(list(a), "唐诗三百首"));
	}

	/**
	 * Album 120 gives the refusal cases. With wifi-only on and a mobile connection, the download
	 * is refused with a toast, and with no connection it is refused with another. A locked row, by
	 * its own mark or by multi-select, opens a fresh PayToastDialog each time. None of programs
	 * 12001 to 12003 may end up on disk.
	 */
	@Test
	public void noWifiNoNetworkAndLockedProgramsStopDownloads() {
		MainActivity a = AppDriver.main();
		PlayPagerFragment page = album(a, 120, 2); // paid: programs 1-2 trial, 3-6 locked
		ListView list = (ListView) page.getView().findViewById(R.id.lv_play_section_listview);
		SettingInfo.getInstance(a).setisWifiRemind(true); // the more tab's "仅wifi" switch on
		network(ConnectivityManager.TYPE_MOBILE);
		download(page, rows(list).get(0));
		assertEquals("您已经设置了仅wifi环境下，播放下载！", ShadowToast.getTextOfLatestToast());
		network(-1);
		download(page, rows(list).get(1));
		assertEquals("没有网络无法下载！", ShadowToast.getTextOfLatestToast());

		network(ConnectivityManager.TYPE_WIFI);
		rows(list).get(2).findViewById(R.id.iv_play_item_section_down_mark).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		assertTrue(buy instanceof PayToastDialog);
		buy.dismiss();
		download(page, rows(list).get(2));
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayToastDialog);
		// A different instance than the dismissed one, so the download path opened its own pay
		// dialog.
		assertTrue(ShadowDialog.getLatestDialog() != buy);
		run(3000);
		assertFalse(local(120, 12001).exists() || local(120, 12002).exists() || local(120, 12003).exists());
	}

	@Test
	public void aFailedDownloadIsReportedAndPaused() {
		// Audio for 12503 is removed from the store before launch, so downloading the third row
		// must fail with an error toast naming the program, and its mark must switch to the paused
		// one.
		AppDriver.server().store.loseAudio(12503);
		MainActivity a = AppDriver.main();
		network(ConnectivityManager.TYPE_WIFI);
		PlayPagerFragment page = album(a, 125, 2);
		ListView list = (ListView) page.getView().findViewById(R.id.lv_play_section_listview);
		download(page, rows(list).get(2));
		until(() -> "成语故事 第3集:下载错误!".equals(ShadowToast.getTextOfLatestToast()), 10000);
		until(() -> mark(rows(list).get(2)) == R.drawable.section_list_download_pause_bn, 3000);
	}

	// ---- helpers

	/** Multi-select download of one section row. */
	private void download(PlayPagerFragment page, View row) {
		page.getTitleBar().getRightImage().performClick();
		row.findViewById(R.id.cb_play_item_section_check_box).performClick();
		page.getTitleBar().getRightText().performClick();
		run(1500);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device's network: a connection of this type, or none (-1). */
	private static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network, which is how the tests go offline; otherwise
		// the connection is a connected NetworkInfo of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Opens an album's page on one of its pages (1 player, 2 section list). */
	private PlayPagerFragment album(MainActivity a, int albumId, int pageIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt("AlbumID", albumId);
		AppDriver.show(a, PlayPagerFragment.class, bundle);
		PlayPagerFragment page = (PlayPagerFragment) top(a);
		// Page index 1 shows the player and 2 the section list; the 500 ms run lets the chosen
		// page settle before rows are read.
		AppDriver.first(page.getView(), ViewPager.class).setCurrentItem(pageIndex);
		run(500);
		return page;
	}


	private static ListView list(MainActivity a) {
		return (ListView) top(a).getView().findViewById(R.id.blv_baselistview);
	}

	/** The row of a list showing this text, or null. */
	private static View row(ListView list, String text) {
		for (View row : rows(list)) {
			// The newline before and after makes the match a whole line: "唐诗三百首" does not match a
			// line "唐诗三百首 第1集", because a space follows instead of a newline.
			if (("\n" + AppDriver.texts(row)).contains("\n" + text + "\n")) {
				return row;
			}
		}
		return null;
	}

	/** Where the downloaded audio of a program lives: bookspath/album/md5(url).mp3. */
	private static File local(int albumId, int programId) {
		String url = "http://api.storyapp.example/audio/p" + programId + "/short.mp3";
		// The file is named by the MD5 of the program's audio URL, built from its program id,
		// inside a directory named bookspath plus the album id.
		return new File(AppData.bookspath + albumId, UtilMD5Encryption.getMd5Value(url) + ".mp3");
	}

	/** The program rows of a list (header and footer left out). */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		// Only children currently laid out are examined; rows without a tag and nested ListViews
		// are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.getTag() != null && !(row instanceof ListView)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static int mark(View row) {
		// Returns the drawable resource the mark's background was created from, so rows can be
		// compared with R.drawable ids.
		return shadowOf(row.findViewById(R.id.iv_play_item_section_down_mark).getBackground()).getCreatedFromResId();
	}

	/** Runs the app until the condition holds, failing after ms. */
	private void until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked first, so a condition that already holds returns without
		// running. The deadline is wall-clock time and is checked before each 100 ms run.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			run(100);
		}
	}

	/** Runs the main looper for ms, handing the services the app starts to real service instances. */
	@SuppressWarnings("unchecked")
	private void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		// do-while guarantees at least one pass even for 0 ms. Each pass drains every pending
		// service start before settling 50 ms.
		do {
			Intent intent;
			while ((intent = shadowOf(app()).getNextStartedService()) != null) {
				String name = intent.getComponent().getClassName();
				if (intent.getStringExtra("url") != null) {
					played.add(intent.getStringExtra("url"));
				}
				if (!services.containsKey(name)) {
					try {
						// The first start of a class builds and creates the service with that
						// intent; the class name comes from the intent's component.
						services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
					} catch (ClassNotFoundException e) {
						throw new AssertionError(e);
					}
				}
				// Every start, including the first, is delivered through startCommand with flags 0
				// and start id 1.
				services.get(name).withIntent(intent).startCommand(0, 1);
			}
			AppDriver.settle(50);
		} while (System.currentTimeMillis() < end);
	}
}
