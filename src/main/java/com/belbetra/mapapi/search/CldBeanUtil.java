/*
 * Converts one raw POI search record into a CldSearchSpec.CldPoiInfo. It uses CldSearchUtils to
 * look up the district names for the address and to measure the distance, either from the map
 * centre or from a given location.
 */
package com.belbetra.mapapi.search;

import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.search.app.model.CldSearchSpec;

import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;

public class CldBeanUtil {
	/**
	 * Passes a null location, so the distance is measured from the current navigation map centre.
	 */
	public static CldSearchSpec.CldPoiInfo convertHppoi2PoiInfo(HPPOISearchAPI.HPPOI source,HPSysEnv mSysEnv,HPPOISearchAPI.HPPOIDescription desc,boolean isOffline) {
		return convertHppoi2PoiInfo(source, mSysEnv, desc, isOffline, null);
	}
	
	public static CldSearchSpec.CldPoiInfo convertHppoi2PoiInfo(HPPOISearchAPI.HPPOI source,HPSysEnv mSysEnv,HPPOISearchAPI.HPPOIDescription desc,boolean isOffline,LatLng location) {
		CldSearchSpec.CldPoiInfo info = new CldSearchSpec.CldPoiInfo();
		// A null record or environment gives an empty info object rather than null.
		if (source == null || mSysEnv == null) {
			return info;
		}

		int parentID = (int)CldSearchUtils.getParentDistrictID(mSysEnv, source.DistrictID);
		String city = CldSearchUtils.getDistrictName(mSysEnv, parentID);
		// The address is the parent district's name followed by the district's own name, which
		// comes from an offline lookup when offline or when there is no description, and from the
		// description otherwise.
		info.address = (isOffline || desc == null) ? city + CldSearchUtils.getDistrictName(mSysEnv, source.DistrictID):city + desc.uiDistrictName;
		info.city = city;
		info.location.latitude = source.Y;
		info.location.longitude = source.X;
		info.name = source.Name;
		// A missing description or a negative UID becomes "0".
		info.uid = desc !=  null && desc.lUID >= 0 ? desc.lUID + "" : "0";
        // The navigation point is used only when both of its coordinates are positive; otherwise
        // routing falls back to the display coordinates.
        if (source.NaviX > 0 && source.NaviY > 0) {
            info.routingLatLngs.add(new LatLng().latitude(source.NaviY)
                    .longitude(source.NaviX));
        } else {
            info.routingLatLngs.add(new LatLng().latitude(source.Y)
                    .longitude(source.X));
        }
		if(location == null){
			info.distance = (int) CldSearchUtils.getDistances(source.X,source.Y);
		}else{
			// The location's coordinates are truncated to int before the engine measures the
			// distance.
			info.distance = (int) CldSearchUtils.getDistances(source.X,source.Y,(int)location.longitude,(int)location.latitude);
		}
		info.typeCode = source.TypeCode;
		return info;
	}
}
