/*
 * Shows parking markers as the "CldKPark" hot-spot group on the map, gated by the park switch in
 * CldKclanSetting and by a map scale index of 10 or less. setKParkSwitch and showOrHidePark both
 * call either removeKPark or updateKParkToHotSpots. The latter builds one CldParkMarker per
 * visible park, styled by zoom level, then installs the group and redraws the map.
 */
package com.belbetra.mapapi.kclan;

import android.graphics.drawable.Drawable;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.njits.CldSzCarPark;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.kclan.CldKNvPark;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.map.overlay.impl.CldParkMarker;
import com.belbetra.nv.setting.CldKclanSetting;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

public class CldKParkUtil {
	/**
	 * -1 makes the first showOrHidePark call act, since later calls act only when the index
	 * changes.
	 */
	private static int lastScaleIndex = -1;

	private static boolean isScaleVisible() {
		int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex();
		return scaleIndex <= 10;
	}
	
	private static int getParkIconId() {
		int resIds = 0;
		int zoomLevel = CldMapApi.getZoomLevel();
		// Zoom 0–7 gives 57070, 8–10 gives 57050, and any other zoom gives 0.
		if (zoomLevel >= 0 && zoomLevel <= 7) {
			resIds = 57070;
		} else if (zoomLevel >= 8 && zoomLevel <= 10) {
			resIds = 57050;
		}
		return resIds;
	}
	
	public static Drawable getParkIcon(){
		return CldMapSdkUtils.getDrawableByID(57070);
	}
	
	/**
	 * 停车场图标是否打开
	 */
	public static boolean isParkOpen() {
		return CldKclanSetting.isParkOpen();
	}

	public static void removeKPark() {
		CldHotSpotManager.getInstatnce().removeHotSpotGroup("CldKPark");
		CldMapController.getInstatnce().updateMap(true);
	}

	public static void setKParkSwitch(boolean isOpen) {
		CldKclanSetting.setParkOpen(isOpen);
		if(!isOpen) {
			removeKPark();
		}
		else {
			updateKParkToHotSpots();
		}
		// The data refresh is requested after the rebuild, so the rebuild uses the parks already
		// held.
		if(isOpen) {
			CldKNvPark.getInstance().requestUpdate();
		}
	}

	public static void showOrHidePark() {
		int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex();
		if(lastScaleIndex != scaleIndex) {
			lastScaleIndex = scaleIndex;

			// Uses the same threshold as isScaleVisible: index 11 removes the group and index 10
			// rebuilds it.
			if (scaleIndex > 10) {
				removeKPark();
			} else {
				updateKParkToHotSpots();
			}
		}
	}

	public static void updateKParkToHotSpots() {
		// These early returns leave any existing group and the map untouched.
		if(!isParkOpen()) {
			return;
		}
		
		if (!isScaleVisible()) {
			return;
		}

		ArrayList<Overlay>  mParkMarkerOims = new ArrayList<Overlay> ();
		List<CldSzCarPark> list = CldKNvPark.getInstance().getVisibleParks();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				CldSzCarPark park = list.get(i);
				if (park != null) {
					HPDefine.HPWPoint mapCenterPoint = new HPDefine.HPWPoint();
					mapCenterPoint.x = park.x;
					mapCenterPoint.y = park.y;
					int resIds = getParkIconId();
					int iconType = 0;
					int zoomLevel = CldMapApi.getZoomLevel();
					// iconType 1 marks the same zoom band, 0–7, that selects 57070.
					if ((zoomLevel >= 0)
							&& (zoomLevel <= 7)) {
						iconType = 1;
					}
					MapMarker.MarkImageDesc imagedata = new MapMarker.MarkImageDesc();
					// The image data is the icon id times 100, so 57050 gives 5705000.
					imagedata.setImageData(resIds*100);

					CldParkMarker mAirportMarker1 = new CldParkMarker(
							mapCenterPoint, imagedata, iconType, CldKclanUtil.getKFellowScale(),
							park);
					mAirportMarker1.setScal(1f);
					mAirportMarker1.setzIndex(10);
					mParkMarkerOims.add(mAirportMarker1);
				}
			}

		} else {
			CldLog.logDebugWithTag("KPark", "null");
		}
		
		// The group is added on first use and replaced afterwards, so markers never accumulate. An
		// empty list removes the group, since add and replace ignore empty input.
		if (mParkMarkerOims.isEmpty()) {
			CldHotSpotManager.getInstatnce().removeHotSpotGroup("CldKPark");
		} else if (!CldHotSpotManager.getInstatnce().isContainsHotspots("CldKPark")) {
			CldHotSpotManager.getInstatnce().addHotSpotGroup("CldKPark", 10, mParkMarkerOims);
		} else {
			CldHotSpotManager.getInstatnce().replaceHotSpotGroup("CldKPark", mParkMarkerOims);
		}
		CldMapController.getInstatnce().updateMap(true);
	}
}
