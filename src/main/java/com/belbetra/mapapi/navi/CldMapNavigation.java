/*
 * Builds VIEW intents that hand a location, a keyword search or a route to an external navigation
 * app and starts them from the given Context. The location and route paths convert LatLng values
 * with CoordinateConverter, then write each coordinate into the URI as an int; the route reads its
 * points and destination name from a NaviParaOption. Each launch catches ActivityNotFoundException
 * and shows a long toast instead, and still returns true; false comes only from coordinate type 0
 * or a missing end point.
 */
package com.belbetra.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.nv.location.CldCoordUtil;

public class CldMapNavigation {

    public static boolean openCldMapLocation(LatLng latlng, String name, Context context) {
        int type = CldCoordUtil.getCoordType(latlng.latitude, latlng.longitude);
        // Type 0 from CldCoordUtil ends the call with false; type 1 is converted, and every other
        // type is used as given.
        if (0 == type) {
            return false;
        }
        if (1 == type) {
            latlng = CoordinateConverter.LatLngConvertCld(latlng);
        }

        // The int casts drop the fraction, e.g. a converted longitude of 116.7 is written as 116,
        // so only the integer part reaches the URI.
        Uri mUri = Uri.parse("geo:" + (int)latlng.longitude 
                + "," + (int)latlng.latitude + "," + name + "?z=15,type=careland,logo=2");  
        Intent mIntent = new Intent("android.intent.action.VIEW",mUri);  
        mIntent.setPackage("cld.navi.mainframe"); 
        try {
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装应用程序！", Toast.LENGTH_LONG).show();
        }
        // true means a launch was attempted, not that the app opened.
        return true;
    }
    
    public static boolean openCldMapSearch(String keyWord, Context context) {
        // The coordinates are fixed at 0,0; only the encoded keyword carries the query.
        Uri mUri = Uri.parse("geo:" + 0 + "," + 0 + "?q=" + Uri.encode(keyWord));  
        Intent mIntent = new Intent("android.intent.action.VIEW",mUri);  
        mIntent.setPackage("cld.navi.mainframe");
        try {
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装应用程序！", Toast.LENGTH_LONG).show();
        }
        return true;
    }
    
    /**
     * 调起导航，终点为空时返回false
     */
    public static boolean openCldMapNavi(NaviParaOption option, Context context) {
        //起终点判断
        LatLng sLatLng = option.getStartPoint();
        LatLng dLatLng = option.getEndPoint();
        option.getStartName();
        String dName = option.getEndName();
        if (null == dLatLng) {
            return false;
        }
        //坐标转换
        if (null != sLatLng) {
            sLatLng = CoordinateConverter.LatLngConvertCld(sLatLng);
        }
        // Unlike openCldMapLocation, both points are converted without checking their coordinate
        // type.
        dLatLng = CoordinateConverter.LatLngConvertCld(dLatLng);

        Uri mUri = null;  
        if (null != sLatLng) {  
            mUri = Uri.parse("navione://www.mapnavi.example/?f=d&saddr=" + (int)sLatLng.longitude + "," + (int)sLatLng.latitude +
                              "&daddr="+ (int)dLatLng.longitude + "," + (int)dLatLng.latitude + 
                              "&type=careland&n=" + Uri.encode(dName) + "&c=16&hl=zh-cn&logo=1");  
        } else {  
            mUri = Uri.parse("navione://www.mapnavi.example/?f=d&daddr="+ (int)dLatLng.longitude + "," + (int)dLatLng.latitude + 
                            "&type=careland&n=" + Uri.encode(dName) + "&c=16&hl=zh-cn&logo=1");  
        }
        // No package is set here, so Android resolves the target by the URI scheme alone.
        Intent mIntent = new Intent("android.intent.action.VIEW",mUri);  
        try {
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装应用程序！", Toast.LENGTH_LONG).show();
        }
        return true;
    }

}
