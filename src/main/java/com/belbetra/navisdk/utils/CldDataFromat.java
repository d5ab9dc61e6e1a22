package com.belbetra.navisdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 导航数据格式化 (distance and time texts of guidance and voice prompts)
 */
public class CldDataFromat {

	/**
	 * 到达时刻, e.g. remaining 3600 s at 14:20 gives "15:20 到达".
	 */
	public static String formatTime_1(int remainSeconds) {
		Date arrive = new Date(System.currentTimeMillis() + remainSeconds * 1000L);
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(arrive) + " 到达";
	}

	/**
	 * 距离文本: under 1000 m in meters ("850米"), else kilometers with one decimal ("1.2公里").
	 * withUnit false leaves the unit out; chineseUnit false uses "m"/"km".
	 */
	public static String meterDis2String(int meters, boolean withUnit, boolean chineseUnit) {
		String value;
		String unit;
		if (meters < 1000) {
			value = String.valueOf(meters);
			unit = chineseUnit ? "米" : "m";
		} else {
			value = formateDigit(m2Km(meters, 1));
			unit = chineseUnit ? "公里" : "km";
		}
		return withUnit ? value + unit : value;
	}

	/**
	 * 米转公里, rounded to the given number of decimals: m2Km(12345, 1) gives 12.3.
	 */
	public static float m2Km(int meters, int decimals) {
		double scale = Math.pow(10, decimals);
		return (float) (Math.round(meters / 1000.0 * scale) / scale);
	}

	/**
	 * Drops a zero fraction: 12.0 gives "12", 12.5 gives "12.5".
	 */
	public static String formateDigit(float value) {
		if (value == (long) value) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}

	/**
	 * 时长文本: 3700 s gives "1小时1分钟", 600 s gives "10分钟", under a minute gives "".
	 */
	public static String formateTimeStr(int seconds) {
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		String result = "";
		if (hours > 0) {
			result = hours + "小时";
		}
		if (minutes > 0) {
			result += minutes + "分钟";
		}
		return result;
	}
}
