package com.belbetra.mapapi.search.app.model;

import com.belbetra.mapapi.search.poi.PoiDetailResult;

/**
 * POI详情检索结果
 */
public class CldPoiDetailResult extends PoiDetailResult {
}
