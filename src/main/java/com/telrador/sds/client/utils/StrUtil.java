/*
 * Static text checks that each match the whole string; all of them return false for null, except
 * isEmpty, which returns true.
 */
package com.telrador.sds.client.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StrUtil {

	/**
	 * null 或只有空白
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNo(String mobile) {
		// The second digit must be 3 to 9: "13812345678" passes, while "12345678901" does not.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 全部为汉字
	 */
	public static boolean isChinese(String str) {
		// The range covers common CJK ideographs only, so punctuation, digits or an empty string
		// fail.
		return str != null && Pattern.matches("^[\\u4e00-\\u9fa5]+$", str);
	}

	/**
	 * 全部为汉字或英文字母
	 */
	public static boolean isChineseOrEnglish(String str) {
		return str != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z]+$", str);
	}
}
