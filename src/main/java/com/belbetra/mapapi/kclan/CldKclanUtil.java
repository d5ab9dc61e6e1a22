package com.belbetra.mapapi.kclan;

import android.graphics.Color;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.mapapi.hotspots.CldSpot;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.listeners.KClanBaseListener;
import com.belbetra.mapapi.listeners.KParkListener;
import com.belbetra.mapapi.listeners.KUserListener;
import com.belbetra.mapapi.listeners.TmcListener;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.kclan.CldKNvClanBase;
import com.belbetra.nv.kclan.CldKNvPark;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.kclan.CldKNvUser;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.map.overlay.impl.CldKUMarker;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.module.position.CldSapKPositionParm.CldKFellow;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * K-clan layers on the map: road-condition events at a tap, K-fellows in view and the listeners
 * that feed them.
 */
public class CldKclanUtil {
	/**
	 * MapView clears this before each tap; while it is true the tap is handled as a map click.
	 */
	public static boolean isClickConsumed = false;
	/**
	 * Set by HotSpotOverlayListener after a K-fellow marker was tapped.
	 */
	public static boolean kFellowClicked = false;

	private static int lastScaleIndex = -1;

	/**
	 * Registers the K-clan, park, K-fellow and TMC listeners and starts the TMC and K-fellow update
	 * timers (each acts only while its layer is switched on).
	 */
	public static void initKclan() {
		CldKNvClanBase.getInstance().init(new KClanBaseListener());
		CldKNvPark.getInstance().setListener(new KParkListener());
		CldKNvUser.getInstance().setKNvUserListener(new KUserListener());
		CldKNvTmc.getInstance().setKNvTmcListener(new TmcListener());
		CldKNvTmc.getInstance().startTask();
		CldKNvUser.getInstance().startTask();
	}

	/**
	 * Asks for fresh view data after the map view changed. All three requests are throttled by their
	 * owners, so this may be called on every gesture.
	 */
	public static void tryToUpdateKClanEvent() {
		CldKNvTmc.getInstance().update(false);
		if (CldKclanSetting.isKFellowOpen()) {
			CldKNvUser.getInstance().tryToGetViewKU();
		}
		if (CldKParkUtil.isParkOpen()) {
			CldKNvPark.getInstance().requestUpdate();
		}
	}

	/**
	 * Runs on each scale redraw and refreshes the K-fellows when the scale index changed.
	 */
	public static void showOrHideKClan() {
		int scaleIndex = CldNvBaseEnv.getHpSysEnv().getMapView().getScaleIndex();
		if (lastScaleIndex != scaleIndex) {
			lastScaleIndex = scaleIndex;
			if (CldKclanSetting.isKFellowOpen()) {
				CldKNvUser.getInstance().tryToGetViewKU();
			} else {
				removeKUser();
			}
		}
	}

	/**
	 * Adds a spot for each road-condition event at the tapped screen point.
	 * 
	 * @return the number of events hit
	 */
	public static int notifyClickRC(float x, float y) {
		List<CldEventInfo> events = CldKNvTmc.getInstance().getClickAreaRC(x, y);
		List<CldSpot> spots = new ArrayList<CldSpot>();
		for (CldEventInfo event : events) {
			CldSpot spot = new CldSpot();
			// Source 0 is a road condition along a stretch; other sources are reported points.
			spot.setType(event.Source == 0 ? CldSpot.HotSpotType.LINERC : CldSpot.HotSpotType.POINTRC);
			spot.setData(event);
			spots.add(spot);
		}
		CldSpotManager.addSpots(spots);
		return spots.size();
	}

	/**
	 * Text for a road-condition event, from its traffic status.
	 */
	public static String getRcDescribe(CldEventInfo event) {
		return CldKNvTmc.getInstance().getRcDescByStatus(event.Property);
	}

	public static boolean isClickKFellow(ArrayList<Overlay> overlays) {
		if (overlays != null) {
			for (Overlay overlay : overlays) {
				if (overlay instanceof CldKUMarker) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds a K-fellow spot for each tapped K-fellow marker.
	 */
	public static void notifyClickKFellow(ArrayList<Overlay> overlays) {
		List<CldSpot> spots = new ArrayList<CldSpot>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof CldKUMarker) {
				CldSpot spot = new CldSpot();
				spot.setType(CldSpot.HotSpotType.KFELLOW);
				spot.setData(((CldKUMarker) overlay).getKuData());
				spots.add(spot);
			}
		}
		CldSpotManager.addSpots(spots);
	}

	/**
	 * Rebuilds the "CldKUser" hot-spot group from the K-fellows in view.
	 */
	public static void updateKUserToHotSpots() {
		if (!CldKclanSetting.isKFellowOpen()) {
			removeKUser();
			return;
		}
		ArrayList<Overlay> markers = new ArrayList<Overlay>();
		List<CldKFellow> fellows = CldKNvUser.getInstance().getViewKFellow();
		for (CldKFellow fellow : fellows) {
			HPDefine.HPWPoint position = new HPDefine.HPWPoint();
			position.x = fellow.getX();
			position.y = fellow.getY();
			// 1494000 is the default marker symbol.
			MapMarker.MarkImageDesc imageDesc = new MapMarker.MarkImageDesc(1494000);
			int speed = (int) CldKNvUser.getInstance().getKspeed(fellow.getSpeed());
			markers.add(new CldKUMarker(position, speed, imageDesc, 0, null, getKFellowScale(), fellow,
					Color.BLACK));
		}
		if (!CldHotSpotManager.getInstatnce().isContainsHotspots("CldKUser")) {
			CldHotSpotManager.getInstatnce().addHotSpotGroup("CldKUser", 10, markers);
		} else {
			CldHotSpotManager.getInstatnce().replaceHotSpotGroup("CldKUser", markers);
		}
		CldMapController.getInstatnce().updateMap(true);
	}

	/**
	 * Scale of the K-clan marker images, the display scale.
	 */
	public static float getKFellowScale() {
		return CldMapSdkUtils.getDisplayScale();
	}

	private static void removeKUser() {
		CldHotSpotManager.getInstatnce().removeHotSpotGroup("CldKUser");
		CldMapController.getInstatnce().updateMap(true);
	}
}
