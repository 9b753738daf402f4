/*
 * Hosts every page in one container and routes between them: it starts with the home page, then
 * shows pages asked for by notification intents, broadcasts and other code through mShowFragment,
 * which reuses a page when its tag is already present. It owns the single MusicController, and two
 * broadcast receivers drive it from notification buttons and track-end events, acting only when a
 * playable list exists. A one-second handler loop counts down the sleep timer from
 * AppData.shutDownTimer and pauses playback at zero. Intents arriving while running are deferred
 * to onResume, and receivers, the timer and the music receiver are released in onDestroy.
 */
package com.telrador.sds.client;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.telrador.kids.base.vo.client.other.CPlayAndDownStatisticsParam;
import com.telrador.sds.client.base.KidsFragment;
import com.telrador.sds.client.base.db.DBConnectManager;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.SpecialDetailFragment;
import com.telrador.sds.client.more.pay.PayMainFragment;
import com.telrador.sds.client.play.MusicNotification;
import com.telrador.sds.client.play.controller.MusicController;
import com.telrador.sds.client.play.fragment.PlayPagerFragment;
import com.telrador.sds.client.statistics.controller.StartStatisticsTaskController;
import com.telrador.sds.client.statistics.dao.StatisticsDao;
import com.telrador.sds.client.user.fragment.CPFragment;
import com.telrador.sds.client.user.fragment.CollectionFragment;
import com.telrador.sds.client.user.fragment.DownAlbumFragment;
import com.telrador.sds.client.user.fragment.LoginFragment;
import com.telrador.sds.client.utils.UtilGsonTransform;
import com.telrador.sds.client.utils.baidu.SDSNotificationReceiver;
import com.telrador.sds.client.vo.StatisticsInfoVo;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 主界面<br/>
 * 所有页面（KidsFragment）都显示在这里，首页是 FindFragment。
 * 持有唯一的播放控制器，负责定时关闭、通知栏按钮、推送和统计。
 */
public class MainActivity extends FragmentActivity {

