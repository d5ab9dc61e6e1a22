/*
 * Measures the metres between two degree LatLngs. Each is converted to engine world units,
 * truncated to a long point, and passed to GeometryUtil.distanceMeters. A null argument leaves its
 * point as freshly constructed. Any negative result from the engine is reported as -1.0.
 */
package com.belbetra.mapapi.util;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.geometry.GeometryUtil;

import hmi.packages.HPDefine;

/**
 * 地图的距离工具类
 * 
 */
public class DistanceUtil {

    /**
     * 获取两个经纬度之间的距离
     */
    public static double getDistance(com.belbetra.mapapi.model.LatLng sourceLatLng,
            com.belbetra.mapapi.model.LatLng sinkLatLng) {

        HPDefine.HPWPoint source = new HPDefine.HPWPoint();
        HPDefine.HPWPoint sink = new HPDefine.HPWPoint();
        if (sourceLatLng != null) {
            sourceLatLng = CoordinateConverter.LatLngConvertCld(sourceLatLng);
            source.x = (long) sourceLatLng.longitude;
            source.y = (long) sourceLatLng.latitude;
        }
        if (sinkLatLng != null) {
            sinkLatLng = CoordinateConverter.LatLngConvertCld(sinkLatLng);
            sink.x = (long) sinkLatLng.longitude;
            sink.y = (long) sinkLatLng.latitude;
        }
        int distance = GeometryUtil.distanceMeters(source, sink);
        if (distance < 0) {
            return -1.0f;
        }
        return (double) distance;
    }

}
