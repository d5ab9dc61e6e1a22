/*
 * Declares two static JNI native methods; their implementations come from a native library, and
 * each returns an int.
 */
package com.belbetra.njits;

public class CldNjitsJni {

	public static native int getCarPark(int mapx1, int mapy1, int mapx2,
			int mapy2, CldSzCarPark[] ret);

	public static native int getNjitsInfo(CldNjitsInfo[] ret, Integer isOne);

}
