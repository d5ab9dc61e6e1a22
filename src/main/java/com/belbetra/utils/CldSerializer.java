/*
 * Converts between integers and little-endian byte arrays, with the lowest byte first. Readers
 * mask each byte with 0xff so that a signed byte becomes 0–255 before it is shifted, and writers
 * take the low byte first. Two extra helpers copy a string array into a list and format a count of
 * seconds as hours:minutes:seconds.
 */
package com.belbetra.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CldSerializer {

	// 小端序：res[offset] 为最低字节
	public static int byte2int(byte[] res, int offset) {
		int targets = 0;
		int i;
		// The loop adds bytes offset+3 down to offset+1, shifting after each one, then adds
		// offset+0 unshifted; bytes 01 02 00 00 give 0x0201 = 513.
		for (i = 4; i > 1; i--) {
			targets = (targets + (res[offset + i - 1] & 0xff)) << 8;
		}
		return targets + (res[offset + i - 1] & 0xff);
	}

	public static long bytesToUint(byte[] bytes) {
		// The long casts keep the top byte from setting a sign bit, so FF FF FF FF gives
		// 4294967295 rather than -1.
		return ((long) bytes[0] & 0x000000ff) | ((long) bytes[1] & 0x000000ff) << 8 | ((long) bytes[2] & 0x000000ff) << 16
				| ((long) bytes[3] & 0x000000ff) << 24;
	}

	public static int bytesToUshort(byte[] bytes) {
		return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8;
	}

	public static int bytesToUshort(byte[] bytes, int i) {
		return (bytes[i] & 0xff) | (bytes[i + 1] & 0xff) << 8;
	}

	public static int int2byte(int res, byte[] target, int offset) {
		int targets = 0;
		for (int i = 0; i < 4; i++) {
			target[offset + i] = (byte) (res & 0xff);
			res = res >> 8;
		}

		// The return value is always 0; the result goes into target[offset..offset+3].
		return targets;
	}

	public static List<String> stringsToList(String[] arr) {
		// Null or empty input yields null, not an empty list.
		if (arr == null || arr.length == 0)
			return null;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}
		return list;
	}

	public static String timeFormat(int value) {
		String strTime = null;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		// The eight-hour shift is applied to the epoch milliseconds before they are formatted in
		// the default time zone, so the output depends on that zone.
		strTime = formatter.format(value * 1000 - (8 * 60 * 60 * 1000));
		//天数不会直接给的，小时包含天数
		int day = value / 86400;
		// HH wraps at 24, so whole days are added back to the hour field; 90061 s is day 1, and
		// 01:01:01 becomes 25:01:01.
		if (day != 0) {
			String[] times = strTime.split(":");
			int hour = Integer.valueOf(times[0]);
			hour += day * 24;
			strTime = "" + hour + ":" + times[1] + ":" + times[2];
		}
		return strTime;
	}

	public static byte[] uintToBytes(long val) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (val & 0xff);
		bytes[1] = (byte) ((val >> 8) & 0xff);
		bytes[2] = (byte) ((val >> 16) & 0xff);
		bytes[3] = (byte) ((val >> 24) & 0xff);
		return bytes;
	}

	public static boolean ushortToBytes(int val, byte[] bytes, int i) {
		// Returns false for a null array or when two bytes from the start index would not fit.
		if (null == bytes || bytes.length - 1 <= i) {
			return false;
		}
		
		bytes[i] = (byte) (val & 0xff);
		bytes[i + 1] = (byte) ((val >> 8) & 0xff);
		return true;
	}

	public static byte[] ushortToBytes(int val) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (val & 0xff);
		bytes[1] = (byte) ((val >> 8) & 0xff);
		return bytes;
	}
}
