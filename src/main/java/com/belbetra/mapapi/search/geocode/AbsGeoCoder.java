/*
 * Wraps the CldKSearchAPI online search calls for three asynchronous requests: district lookup,
 * forward geocoding and reverse geocoding. Each public method checks its option, fills a request
 * parameter object and passes it to CldKSearchAPI along with a listener. That listener turns the
 * protocol reply (GeoResult or RGeoResult) into one of this package's result objects and hands it
 * to one of the three abstract notify methods, which a subclass implements. district and geocode
 * both go through CldKSearchAPI.geocode and differ in the restricted flag and in how they read the
 * reply; each builds its listener once and reuses it. reverseGeoCode builds a fresh listener per
 * call, and while composing the address text it may edit the POI list inside the reply it
 * received.
 */
package com.belbetra.mapapi.search.geocode;

import android.text.TextUtils;

import com.belbetra.mapapi.search.CldModelUtil;
import com.belbetra.mapapi.search.exception.IllegalSearchArgumentException;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.CldKSearchAPI.CldOlsGeoParam;
import com.belbetra.ols.module.search.CldKSearchAPI.CldOlsRGeoParam;
import com.belbetra.ols.module.search.CldKSearchAPI.ICldGeoCodeListener;
import com.belbetra.ols.module.search.CldKSearchAPI.ICldRGeoCodeListener;
import com.belbetra.ols.module.search.parse.ProtCommon.GeoPoint;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoItem;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoLevel;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoNode;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoResult;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoItem;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoResult;
import com.belbetra.ols.module.search.parse.ProtSpec;
import com.belbetra.ols.module.search.parse.ProtSpec.PoiSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类用于地理编码服务，将地址信息转换为经纬度坐标, 或者将经纬度坐标转换为地址信息。<br>
 */
public abstract class AbsGeoCoder {

    /**
     * Created on the first geocode call and reused for every later one; its code reads only the
     * reply, never the option of the call that created it.
     */
    private CldKSearchAPI.ICldGeoCodeListener geoCodeListener;
    /**
     * Created on the first district call and reused for every later one; like geoCodeListener it
     * reads only the reply.
     */
    private CldKSearchAPI.ICldGeoCodeListener districtListener;
    /**
     * Overwritten on every reverseGeoCode call, so it holds only the newest listener; each reply
     * goes to the listener that was sent with its own request.
     */
    private CldKSearchAPI.ICldRGeoCodeListener reverseGeoCodeListener;

    /**
     * Receives the raw error code from the search API and a DistrictResult that is never null,
     * though its fields keep their defaults when the reply had no items.
     */
    protected abstract void notifyDistrictResult(int errorCode, DistrictResult result);

    /**
     * Called with a GeoCodeResult that is never null; its list holds one entry per non-null reply
     * item and may be empty.
     */
    protected abstract void notifyGeoCodeResult(AbsGeoCodeResult result);

    /**
     * Called once per reverse reply with a non-null ReverseGeoCodeResult, built either from the
     * first usable item or as the placeholder at the end of onResult.
     */
    protected abstract void notifyReverseGeoCodeResult(AbsReverseGeoCodeResult result);

    /**
     * 请求行政区，此接口为异步接口，结果通过notifyDistrictResult返回
     */
    public void district(DistrictOption d) throws IllegalSearchArgumentException {
        // A null option or an empty city is rejected before any request is sent.
        if (null == d || TextUtils.isEmpty(d.city)) {
            throw new IllegalSearchArgumentException("district city is null");
        }
        CldOlsGeoParam par = new CldOlsGeoParam();
        par.address = d.city;
        // Unrestricted search: the city text itself is the address being looked up, and no city
        // scope is set on par.
        par.restricted = false;
        if (districtListener == null) {
            districtListener = new ICldGeoCodeListener() {
                @Override
                public void onGetCodeResult(int errorCode, GeoResult result) {
                    // Only the first reply item is used; with no items the DistrictResult keeps
                    // its default AddressComponent and empty GeoShapes.
                    DistrictResult districtResult = new DistrictResult();
                    if (null != result) {
                        List<GeoItem> results = result.results;
                        if (null != results && results.size() > 0) {
                            GeoItem item = results.get(0);
                            if (null != item) {
                                if (null != item.pcd) {
                                    districtResult.addressComponent.adCode = item.pcd.adcode;
                                    districtResult.addressComponent.province = item.pcd.province;
                                    districtResult.addressComponent.city = item.pcd.city;
                                    districtResult.addressComponent.district =item.pcd.district;
                                }

                                if (null != item.shapes) {
                                    // Shapes are replaced only when the item carries them, so a
                                    // reply without shapes leaves the default empty GeoShapes
                                    // rather than null.
                                    districtResult.setShapes(CldModelUtil.convertGeoShapes2CldGeoShapes(item.shapes));
                                }
                            }
                        }
                    }
                    // Sent even for a null or empty reply, so every reply produces a callback.
                    notifyDistrictResult(errorCode, districtResult);
                }
            };
        }
        CldKSearchAPI.geocode(par, districtListener);
    }

