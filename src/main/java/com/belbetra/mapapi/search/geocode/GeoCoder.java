/*
 * Singleton subclass of AbsGeoCoder that delivers its callbacks to two listeners set by the
 * caller: district results go to one, forward and reverse geocode results to the other. Each
 * notify method drops the result when its listener is unset. The geocode notifications pass null
 * in place of a result of an unexpected type.
 */
package com.belbetra.mapapi.search.geocode;

/**
 * 此类用于地理编码服务，将地址信息转换为经纬度坐标, 或者将经纬度坐标转换为地址信息。<br>
 */
public class GeoCoder extends AbsGeoCoder {
    private OnGetGeoCoderResultListener geoCodeResultListener;
    private OnGetDistrictResultListener districtResultListener;

    private static GeoCoder instance = null;
    
    /**
     * Created on the first call; every later call returns the same instance with the listeners
     * already set on it.
     */
    public static GeoCoder getInstance() {
        if (instance == null) {
            instance = new GeoCoder();
        }
        return instance;
    }
    
    @Override
    protected void notifyDistrictResult(int errorCode, DistrictResult result) {
        if (districtResultListener != null) {
            districtResultListener.onGetDistrictResult(errorCode,
                    result);
        }
    }

    @Override
    protected void notifyGeoCodeResult(AbsGeoCodeResult result) {
        if (geoCodeResultListener != null) {
            // The listener built in AbsGeoCoder.geocode always passes a GeoCodeResult, so the null
            // branch serves only other callers of this method.
            if (result != null && result instanceof GeoCodeResult) {
                geoCodeResultListener.onGetGeoCodeResult((GeoCodeResult) result);
            } else {
                geoCodeResultListener.onGetGeoCodeResult(null);
            }
        }
    }

    @Override
    protected void notifyReverseGeoCodeResult(AbsReverseGeoCodeResult result) {
        if (geoCodeResultListener != null) {
            // AbsGeoCoder.reverseGeoCode always passes a ReverseGeoCodeResult, so null is relayed
            // only for other callers.
            if (result != null && result instanceof ReverseGeoCodeResult) {
                geoCodeResultListener.onGetReverseGeoCodeResult((ReverseGeoCodeResult) result);
            } else {
                geoCodeResultListener.onGetReverseGeoCodeResult(null);
            }
        }
    }
    
    public void setOnGetDistrictResultListener(
            OnGetDistrictResultListener listener) {
        this.districtResultListener = listener;
    }

    public void setOnGetGeoCodeResultListener(
            OnGetGeoCoderResultListener listener) {
        this.geoCodeResultListener = listener;
    }
}
