/*
 * Formats epoch time as yyyy-MM-dd HH:mm:ss in the default time zone. formatTime takes
 * milliseconds, and formatTimeSeconds multiplies seconds by 1000 before calling it.
 */
package com.telbevik.malltoc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

	/**
	 * 格式化时间
	 *
	 * @param timeLong
	 * @return
	 */
	public static String formatTime(long timeLong) {
		// A new SimpleDateFormat is created per call, so concurrent callers never share one
		// instance.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String result = simpleDateFormat.format(new Date(timeLong));
		return result;
	}

	/**
	 * 格式化              秒级别
	 *
	 * @param timeInSecond
	 * @return
	 */
	public static String formatTimeSeconds(long timeInSecond) {
		return formatTime(timeInSecond * 1000L);
	}
}
