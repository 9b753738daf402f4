/*
 * Static date and duration formatting. Each call makes its own SimpleDateFormat, and parse
 * failures fall back to the input or to 0 instead of throwing.
 */
package com.telrador.sds.client.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时长格式化
 */
public class UtilDateFormat {
	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One day in milliseconds, used to count days and to find yesterday.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转为 "yyyy-MM-dd"；无法解析时原样返回
	 */
	public static String transformToDate(String dateTime) {
		try {
			// Parsing with the date-only pattern reads the leading date and ignores the time after
			// it; a null input throws inside the try and comes back as null.
			Date date = new SimpleDateFormat(DATE, Locale.CHINA).parse(dateTime);
			return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
		} catch (Exception e) {
			return dateTime;
		}
	}

	/**
	 * 会员剩余天数（"yyyy-MM-dd"）：从今天或更晚的开始日到结束日；无法解析时为 0
	 */
	public static long vipDays(String vipEndDate, String vipStartDate) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
			long end = format.parse(vipEndDate).getTime();
			long start = format.parse(vipStartDate).getTime();
			// Formatting and then parsing today truncates it to midnight, matching the midnight
			// values parsed from the inputs.
			long today = format.parse(format.format(new Date())).getTime();
			if (start < today) {
				start = today;
			}
			// Example: a start date already past is raised to today, so an end ten days after
			// today gives 10; an end before today gives a negative count.
			return (end - start) / DAY;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 毫秒转为 "mm : ss"
	 */
	public static String transformToTimeStrWithBlank(int millis) {
		int second = millis / 1000;
		// Minutes are not capped at 59: 3725000 ms gives "62 : 05".
		return String.format(Locale.CHINA, "%02d : %02d", second / 60, second % 60);
	}

	/**
	 * 毫秒转为 "mm:ss"
	 */
	public static String transformToTimeStr(int millis) {
		// Integer division drops the fraction, so 1999 ms shows as 00:01.
		return transformToTimeSECStr(millis / 1000);
	}

	/**
	 * 秒转为 "mm:ss"
	 */
	public static String transformToTimeSECStr(int second) {
		return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
	}

	/**
	 * 日期（"yyyy-MM-dd"）显示为 "今天"、"昨天" 或 "MM月dd日"；无法解析时原样返回
	 */
	public static String getDay(String date) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
			long day = format.parse(date).getTime();
			long today = format.parse(format.format(new Date())).getTime();
			if (day == today) {
				return "今天";
			} else if (day == today - DAY) {
				return "昨天";
			}
			return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(day));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * 当前时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getNewDateTimeNow() {
		return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
	}
}
