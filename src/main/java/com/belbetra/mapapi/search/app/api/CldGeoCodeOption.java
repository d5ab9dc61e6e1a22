package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.geocode.GeoCodeOption;

/**
 * 地理编码请求参数
 */
public class CldGeoCodeOption extends GeoCodeOption {
}
