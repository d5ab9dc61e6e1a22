package com.belbetra.mapapi.search.app.api;

import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.AbsGeoCodeResult;
import com.belbetra.mapapi.search.geocode.AbsGeoCoder;
import com.belbetra.mapapi.search.geocode.AbsReverseGeoCodeResult;
import com.belbetra.mapapi.search.geocode.DistrictResult;
import com.belbetra.mapapi.search.geocode.OnGetDistrictResultListener;

/**
 * Result sink for geocoding. One listener receives both forward and reverse results; district
 * results go to a separate listener.
 */
public class CldGeoCoderAPI extends AbsGeoCoder{

	private CldOnGetGeoCoderResultListener geoCodeResultListener;
	private OnGetDistrictResultListener districtResultListener;
	private static CldGeoCoderAPI instance = null;
	
	/**
	 * Created on the first call; later calls return the same object.
	 */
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
		// Passes the error and result through unchanged, including a null result.
		if(null!=districtResultListener){
			districtResultListener.onGetDistrictResult(error, ret);
		}
	}

	@Override
	protected void notifyGeoCodeResult(AbsGeoCodeResult result) {
		if(null!=geoCodeResultListener){
			// A null or wrongly typed result is delivered as null, so the listener must accept
			// null.
			if(result != null && result instanceof CldGeoCodeResult){
				geoCodeResultListener.onGetGeoCodeResult((CldGeoCodeResult)result);
			}else{
				geoCodeResultListener.onGetGeoCodeResult(null);
			}
		}
	}

	@Override
	protected void notifyReverseGeoCodeResult(AbsReverseGeoCodeResult result) {
		if(null!=geoCodeResultListener){
			if(result != null && result instanceof CldReverseGeoCodeResult){
				geoCodeResultListener.onGetReverseGeoCodeResult((CldReverseGeoCodeResult)result);
			}else{
				geoCodeResultListener.onGetReverseGeoCodeResult(null);
			}
		}
	}
	
	public void setOnGetDistrictResultListener(OnGetDistrictResultListener listener){
		districtResultListener = listener;
	}
	
	public void setOnGetGeoCodeResultListener(CldOnGetGeoCoderResultListener listener){
		geoCodeResultListener = listener;
	}
}
