/*
 * Keeps five on/off switches in static fields mirrored in CldSetting storage. Each getter re-reads
 * the stored value, with its default, and overwrites the cached field. Each setter stores the
 * value, and three of them also push it to the CldKNvTmc singleton. init re-applies the stored
 * values through the setters so those side effects run at startup; uninit writes fixed values
 * back.
 */
package com.belbetra.nv.setting;

import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.setting.CldSetting;

public class CldKclanSetting {
	
	private static boolean rcOpen;
	private static boolean tmcOpen;
	private static boolean rcEventOpen;
	private static boolean kFellowOpen;
	private static boolean parkOpen;

	/**
	 * Rc is forced on regardless of what was stored. The other flags are read from storage and
	 * written straight back, only to trigger the setters' side effects.
	 */
	public static void init(){
		setRcOpen(true);
		setTmcOpen(isTmcOpen());
		setKFellowOpen(isKFellowOpen());
		setRcEventOpen(isRcEventOpen());
		setParkOpen(isParkOpen());
	}
	
	/**
	 * Defaults to false when nothing is stored. isRcOpen below is the only getter that defaults to
	 * true.
	 */
	public static boolean isKFellowOpen() {
		kFellowOpen = CldSetting.getBoolean("cld_kclan_isKFellowOpen", false);
		return kFellowOpen;
	}

	public static boolean isParkOpen() {
		parkOpen = CldSetting.getBoolean("cld_kclan_isParkOpen", false);
		return parkOpen;
	}

	public static boolean isRcEventOpen() {
		rcEventOpen = CldSetting.getBoolean("cld_kclan_isRcEventOpen", false);
		return rcEventOpen;
	}

	public static boolean isRcOpen() {
		rcOpen = CldSetting.getBoolean("cld_kclan_isRcOpen", true);
		return rcOpen;
	}

	public static boolean isTmcOpen() {
		tmcOpen = CldSetting.getBoolean("cld_kclan_isTmcOpen", false);
		return tmcOpen;
	}

	public static void setKFellowOpen(boolean kFellowOpen) {
		CldKclanSetting.kFellowOpen = kFellowOpen;
		CldSetting.put("cld_kclan_isKFellowOpen", kFellowOpen);
	}

	public static void setParkOpen(boolean parkOpen) {
		CldKclanSetting.parkOpen = parkOpen;
		CldSetting.put("cld_kclan_isParkOpen", parkOpen);
	}

	public static void setRcEventOpen(boolean rcEventOpen) {
		CldKclanSetting.rcEventOpen = rcEventOpen;
		CldSetting.put("cld_kclan_isRcEventOpen", rcEventOpen);
		// The same value drives both the icon display flag and the display-location setting.
		CldKNvTmc.getInstance().setBlDisplayREIcon(CldKclanSetting.rcEventOpen);
		CldKNvTmc.getInstance().setEIconDisplayLocation(rcEventOpen);
	}

	public static void setRcOpen(boolean rcOpen) {
		CldKclanSetting.rcOpen = rcOpen;
		CldSetting.put("cld_kclan_isRcOpen", rcOpen);
		CldKNvTmc.getInstance().openOrCloseKtmcByConditions(rcOpen);
	}

	public static void setTmcOpen(boolean tmcOpen) {
		CldKclanSetting.tmcOpen = tmcOpen;
		CldSetting.put("cld_kclan_isTmcOpen", tmcOpen);
		CldKNvTmc.getInstance().enableTmc(CldKclanSetting.tmcOpen);
	}

	/**
	 * Only four switches are reset; the park switch keeps its stored value.
	 */
	public static void uninit() {
		setRcOpen(true);
		setKFellowOpen(false);
		setRcEventOpen(false);
		setTmcOpen(false);
	}
}
