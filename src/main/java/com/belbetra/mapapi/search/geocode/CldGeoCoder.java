/*
 * Singleton front end over CldGeoCoderAPI: it forwards geocode and reverse geocode requests and
 * relays their results to one listener set by the caller. getInstance registers an inner relay
 * listener with CldGeoCoderAPI on each call. The relay passes geocode results straight through,
 * but for a reverse result with no POIs it starts a local lookup instead. When the phone is
 * offline and offline map data covers the point, the local lookup asks the POI search engine for a
 * nearest name and a district name. Otherwise it finds the nearest road and then requests position
 * info to build the answer. reverseGeoCode stores its option in reverseOption, which the fallback
 * reads.
 */
package com.belbetra.mapapi.search.geocode;

import android.text.TextUtils;

import com.belbetra.device.CldPhoneNet;
import com.belbetra.log.CldLog;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.CldSearchUtils;
import com.belbetra.mapapi.search.app.api.CldGeoCodeOption;
import com.belbetra.mapapi.search.app.api.CldGeoCoderAPI;
import com.belbetra.mapapi.search.app.api.CldOnGetGeoCoderResultListener;
import com.belbetra.mapapi.search.app.api.CldReverseGeoCodeOption;
import com.belbetra.mapapi.search.app.model.CldGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldReverseGeoCodeResult;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.mapapi.search.poi.CldPositonInfos;
import com.belbetra.mapapi.search.poi.CldPositonInfos.PisitionListener;
import com.belbetra.mapapi.search.poi.CldPositonInfos.PositionInfor;
import com.belbetra.mapapi.search.poi.CldPositonInfos.PositionType;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;

import hmi.packages.HPDefine.HPStringResult;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPPOISearchAPI;

/**
 * 此类用于地理编码服务，将地址信息转换为经纬度坐标, 或者将经纬度坐标转换为地址信息。<br>
 */
public class CldGeoCoder {
    /**
     * Last option passed to reverseGeoCode; the fallback takes its point when the result has none,
     * and its isFullAddress and isFilter flags.
     */
    private CldReverseGeoCodeOption reverseOption;
    /**
     * The caller's listener; every delivery checks it for null, so results are dropped while it is
     * unset.
     */
    private CldOnGetGeoCoderResultListener geoCodeResultListener;
    private static CldGeoCoder instance = null;
    /**
     * Created once and registered with CldGeoCoderAPI again on each getInstance call.
     */
    private MyOnGetGeoCoderResultListener geoCoderResultListener;
    
    private class MyOnGetGeoCoderResultListener implements CldOnGetGeoCoderResultListener{
        @Override
        public void onGetGeoCodeResult(CldGeoCodeResult result) {
            // The instanceof test already excludes null; a null result is relayed as null.
            if(result != null && result instanceof CldGeoCodeResult){
                if (geoCodeResultListener != null) {
                    geoCodeResultListener.onGetGeoCodeResult(result);
                }
            }else{
                if (geoCodeResultListener != null) {
                    geoCodeResultListener.onGetGeoCodeResult(null);
                }
            }
        }
        @Override
        public void onGetReverseGeoCodeResult(CldReverseGeoCodeResult result) {
            if(result != null && result instanceof CldReverseGeoCodeResult){
                // A reverse result with at least one POI is relayed as is; one with none triggers
                // the local lookup at the result's location, and the caller's answer comes from
                // there.
                if(result.getPoiInfos() != null && result.getPoiInfos().size() > 0){
                    if (geoCodeResultListener != null) {
                        geoCodeResultListener.onGetReverseGeoCodeResult(result);
                    }
                }else{
                    reverseGeocodeLocal(result.location);
                }            
            }else{
                if (geoCodeResultListener != null) {
                    geoCodeResultListener.onGetReverseGeoCodeResult(null);
                }
            }
        }
    }
    
    /**
     * Builds a result with one POI: poiX and poiY become its location, and districtName is both
     * the POI address and the result address.
     */
    private CldReverseGeoCodeResult toReverseResult(PositionInfor inf) {
        CldReverseGeoCodeResult result = new CldReverseGeoCodeResult();
        CldSearchSpec.CldPoiInfo info = new CldSearchSpec.CldPoiInfo();
        info.location.longitude = inf.poiX;
        info.location.latitude = inf.poiY;
        info.name = inf.poiName;
        info.address = inf.districtName;
        result.addPoiInfo(info);
        result.address = info.address;
        return result;
    }
    
