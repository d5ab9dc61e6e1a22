/*
 * Tests whether a LatLng lies inside a polygon of LatLngs. It converts each coordinate with
 * CoordinateConverter.LatLngConvertCld into an HPWPoint and hands the point and the vertex list to
 * GeometryUtil.isPointInPolygon.
 */
package com.belbetra.mapapi.util;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.nv.geometry.GeometryUtil;
import com.belbetra.nv.location.CldCoordUtil;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

public class SpatialRelationUtil {

    
    /** 
     * 判断点是否在多边形内
     * @param pos 多边形坐标点列表
     * @param point 检查点
     * */
    public static boolean isPolygonContainsPoint(List<LatLng> pos, LatLng point) {
        
        HPDefine.HPWPoint hpwpt = new HPDefine.HPWPoint();       
        // The point is converted only when it is non-null and getCoordType reports type 1;
        // otherwise hpwpt keeps the values its constructor gave it. Latitude goes into x and
        // longitude into y, truncated to long.
        if(point != null){
            if(1 == CldCoordUtil.getCoordType(point.latitude, point.longitude)){
                LatLng temp = CoordinateConverter.LatLngConvertCld(point);
                hpwpt.x = (long) temp.latitude;
                hpwpt.y = (long) temp.longitude; 
            }
        }
        
        ArrayList<HPDefine.HPWPoint> ptArrayList = new ArrayList<HPDefine.HPWPoint>();
        for(int i=0;i<pos.size();i++){
            HPDefine.HPWPoint hp = new HPDefine.HPWPoint();
            LatLng lg = (LatLng) pos.get(i);
            // Null vertices are left out. A non-null vertex of another coordinate type is still
            // added, unconverted.
            if(lg != null){
                if(1 == CldCoordUtil.getCoordType(lg.latitude, lg.longitude)){
                    LatLng cld = CoordinateConverter.LatLngConvertCld(lg);
                    hp.x = (long) cld.latitude;
                    hp.y = (long) cld.longitude;
                }
                ptArrayList.add(hp);
            }
        }
          
        return GeometryUtil.isPointInPolygon(hpwpt, ptArrayList);
    }
    
}
