/*
 * Process-wide static settings: the server base address and the request-path map built from it,
 * the external-storage directories used for caches and downloads, and mutable player state shared
 * between screens. Static initializers run in textual order, so a field that builds on another
 * must stay below it.
 */
package com.telrador.sds.client.constant;

import android.os.Environment;

/**
 * 全局数据：服务器地址、SD卡路径、播放器状态。
 * Process-wide static state with no instances and no locking.
 */
public class AppData {

	/**
	 * 服务器地址。The one server setting: every address below is built on it.
	 */
	public static final String SERVER = "http://api.storyapp.example";

	/** 接口地址列表的获取地址 */
	public static String URL_MAP_WEB = SERVER + "/sds/getApiAddress";
	/** 本进程是否已取过接口地址列表 */
	public static boolean URL_HASGET = false;

	/**
	 * Every action title the client posts; the built-in map gives each the path SERVER/sds/TITLE.
	 */
	private static final String[] URL_TITLES = { "SDS_ADD_COMMENT", "SDS_ADD_REPORT",
			"SDS_ALBUM_GET_ALBUM_INFO", "SDS_ALIPAY", "SDS_AUTO_COMPLETE", "SDS_AUTO_REGISTER",
			"SDS_BOUND_PHONE", "SDS_BUY_ALBUM", "SDS_CARD_CONVERSION", "SDS_CHECK_AUTH_CODE",
			"SDS_DELETE_PLAY_LOG", "SDS_FIND_PASSWORD", "SDS_GET_AGE_GROUP_LISTEN",
			"SDS_GET_CATEGORY_INDEX", "SDS_GET_COMMENT_LIST", "SDS_GET_CPUSERINFO",
			"SDS_GET_CPUSER_ALBUM_LIST", "SDS_GET_CPUSER_PRAISE_LIST", "SDS_GET_FAQ_LIST",
			"SDS_GET_HOT_KEYWORD", "SDS_GET_NEW_ALBUM_LIST", "SDS_GET_RANKINDEX",
			"SDS_GET_RANK_LIST", "SDS_GET_RECHARGE_PRODUCT_LIST", "SDS_GET_RECOMMEND_APP_LIST",
			"SDS_GET_RECOMMMEND_INDEX_1_0_0", "SDS_GET_SPECIAL_INDEX", "SDS_GET_SPECIAL_INFO",
			"SDS_GET_SPECIAL_LIST", "SDS_GET_USERINFO", "SDS_GET_USER_BUY_LOG_LIST",
			"SDS_GET_USER_DYNAMIC", "SDS_GET_USER_FAVORITE_LIST", "SDS_GET_USER_PLAY_LOG_LIST",
			"SDS_GET_USER_PREPAID_LOG_LIST", "SDS_GET_USER_SUBSCIBE_LIST",
			"SDS_GET_USER_SYSTEM_MESSAGE_LIST", "SDS_GET_VERSION_INFO", "SDS_INIT_GET_SPLASH",
			"SDS_LOGIN", "SDS_PLAY_AND_DOWN_STATISTICS", "SDS_PRAISE_CPUSER", "SDS_REGISTER",
			"SDS_SEARCH_ALBUM", "SDS_SEARCH_USER", "SDS_SEND_SMS", "SDS_THIRD_LOGIN_BOUND",
			"SDS_THIRD_USER_LOGIN", "SDS_UPDATE_PASSWORD", "SDS_UPDATE_SUBSCIBE_CPUSE",
			"SDS_UPDATE_USERINFO", "SDS_UPDATE_USER_FAVORITE", "SDS_UPDATE_USER_MESSAGE",
			"SDS_UPLOAD_AVATAR", "SDS_UPOMPPAY", "URL_DELETE_FAVORITE" };

	/**
	 * 默认接口地址列表，格式同 getApiAddress 的返回 (CApiAddressResult)。
	 */
	public static String URL_MAP_DEF = getUrlMapDef();

	/**
	 * Builds the fallback map as JSON text: a success status followed by one title/path entry per
	 * URL_TITLES item, where the path is SERVER + "/sds/" + title. It reads URL_TITLES, so
	 * URL_MAP_DEF must stay declared after that array, or class loading would meet a null array.
	 */
	private static String getUrlMapDef() {
		StringBuilder sb = new StringBuilder("{\"statusCode\":\"success\",\"statusCodeInfo\":\"\",\"systemTime\":0,\"apiAddressList\":[");
		for (int i = 0; i < URL_TITLES.length; i++) {
			// A comma goes before every entry but the first, so the list never ends with a
			// trailing comma.
			if (i > 0)
				sb.append(",");
			// For SDS_LOGIN the entry gets the title SDS_LOGIN and a path of SERVER followed by
			// /sds/SDS_LOGIN.
			sb.append("{\"title\":\"").append(URL_TITLES[i]).append("\",\"path\":\"")
					.append(SERVER).append("/sds/").append(URL_TITLES[i]).append("\"}");
		}
		sb.append("]}");
		return sb.toString();
	}

	/** SD卡上的应用根目录 */
	public static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sds/";
	/** 数据缓存目录，按 filePath + user_id 分用户保存 */
	public static String filePath = path + "data/";
	/** 下载的节目，按 bookspath + album_id 分专辑保存 */
	public static String bookspath = path + "books/";
	/** 图片缓存目录 */
	public static String imagecachePath = path + "imagecache/";
	/** 下载的安装包目录 */
	public static String installpath = path + "install/";
	/** 画廊保存的图片目录 */
	public static String picturePath = path + "picture/";
	/** 头像目录；头像文件是 userImageFile + "touxiang.jpg" */
	public static String userImageFile = path + "user/";
	/** 头像文件，与 userImageFile + "touxiang.jpg" 是同一个文件 */
	public static String userImagePath = userImageFile + "touxiang.jpg";

	/** 正在播放的节目在播放列表中的位置 */
	public static int position = 0;
	/** 是否正在播放 */
	public static boolean isPlaying = false;
	/** 是否单曲循环 */
	public static boolean isRepeat = false;
	/** 定时关闭的时间，毫秒，0 为关闭 */
	public static int shutDownTimer = 0;
	/** 定时关闭剩余的节目数，0 为关闭 */
	public static int shutDownProgramNum = 0;
}
