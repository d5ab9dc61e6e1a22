/*
 * Holds a district lookup reply: an address component that the caller fills field by field, and a
 * shape set that starts empty and can be replaced through setShapes.
 */
package com.belbetra.mapapi.search.geocode;

import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.GeoShapes;

/**
 *地理编码请求返回的结果行政区对象
 */
public class DistrictResult {

    /**
     * 解析得到的地址组成信息
     */
    public AddressComponent addressComponent = new AddressComponent();
    /**
     * 对应的位置形状
     */
    private GeoShapes shapes = new GeoShapes();

    public GeoShapes getShapes() {
        return shapes;
    }

    public void setShapes(GeoShapes shapes) {
        this.shapes = shapes;
    }
    
}
