/*
 * Delivers journey-search POI results from the AbsJourneySearch base class to one listener,
 * converting a successful plain PoiResult into a CldSearchResult and passing an existing
 * CldSearchResult through.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.journey.AbsJourneySearch;
import com.belbetra.mapapi.search.poi.AbsPoiResult;
import com.belbetra.mapapi.search.poi.PoiResult;

public class CldJourneySearchAPI extends AbsJourneySearch {
	private CldOnPoiSearchResultListener poiSearchListener = null;

	private static CldJourneySearchAPI instance = null;

	private CldJourneySearchAPI() {
	}

	/**
	 * Returns the single instance, created on first call; the private constructor leaves this the
	 * only way to obtain one.
	 */
	public static CldJourneySearchAPI getInstance() {
		if (null == instance)
			instance = new CldJourneySearchAPI();

		return instance;
	}

	@Override
	protected void deliverResult(int error, AbsPoiResult result) {
		// An online page is converted together with its reply; anything else is passed on as null,
		// with the original error code unchanged.
		CldSearchResult ret = null;
		if (null != result && result instanceof CldSearchResult) {
			ret = (CldSearchResult) result;
		} else if (error == 0 && result instanceof PoiResult) {
			ret = CldModelUtil.convertSearchResult2CldResult(searchResult, (PoiResult) result);
		}
		// With no listener set, the converted result is simply discarded.
		if (null != poiSearchListener) {
			poiSearchListener.onGetPoiSearchResult(error, ret);
		}
	}

	public void setOnPoiSearchListner(
			CldOnPoiSearchResultListener poiSearchListener) {
		this.poiSearchListener = poiSearchListener;
	}

}
