/*
 * Builds the "more" settings page shown inside a FindFragment and handles every row on it: pay
 * center, cache clearing, the mobile-data reminder switch, the shutdown timer, rating, sharing,
 * help screens and version checks. The constructor inflates the layout, starts a silent version
 * request through VersionUpdateController, looks up the rows and attaches one shared click
 * listener, then registers a receiver for timer changes. Version state lives in cVersionResult and
 * updateVersion, which showVersionView fills and CheckVersion reads. The single ReminderDialog in
 * adone is reused by every update prompt. Timer state is read from the static AppData counters.
 */
package com.telrador.sds.client.more;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.telrador.kids.base.vo.client.init.CVersionResult;
import com.telrador.sds.client.MainActivity;
import com.telrador.sds.client.R;
import com.telrador.sds.client.base.KidsApplication;
import com.telrador.sds.client.constant.AppData;
import com.telrador.sds.client.constant.StaticConstant;
import com.telrador.sds.client.find.fragment.FindFragment;
import com.telrador.sds.client.find.fragment.subview.BaseSubView;
import com.telrador.sds.client.more.controller.VersionUpdateController;
import com.telrador.sds.client.more.pay.PayMainFragment;
import com.telrador.sds.client.play.ShutDownDialog;
import com.telrador.sds.client.share.ShareDialog;
import com.telrador.sds.client.user.fragment.LoginFragment;
import com.telrador.sds.client.utils.UtilEvaluation;
import com.telrador.sds.client.utils.UtilFileManage;
import com.telrador.sds.client.utils.UtilNetStatus;
import com.telrador.sds.client.view.ReminderDialog;
import com.telrador.sds.client.view.ReportDialog;

import java.io.File;

public class MoreSubView extends BaseSubView {
	/**
	 * Because inflate is given this view as its root, the layout is attached here and the returned
	 * view is this view itself, so findViewById on either one reaches the same children.
	 */
	private View moreSubView;
	private Context mContext;
	private RelativeLayout rl_more_main_pay_center;// 消费中心
	private RelativeLayout rl_more_main_evaluate;// 评价
	private RelativeLayout rl_more_main_recommentApp;// 应用推荐
	private RelativeLayout rl_more_main_questions;// 常见问题
	private RelativeLayout rl_more_main_answerQuestions;// 意见反馈
	private RelativeLayout rl_more_main_update;// 检查更新
	private RelativeLayout rl_more_main_about;// 关于儿童网
	private RelativeLayout rl_more_main_recommendFriend;// 推荐给好友
	private UtilNetStatus netStatus;
	private ReminderDialog adone;
	private ReminderDialog ad;
	private ReminderDialog wifiReminderDialog;
	/**
	 * Set to true only when showVersionView finds the server version differs from the installed
	 * versionName; CheckVersion uses it to choose between a toast and the update dialog.
	 */
	private Boolean updateVersion = false;
	private int must = 0;
	/**
	 * Always false when the constructor tests it, so each new instance makes exactly one silent
	 * version request.
	 */
	private boolean hasRequset = false;
	private FeedbackAgent agent;
	/**
	 * Last result handed to showVersionView; while it or its version info is null, CheckVersion
	 * asks the controller again instead of reusing it.
	 */
	private CVersionResult cVersionResult;
	private RelativeLayout rl_more_main_wifi; // 仅wifi图标
	private CheckBox setting_only_wifi; // 仅wifi控制
	private RelativeLayout rl_more_main_clear; // 清除缓存
	private RelativeLayout wifi_area;
	private TextView clear_size;
	private RelativeLayout timing;
	private CheckBox setting_timing;
	private RelativeLayout time_area;
	private FindFragment findFragment;
	private VersionUpdateController controller;
	private String versionName;
	private TextView version_size;
	private double fileSize;
	/**
	 * Becomes true on the first onViewShow and is exposed only through isHasInt and setHasInt.
	 */
	private boolean hasInt = false;
	/**
	 * Registered in the constructor against mContext and released in onDestroyView, so those two
	 * calls must stay paired.
	 */
	private TimeReceiver timeReceiver;

