/*
 * Tests of the more tab's pages: settings, feedback, FAQ, about, app recommendations and version
 * update. AppDriver.newProcess runs before each test. more() opens the main screen on the more
 * tab, top() reads the fragment in the ll_welcome container, and tapDialog clicks inside the
 * newest AlertDialog. @Config installs LegacyDownloadRequest so that download requests given a
 * non-standard directory name still get a destination the tests can inspect. The version test
 * publishes versions on the AppDriver server and resets them to 1.0 in finally.
 */
package com.telrador.sds.client.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrador.sds.client.AppDriver;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.SettingInfo;
import com.telrador.sds.client.find.fragment.LinkFragment;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.vo.LinkEntryVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The more tab's settings, feedback, FAQ, about, find apps and version update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoreJobsTest.LegacyDownloadRequest.class)
public class MoreJobsTest {

	@Before
	public void newProcess() {
		AppDriver.newProcess();
	}

	/**
	 * The platform (legacy storage, target 22) takes any dirType under external storage; Robolectric's own
	 * shadow accepts only the standard directory names, and the app passes AppData.installpath.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {
		/**
		 * Robolectric injects the real Request being shadowed, so the replacement can call its
		 * public setDestinationUri.
		 */
		@RealObject
		DownloadManager.Request request;

		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// Builds external storage, then dirType, then subPath. For example, dirType "a" and
			// subPath "b.apk" give a file URI for a/b.apk under external storage.
			return request.setDestinationUri(Uri.fromFile(new File(new File(Environment.getExternalStorageDirectory(), dirType), subPath)));
		}
	}

	/** Opens the main screen and taps the more tab. */
	static MainActivity more() {
		MainActivity main = AppDriver.main();
		AppDriver.click(main, R.id.ll_find_main_more);
		return main;
	}

	static Fragment top(MainActivity main) {
		// Returns whatever fragment currently fills the ll_welcome container, or null if none is
		// attached there.
		return main.getSupportFragmentManager().findFragmentById(R.id.ll_welcome);
	}

	/** Clicks a view of the latest shown dialog. */
	static void tapDialog(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails early if the newest dialog is already dismissed, instead of clicking a view of a
		// closed window.
		assertTrue(dialog.isShowing());
		dialog.getWindow().findViewById(id).performClick();
		AppDriver.settle(300);
	}

	@Test
	public void settingsWifiSwitchClearCacheAndRating() throws Exception {
		// Writes 3 × 1048576 zero bytes under AppData.filePath, so the cache size later shown must
		// be at least 3 MB.
		File cache = new File(AppData.filePath, "cached.bin");
		cache.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cache)) {
			out.write(new byte[3 * 1048576]);
		}
		MainActivity main = more();
		SettingInfo settings = new SettingInfo(main);

		CheckBox wifi = (CheckBox) main.findViewById(R.id.setting_only_wifi);
		// Records the starting state and toggles once. If the switch started checked, it is
		// toggled back so it ends switched on for the reminder check below.
		boolean was = wifi.isChecked();
		AppDriver.click(main, R.id.wifi_area);
		assertEquals(!was, wifi.isChecked());
		assertEquals(!was, settings.isWifiRemind());
		if (was) {
			AppDriver.click(main, R.id.wifi_area);
		}
		// switched on, the next start on a mobile network reminds of the traffic
		ShadowAlertDialog.reset();
		main = more();
		String shown = AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("您正在使用2G/3G网络进行播放或下载"));
		assertTrue(settings.isWifiRemind()); // the reminder keeps the setting and shows it ticked
		assertTrue(((CheckBox) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.wifi_remind_checkbox)).isChecked());
		// Tapping the area in the reminder dialog turns the setting off in SettingInfo too.
		tapDialog(R.id.wifi_remind_area); // unticked there, it is off, and the more tab's switch shows that
		assertFalse(settings.isWifiRemind());
		// Leaving the tab and coming back rebuilds the more tab's switch from the stored setting.
		AppDriver.click(main, R.id.ll_find_main_find);
		AppDriver.click(main, R.id.ll_find_main_more);
		assertFalse(((CheckBox) main.findViewById(R.id.setting_only_wifi)).isChecked());

		TextView size = (TextView) main.findViewById(R.id.cacheSize);
		// Strips the unit and parses the number. For example, "3.00MB" gives 3.0, which passes the
		// at-least-3 check.
		assertTrue(size.getText().toString(), Double.parseDouble(size.getText().toString().replace("MB", "")) >= 3);
		AppDriver.click(main, R.id.rl_more_main_clear);
		tapDialog(R.id.sure);
		// After clearing, the size is shown with two decimals, and the cached file is gone from
		// disk.
		assertEquals("0.00MB", size.getText().toString());
		assertFalse(cache.exists());

		// rating: nothing without a market app; with one, the app's market page
		shadowOf(main.getApplication()).clearNextStartedActivities();
		AppDriver.click(main, R.id.rl_more_main_evaluate);
		assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
		// Registers an activity that accepts VIEW intents with the market scheme. The second click
		// then resolves and starts it with the app's details URI.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.market", "com.market.Details"));
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.market", "com.market.Details"), filter);
		AppDriver.click(main, R.id.rl_more_main_evaluate);
		assertEquals("market://details?id=com.telrador.sds.client", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackPageChecksItsFieldsSendsAReportAndGoesBack() {
		MainActivity main = more();
		AppDriver.click(main, R.id.rl_more_main_answerQuestions);
		assertTrue(top(main) instanceof OtherSettingsFeedbackFrament);
		View page = top(main).getView();
		EditText text = (EditText) page.findViewById(R.id.report_context);
		EditText contact = (EditText) page.findViewById(R.id.report_phone);
		// Empty fields give one toast. A malformed contact gives another, and a phone number
		// passes validation.
		page.findViewById(R.id.sendMessage).performClick();
		assertEquals("您要填写的信息不能为空", ShadowToast.getTextOfLatestToast());
		text.setText("希望多些睡前故事");
		contact.setText("parent@");
		page.findViewById(R.id.sendMessage).performClick();
		assertEquals("请输入正确的手机号或者邮箱", ShadowToast.getTextOfLatestToast());
		contact.setText("13800138000");
		page.findViewById(R.id.sendMessage).performClick();
		AppDriver.settle(1000);
		assertEquals("我们已收到您的宝贵意见，会尽快给予反馈。谢谢！！！！", ShadowToast.getTextOfLatestToast());
		// The server keeps received reports. This one holds the content, the contact as
		// user_mobile, and the type value 4.
		JsonObject report = AppDriver.server().store.reports().get(0);
		assertEquals("希望多些睡前故事", report.get("content").getAsString());
		assertEquals("13800138000", report.get("user_mobile").getAsString());
		assertEquals(4, report.get("type").getAsInt());

		main.onBackPressed();
		AppDriver.settle(300);
		// Back pops the feedback page, leaving the more tab's entry on screen again.
		assertTrue(main.findViewById(R.id.rl_more_main_answerQuestions).isShown());
	}

	@Test
	public void faqListsQuestionsAndAnswers() {
		MainActivity main = more();
		AppDriver.click(main, R.id.rl_more_main_questions);
		AppDriver.settle(1000);
		assertTrue(top(main) instanceof ConmmonQuestionFragment);
		String shown = AppDriver.texts(top(main).getView());
		assertTrue(shown, shown.contains("常见问题"));
		assertTrue(shown, shown.contains("如何下载节目？\n在播放页点击下载按钮即可离线收听。"));
		assertTrue(shown, shown.contains("鲜花有什么用？"));
	}

	@Test
	public void faqAndFindAppsOfflineShowTheNoNetworkImage() {
		MainActivity main = more();
		// Cached FAQ data is deleted and then the network is cut, so the FAQ page has nothing to
		// show.
		UtilFileManage.delete(new File(AppData.filePath)); // nothing cached yet
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		AppDriver.click(main, R.id.rl_more_main_questions);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, top(main).getView().findViewById(R.id.iv_toastimage).getVisibility());
		main.onBackPressed();
		// After back, the more tab is tapped again before opening the app recommendations.
		AppDriver.click(main, R.id.ll_find_main_more);
		AppDriver.click(main, R.id.rl_more_main_recommentApp);
		assertTrue(top(main) instanceof FindAppFragment);
		assertEquals(View.VISIBLE, top(main).getView().findViewById(R.id.iv_findApp).getVisibility());
	}

	@Test
	public void aboutShowsVersionAndOpensItsLinkPages() {
		MainActivity main = more();
		AppDriver.click(main, R.id.rl_more_main_about);
		assertTrue(top(main) instanceof AboutScreenFragement);
		assertEquals("V1.0", ((TextView) main.findViewById(R.id.about_version)).getText().toString());

		AppDriver.click(main, R.id.about_shengming);
		// Each about link pushes a LinkFragment whose LinkEntryVo argument carries the page title
		// and URL.
		LinkEntryVo link = (LinkEntryVo) top(main).getArguments().getSerializable("LinkEntryVo");
		assertTrue(top(main) instanceof LinkFragment);
		assertEquals("免责声明", link.getTitle());
		main.onBackPressed();
		AppDriver.settle(300);
		AppDriver.click(main, R.id.about_tiaokuang);
		link = (LinkEntryVo) top(main).getArguments().getSerializable("LinkEntryVo");
		assertEquals("服务条款", link.getTitle());
		assertEquals("http://www.product.example/agreement.html", link.getLinkURL());
	}

	@Test
	public void findAppsListsAppsDownloadsOrOpensThem() {
		MainActivity main = more();
		// Registers a package with a launcher activity, so the app treats it as installed and able
		// to be opened.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.shizi";
		shadowOf(main.getPackageManager()).installPackage(installed);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.shizi", "com.example.shizi.Main"));
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.shizi", "com.example.shizi.Main"), filter);

		AppDriver.click(main, R.id.rl_more_main_recommentApp);
		AppDriver.settle(1000);
		assertTrue(top(main) instanceof FindAppFragment);
		ListView list = (ListView) top(main).getView().findViewById(R.id.blv_baselistview);
		// An explicit layout 2000 px tall makes the list create child rows for both apps.
		// rowButton reads those children.
		list.layout(0, 0, 480, 2000);
		String shown = AppDriver.texts(list);
		assertTrue(shown, shown.contains("宝宝画画\n涂鸦画板\n下载"));
		assertTrue(shown, shown.contains("宝宝识字\n快乐识字\n打开"));

		// not installed: the system download manager fetches the app
		rowButton(list, 0).performClick();
		DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
		assertEquals("http://api.storyapp.example/apk/huahua.apk", shadowOf(request).getUri().toString());
		// the system reports that download complete: the installer is opened on the file
		shadowOf(main.getApplication()).clearNextStartedActivities();
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The app stores its download id in the downloadcomplete preferences. A missing entry
		// yields -1.
		long id = main.getSharedPreferences("downloadcomplete", 0).getLong("downloadId", -1);
		// Sends the completion broadcast for that id. The app must start the package installer on
		// the request's destination URI.
		main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppDriver.settle(200);
		Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(shadowOf(request).getDestination(), install.getData());
		// installed: the app is opened
		rowButton(list, 1).performClick();
		assertEquals("com.example.shizi", shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getPackageName());
	}

	private static View rowButton(ListView list, int app) {
		// Counts only children that contain the button. app drops by one for each such row, and
		// the row where it reaches zero is returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i).findViewById(R.id.other_recommend_app_down);
			if (row != null && app-- == 0) {
				return row;
			}
		}
		throw new AssertionError("no row " + app);
	}

	@Test
	public void versionCheckUpdateDialogAndForcedExit() {
		// The second argument is 0 for an optional version and 1 for a forced one, as the comments
		// below use it.
		AppDriver.server().store.publishVersion("1.0", 0);
		MainActivity main = more();
		assertEquals("当前已是最新版本:1.0", ((TextView) main.findViewById(R.id.version_size)).getText().toString());
		AppDriver.click(main, R.id.rl_more_main_update);
		assertEquals("当前就是最新版本", ShadowToast.getTextOfLatestToast());

		try {
			// a newer optional version: dialog at start; "取消" remembers it as ignored
			AppDriver.server().store.publishVersion("2.0", 0);
			main = more();
			String shown = AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
			assertTrue(shown, shown.contains("2.0,是否立即更新？"));
			tapDialog(R.id.cancle);
			// Cancelling an optional update stores that version as ignored. The more tab still
			// reports it as new.
			assertEquals("2.0", SettingInfo.getInstance(main).getIgnoreAppUpdate());
			assertTrue(((TextView) main.findViewById(R.id.version_size)).getText().toString().contains("发现新版本：2.0"));
			// asked again by the user: "更新" downloads the APK
			AppDriver.click(main, R.id.rl_more_main_update);
			tapDialog(R.id.sure);
			DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
			assertEquals("http://api.storyapp.example/apk/storyapp.apk", shadowOf(request).getUri().toString());

			// a forced version: "退出" ends the app
			AppDriver.server().store.publishVersion("3.0", 1);
			main = more();
			// For a forced version, the cancel button reads exit, and tapping it finishes the
			// activity.
			assertEquals("退出", ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.cancle)).getText().toString());
			tapDialog(R.id.cancle);
			assertTrue(main.isFinishing());
		} finally {
			// Publishing 1.0 again makes the server report the current version to later tests.
			AppDriver.server().store.publishVersion("1.0", 0);
		}
	}
}
