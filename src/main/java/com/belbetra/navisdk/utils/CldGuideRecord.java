package com.belbetra.navisdk.utils;

import com.belbetra.nv.guide.CldGuide;

/**
 * 导航过程记录: navigation state of the SDK navigation screens
 */
public class CldGuideRecord {
	private static CldGuideRecord instance = null;
	/** 是否处于导航状态 */
	private boolean naviStatu = false;
	/** 是否已播报导航开始 */
	private boolean playedNvStart = false;
	/** 自动搜索加油站次数 */
	private int autoSearchGasCount = 0;

	public static synchronized CldGuideRecord getInStance() {
		if (instance == null) {
			instance = new CldGuideRecord();
		}
		return instance;
	}

	/** 是否模拟导航 (CldGuide.isStopped() is true while the emulator runs) */
	public boolean isNaviEmulate() {
		return CldGuide.isStopped();
	}

	public boolean isNaviStatu() {
		return naviStatu;
	}

	public void setNaviStatu(boolean naviStatu) {
		this.naviStatu = naviStatu;
	}

	public void setPlayedNvStart(boolean playedNvStart) {
		this.playedNvStart = playedNvStart;
	}

	public void setAutoSearchGasCount(int autoSearchGasCount) {
		this.autoSearchGasCount = autoSearchGasCount;
	}
}