	public MoreSubView(Context context, FindFragment findFragment) {
		super(context,findFragment);
		mContext = context;
		this.findFragment = findFragment;
		moreSubView = LayoutInflater.from(context).inflate(
				R.layout.activity_more_main, this);
		// The controller must exist before the version request below; the silent request passes
		// false, while CheckVersion passes true when the user taps the update row.
		controller = new VersionUpdateController(this);
		if (!hasRequset) {
			controller.getAppVersion(false);
			hasRequset=true;
		}
		// intView has to run before initListView, because initListView attaches listeners to the
		// fields that intView fills.
		intView();
		showWifiRemind();
		initListView();
		if (agent == null) {
			agent = new FeedbackAgent(mContext);
		}
		agent.sync();
		timeReceiver = new TimeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Same action string that TimeReceiver checks, so timer changes broadcast elsewhere
		// refresh the timing checkbox.
		intentFilter.addAction("UPTIMECLOSDSETACTION");
		mContext.registerReceiver(timeReceiver, intentFilter);
	}

	private void showWifiRemind() {
		// The warning applies only when the reminder setting is on and the device has a connection
		// that is not Wi-Fi, that is, mobile data.
		if(findFragment.settingInfo.isWifiRemind()){
			netStatus  = new UtilNetStatus();
			if (!UtilNetStatus.isWifiConnection() && UtilNetStatus.isHasConnection()) {
				shouWifiRemindDialog();
			}
		}
	}

