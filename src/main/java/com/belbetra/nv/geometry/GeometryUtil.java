/*
 * Static geometry helpers for world points: a meter distance from the math API, the min and max of
 * long arrays, and an even-odd point-in-polygon test.
 */
package com.belbetra.nv.geometry;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine.HPWPoint;

import java.util.ArrayList;

public class GeometryUtil {

	/**
	 * 计算两点间距离（米），任一点为空时返回-1
	 * @param startP
	 * @param endP
	 * @return
	 */
	public static int distanceMeters(HPWPoint startP, HPWPoint endP) {
		if (startP == null || endP == null) {
			return -1;
		}
		// Coordinates are narrowed from long to int for the math API, and the result is made
		// non-negative.
		int len = (int) CldNvBaseEnv.getHpSysEnv().getMathAPI()
				.getLengthByMeter((int) startP.x, (int) startP.y, (int) endP.x,
						(int) endP.y);
		return Math.abs(len);
	}

	public static long maxValue(long[] array) {
		// Seeded from array[0], so an empty array throws ArrayIndexOutOfBoundsException; the loop
		// rechecks index 0 with no effect.
		long max = array[0];
		for (int i = 0; i < array.length; i++) {
			if (array[i] > max) {
				max = array[i];
			}
		}
		return max;
	}

	public static long minValue(long[] array) {
		long min = array[0];
		for (int i = 0; i < array.length; i++) {
			if (array[i] < min) {
				min = array[i];
			}
		}
		return min;
	}

	/**
	 * @param intersectCount
	 *            polygon的有效端点数目
	 * @param px
	 *            polygon的端点X坐标
	 * @param py
	 *            polygon的端点Y坐标
	 * @param x
	 *            待测点的X坐标
	 * @param y
	 *            待测点的Y坐标
	 * @return true表示点在polygon内
	 */
	private static boolean rayCrossing(int intersectCount, long[] px,
			long[] py, float x, float y) {
		// Casts a ray rightward from (x, y) and flips oddNodes at each edge it crosses; j trails
		// i, so the last edge joins the final vertex back to the first.
		boolean oddNodes = false;
		int i, j;
		j = intersectCount - 1;
		for (i = 0; i < intersectCount; i++) {
			if ((py[i] > y) != (py[j] > y)) {
				// Reached only when the edge straddles y, so py[j] - py[i] is never 0. Example:
				// square (1,1),(11,1),(11,11),(1,11) with point (6,6): the vertical edges cross at
				// x 1 and 11, only 11 lies right of 6, one flip, so inside.
				if (x < ((px[j] - px[i]) * (y - py[i]) / (py[j] - py[i]) + px[i])) {
					oddNodes = !oddNodes;
				}
			}
			j = i;
		}
		return oddNodes;
	}

	/**
	 * @param pt
	 *            待测点
	 * @param poly
	 *            封闭的多边型，坐标为0的端点被忽略
	 * @return true表示pt在polygon内
	 */
	public static boolean isPointInPolygon(HPWPoint pt, ArrayList<HPWPoint> poly) {
		int pointCount = poly.size();
		long[] x = new long[pointCount];
		long[] y = new long[pointCount];
		int j = 0;
		for (HPWPoint point : poly) {
			// Null vertices and vertices with either coordinate 0 are skipped, the rest are packed
			// to the front, and only the first j slots reach rayCrossing.
			if (point != null && point.x != 0 && point.y != 0) {
				x[j] = point.x;
				y[j] = point.y;
				j++;
			}
		}
		return rayCrossing(j, x, y, pt.x, pt.y);
	}

}