    /**
     * 请求地理编码，此接口为异步接口，结果通过notifyGeoCodeResult返回
     */
    public void geocode(GeoCodeOption d) throws IllegalSearchArgumentException {
        if (null == d || TextUtils.isEmpty(d.address)) {
            throw new IllegalSearchArgumentException("geo address is null");
        }
        CldOlsGeoParam par = new CldOlsGeoParam();
        par.address = d.address;
        par.city = d.city;
        // Restricted search: the address is looked up within d.city, which may be null.
        par.restricted = true;
        if (geoCodeListener == null) {
            geoCodeListener = new ICldGeoCodeListener() {
                @Override
                public void onGetCodeResult(int errorCode, GeoResult result) {
                    GeoCodeResult geoCodeResult = new GeoCodeResult();
                    // errorCode is stored before parsing, so a failed call still reaches the
                    // subclass with its code and an empty list.
                    geoCodeResult.errorCode = errorCode;
                    if (null != result) {
                        List<GeoItem> results = result.results;
                        if (null != results) {
                            int count = results.size();
                            // Reply items are converted in order; null items are skipped here, and
                            // addGeoInfo also drops null conversions.
                            for (int i = 0; i < count; i++) {
                                GeoItem item = results.get(i);
                                if (null != item) {
                                    geoCodeResult.addGeoInfo(CldModelUtil.convertGeoItem2Info(item));
                                }
                            }
                        }
                    }
                    notifyGeoCodeResult(geoCodeResult);
                }
            };
        }
        CldKSearchAPI.geocode(par, geoCodeListener);
    }

