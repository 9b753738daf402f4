/*
 * Splits a comma-separated tag string into trimmed, non-empty tags and logs them; this code sends
 * the tags nowhere.
 */
package com.telrador.sds.client.utils.baidu;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送工具
 */
public class PushUtils {
	private static final String TAG = PushUtils.class.getName();

	/** 推送日志缓存，由 MyUmengPushIntentService 写入 */
	public static String logStringCache = "";

	/**
	 * 设置用户的推送标签，tags 为逗号分隔的标签串（CUserInfoVO.push_tag）。
	 * The push SDK stand-in offers no tag call, so the tags are only parsed and logged here.
	 */
	public static void setTags(Context context, String tags) {
		List<String> tagList = getTagsList(tags);
		// A null, empty or all-blank string gives an empty list, and nothing is logged.
		if (tagList.size() == 0) {
			return;
		}
		Log.d(TAG, "setTags " + tagList);
	}

	private static List<String> getTagsList(String tags) {
		List<String> tagList = new ArrayList<String>();
		if (tags == null) {
			return tagList;
		}
		// Each piece is trimmed and blanks are dropped, e.g. " a, ,b" gives [a, b].
		for (String tag : tags.split(",")) {
			if (tag.trim().length() > 0) {
				tagList.add(tag.trim());
			}
		}
		return tagList;
	}
}
