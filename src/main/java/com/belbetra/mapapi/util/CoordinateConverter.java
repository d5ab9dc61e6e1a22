/*
 * Converts LatLng values between degrees and the engine's world units by the factor 3.6E06,
 * choosing the direction from what CldCoordUtil.getCoordType reports. Two wrappers turn GCJ02 or
 * WGS84 degrees into world points and then back into degrees. Results are new LatLng objects, so
 * the caller's input is left unchanged.
 */
package com.belbetra.mapapi.util;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldCoordUtil;
import com.belbetra.nv.location.CoordinateConverter2;

import hmi.packages.HPDefine;

public class CoordinateConverter {

	/**
	 * 凯立德坐标转为以度为单位的坐标
	 * 
	 * @param latLonPoint
	 * @return
	 */
	public static LatLng CldConverLatLng(LatLng latLonPoint) {
		LatLng target = new LatLng();
		target.latitude = latLonPoint.latitude;
		target.longitude = latLonPoint.longitude;
		// Only type 2 is scaled, and any other type comes back as a plain copy. For example
		// 108000000 / 3.6E06 = 30.0, which is then rounded to six places.
		int type = CldCoordUtil.getCoordType(target.latitude, target.longitude);
		switch (type) {
		case 2:
			target.latitude = CldMapSdkUtils.FormatLatlog(target.latitude / 3.6E06);
			target.longitude = CldMapSdkUtils.FormatLatlog(target.longitude / 3.6E06);
			break;

		default:
			break;
		}
		return target;
	}

	/**
	 * GCJ02坐标转成度 GPS坐标系
	 * 
	 * @param lon
	 * @param lat
	 * @return
	 */
	public static LatLng GCJ02LatLngConvertCldLatLng(double lon, double lat) {
		HPDefine.HPWPoint point = CoordinateConverter2.lonLatToWorld(lon, lat);
		// The world point's y becomes latitude and x becomes longitude. A null point from the
		// converter returns null.
		if (point != null)
			return CldConverLatLng(new LatLng(point.y, point.x));
		return null;
	}

	/**
	 * 以度为单位的坐标转为凯立德坐标
	 * 
	 * @param latLonPoint
	 * @return
	 */
	public static LatLng LatLngConvertCld(LatLng latLonPoint) {
		LatLng target = new LatLng();
		target.latitude = latLonPoint.latitude;
		target.longitude = latLonPoint.longitude;
		// Only type 1 is scaled, e.g. 30.0 × 3.6E06 = 108000000.0. Any other type is copied
		// unchanged.
		int type = CldCoordUtil.getCoordType(target.latitude, target.longitude);
		switch (type) {
		case 1:
			target.latitude *= 3.6E06;
			target.longitude *= 3.6E06;
			break;

		default:
			break;
		}
		return target;
	}

	/**
	 * wgs84 坐标（度）转 GPS 坐标
	 * 
	 * @param lat
	 * @param lon
	 * @param alt
	 * @return
	 */
	public static LatLng Wgs84LatlngConvertCldLatlng(double lat, double lon, double alt) {
		long[] xy = CoordinateConverter2.wgs84ToWorld(CldNvBaseEnv.getHpSysEnv(), lat, lon, alt);
		if (xy != null)
			return CldConverLatLng(new LatLng(xy[1], xy[0]));
		return null;
	}
}
