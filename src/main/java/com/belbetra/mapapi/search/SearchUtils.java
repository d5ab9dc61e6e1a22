/*
 * String helpers that do not use the navigation environment. formTime and isNumeric behave like
 * the same-named CldSearchUtils methods. isKcode here removes spaces without trimming and does not
 * change the map cursor.
 */
package com.belbetra.mapapi.search;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class SearchUtils {
	/**
	 * 设置时间格式
	 */
	public static String formTime(String time){
		if(TextUtils.isEmpty(time)){
			return time;
		}
		if(!isNumeric(time)){
			return time;
		}
		// Digit input is total seconds: "59" gives "00:59" and "600" gives "10:00".
		int temp =Integer.parseInt(time);
		String minute = temp/60 < 10 ? "0"+temp/60 : temp/60 +"";
		String second = temp%60 < 10 ? "0"+temp%60 : temp%60 +"";
		return minute +":" + second;
	}
	
	/**
	 * 是否为K品
	 */
	public static boolean isKcode(String kCode) {
		if (!TextUtils.isEmpty(kCode)) {
			 // Only spaces are removed, so tabs or other whitespace make the 9-character pattern
			 // fail.
			 String temp = kCode.replaceAll(" ", "");
			if (temp.matches("[5-8][a-zA-Z0-9&&[^lLoO]]{8}")) {//k品特征
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否为数字
	 */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}
}
