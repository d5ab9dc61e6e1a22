/*
 * Thin static wrapper that passes a map-rectangle car-park query straight to the native getCarPark
 * call.
 */
package com.belbetra.njits;

public class CarParkQuery {

	/**
	 * 通过本地库查询停车场信息，结果写入ret
	 */
	public static int queryCarPark(int mapx1, int mapy1, int mapx2,int mapy2, CldSzCarPark[] ret) {
		return CldNjitsJni.getCarPark(mapx1, mapy1, mapx2, mapy2, ret);
	}
}
