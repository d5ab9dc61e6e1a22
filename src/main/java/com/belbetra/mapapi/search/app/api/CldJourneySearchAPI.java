package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldSearchResult;
import com.belbetra.mapapi.search.journey.AbsJourneySearch;
import com.belbetra.mapapi.search.poi.AbsPoiResult;

/**
 * Result sink for journey searches, delivering POI results to one listener.
 */
public class CldJourneySearchAPI extends AbsJourneySearch {
	private CldOnPoiSearchResultListener poiSearchListener = null;

	private static CldJourneySearchAPI instance = null;

	private CldJourneySearchAPI() {
	}

	public static CldJourneySearchAPI getInstance() {
		if (null == instance)
			instance = new CldJourneySearchAPI();

		return instance;
	}

	@Override
	protected void deliverResult(int error, AbsPoiResult result) {
		// A null or wrongly typed result is passed on as null, with the original error code
		// unchanged.
		CldSearchResult ret = null;
		if (null != result && result instanceof CldSearchResult) {
			ret = (CldSearchResult) result;
		}
		if (null != poiSearchListener) {
			poiSearchListener.onGetPoiSearchResult(error, ret);
		}
	}

	public void setOnPoiSearchListner(
			CldOnPoiSearchResultListener poiSearchListener) {
		this.poiSearchListener = poiSearchListener;
	}

}
