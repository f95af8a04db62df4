/*
 * Formats millisecond timestamps as strings in the device's default time zone, parses one fixed
 * pattern, and shifts times by the zone's raw offset. It also builds relative-time and duration
 * labels in Chinese. Each call creates its own SimpleDateFormat. formatRelativeTime builds on
 * formatDate and formatHourMinute.
 */
package com.hl.matrix.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期辅助类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

	public static String formatHourMinute(long milliseconds) {
		return new SimpleDateFormat("HH:mm").format(new Date(milliseconds));
	}
	
	public static String formatCompactDateTime(long milliseconds) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(milliseconds));
	}

	public static String formatDateTime(long milliseconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(milliseconds));
	}

	public static String formatDate(long milliseconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(milliseconds));
	}

	public static String formatMonthDay(long milliseconds) {
		return new SimpleDateFormat("M-dd").format(new Date(milliseconds));
	}
	
	public static String formatIso8601(long milliseconds) {
		// The quoted 'Z' is a literal character, so the fields come out in the default zone with
		// no conversion; parseIso8601 reads the same pattern.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
				.format(milliseconds);
	}

	public static long parseIso8601(String date) {
		long ret = 0;
		try {
			ret = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
					.parse(date).getTime();
		} catch (Exception e) {
		}
		// Any parse failure, including null input, returns 0.
		return ret;
	}

	public static long currentLocalTime() {
		// The raw offset leaves out daylight saving, so in UTC+8 this subtracts 28800000 ms; it is
		// the same arithmetic as toUtcTime applied to now.
		return System.currentTimeMillis() - TimeZone.getDefault().getRawOffset();
	}
	
	public static long toLocalTime(long time) {
		return TimeZone.getDefault().getRawOffset() + time;
	}
	
	/**
	 * 格式化相对时间
	 */
	public static String formatRelativeTime(long time) {
		String ret = "";
		long nows = System.currentTimeMillis();
		
		// On the same local calendar date, under an hour gives minutes (at least 1) and otherwise
		// whole hours; 90 minutes ago gives "1小时前".
		if (formatDate(nows).equals(formatDate(time))) {
			int delta = (int) ((nows - time) / 3600000);
			ret = (delta == 0) ? (Math.max((nows - time) / 60000, 1)
					+ "分钟前") : (delta + "小时前");
			
		} else {
			TimeZone timeZone = TimeZone.getDefault();
			// Both times become day numbers from the epoch in local standard time, and delta is
			// the whole days between them. 23:00 yesterday against 01:00 now gives delta 1 and "昨天
			// 23:00". A future time on another day makes delta negative, which no branch matches,
			// so "" is returned.
			long time1 = (time + timeZone.getRawOffset()) / (1000 * 60 * 60 * 24);
			long time2 = (nows + timeZone.getRawOffset()) / (1000 * 60 * 60 * 24);
			int delta = (int) (time2 - time1);
			if (delta == 0) {
				delta = (int) ((nows - time) / 3600000);
				ret = (delta == 0) ? (Math.max((nows - time) / 60000, 1) + "分钟前") : (delta + "小时前");
			} else if (delta == 1) {
				ret = String.format("%s %s", "昨天", formatHourMinute(time));
			} else if (delta == 2) {
				ret = String.format("%s %s", "前天", formatHourMinute(time));
			} else if (delta > 2 && delta <= 7) {
				ret = delta + "天前";
			} else if (delta > 7) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(time));
				int y1 = calendar.get(Calendar.YEAR);
				
				calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				int y2 = calendar.get(Calendar.YEAR);
				// Times older than a week show "M-dd" in the current year and "yyyy-MM-dd"
				// otherwise.
				ret = (y1 == y2) ? formatMonthDay(time) : formatDate(time);
			}
		}
		return ret;
	}
	
	public static String formatDuration(long duration) {
		String ret = "";
		if (duration <= 0) {
			ret = "";
		} else {
			// 125000 gives "2分5秒", 120000 gives "2分", and anything under one second gives "1秒".
			// Non-positive durations have already returned "".
			long m = (duration / 1000) / 60;
			long s = (duration / 1000) % 60;
			if (m > 0) {
				ret = (s == 0) ? String.format("%d分", m) : String.format("%d分%d秒", m, s);
			} else {
				ret = String.format("%d秒", (s == 0) ? 1 : s);
			}
		}
		return ret;
	}
	
	public static long toUtcTime(long time) {
		return time - TimeZone.getDefault().getRawOffset();
	}
	
	public static long toLocalTimeValue(long time) {
		// Uses the same arithmetic as toLocalTime.
		return TimeZone.getDefault().getRawOffset() + time;
	}
}