    /**
     * 请求反向地理编码，此接口为异步接口，结果通过notifyReverseGeoCodeResult返回
     */
    public void reverseGeoCode(ReverseGeoCodeOption d) throws IllegalSearchArgumentException {
        // Only the coordinate values are checked: a point with either coordinate exactly 0 is
        // treated as unset and rejected.
        if (d.location.longitude == 0 || d.location.latitude == 0) {
            throw new IllegalSearchArgumentException("Point is null,please input a point to seach.");
        }
        // Each request gets its own listener, which copies this request's location into the
        // result, so overlapping requests each report the location they asked for.

        CldOlsRGeoParam par = new CldOlsRGeoParam();
        // The LatLng is converted to the search API's shape type before it is sent.
        par.point = CldModelUtil.convertLatlng2Shape(d.location);
            reverseGeoCodeListener = new ICldRGeoCodeListener() {
                @Override
                public void onResult(int code, RGeoResult result) {
                    // Only code 0 is parsed; any other code goes straight to the placeholder
                    // result at the end.
                    if (code == 0) {

                        ReverseGeoCodeResult reverseGeoCodeResult = new ReverseGeoCodeResult();
                        reverseGeoCodeResult.errorCode = code;
                        // resultSize is 0 for a null reply or a null list, which also leads to the
                        // placeholder.
                        int resultSize = result != null && result.results != null ? result.results.size() : 0;
                        if (resultSize > 0) {
                            // Items are tried in order, but the loop returns after the first item
                            // that reaches either notify call; continue skips an item only when
                            // the location node it ends with is null.
                            for (int i = 0; i < resultSize; i++) {
                                RGeoItem rGeoItem = result.results.get(i);
                                int poisSize = rGeoItem.pois != null ? rGeoItem.pois.size() : 0;
                                // detailedAddress joins province, city and district with no
                                // separator, each only if present; for example, province P, no
                                // city and district D give "PD".
                                String detailedAddress = "";
                                String businessCircle = "";
                                if (null != rGeoItem.pcd) {
                                    if (null != rGeoItem.pcd.province) {
                                        detailedAddress += rGeoItem.pcd.province;
                                        reverseGeoCodeResult.addressDetail.province = rGeoItem.pcd.province;
                                    }
                                    if (null != rGeoItem.pcd.city) {
                                        detailedAddress += rGeoItem.pcd.city;
                                        reverseGeoCodeResult.addressDetail.city = rGeoItem.pcd.city;
                                    }
                                    if (null != rGeoItem.pcd.district) {
                                        detailedAddress += rGeoItem.pcd.district;
                                        reverseGeoCodeResult.addressDetail.district = rGeoItem.pcd.district;
                                    }
                                    reverseGeoCodeResult.addressDetail.adCode = rGeoItem.pcd.adcode;
                                }
                                if (rGeoItem.location != null && rGeoItem.location.size() > 0) {
                                    String simpleAddress = "";
                                    GeoNode road = null;
                                    GeoNode number = null;
                                    GeoNode locationNode = null;
                                    int locationCount = rGeoItem.location.size();
                                    // Every node is scanned, so when several nodes share a level
                                    // the last one sets streetNumber, street or businessCircle;
                                    // after the loop locationNode is the last node in the list.
                                    for (int j = 0; j < locationCount; j++) {
                                        locationNode = rGeoItem.location.get(j);
                                        if (locationNode.level == GeoLevel.GEO_NUMBER) {
                                            reverseGeoCodeResult.addressDetail.streetNumber = locationNode.name;
                                            number = locationNode;
                                        }
                                        if (locationNode.level == GeoLevel.GEO_ROAD) {
                                            reverseGeoCodeResult.addressDetail.street = locationNode.name;
                                            road = locationNode;
                                        }
                                        if (locationNode.level == GeoLevel.GEO_AREA) {
                                            businessCircle = locationNode.name;
                                        }
                                    }
                                    // True only when the last list element is null; the first
                                    // element is then tried instead.
                                    if (locationNode == null) {
                                        locationNode = rGeoItem.location.get(0);
                                    }
                                    // simpleAddress is the road name followed by the number name,
                                    // for example road R and number 12 give "R12".
                                    if (road != null && road.level == GeoLevel.GEO_ROAD) {
                                        simpleAddress += road.name;
                                    }

                                    if (number != null && number.level == GeoLevel.GEO_NUMBER) {
                                        simpleAddress += number.name;
                                    }
                                    if (locationNode != null) {
                                        // When there is neither a road nor a number, the name of
                                        // the last node becomes the address text.
                                        simpleAddress = TextUtils.isEmpty(simpleAddress) ? locationNode.name : simpleAddress;

                                        // With POIs, the first POI is rewritten in place: its name
                                        // becomes detailedAddress plus simpleAddress, and its
                                        // address becomes "near <old POI name>", built before the
                                        // name is overwritten.
                                        if (poisSize > 0) {
                                            PoiSpec poi0 = rGeoItem.pois.get(0);
                                            simpleAddress = detailedAddress + simpleAddress;
                                            String address2 = "在" + poi0.name + "附近";
                                            poi0.name = simpleAddress;
                                            poi0.address = address2;
                                        } else {
                                            // With no POIs, a POI with id "0" is built at the
                                            // item's xy, named simpleAddress with detailedAddress
                                            // as its address, so the list handed to
                                            // convertPois2Infos is not empty.
                                            PoiSpec poi = new PoiSpec();
                                            poi.address = detailedAddress;
                                            poi.name = simpleAddress;
                                            poi.xy = new GeoPoint();
                                            poi.xy.x = rGeoItem.xy.x;
                                            poi.xy.y = rGeoItem.xy.y;
                                            poi.id = "0";
                                            if (null == rGeoItem.pois) {
                                                rGeoItem.pois = new ArrayList<ProtSpec.PoiSpec>();
                                            }
                                            rGeoItem.pois.add(poi);
                                        }
                                        // In the POI branch this is the full text including the
                                        // administrative parts; in the other branch it is only the
                                        // road and number part.
                                        reverseGeoCodeResult.address = simpleAddress;
                                        // The result location is the requested point, not the
                                        // item's xy.
                                        reverseGeoCodeResult.location = d.location;
                                        reverseGeoCodeResult.businessCircle = businessCircle;
                                        reverseGeoCodeResult.setPoiInfos(CldModelUtil.convertPois2Infos(rGeoItem.pois));
                                        notifyReverseGeoCodeResult(reverseGeoCodeResult);
                                        return;
                                    }
                                    continue;
                                } else if (poisSize > 0) {
                                    PoiSpec poi0 = rGeoItem.pois.get(0);
                                    poi0.name = "地图上的点";
                                    poi0.address = detailedAddress;
                                } else {
                                    PoiSpec poi = new PoiSpec();
                                    poi.address = detailedAddress;
                                    poi.name = "地图上的点";
                                    poi.xy = new GeoPoint();
                                    poi.xy.x = rGeoItem.xy.x;
                                    poi.xy.y = rGeoItem.xy.y;
                                    poi.id = "0";
                                    if (null == rGeoItem.pois) {
                                        rGeoItem.pois = new ArrayList<ProtSpec.PoiSpec>();
                                    }
                                    rGeoItem.pois.add(poi);
                                }
                                reverseGeoCodeResult.address = detailedAddress;
                                reverseGeoCodeResult.location = d.location;
                                // No area node is read on this path, so businessCircle is empty.
                                reverseGeoCodeResult.businessCircle = "";
                                reverseGeoCodeResult.setPoiInfos(CldModelUtil.convertPois2Infos(rGeoItem.pois));
                                notifyReverseGeoCodeResult(reverseGeoCodeResult);
                                return;
                            }
                        }

                    }

                    // Reached for a non-zero code, or for code 0 with no results or no usable
                    // item. The coordinates are copied from the request, and errorCode keeps the
                    // given code.
                    ReverseGeoCodeResult reverseGeoCodeResult = new ReverseGeoCodeResult();
                    // The placeholder carries no POIs and no addressDetail values, only the fixed
                    // map-point name.
                    reverseGeoCodeResult.errorCode = code;
                    reverseGeoCodeResult.address = "地图上的点";
                    reverseGeoCodeResult.location.longitude = d.location.longitude;
                    reverseGeoCodeResult.location.latitude = d.location.latitude;
                    notifyReverseGeoCodeResult(reverseGeoCodeResult);
                }
            };
        CldKSearchAPI.reverseGeocode(par, reverseGeoCodeListener);
    }
}
