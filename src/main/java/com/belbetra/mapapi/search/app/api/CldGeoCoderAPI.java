/*
 * Adapts geocoding, reverse-geocoding and district results from the AbsGeoCoder base class to the
 * listeners set here. District results are forwarded unchanged, while geocode and reverse-geocode
 * results are rewrapped as CldGeoCodeResult or CldReverseGeoCodeResult when they arrive as the
 * plain types. getInstance hands out one shared instance created on first call, though the public
 * constructor also allows others.
 */
package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.model.GeoInfo;
import com.belbetra.mapapi.model.PoiInfo;
import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldSearchGeo.CldGeoInfo;
import com.belbetra.mapapi.search.app.model.CldSearchSpec.CldPoiInfo;
import com.belbetra.mapapi.search.geocode.AbsGeoCodeResult;
import com.belbetra.mapapi.search.geocode.AbsGeoCoder;
import com.belbetra.mapapi.search.geocode.AbsReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.DistrictResult;
import com.belbetra.mapapi.search.geocode.GeoCodeResult;
import com.belbetra.mapapi.search.geocode.OnGetDistrictResultListener;
import com.belbetra.mapapi.search.geocode.ReverseGeoCodeResult;

public class CldGeoCoderAPI extends AbsGeoCoder{

	private CldOnGetGeoCoderResultListener geoCodeResultListener;
	private OnGetDistrictResultListener districtResultListener;
	private static CldGeoCoderAPI instance = null;
	
	public static CldGeoCoderAPI getInstance() {
		if(null == instance)
			instance = new CldGeoCoderAPI();

		return instance;
	}
	
	public CldGeoCoderAPI() {
		super();
	}

	@Override
	protected void notifyDistrictResult(int error, DistrictResult ret) {
		if(null!=districtResultListener){
			districtResultListener.onGetDistrictResult(error, ret);
		}
	}

	@Override
	protected void notifyGeoCodeResult(AbsGeoCodeResult result) {
		if(null!=geoCodeResultListener){
			// A null result fails both instanceof tests and reaches the last branch, so the
			// listener receives null; a plain GeoCodeResult is copied into a new CldGeoCodeResult
			// with its error code and each GeoInfo wrapped, in order.
			if(result != null && result instanceof CldGeoCodeResult){
				geoCodeResultListener.onGetGeoCodeResult((CldGeoCodeResult)result);
			}else if(result instanceof GeoCodeResult){
				CldGeoCodeResult cldResult = new CldGeoCodeResult();
				cldResult.errorCode = result.errorCode;
				for (GeoInfo info : ((GeoCodeResult) result).getGeoInfos()) {
					cldResult.addGeoInfo(new CldGeoInfo(info));
				}
				geoCodeResultListener.onGetGeoCodeResult(cldResult);
			}else{
				geoCodeResultListener.onGetGeoCodeResult(null);
			}
		}
	}

	@Override
	protected void notifyReverseGeoCodeResult(AbsReverseGeoCodeResult result) {
		if(null!=geoCodeResultListener){
			// The reverse result is built from the plain result, then gets its error code and POIs
			// copied, reusing entries that are already CldPoiInfo and wrapping the rest; null or
			// unknown types give the listener null.
			if(result != null && result instanceof CldReverseGeoCodeResult){
				geoCodeResultListener.onGetReverseGeoCodeResult((CldReverseGeoCodeResult)result);
			}else if(result instanceof ReverseGeoCodeResult){
				CldReverseGeoCodeResult cldResult = new CldReverseGeoCodeResult((ReverseGeoCodeResult) result);
				cldResult.errorCode = result.errorCode;
				for (PoiInfo info : ((ReverseGeoCodeResult) result).getPoiInfos()) {
					cldResult.addPoiInfo(info instanceof CldPoiInfo ? (CldPoiInfo) info : new CldPoiInfo(info));
				}
				geoCodeResultListener.onGetReverseGeoCodeResult(cldResult);
			}else{
				geoCodeResultListener.onGetReverseGeoCodeResult(null);
			}
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops district notifications.
	 */
	public void setOnGetDistrictResultListener(OnGetDistrictResultListener listener){
		districtResultListener = listener;
	}
	
	public void setOnGetGeoCodeResultListener(CldOnGetGeoCoderResultListener listener){
		geoCodeResultListener = listener;
	}
}