	private FragmentManager fragmentManager;
	/**
	 * Created once in onCreate and handed to pages through getMusicController; every playback
	 * command in this class goes through it.
	 */
	private MusicController musicController;
	/** 第三方登录、分享的 controller，用于接收授权返回 */
	private UMSocialService mController;
	/**
	 * Registered in initReceiver and unregistered in onDestroy; the two must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	private MainReceiver mainReceiver;
	private PlayNextReceiver playNextReceiver;

	/** 定时关闭 */
	private Handler timerHandler = new Handler();
	/**
	 * Milliseconds still to run, set from AppData.shutDownTimer in startTimer and lowered by 1000
	 * on each tick.
	 */
	private int timerLeft;
	/**
	 * Ticks once per second instead of posting one long delay, so setting AppData.shutDownTimer to
	 * 0 elsewhere stops the countdown at the next tick.
	 */
	private Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// 定时已被取消
			if (AppData.shutDownTimer == 0) {
				return;
			}
			// Example: with 3000 ms the ticks at 1 s and 2 s leave 2000 and 1000 and repost; the
			// tick at 3 s reaches 0 and falls through to pause.
			timerLeft -= 1000;
			if (timerLeft > 0) {
				timerHandler.postDelayed(this, 1000);
				return;
			}
			// Time is up: pause, clear the shared timer so it reads as off, and broadcast
			// UPTIMECLOSDSETACTION to report that the timer ended.
			musicController.pause();
			AppData.shutDownTimer = 0;
			sendBroadcast(new Intent("UPTIMECLOSDSETACTION"));
		}
	};

	/** onNewIntent 收到的消息等到 onResume 再处理 */
	private boolean hasNewIntent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView; requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		// Static flag that stays true for this activity's lifetime and is cleared again in
		// onDestroy.
		SDSNotificationReceiver.appIsOpen = true;
		fragmentManager = getSupportFragmentManager();

		// The controller and its receiver are set up before the broadcast receivers, since
		// MainReceiver and PlayNextReceiver call into it.
		musicController = new MusicController(this);
		musicController.initMusicReceiver();
		initReceiver();
		// Given the application context rather than this activity.
		new StartStatisticsTaskController(getApplicationContext()).startStatisticsTask();

		// Only on a fresh start: after recreation the fragment manager restores the home page
		// itself, and adding it again would stack a duplicate; the launch intent is also not
		// handled twice.
		if (savedInstanceState == null) {
			fragmentManager.beginTransaction()
					.add(R.id.ll_welcome, new FindFragment(), FindFragment.class.getName())
					.commit();
			// Runs the add at once so the home page already sits in the container when
			// doNotificationMsg may push another page over it and hide it.
			fragmentManager.executePendingTransactions();
			doNotificationMsg(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent in onResume sees the new extras; the page change
		// itself waits until the activity is resumed.
		setIntent(intent);
		hasNewIntent = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasNewIntent) {
			hasNewIntent = false;
			doNotificationMsg(getIntent());
		}
	}

	@Override
	protected void onDestroy() {
		// Drops a pending countdown tick so it cannot fire after the activity is gone.
		timerHandler.removeCallbacks(timerRunnable);
		unregisterReceiver(mainReceiver);
		unregisterReceiver(playNextReceiver);
		musicController.unRegisterReceiver();
		SDSNotificationReceiver.appIsOpen = false;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第三方登录授权返回
		if (mController != null) {
			// Only a request code the social-login controller recognises yields a handler; other
			// results are ignored, as is everything when no page has set the controller.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 显示页面。已打开过的页面（在返回栈里）回到它并调用 onMyResume(args)，
	 * 否则新建页面，args 作为它的参数。
	 * 
	 * @param fragmentClass 页面
	 * @param addToBackStack 是否加入返回栈
	 * @param args 参数，可以为 null
	 */
	public void mShowFragment(Class<? extends Fragment> fragmentClass, boolean addToBackStack, Bundle args) {
		// The class name is used as both the fragment tag and the back stack entry name, so at
		// most one page per class is found and reused.
		String tag = fragmentClass.getName();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		// 专辑页只复用同一专辑的；换了专辑就关掉旧的专辑页，新开一个
		if (fragment instanceof PlayPagerFragment && args != null
				&& args.getInt("AlbumID") != ((PlayPagerFragment) fragment).getScanID()) {
			// Popping inclusively removes the old player page and every page above it; fragment is
			// reset so a new one is built below. Example: asking for album 12 while the page for
			// album 7 is open closes it and opens 12. With null args the old page is kept; an args
			// bundle without AlbumID compares as 0.
			fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragment = null;
		}
		// An existing page is brought forward instead of creating a second instance.
		if (fragment != null) {
			// 退回到这个页面
			boolean inBackStack = false;
			// Entry names equal tags because pages are added with addToBackStack(tag) below.
			for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
				if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
					inBackStack = true;
					break;
				}
			}
			if (inBackStack) {
				// Flag 0 pops the entries above the named one but keeps it, leaving that page on
				// top.
				fragmentManager.popBackStackImmediate(tag, 0);
			} else if (fragmentManager.getBackStackEntryCount() > 0) {
				// 首页不在返回栈里，退回到首页
				fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			// The page's creation arguments are not replaced, so the new args, possibly null,
			// reach it only through onMyResume.
			if (fragment instanceof KidsFragment) {
				((KidsFragment) fragment).onMyResume(args);
			}
			return;
		}
		// Builds the page from its class name, which needs a public no-argument constructor; args
		// become its arguments.
		fragment = Fragment.instantiate(this, tag, args);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 新页面盖在当前页面上：当前页面只隐藏，保留视图、列表和接收器，返回时原样显示
		Fragment current = fragmentManager.findFragmentById(R.id.ll_welcome);
		if (current != null) {
			transaction.hide(current);
		}
		transaction.add(R.id.ll_welcome, fragment, tag);
		// Without a back stack entry the back key will not remove this page, and the search above
		// cannot find it by name, so a later call for it takes the pop-to-home branch.
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		// Allows committing after state is saved, for example when a broadcast arrives while
		// paused; the change can be lost if the activity is then restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Pages store their social controller here so onActivityResult can pass authorisation results
	 * back to it.
	 */
	public void setmController(UMSocialService controller) {
		this.mController = controller;
	}

	public MusicController getMusicController() {
		return musicController;
	}

	/**
	 * 开始定时关闭：AppData.shutDownTimer 毫秒后暂停播放，清零并发送 UPTIMECLOSDSETACTION
	 */
	public void startTimer() {
		// Cancels a running countdown first, so calling again restarts from the new value instead
		// of running two loops.
		timerHandler.removeCallbacks(timerRunnable);
		// With shutDownTimer 0 or below nothing is posted, so together with the removal above this
		// also acts as a cancel.
		timerLeft = AppData.shutDownTimer;
		if (timerLeft > 0) {
			timerHandler.postDelayed(timerRunnable, 1000);
		}
	}

	/**
	 * 处理通知栏和推送打开主界面时带的消息
	 */
	private void doNotificationMsg(Intent intent) {
		// A plain launch without extras does nothing.
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		String msg = extras.getString("NOTIFICATION_MSG");
		// 程序没打开时推送经欢迎页转过来，只带 type
		if (msg == null && extras.getBoolean("isBaiDuPush", false)) {
			// Maps a push type to the same message strings notifications use, so one branch list
			// below serves both; unknown types leave msg null and the method returns.
			switch (extras.getInt("type")) {
			case 1:
				msg = "TOPLAYFRAGMENT";
				break;
			case 5:
				msg = "TOCOLLECTIONFRAMENT";
				break;
			case 6:
				msg = "TOCPFRAGMENT";
				break;
			case 7:
				msg = "TOSPECIALPFRAGMENT";
				break;
			case 999:
				msg = "TODOWNPAGE";
				break;
			default:
				break;
			}
		}
		if (msg == null) {
			return;
		}
		// Reopens the player page for the album that is playing now.
		if (MusicNotification.SHOW_PLAY_MSG.equals(msg)) {
			Bundle bundle = new Bundle();
			bundle.putInt("AlbumID", StaticConstant.getPlayingVO().getAlbumID());
			mShowFragment(PlayPagerFragment.class, true, bundle);
		} else if ("TOPLAYFRAGMENT".equals(msg)) {
			Bundle bundle = new Bundle();
			// A missing bookID reads as 0, which mShowFragment still compares against the open
			// player page's album.
			bundle.putInt("AlbumID", extras.getInt("bookID"));
			mShowFragment(PlayPagerFragment.class, true, bundle);
		} else if ("TOCOLLECTIONFRAMENT".equals(msg)) {
			mShowFragment(CollectionFragment.class, true, null);
		} else if ("TOCPFRAGMENT".equals(msg)) {
			Bundle bundle = new Bundle();
			// The serializable is copied across unchanged; if the extra is absent, null is stored.
			bundle.putSerializable("CCPUserBaseVO", extras.getSerializable("CCPUserBaseVO"));
			mShowFragment(CPFragment.class, true, bundle);
		} else if ("TOSPECIALPFRAGMENT".equals(msg)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("CSpecialInfoVO", extras.getSerializable("CSpecialInfoVO"));
			mShowFragment(SpecialDetailFragment.class, true, bundle);
		} else if ("TODOWNPAGE".equals(msg)) {
			mShowFragment(DownAlbumFragment.class, true, null);
		}
	}

	/**
	 * Custom action strings and download completion share one receiver; track end gets its own
	 * receiver so its priority can be set separately.
	 */
	private void initReceiver() {
		mainReceiver = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("TOLOGINFRAGMENT");
		filter.addAction("TOPAYMAINFRAGMENT");
		filter.addAction("TOEXITAPP");
		filter.addAction("TOCOUNTDOWNACTION");
		filter.addAction("TOCOUNTPLAYACTION");
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(MusicNotification.PLAY_MSG);
		filter.addAction(MusicNotification.PREVIOUS_MSG);
		filter.addAction(MusicNotification.NEXT_MSG);
		filter.addAction(MusicNotification.CLOSE_MSG);
		registerReceiver(mainReceiver, filter);

		// 播放页不在时由这里播放下一首（播放页的接收器优先级1000，会截断广播）
		playNextReceiver = new PlayNextReceiver();
		IntentFilter nextFilter = new IntentFilter();
		// Priority only matters when PLAY_NEXT is sent as an ordered broadcast; a normal broadcast
		// reaches every matching receiver regardless.
		nextFilter.setPriority(0);
		nextFilter.addAction(MusicController.PLAY_NEXT);
		registerReceiver(playNextReceiver, nextFilter);
	}

	/**
	 * 是否有可以播放的节目列表
	 */
	private boolean hasPlayingList() {
		// All three must hold, an album, a non-null list and at least one item; the receivers skip
		// play commands otherwise.
		return StaticConstant.getPlayingVO().getAlbumInfo() != null
				&& StaticConstant.getPlayingVO().getPlayingList() != null
				&& StaticConstant.getPlayingVO().getPlayingList().size() > 0;
	}

	/**
	 * 保存下载统计，由统计进程上传
	 */
	private void saveStatistics(final CPlayAndDownStatisticsParam param) {
		// Runs on a new thread to keep database work off the main thread that delivers broadcasts;
		// each call opens its own connection and closes it in finally, even after a failure.
		new Thread() {
			@Override
			public void run() {
				try {
					DBConnectManager.initDBConnector(getApplicationContext());
					StatisticsInfoVo infoVo = new StatisticsInfoVo();
					// The whole parameter is stored as JSON in the url field for later upload.
					infoVo.setUrl(UtilGsonTransform.toJson(param));
					new StatisticsDao().saveStatisticsInfo(infoVo);
				} catch (Exception e) {
					// Failures are only printed and the statistic is dropped.
					e.printStackTrace();
				} finally {
					DBConnectManager.closeDB();
				}
			}
		}.start();
	}

	/**
	 * 下载完成：是版本更新/应用推荐记下的下载（downloadcomplete/downloadId）且成功时，打开安装
	 */
	private void installDownloaded(long id) {
		// Any other download is ignored, and -1 means the broadcast carried no id.
		if (id == -1 || id != getSharedPreferences("downloadcomplete", 0).getLong("downloadId", -1)) {
			return;
		}
		DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
		// moveToFirst is false when DownloadManager no longer knows the id, so nothing opens;
		// pending or failed downloads are skipped too.
		if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))),
					"application/vnd.android.package-archive");
			// Opens the package installer in its own task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		cursor.close();
	}

	/**
	 * Runs on the main thread; each action is matched by exact string, and an action with no
	 * branch is ignored.
	 */
	private class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("TOLOGINFRAGMENT".equals(action)) {
				mShowFragment(LoginFragment.class, true, null);
			} else if ("TOPAYMAINFRAGMENT".equals(action)) {
				mShowFragment(PayMainFragment.class, true, null);
			} else if ("TOEXITAPP".equals(action)) {
				// Stops the music service before finishing, so playback does not outlive the exit.
				musicController.destroyMusicService();
				finish();
			} else if ("TOCOUNTDOWNACTION".equals(action) || "TOCOUNTPLAYACTION".equals(action)) {
				// Both statistic actions share one path; an intent without a data extra is
				// ignored.
				if (intent.getExtras() != null && intent.getExtras().getSerializable("data") != null) {
					saveStatistics((CPlayAndDownStatisticsParam) intent.getExtras().getSerializable("data"));
				}
			} else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				installDownloaded(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
			} else if (MusicNotification.PLAY_MSG.equals(action)) {
				// Toggles on AppData.isPlaying: pause when playing, otherwise play only when a
				// list exists.
				if (AppData.isPlaying) {
					musicController.pause();
				} else if (hasPlayingList()) {
					musicController.play();
				}
			} else if (MusicNotification.PREVIOUS_MSG.equals(action)) {
				if (hasPlayingList()) {
					musicController.playPrevious();
				}
			} else if (MusicNotification.NEXT_MSG.equals(action)) {
				if (hasPlayingList()) {
					musicController.playNext();
				}
			} else if (MusicNotification.CLOSE_MSG.equals(action)) {
				// Clears AppData.isPlaying here, so the next toggle plays instead of trying to
				// pause.
				musicController.pause();
				musicController.destroyMusicService();
				AppData.isPlaying = false;
			}
		}
	}

	/**
	 * 一首播完后播放下一首（单曲循环时重播本首）
	 */
	private class PlayNextReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no playable list the track end is ignored.
			if (!hasPlayingList()) {
				return;
			}
			if (AppData.isRepeat) {
				musicController.play();
			} else {
				musicController.playNext();
			}
		}
	}
}