    private void registerResultListener(){
        if(geoCoderResultListener == null){
            geoCoderResultListener = new MyOnGetGeoCoderResultListener();
        }
        CldGeoCoderAPI.getInstance().setOnGetGeoCodeResultListener(geoCoderResultListener);
    }
    
    private void reverseGeocodeLocal(LatLng location){
        // Without an earlier reverseGeoCode call there is no option to fall back on, so an empty
        // result is sent.
        if (reverseOption == null) {
            notifyEmptyResult();
            return;
        }
        // The result's location is preferred; the stored request point is used only when that
        // location is null.
        LatLng latLng = null != location ? location : reverseOption.location;
        if (latLng == null) {
            notifyEmptyResult();
            return;
        }
        // The conversion runs before the long casts, so point holds the converted values truncated
        // toward zero.
        location = CldModelUtil.convertLatLngInput(latLng);
        // complete becomes true only when the offline lookup has handed off a result; every other
        // case falls through to the road lookup below.
        boolean complete = false;
        final HPWPoint point = new HPWPoint();
        point.x = (long) location.longitude;
        point.y = (long) location.latitude;
        // The offline engine is used only when there is no network and offline map data covers the
        // point.
        if(!CldPhoneNet.isNetConnected()){
        	if(CldMapMgrUtil.isOfflineMapExist(point, null)){
        		HPStringResult poiname = new HPStringResult();
       	     	HPStringResult disresult = new HPStringResult();
       	     	HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
       	     	int ret = poiSearchAPI.getNearestName(point, HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(500, -1), poiname, 20);
       	     	// A negative return from the name lookup leaves complete false, so the road lookup
       	     	// runs instead.
       	     	if(ret >= 0 ){
       	     		// The second lookup fills disresult with the district name; its return value
       	     		// is not checked.
       	     		poiSearchAPI.getNearestName(point, HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(-1, 500), disresult, 20);
       	     		PositionInfor inf = new PositionInfor();
                   inf.poiX = (long) location.longitude;
                   inf.poiY = (long) location.latitude;
       	     		if (null != poiname.getArrayList()) {
       	     			inf.poiName = poiname.getArrayList();
       	     		}

       	     		// With a district name the result is sent at once as "near <district>";
       	     		// without one, the district is fetched asynchronously and the result is sent
       	     		// from that callback.
       	     		if (null != disresult.getArrayList()) {
       	     			String dist = "在" + (String) disresult.getArrayList()
                              + "附近";
       	     			inf.districtName = dist;
                           if (geoCodeResultListener != null) {
                               geoCodeResultListener.onGetReverseGeoCodeResult(toReverseResult(inf));
                         }
                   } else {
                       final PositionInfor inf2 = inf;
                       requestPositionInfos(PositionType.POSITION_DISTRICT,
                               point, new PisitionListener() {
                                   @Override
                                   public void onPisitionCallBack(
                                           PositionInfor positionInforTmp,
                                           boolean success) {
                                       // A null info from the district request ends in an empty
                                       // result instead.
                                       if (positionInforTmp != null) {
                                           inf2.districtName = positionInforTmp.districtName;
                                           if (geoCodeResultListener != null) {
                                               geoCodeResultListener.onGetReverseGeoCodeResult(toReverseResult(inf2));
                                      }
                              } else {
                                  notifyEmptyResult();
                              }
                          }
                      }, reverseOption.isFullAddress,
                              reverseOption.isFilter);
                  }
                  // Set before the asynchronous district callback fires, so the road lookup is not
                  // also started.
                  complete = true;
              }
		   }
        }
       if (!complete) {
           // fall back to an empty road name when the road lookup cannot be started
           if(0 != CldSearchUtils.getRoadByPoint(point,10000, new HPPOISearchAPI.HPPSGetNearestInfoInterface() {
               @Override
               public void OnGetNearestInfo(int lon, int lat, String roadName, int linkId) {
                   roadName = TextUtils.isEmpty(roadName) ? "" : roadName;
                   // A null or empty road name is turned into an empty string before resolving.
                   resolveAddress(point,roadName);
               }
            })){
               resolveAddress(point,"");
           }
        }
    }

