package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.search.suggest.SuggestSearchOption;

/**
 * 联想检索参数
 */
public class CldSuggestSearchOption extends SuggestSearchOption {
    /**
     * 检索范围，可为空
     */
    public LatLngBounds latLngBounds;
}
