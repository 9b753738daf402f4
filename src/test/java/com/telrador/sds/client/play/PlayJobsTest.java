/*
 * Exercises the album page (PlayPagerFragment) and playback, with real time passing. Robolectric
 * only records the services the app starts and stops. run drains those records, feeds each start
 * to one real service instance per class kept in services, and logs every play command's url in
 * plays. PacedAudioTrack makes audio writes last as long as the sound they carry, so programs end
 * and progress ticks after real seconds. Tests therefore wait with until, which loops run against
 * a wall-clock limit. AppData's playback flags are static and shared by the app and the tests, so
 * they are reset before each test.
 */
package com.telrador.sds.client.play;

import static com.telrador.sds.client.AppDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioTrack;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.play.fragment.GalleryFragment;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.play.service.NewMusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The album page and playback against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayJobsTest.PacedAudioTrack.class)
public class PlayJobsTest {

	/**
	 * One controller per service class name, so repeated starts of the same service reach the same
	 * instance until it is stopped.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/** The audio each play command handed to the music service, in order. */
	private final List<String> plays = new ArrayList<>();

	@Before
	public void nothingPlays() {
		// Clears playing state, program index, single-program loop and both sleep settings, so no
		// test inherits a timer or a position from an earlier one.
		AppData.isPlaying = false;
		AppData.position = 0;
		AppData.isRepeat = false;
		AppData.shutDownTimer = 0;
		AppData.shutDownProgramNum = 0;
	}

	/**
	 * Destroys every service instance run created, so none keeps running after the test.
	 */
	@After
	public void stopServices() {
		for (ServiceController<? extends Service> service : services.values()) {
			service.destroy();
		}
	}

	@Test
	public void playsPausesSeeksAndMovesOn() {
		MainActivity activity = album(102);
		View play = activity.findViewById(R.id.iv_play_fragment_play);
		play.performClick();
		// The play button's background switches to the pause drawable once audio is really
		// running, which can take several seconds.
		until(() -> button(play) == R.drawable.pause_button, 10000);
		assertTrue(AppData.isPlaying);
		assertEquals(0, AppData.position);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_play_fragment_seekbar);
		// The bar's maximum is 8000 for album 102's first program.
		assertEquals(8000, seekBar.getMax());

		play.performClick();
		until(() -> !AppData.isPlaying, 5000);
		assertEquals(R.drawable.play_button, button(play));
		play.performClick();
		until(() -> button(play) == R.drawable.pause_button, 5000);

		activity.findViewById(R.id.iv_play_fragment_next).performClick();
		// The first press, the resume and the next press each send a play command, so the third
		// logged url belongs to program 2 (10202).
		until(() -> plays.size() == 3, 5000);
		until(() -> AppData.isPlaying, 10000);
		assertEquals(1, AppData.position);
		assertTrue(plays.get(2).endsWith("/p10202/short.mp3"));

		// drag the bar near the end: with single-program loop on the program starts again,
		// with it off the next one starts by itself
		AppDriver.click(activity, R.id.iv_play_fragment_loop);
		assertTrue(AppData.isRepeat);
		int played = plays.size();
		// 6000 of 8000 ms leaves about 2 s, so the program ends within the 6 s wait. With loop on,
		// the next play command repeats the same url rather than moving on.
		seekTo(seekBar, 6000);
		until(() -> plays.size() > played, 6000);
		assertEquals(plays.get(played - 1), plays.get(played));
		until(() -> AppData.isPlaying, 10000);
		assertEquals(1, AppData.position);
		AppDriver.click(activity, R.id.iv_play_fragment_loop);
		seekTo(seekBar, 6000);
		// With loop off the same seek lets the program run out, and the service moves on to index
		// 2 by itself.
		until(() -> AppData.position == 2, 6000);
		until(() -> AppData.isPlaying, 10000);

