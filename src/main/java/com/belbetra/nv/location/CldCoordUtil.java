/*
 * Classifies a latitude/longitude pair by numeric range: 1 inside the first box, 2 inside the
 * second, otherwise 0.
 */
package com.belbetra.nv.location;

public class CldCoordUtil {

    /**获取经纬度所属坐标系  **/
    public static int getCoordType(double lat,double lon){
        if(lat > 0.8293 && lat < 56.8271 && lon > 71.0040 && lon < 138.8347)
            return 1;
        else if(lat > 2.98548E6 && lat < 2.0457756E8 && lon > 2.556144E8 && lon < 4.9980492E8)
            return 2;
        else
            return 0;
    }
}