	/**
	 * Configures the mobile-data warning; both of its buttons only dismiss it.
	 */
	private void shouWifiRemindDialog() {
		wifiReminderDialog = new ReminderDialog(findFragment.getActivity());
		wifiReminderDialog.setTitle("温馨提示");
		wifiReminderDialog.setImageXX();
		wifiReminderDialog.setMessage("您正在使用2G/3G网络进行播放或下载，可能会产生较多的流量费用，\n确定继续么?");
		wifiReminderDialog.setWifiRemind();
		wifiReminderDialog.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiReminderDialog.dismiss();
			}
		});
		wifiReminderDialog.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiReminderDialog.dismiss();
			}
		});
	}

	/**
	 * 得到当前版本的信息 （主要是Name）
	 * 
	 * @return
	 */
	private String getVersionName() {
		// Stays null when the package lookup throws, and callers receive that null.
		String version = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void intView() {
		rl_more_main_pay_center = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_pay_center);
		rl_more_main_wifi = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_wifi);
		setting_only_wifi = (CheckBox) moreSubView.findViewById(R.id.setting_only_wifi);
		// wifi_area and time_area are the tap targets for the two checkbox rows, and they are the
		// views that get listeners in initListView.
		wifi_area = (RelativeLayout) findViewById(R.id.wifi_area);
		rl_more_main_clear = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_clear);
		clear_size = (TextView) moreSubView.findViewById(R.id.cacheSize);
		timing = (RelativeLayout) moreSubView.findViewById(R.id.timing);
		setting_timing = (CheckBox) moreSubView.findViewById(R.id.setting_timing);
		time_area = (RelativeLayout) findViewById(R.id.time_area);
		rl_more_main_evaluate = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_evaluate);
		rl_more_main_recommendFriend = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_recommendFriend);
		rl_more_main_recommentApp = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_recommentApp);
		rl_more_main_questions = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_questions);
		rl_more_main_answerQuestions = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_answerQuestions);
		rl_more_main_update = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_update);
		version_size = (TextView) moreSubView.findViewById(R.id.version_size);
		rl_more_main_about = (RelativeLayout) moreSubView.findViewById(R.id.rl_more_main_about);
	}

	@Override
	public void onDestroyView() {
		// unregisterReceiver is skipped if the constructor never created a receiver.
		if (timeReceiver != null)
			mContext.unregisterReceiver(timeReceiver);
		super.onDestroyView();
	}

	/**
	 * A single MoreMainClickListener serves all rows and dispatches on the view id.
	 */
	private void initListView() {
		MoreMainClickListener listener = new MoreMainClickListener();
		rl_more_main_pay_center.setOnClickListener(listener);
		rl_more_main_clear.setOnClickListener(listener);
		time_area.setOnClickListener(listener);
		wifi_area.setOnClickListener(listener);
		rl_more_main_evaluate.setOnClickListener(listener);
		rl_more_main_recommendFriend.setOnClickListener(listener);
		rl_more_main_recommentApp.setOnClickListener(listener);
		rl_more_main_questions.setOnClickListener(listener);
		rl_more_main_answerQuestions.setOnClickListener(listener);
		rl_more_main_update.setOnClickListener(listener);
		rl_more_main_about.setOnClickListener(listener);
		rl_more_main_clear.setOnClickListener(listener);
	}
	
	/**
	 * 定时监听器
	 *
	 */
	private class TimeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action delivered to this receiver is ignored.
			if(intent.getAction().equals("UPTIMECLOSDSETACTION")){
				checkTimer();
			}
		}
	}
	
	/**
	 * 列表监听器
	 *
	 */
	private class MoreMainClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_more_main_pay_center: // 消费中心
				mStartPayMain();
				break;
			case R.id.wifi_area:
				SettingWifi();
				break;
			case R.id.rl_more_main_clear:
				shouClearDialog();
				break;
			// showTimeDialog either opens the timer dialog or clears an active timer, and
			// checkTimer then resyncs the box. With shutDownTimer 30, both counters drop to 0 and
			// the box becomes unchecked.
			case R.id.time_area:
				showTimeDialog();
				checkTimer();
				break;

			case R.id.rl_more_main_evaluate: // 评价
				mStartEvaluate();
				break;
			case R.id.rl_more_main_recommendFriend: // 推荐给好友
				ShareDialog shareDialog = new ShareDialog(findFragment.getActivity(), null);
				shareDialog.show();
				break;
			case R.id.rl_more_main_recommentApp: // 应用推荐
				mStartFindAddApp();
				break;
			case R.id.rl_more_main_questions: // 常见问题
				mStartCommonQuestions();
				break;
			case R.id.rl_more_main_answerQuestions: // 意见反馈
				mStartFeendBack();
				break;
			case R.id.rl_more_main_update: // 检查更新
				CheckVersion();
				break;
			case R.id.rl_more_main_about: // 关于儿童网
				mStartAboutScreen();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 检查定时器
	 */
	public void checkTimer(){
		// The box is checked when either counter is non-zero. For example, shutDownTimer 0 with
		// shutDownProgramNum 3 still counts as an active timer.
		if (AppData.shutDownTimer == 0 && AppData.shutDownProgramNum==0) {
			setting_timing.setChecked(false);
		} else {
			setting_timing.setChecked(true);
		}
	}

	@Override
	public void onViewShow() {
		// Each time the page is shown, feedback sync, timer state, cache size and the wifi
		// checkbox are refreshed from current data.
		hasInt = true;
		if (agent == null) {
			agent = new FeedbackAgent(mContext);
		}
		agent.sync();
		checkTimer();
		setMemorySize();
		setting_only_wifi.setChecked(findFragment.settingInfo.isWifiRemind());
		super.onViewShow();
	}

	public void CheckVersion() {
		// With no usable result yet, a user-initiated request goes out. Otherwise the cached
		// updateVersion flag chooses between a toast and the update dialog.
		if (cVersionResult == null || cVersionResult.getVersionInfo()==null) {
			controller.getAppVersion(true);
		} else {
			if (!updateVersion)
				findFragment.showToast("当前就是最新版本");
			else
				showMustDialog(true);
		}
	}

	public void SettingWifi() {
		// Flips the checkbox and persists the matching reminder flag, so the on-screen state and
		// the stored setting always change together.
		if (setting_only_wifi.isChecked()) {
			setting_only_wifi.setChecked(false);
			findFragment.settingInfo.setisWifiRemind(false);
		} else {
			setting_only_wifi.setChecked(true);
			findFragment.settingInfo.setisWifiRemind(true);
		}
	}

	public void showTimeDialog() {
		// Acts as a toggle. When both counters are 0, the timer dialog opens. When either counter
		// is set, both are reset to 0, which cancels the timer.
		if (AppData.shutDownTimer == 0 && AppData.shutDownProgramNum==0) {
			ShutDownDialog shutDownDialog = new ShutDownDialog(this, findFragment);
			shutDownDialog.setTitle("定时");
			shutDownDialog.show();
		} else {
			AppData.shutDownTimer = 0;
			AppData.shutDownProgramNum = 0;
		}
	}

	public void mShowTest() {
		ReportDialog reportDialog = new ReportDialog(findFragment,null);
		reportDialog.show();
	}

	public void mStartEvaluate() {
		// judge decides from the intent whether a hint is shown instead; the rating activity
		// starts only when it returns false.
		Intent intent = UtilEvaluation.getIntent(findFragment.getActivity());
		boolean hint = UtilEvaluation.judge(findFragment.getActivity(), intent);
		if (!hint)
			mContext.startActivity(intent);
	}

	public void mShowUpadateDialog() {
		adone = new ReminderDialog(findFragment.getActivity());
		adone.setTitle("更新");
		// The prompt shows the trimmed server version number followed by the update log text from
		// the same version info.
		adone.setMessage(Html.fromHtml("应用已有新的客户端版本"
				+ "<font color=#ff0000>"
				+ cVersionResult.getVersionInfo().getVersion_no().trim()
				+ "</font>") + ",是否立即更新？" + "\n\n" + "更新日志" + "\n"
				+ cVersionResult.getVersionInfo().getContent());
		adone.setImageXX();
		adone.setPositiveButton("更新", new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateLateAPK(cVersionResult.getVersionInfo().getVersion_url());
			}
		});
		adone.setNegativeButton("暂不更新", new OnClickListener() {
			@Override
			public void onClick(View v) {
				adone.dismiss();
			}
		});
	}

	/**
	 * 下载最新的apk
	 * 
	 * @param apkURL
	 */
	@TargetApi(9)
	@SuppressLint("NewApi")
	private void updateLateAPK(String apkURL) {
		adone.dismiss();
		KidsApplication application = KidsApplication.getInstance();
		// "download" is the DownloadManager system service name, looked up through the application
		// context.
		DownloadManager manager = (DownloadManager) application.getSystemService("download");
		String apkUrl = apkURL;
		// Null URLs and any scheme other than http or https are ignored, so nothing is queued and
		// no message is shown.
		if (apkUrl != null)
			if (apkUrl.startsWith("http://") || apkUrl.startsWith("https://")) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));

				File f = new File(AppData.installpath);
				if (!f.exists()) {
					f.mkdirs();
				}
				// The file is named after the app_name string with ".apk" appended, under
				// AppData.installpath.
				request.setDestinationInExternalPublicDir(
						AppData.installpath, getResources().getString(R.string.app_name)+ ".apk");
				// The enqueue id is saved in the "downloadcomplete" preferences under
				// "downloadId", the only record kept here of which download was started.
				long downloadId = manager.enqueue(request);
				SharedPreferences sPreferences = findFragment.getActivity().getSharedPreferences("downloadcomplete", 0);
				sPreferences.edit().putLong("downloadId", downloadId).commit();
			}
	}

	public void shouClearDialog() {
		ad = new ReminderDialog(findFragment.getActivity());
		ad.setTitle("温馨提示");
		ad.setImageXX();
		ad.setMessage("确定清理缓存的数据吗？" + "\n" + "我的下载文件不会被删除。");
		ad.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearCacheMemory();
			}

		});
		ad.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}

		});
	}

	private void setMemorySize() {
		try {
			fileSize = UtilFileManage.getFolderSize(new File(AppData.filePath));
			// The folder size is divided by 1048576 and labelled MB. For example, 5242880 gives
			// "5.00MB".
			fileSize = fileSize * 1.0 / 1048576;
			clear_size.setText(String.format("%.2f", fileSize) + "MB");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearCacheMemory() {
		try {
			// After deleting, the folder is measured again so the label shows whatever remains. If
			// either step throws, the dialog stays open.
			UtilFileManage.delete(new File(AppData.filePath));
			fileSize = UtilFileManage
					.getFolderSize(new File(AppData.filePath));
			fileSize = fileSize * 1.0 / 1048576;
			clear_size.setText(String.format("%.2f", fileSize) + "MB");
			ad.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every navigation helper below casts the hosting activity to MainActivity and asks it to show
	 * the target fragment.
	 */
	public void mStartFindAddApp() { // 应用推荐
		((MainActivity) findFragment.getActivity()).mShowFragment(
				FindAppFragment.class, true, null);
	}

	public void mStartCommonQuestions() {
		((MainActivity) findFragment.getActivity()).mShowFragment(
				ConmmonQuestionFragment.class, true, null);
	}

	public void mStartFeendBack() {
		((MainActivity) findFragment.getActivity()).mShowFragment(
				OtherSettingsFeedbackFrament.class, true, null);
	}

	public void mStartAboutScreen() { // 关于儿童网
		((MainActivity) findFragment.getActivity()).mShowFragment(
				AboutScreenFragement.class, true, null);
	}

	public void mStartPayMain() { // 进入消费中心界面 ...
		// A user with loaded user info goes to the pay center; anyone else is sent to the login
		// fragment first.
		if (StaticConstant.getUserInfoResult() != null
				&& StaticConstant.getUserInfoResult().getUserInfo() != null) {
			((MainActivity) findFragment.getActivity()).mShowFragment(
					PayMainFragment.class, true, null);
		} else {
			((MainActivity) findFragment.getActivity()).mShowFragment(
					LoginFragment.class, true, null);
		}
	}

	/**
	 * Stores the result even when it is null, then compares the installed versionName with the
	 * server version_no by exact string equality. Any difference, whether older or newer, counts
	 * as an update and triggers showMustDialog.
	 */
	public void showVersionView(CVersionResult versionResult, boolean isUser) {
		cVersionResult = versionResult;
		if (cVersionResult != null && cVersionResult.getVersionInfo()!=null) {
			version_size.setText(cVersionResult.getVersionInfo()
					.getVersion_no());
			versionName = getVersionName();
			if (versionName.equals(cVersionResult.getVersionInfo()
					.getVersion_no())) {
				version_size.setText("当前已是最新版本:"
						+ cVersionResult.getVersionInfo().getVersion_no());
				updateVersion = false;
				// Hides the unread mark on the host fragment because no update is pending.
				findFragment.more_unreadMark.setVisibility(View.GONE);
			} else {
				version_size.setText(Html.fromHtml("发现新版本："
						+ "<font color=#ff0000>"
						+ cVersionResult.getVersionInfo().getVersion_no()
								.trim() + "</font>"));
				updateVersion = true;
				showMustDialog(isUser);
			}
		}
	}

	private void showMustDialog(boolean isUser) {
		// must equal to 1 forces the update: the negative button broadcasts TOEXITAPP instead of
		// letting the user skip. Otherwise a dialog appears if the user asked, or if this version
		// is not the one stored as ignored.
		if(cVersionResult.getVersionInfo().getMust()==1) {
			findFragment.more_unreadMark.setVisibility(View.VISIBLE);
			// The dialog object is created only when none exists yet; an existing one is shown
			// again if it is hidden, then its content and buttons are reset.
			if(adone == null){
				adone = new ReminderDialog(findFragment.getActivity());
			}else if(!adone.isShow()){
				adone.show();
			}
			adone.setTitle("更新");
			adone.setMessage(Html
					.fromHtml("应用已有新的客户端版本"
							+ "<font color=#ff0000>"
							+ cVersionResult.getVersionInfo().getVersion_no()
									.trim() + "</font>") + ",是否立即更新？"
							+ "\n\n" + "更新日志" + "\n"
							+ cVersionResult.getVersionInfo().getContent());
			// systemExit is applied to adone in both the forced and the optional branch.
			adone.systemExit();
			adone.setPositiveButton("更新", new OnClickListener() {
				@Override
				public void onClick(View v) {
					adone.dismiss();
					updateLateAPK(cVersionResult.getVersionInfo()
							.getVersion_url());
				}
			});
			adone.setNegativeButton("退出", new OnClickListener() {
				@Override
				public void onClick(View v) {
					adone.dismiss();
					mContext.sendBroadcast(new Intent("TOEXITAPP"));
				}
			});
		}else if (isUser
				|| !findFragment.settingInfo.getIgnoreAppUpdate().equals(cVersionResult.getVersionInfo()
								.getVersion_no())) {
			if (!findFragment.settingInfo.getIgnoreAppUpdate().equals(cVersionResult.getVersionInfo().getVersion_no())) {
				findFragment.more_unreadMark.setVisibility(View.VISIBLE);
			}
			if(adone == null){
				adone = new ReminderDialog(findFragment.getActivity());
			}else if(!adone.isShow()){
				adone.show();
			}
			adone.setTitle("更新");
			adone.setMessage(Html
					.fromHtml("应用已有新的客户端版本"
							+ "<font color=#ff0000>"
							+ cVersionResult.getVersionInfo().getVersion_no()
									.trim() + "</font>") + ",是否立即更新？"
							+ "\n\n" + "更新日志" + "\n"
							+ cVersionResult.getVersionInfo().getContent());
			adone.systemExit();
			adone.setPositiveButton("更新", new OnClickListener() {
				@Override
				public void onClick(View v) {
					adone.dismiss();
					updateLateAPK(cVersionResult.getVersionInfo()
							.getVersion_url());
				}
			});
			adone.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					adone.dismiss();
					// Cancelling records this version as ignored, so later automatic checks skip
					// it until the server reports a different version_no.
					findFragment.settingInfo.setIgnoreAppUpdate(cVersionResult.getVersionInfo().getVersion_no());
				}
			});
		}
		
	}

	/**
	 * Reports whether onViewShow has run at least once for this page.
	 */
	public boolean isHasInt() {
		return hasInt;
	}

	public void setHasInt(boolean hasInt) {
		this.hasInt = hasInt;
	}

};