		// paused after moving on by itself: no progress timer keeps running, and the bar keeps the place
		until(() -> seekBar.getProgress() >= 1000, 5000);
		play.performClick();
		until(() -> !AppData.isPlaying, 5000);
		// Lets any progress broadcast still queued from before the pause be delivered before
		// counting starts.
		run(300);
		int[] ticks = { 0 };
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Counts only status broadcasts carrying notifyProgress; other status broadcasts
				// on the same action are ignored.
				ticks[0] += intent.hasExtra("notifyProgress") ? 1 : 0;
			}
		}, new IntentFilter(NewMusicService.MusicServiceStatus));
		run(2000);
		assertEquals(0, ticks[0]);
		assertTrue(seekBar.getProgress() >= 1000);
	}

	@Test
	public void resumesFromTheLastPosition() {
		MainActivity activity = AppDriver.main();
		Bundle bundle = args(108);
		// SeekTime and ProgramINDEX ask the page to start at a saved place. Here ProgramINDEX 2
		// ends up as AppData.position 1, and the bar must reach 5000 within 3 s.
		bundle.putInt("SeekTime", 5000);
		bundle.putInt("ProgramINDEX", 2);
		AppDriver.show(activity, PlayPagerFragment.class, bundle);
		until(() -> AppData.isPlaying, 10000);
		assertEquals(1, AppData.position);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_play_fragment_seekbar);
		until(() -> seekBar.getProgress() >= 5000, 3000);
	}

	/**
	 * setProgress alone does not look like a finished drag. Calling the registered listener's
	 * onStopTrackingTouch makes the fragment act as if the user let go at ms.
	 */
	private void seekTo(SeekBar seekBar, int ms) {
		seekBar.setProgress(ms);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	@Test
	public void infoPageSubscribesAndFavourites() {
		MainActivity activity = album(103);
		page(activity, 0);
		String info = AppDriver.texts(top(activity).getView());
		assertTrue(info, info.contains("丑小鸭") && info.contains("评论(") && info.contains("专辑:"));
		TextView label = (TextView) activity.findViewById(R.id.tv_play_infoview_subscibe);
		String before = label.getText().toString();
		AppDriver.click(activity, R.id.fl_play_infoview_cp_subscribe);
		String after = label.getText().toString();
		// Either direction passes, because the album's starting state is not fixed. The check is
		// only that the label flips between 订阅 and 已订阅.
		assertTrue(before + "→" + after, ("订阅".equals(before) && "已订阅".equals(after)) || ("已订阅".equals(before) && "订阅".equals(after)));
		// the server keeps it: the page opened again shows the new state
		activity.onBackPressed();
		// Reopens the same album after popping it, so the label comes from a fresh load rather
		// than from the view that was clicked.
		AppDriver.show(activity, PlayPagerFragment.class, args(103));
		page(activity, 0);
		assertEquals(after, ((TextView) activity.findViewById(R.id.tv_play_infoview_subscibe)).getText().toString());

		page(activity, 1);
		AppDriver.click(activity, R.id.iv_play_playview_favorite);
		String toast = ShadowToast.getTextOfLatestToast();
		// Favouriting toggles too, so either the added or the removed toast is accepted.
		assertTrue(toast, "收藏成功".equals(toast) || "您已取消收藏".equals(toast));

		// a "like" album reloads the page with it; the CP avatar opens the CP page
		page(activity, 0);
		tap(activity.findViewById(R.id.gv_play_info_like_grid), "白雪公主");
		AppDriver.settle(1000);
		// Tapping a liked album reloads the album page with that album's id (116) instead of
		// pushing a separate screen.
		assertEquals(116, ((PlayPagerFragment) top(activity)).getScanID());
		assertTrue(AppDriver.texts(top(activity).getView()).contains("白雪公主"));
		AppDriver.click(activity, R.id.iv_play_infoview_book_cp);
		assertEquals("CPFragment", top(activity).getClass().getSimpleName());
		// an album tapped there opens its own page, not the album page still on the back stack
		tap(top(activity).getView(), "孔融让梨");
		AppDriver.settle(1000);
		assertEquals(105, ((PlayPagerFragment) top(activity)).getScanID());
		assertTrue(AppDriver.texts(top(activity).getView()).contains("孔融让梨"));
	}

	@Test
	public void sectionPagesOpenAtThePlayingProgram() {
		MainActivity activity = album(116);
		page(activity, 2);
		View section = activity.findViewById(R.id.lv_play_section_listview);
		// Moves the section list to its second page, which holds episode 21 of album 116.
		AppDriver.click(activity, R.id.play_view_section_list_footer_next);
		assertTrue(AppDriver.texts(section).contains("2/2"));
		tap(section, "白雪公主 第21集");
		run(1500);
		// Episode 21 is index 20: AppData.position counts programs from 0.
		assertEquals(20, AppData.position);
		activity.onBackPressed();
		AppDriver.show(activity, PlayPagerFragment.class, args(116));
		page(activity, 2);
		String texts = AppDriver.texts(activity.findViewById(R.id.lv_play_section_listview));
		// Reopened, the section list starts on the page of the playing program (2/2) rather than
		// on the first page.
		assertTrue(texts, texts.contains("2/2") && texts.contains("白雪公主 第21集"));
	}

	@Test
	public void documentGalleryAndVoiceComment() {
		MainActivity activity = album(105);
		AppDriver.click(activity, R.id.iv_play_playview_document);
		assertEquals("DocumentFragment", top(activity).getClass().getSimpleName());
		assertTrue(AppDriver.texts(top(activity).getView()).contains("孔融让梨 第1集"));
		activity.onBackPressed();
		AppDriver.settle(500);

		AppDriver.click(activity, R.id.iv_play_playview_gallery);
		// The gallery is started as an activity, so the test builds that activity itself from the
		// recorded intent.
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryFragment.class.getName(), gallery.getComponent().getClassName());
		GalleryFragment pictures = Robolectric.buildActivity(GalleryFragment.class, gallery).setup().get();
		AppDriver.settle(500);
		// Album 105's first program has exactly one picture in the pager.
		assertEquals(1, AppDriver.first(pictures.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount());

		page(activity, 0);
		AppDriver.click(activity, R.id.tv_play_view_info_update_comment);
		assertEquals("CommentsFragment", top(activity).getClass().getSimpleName());
		// The property supplies the words the speech button inserts. It is cleared right after the
		// click, so later tests get no dictated text.
		System.setProperty("stub.speech.words", "小猫也爱听");
		AppDriver.click(activity, R.id.iv_play_fragment_comments_say);
		System.clearProperty("stub.speech.words");
		AppDriver.click(activity, R.id.tv_play_fragment_comments_send);
		activity.onBackPressed();
		AppDriver.settle(1500);
		String info = AppDriver.texts(top(activity).getView());
		// Back on the album page, the info view lists the voice comment just sent.
		assertTrue(info, info.contains("小猫也爱听"));
	}

	@Test
	public void gallerySavesThePictureShownAsPngAndNextReachesTheLastProgram() throws Exception {
		MainActivity activity = album(111);
		page(activity, 2);
		tap(activity.findViewById(R.id.lv_play_section_listview), "ABC字母歌 第3集");
		run(1500);
		AppDriver.click(activity, R.id.iv_play_playview_gallery);
		// Album 111's third program is playing, so the gallery opens on that program's pictures.
		GalleryFragment gallery = Robolectric.buildActivity(GalleryFragment.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		AppDriver.settle(500);
		AppDriver.first(gallery.getWindow().getDecorView(), ViewPager.class).setCurrentItem(1);
		AppDriver.settle(500);
		gallery.findViewById(R.id.iv_play_gallery_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.play_gallery_window_save).performClick();
		// The file name is the album name, then the program name, then the 0-based index of the
		// shown picture. Item 1 is the second of three.
		java.io.File saved = new java.io.File(AppData.picturePath, "ABC字母歌ABC字母歌 第3集1.png"); // page 2 of 3, the one shown
		assertTrue(saved.exists());
		// A PNG starts with the bytes 89 50 4E 47, read here as one big-endian int, so this checks
		// the saved format rather than just the extension.
		assertEquals(0x89504E47, new java.io.DataInputStream(new java.io.FileInputStream(saved)).readInt());
		assertTrue(android.graphics.BitmapFactory.decodeFile(saved.getPath()) != null);

		TextView pageText = (TextView) gallery.findViewById(R.id.tv_play_gallery_page);
		// Next skips programs without pictures. Program 4 has none, so one press lands on program
		// 5 and its single picture.
		gallery.findViewById(R.id.ll_play_gallery_next).performClick(); // program 4 has none: program 5
		assertEquals("1/1", pageText.getText().toString());
		gallery.findViewById(R.id.ll_play_gallery_next).performClick();
		assertEquals("1/2", pageText.getText().toString()); // program 6, the last
		ViewPager pager = AppDriver.first(gallery.getWindow().getDecorView(), ViewPager.class);
		// Gives the pager a real 480 by 800 size, so a horizontal drag has a width to page across.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		for (int[] move : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 250 }, { MotionEvent.ACTION_MOVE, 100 } }) {
			// Down at x 400, then moves to 250 and 100 at y 300: a leftward drag of 300 px toward
			// the next page. The total stays /2 because a swipe pages within program 6's two
			// pictures.
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, move[0], move[1], 300, 0));
		}
		assertTrue(pageText.getText().toString().endsWith("/2")); // a swipe counts this program's pictures
	}

	@Test
	public void shareAndReportAFreeAlbum() {
		MainActivity activity = album(106);
		AppDriver.click(activity, R.id.iv_play_playview_share);
		Dialog share = ShadowDialog.getLatestDialog();
		tap(share.getWindow().getDecorView(), "微信");
		// Choosing WeChat reports success at once and dismisses the share dialog.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!share.isShowing());

		((PlayPagerFragment) top(activity)).getTitleBar().getRightImage().performClick();
		AppDriver.settle(300);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.ll_play_more_popup_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		// Picks the first report reason before sending, and the thank-you toast arrives after the
		// request settles.
		report.findViewById(R.id.layout_one).performClick();
		report.findViewById(R.id.report_send).performClick();
		AppDriver.settle(1500);
		assertEquals("您反馈的信息我们已查收，谢谢您宝贵的意见！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockedProgramsWaitForPurchase() {
		MainActivity activity = album(120);
		page(activity, 2);
		View section = activity.findViewById(R.id.lv_play_section_listview);
		tap(section, "守株待兔 第3集");
		run(500);
		// A locked program starts no music service at all: the tap ends in the pay dialog instead.
		assertTrue(!services.containsKey(NewMusicService.class.getName()));
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay.isShowing());
		// With the coins the user has at this point the buy button is hidden, and less_icon leads
		// to the pay center instead.
		assertEquals(View.GONE, pay.findViewById(R.id.sure).getVisibility());
		pay.findViewById(R.id.less_icon).performClick();
		AppDriver.settle(1000);
		assertEquals("PayMainFragment", top(activity).getClass().getSimpleName());
		activity.onBackPressed();
		AppDriver.settle(500);

		// coins come in; leaving the personal center reloads the user info, and now the album can be bought
		AppDriver.server().store.credit(StaticConstant.getBaseInfo(activity).getUser_id(), 6);
		activity.onBackPressed();
		AppDriver.settle(1500);
		AppDriver.click(activity, R.id.ll_find_main_mine);
		AppDriver.click(activity, R.id.mine_home_useimg);
		activity.onBackPressed();
		AppDriver.settle(1500);
		AppDriver.show(activity, PlayPagerFragment.class, args(120));
		page(activity, 2);
		tap(activity.findViewById(R.id.lv_play_section_listview), "守株待兔 第3集");
		pay = ShadowDialog.getLatestDialog();
		// With enough coins the buy button shows. Buying and tapping again plays episode 3, index
		// 2.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.sure).getVisibility());
		pay.findViewById(R.id.sure).performClick();
		AppDriver.settle(2000);
		tap(activity.findViewById(R.id.lv_play_section_listview), "守株待兔 第3集");
		until(() -> AppData.isPlaying && AppData.position == 2, 10000);
	}

	@Test
	public void sleepsAfterOneProgramOrAfterTime() {
		MainActivity activity = album(104);
		AppDriver.click(activity, R.id.iv_play_fragment_timer);
		Dialog timer = ShadowDialog.getLatestDialog();
		timer.findViewById(R.id.rl_play_dialog_shut_down_by_program).performClick();
		find(timer.getWindow().getDecorView(), "1集").performClick();
		timer.findViewById(R.id.tv_play_dialog_shut_down_ensure).performClick();
		// Choosing by program and then 1集 stores a count of 1 and turns the timer icon on.
		assertEquals(1, AppData.shutDownProgramNum);
		View timerButton = activity.findViewById(R.id.iv_play_fragment_timer);
		assertEquals(R.drawable.timer_on_button, button(timerButton));

		activity.findViewById(R.id.iv_play_fragment_play).performClick();
		until(() -> AppData.isPlaying, 10000);
		// Playback must stop on its own when program 1 ends, within 12 s.
		until(() -> !AppData.isPlaying, 12000);
		run(1500);
		assertTrue(!AppData.isPlaying);
		// The extra 1.5 s shows the service did not move on: the index stays 0 and the timer icon
		// is back off.
		assertEquals(0, AppData.position);
		assertEquals(R.drawable.timer_off_button, button(timerButton));

		AppDriver.click(activity, R.id.iv_play_fragment_timer);
		timer = ShadowDialog.getLatestDialog();
		find(timer.getWindow().getDecorView(), "10分钟").performClick();
		timer.findViewById(R.id.tv_play_dialog_shut_down_ensure).performClick();
		// 10分钟 is stored in milliseconds: 10 × 60 × 1000 = 600000.
		assertEquals(10 * 60 * 1000, AppData.shutDownTimer);
		AppDriver.click(activity, R.id.iv_play_fragment_timer);
		// Pressing the timer button while a timer is set cancels it instead of opening the dialog
		// again.
		assertEquals(0, AppData.shutDownTimer);
		assertEquals(R.drawable.timer_off_button, button(timerButton));
	}

	@Test
	public void movesOnAndSleepsAfterTwoProgramsWithTheAlbumPageClosed() {
		MainActivity activity = album(102);
		AppDriver.click(activity, R.id.iv_play_fragment_timer);
		Dialog timer = ShadowDialog.getLatestDialog();
		timer.findViewById(R.id.rl_play_dialog_shut_down_by_program).performClick();
		// The second radio button stops after two programs, and the count must be kept by the
		// service after the page closes.
		timer.findViewById(R.id.rb_play_dialog_shut_down_radio_button2).performClick();
		timer.findViewById(R.id.tv_play_dialog_shut_down_ensure).performClick();
		activity.findViewById(R.id.iv_play_fragment_play).performClick();
		until(() -> AppData.isPlaying, 10000);
		activity.onBackPressed(); // the album page closes
		// With the album page gone, the service alone moves on to program 2, logging its second
		// play command.
		until(() -> plays.size() == 2 && AppData.isPlaying, 15000); // program 1 ends, program 2 starts
		assertTrue(plays.get(1).endsWith("/p10202/short.mp3"));
		until(() -> !AppData.isPlaying, 15000);
		run(1500);
		assertTrue(!AppData.isPlaying);
		// After stopping, no third play command was sent.
		assertEquals(2, plays.size());
	}

	/** The play statistics tell the server where listening stopped; 最近收听 shows it and resumes there. */
	@Test
	public void recentPlaysShowAndResumeTheProgramAndPlaceWhereListeningStopped() {
		// Started from the launcher rather than through AppDriver.main, because only then does the
		// statistics task upload.
		MainActivity activity = AppDriver.launch(null).get(); // from the launcher, so the statistics task uploads
		AppDriver.show(activity, PlayPagerFragment.class, args(102));
		View play = activity.findViewById(R.id.iv_play_fragment_play);
		play.performClick();
		until(() -> AppData.isPlaying, 10000);
		activity.findViewById(R.id.iv_play_fragment_next).performClick();
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_play_fragment_seekbar);
		until(() -> AppData.position == 1 && AppData.isPlaying && seekBar.getProgress() >= 3000, 15000);
		play.performClick(); // pause part-way through 第2集
		int[] place = { 0 };
		until(() -> {
			for (JsonObject s : AppDriver.server().store.statistics()) {
				// A type 2 record for program 10202 with play_time under 8 s marks a pause
				// part-way through. place keeps the last such time in seconds, and the wait ends
				// once it is at least 3.
				if (s.get("type").getAsInt() == 2 && s.get("programs_id").getAsInt() == 10202 && s.get("play_time").getAsInt() < 8) {
					place[0] = s.get("play_time").getAsInt();
				}
			}
			return place[0] >= 3;
		}, 40000);

		activity.onBackPressed();
		AppDriver.settle(1500);
		AppDriver.click(activity, R.id.ll_find_main_mine);
		GridView grid = (GridView) activity.findViewById(R.id.mine_home_gridview);
		// Grid position 2 is 最近收听. performItemClick needs the cell view, position and id.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2); // 最近收听
		AppDriver.settle(1500);
		String shown = AppDriver.texts(top(activity).getView());
		// The recent list shows the album, 听至  2. for the second program, and the paused place as
		// 00:ss. For place 4 it shows 00:04.
		assertTrue(shown, shown.contains("三只小猪") && shown.contains("听至  2.") && shown.contains(String.format("00:%02d", place[0])));
		tap(top(activity).getView(), "三只小猪");
		assertEquals(102, top(activity).getArguments().getInt("AlbumID"));
		until(() -> AppData.position == 1 && AppData.isPlaying, 10000);
		SeekBar resumed = (SeekBar) top(activity).getView().findViewById(R.id.sb_play_fragment_seekbar);
		// place is in seconds and the bar in milliseconds: place 4 means progress of at least
		// 4000.
		until(() -> resumed.getProgress() >= place[0] * 1000, 3000);

		// playing and not paused since: 最近收听 shows the program from its start
		until(() -> {
			int type = 0;
			for (JsonObject s : AppDriver.server().store.statistics()) {
				// Keeps the type of the last record for program 10202, so the wait ends once the
				// newest one is type 1.
				type = s.get("programs_id").getAsInt() == 10202 ? s.get("type").getAsInt() : type;
			}
			return type == 1;
		}, 25000);
		activity.onBackPressed();
		// Two backs: one leaves the album page and one leaves the recent list, back to the
		// personal center grid.
		activity.onBackPressed();
		AppDriver.settle(1500);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		AppDriver.settle(1500);
		shown = AppDriver.texts(top(activity).getView());
		// Only 00:00 is required, because playback may have moved on to 第3集 by now.
		assertTrue(shown, shown.contains("三只小猪") && shown.contains("00:00")); // 第2集, or 第3集 if it moved on
	}

	@Test
	public void notificationButtonsAndContentActThroughMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		AppDriver.server();
		AppDriver.settle(1500);
		AppDriver.show(activity, PlayPagerFragment.class, args(107));
		activity.findViewById(R.id.iv_play_fragment_play).performClick();
		until(() -> AppData.isPlaying, 10000);
		activity.onBackPressed();
		AppDriver.settle(300);

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// 120 is the notification id the music service posts under.
		Notification notification = shadowOf(manager).getNotification(120);
		FrameLayout shade = new FrameLayout(activity);
		// Inflates the notification's big layout into a throwaway parent, so its buttons can be
		// clicked like ordinary views.
		View big = notification.bigContentView.apply(activity, shade);
		big.findViewById(R.id.play_notification_next).performClick();
		until(() -> plays.size() == 2, 5000);
		until(() -> AppData.isPlaying, 10000);
		assertEquals(1, AppData.position);
		big.findViewById(R.id.play_notification_play).performClick();
		until(() -> !AppData.isPlaying, 5000);

		// Delivers the notification's content intent as a new intent to the existing MainActivity.
		// The pause and resume let the activity act on it and bring album 107's page back.
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent()).pause().resume();
		AppDriver.settle(1500);
		assertTrue(top(activity) instanceof PlayPagerFragment);
		assertEquals(107, top(activity).getArguments().getInt("AlbumID"));
	}

	private static Bundle args(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("AlbumID", id);
		return bundle;
	}


	/**
	 * Switches the album pager to tab n (0 info, 1 play, 2 sections) and lets it settle.
	 */
	private static void page(MainActivity activity, int n) {
		((ViewPager) activity.findViewById(R.id.activity_play_pager_viewpager)).setCurrentItem(n);
		AppDriver.settle(500);
	}

	/** Clicks the shown view under root whose text is text (or its nearest clickable parent). */
	private static void tap(View root, String text) {
		View v = find(root, text);
		assertTrue("no \"" + text + "\" in\n" + AppDriver.texts(root), v != null);
		// Text usually sits inside a clickable row, so this climbs to the first ancestor with a
		// click listener. If there is none, the topmost view is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppDriver.settle(800);
	}

	private static View find(View view, String text) {
		// Hidden subtrees are skipped, so only text a user could see and tap is matched.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the whole text exactly, not a part of it, and returns the first such view in
		// pre-order.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Each call builds a new activity through AppDriver.main, so the album page is the only thing
	 * pushed on it.
	 */
	private MainActivity album(int id) {
		MainActivity activity = AppDriver.main();
		AppDriver.show(activity, PlayPagerFragment.class, args(id));
		return activity;
	}

	/**
	 * Returns the resource id the background drawable was created from, which tells play from
	 * pause and timer on from off.
	 */
	private static int button(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Runs the app until the condition holds, failing after ms. */
	private void until(BooleanSupplier condition, long ms) {
		// The limit is wall-clock time, because PacedAudioTrack makes playback take real time.
		// Each failed check runs the app for about 100 ms more.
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
		// do-while: even a zero ms still drains the service queues once.
		do {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				// Only play commands are logged. Pause, next and other commands reach the service
				// without entering plays.
				if (intent.getIntExtra("MSG", 0) == NewMusicService.PLAY_MSG) {
					plays.add(intent.getStringExtra("url"));
				}
				// startCommand(0, 1) hands the intent to the service's onStartCommand with no
				// flags and start id 1.
				service(intent).withIntent(intent).startCommand(0, 1);
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				// Removing the controller on stop means a later start builds a new service
				// instance, as a real stop and restart would.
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
		// Built and created once per class name. A missing class is turned into a test failure.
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
				// Sleeps for the PCM's duration: size shorts divided by sample rate times
				// channels. 8820 shorts at 44100 Hz stereo sleep 8820 × 1000 / 88200 = 100 ms.
				Thread.sleep(size * 1000L / (track.getSampleRate() * track.getChannelCount()));
			} catch (InterruptedException e) {
				// Restores the interrupt flag, so the writing thread can still see that it was
				// interrupted.
				Thread.currentThread().interrupt();
			}
			// Reports the whole buffer as written, so the caller never retries a partial write.
			return size;
		}
	}
}