   /**
    * Passed as the third CldPositonInfos argument to every request made here.
    */
   private static final boolean isAll = false;
    /**
     * Each call builds a new CldPositonInfos and starts it; the answer arrives only through
     * listener.
     */
    private void requestPositionInfos(final PositionType type, final HPWPoint point, final PisitionListener listener, final boolean isFullAddress, final boolean isFilter){
       CldPositonInfos positionInforTmp = new CldPositonInfos(type, point, isAll, listener);
       positionInforTmp.getPositionInfos(isFullAddress, isFilter);
    }
    
    private void resolveAddress(final HPWPoint point,final String poiName ){
        // This request always asks for the full address with no filter, whatever reverseOption
        // says.
        requestPositionInfos(PositionType.POSITION_ALL, point, new PisitionListener() {
           @Override
           public void onPisitionCallBack(PositionInfor inf,
                   boolean success) {
               CldLog.printVerbose("onPisitionCallBack mPositionInfor.getDistrictId() =" + inf.districtId );
               String disinf = "";
               String poiinf = "";
               // District and POI text are taken only when the reply has a positive districtId;
               // otherwise both stay empty.
               if  (inf.districtId > 0) {
                   disinf = inf.districtName;
                   poiinf = inf.poiName;
               }
               
               String nameTmp = "";
               String disTmp = "";
               // With no road name, the POI is named as a point on the map and its address is the
               // district text. With a road name, the address is the district text when there is
               // no POI text or when the POI text equals the road name, and "near <POI text>"
               // otherwise. For example, road R and POI text S give the name R and the address
               // "near S".
               if (TextUtils.isEmpty(poiName)) {
                   nameTmp = "地图上的点";
                   if (TextUtils.isEmpty(disinf)) {
                       disTmp = "";
                   }else {
                       disTmp = disinf;
                   }
               } else {
                   nameTmp = poiName;
                   if (TextUtils.isEmpty(poiinf)) {
                       if (TextUtils.isEmpty(disinf)) {
                           disTmp = "";
                       }else {
                           disTmp = disinf;
                       }
                   } else {
                       if (poiinf.equals(nameTmp)) {
                           disTmp = disinf;
                       } else {
                           disTmp = "在" + poiinf + "附近";
                       }
                   }
               }
               inf.poiName = nameTmp;
               inf.districtName = disTmp;
               if (geoCodeResultListener != null) {
                   geoCodeResultListener.onGetReverseGeoCodeResult(toReverseResult(inf));
              }
           }
        },true, false);
    }
    
    /**
     * Sends a new, empty result rather than null, unlike the relay's handling of a null result.
     */
    private void notifyEmptyResult(){
        if (geoCodeResultListener != null) {
            geoCodeResultListener.onGetReverseGeoCodeResult(new CldReverseGeoCodeResult());
        }
    }

    /**
     * Creates the shared instance on first use and registers the relay listener on every call, so
     * the relay is in place before any request.
     */
    public static CldGeoCoder getInstance() {
        if (instance == null) {
            instance = new CldGeoCoder();
        }
        instance.registerResultListener();
        return instance;
    }

    /**
     * 请求地理编码，此接口为异步接口，结果通过CldOnGetGeoCoderResultListener返回
     */
    public void geocode(CldGeoCodeOption option) throws IllegalSearchArgumentException {
		CldGeoCoderAPI.getInstance().geocode(option);
    }

    /**
     * 请求反向地理编码，此接口为异步接口，结果通过CldOnGetGeoCoderResultListener返回
     */
    public void reverseGeoCode(CldReverseGeoCodeOption option) throws IllegalSearchArgumentException {
        // Stored before the request is sent so the fallback, which runs when the reply arrives,
        // can read it.
        reverseOption = option;
        CldGeoCoderAPI.getInstance().reverseGeoCode(option);
    }
    
    public void setOnGetGeoCodeResultListener(
            CldOnGetGeoCoderResultListener listener) {
        // Replaces any earlier listener; null stops all delivery.
        this.geoCodeResultListener = listener;
    }
}
