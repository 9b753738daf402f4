/*
 * Holds process-wide mutable state and settings as static members that callers share without any
 * instance. These cover social-sharing keys, the current user id and info, the shared playing
 * state, seek and report timing, reminder slogans and auto-close options. Device and app details
 * are gathered into a CBaseInfo once and then cached, while ShareInfo objects are built fresh on
 * each call. setUserInfoResult keeps USER_ID in step with the stored user info.
 */
package com.telrador.sds.client.constant;

import android.content.Context;
import android.os.Build;

import com.telrador.kids.base.vo.client.base.CBaseInfo;
import com.telrador.kids.base.vo.client.userinfo.CUserDynamicResult;
import com.telrador.kids.base.vo.client.userinfo.CUserInfoResult;
import com.telrador.sds.client.model.BaseDisplayMetrics;
import com.telrador.sds.client.play.vo.PlayingVO;
import com.telrador.sds.client.utils.AppUtil;
import com.telrador.sds.client.utils.UtilSharedPreferences;
import com.telrador.sds.client.vo.ShareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticConstant {
	
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String sina_app_secret = "YOUR_SINA_APP_SECRET";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	public static final String QQ_WEIBO_APP_KEY = "YOUR_QQ_WEIBO_APP_KEY";
	public static final String QQ_WEIBO_APP_SCRCET = "YOUR_QQ_WEIBO_APP_SECRET";
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	public static boolean needRefreshUserInfo = false;
	public static Map<Integer, Integer> downMap = new HashMap<Integer, Integer>();
	
	private static PlayingVO playingInfo = new PlayingVO();

	/**
	 * Starts at -1 and is replaced by setUserInfoResult whenever the result carries user info.
	 */
	public static int USER_ID = -1;
	public static boolean hasSeek = false;
	public static int seekTime = 0;
	public static long LATELY_UP_TIME = 0;// 记录最近一次上报的时间
	/**
	 * Stays null until set; getRemindWord then falls back to MsgConstant.REMIND_WORD.
	 */
	private static String[] remind = null;
	public static Map<String, String> UrlMap;
	
	public static CUserDynamicResult dynamicResult;
	private static CBaseInfo baseInfo = null;
	private static CUserInfoResult userInfoResult;

	public static boolean isForceUpdate = false;

	/**
	 * Returns the shared array itself, not a copy, after caching the default array on first use.
	 */
	public static String[] getRemindWord() {
		if (remind == null)
			remind = MsgConstant.REMIND_WORD;
		return remind;
	}
	/**
	 * Copies the list into a new array. A null list keeps the previous array. An empty list yields
	 * a zero-length array, and getRemindWord returns it instead of the defaults because it is not
	 * null.
	 */
	public static String[] setRemindWord(List<String>list){
		if(list!=null){
			remind = new String[list.size()];
			for(int i=0;i<list.size();i++){
				remind[i] = list.get(i);
			}
		}
		return remind;
	}
	
	/**
	 * Built on the first call and cached, so ctx is used only then. Later changes to the stored
	 * UserId or the display size are not reflected. user_id defaults to 1 when no UserId key is
	 * stored.
	 */
	public static CBaseInfo getBaseInfo(Context ctx) {
		if (baseInfo == null) {
			baseInfo = new CBaseInfo();
			baseInfo.setImei(AppUtil.getDeviceId(ctx));
			baseInfo.setVersion(Build.MANUFACTURER);
			baseInfo.setVersion(AppUtil.getVersion(ctx));
			baseInfo.setModel(Build.MODEL);
			BaseDisplayMetrics dm = AppUtil.getDisplayMetrics(ctx);
			baseInfo.setImageWidth(dm.widthPixels);
			baseInfo.setImageHeight(dm.heightPixels);
			baseInfo.setDevice("android");
			baseInfo.setChannel("Qihoo360-Sj360");
			baseInfo.setProduct("SDS-A-PH");
			baseInfo.setPackageName(AppUtil.getPackageName(ctx));
			baseInfo.setUser_id(UtilSharedPreferences.getInstance(ctx)
					.getInt("UserId", 1));
		}
		return baseInfo;
	}
	/**
	 * Unlike getBaseInfo, this creates a new ShareInfo on each call, so it reads the current
	 * UserId every time; the local name shadows the cached static field.
	 */
	public static ShareInfo getShareBaseInfo(Context ctx) {
		ShareInfo baseInfo = new ShareInfo();
		baseInfo.setVersion(Build.MANUFACTURER);
		baseInfo.setVersion(AppUtil.getVersion(ctx));
		baseInfo.setChannel("Qihoo360-Sj360");
		baseInfo.setProduct("SDS-A-PH");
		baseInfo.setUser_id(UtilSharedPreferences.getInstance(ctx)
				.getInt("UserId", 1));
		return baseInfo;
	}
	public static long getLATELY_UP_TIME() {
		return LATELY_UP_TIME;
	}

	public static void setLATELY_UP_TIME(long lately_up_time) {
		LATELY_UP_TIME = lately_up_time;
	}
	public static CUserInfoResult getUserInfoResult() {
		return userInfoResult;
	}
	/**
	 * A null result, or one without user info, still replaces the stored result but leaves USER_ID
	 * at its last value. For example, setting a result with user id 42 and then null keeps USER_ID
	 * at 42.
	 */
	public static void setUserInfoResult(CUserInfoResult userInfoResult) {
		StaticConstant.userInfoResult = userInfoResult;
		if(userInfoResult!=null&&userInfoResult.getUserInfo()!=null){
			StaticConstant.USER_ID = userInfoResult.getUserInfo().getUser_id();
		}
	}
	/**
	 * Always the same PlayingVO created at class load, so all callers share and change one playing
	 * state.
	 */
	public static PlayingVO getPlayingVO(){
		return playingInfo;
	}
	
	public static boolean IsAutoClose = false;
	public static final boolean IsAcceptPush = true;
	// 自动关闭播放按钮
	public static final int AUTOCLOSE_TYPE_BY_TIME = 0;
	public static final int AUTOCLOSE_TYPE_BY_SECTION = 1;
	/**
	 * Starts at -1, which is outside both AUTOCLOSE_TYPE values, until a mode is assigned.
	 */
	public static int AutoClosetype = -1;// 0按时间，1按章节
	public static int AutoCloseByTimeValue = -1;
	public static int AutoCloseBySectionValue = -1;
	/**
	 * Display labels for the timed stop choices, in ascending minutes.
	 */
	public static String[] colsebytiemSTR = { "10分钟后停止", "20分钟后停止", "30分钟后停止",
			"60分钟后停止", "90分钟后停止" };
	public static String[] colsebysectionSTR = { "本章节播放完停止", "2章节后停止",
			"3章节后停止", "4章节后停止", "5章节后停止" };
	
	
}
