/*
 * Singleton wrapper around the engine emulator that drives simulated navigation. getInstance
 * creates the instance and registers a CldEngine listener that relays message 1025 to the
 * EmuListener as onUpdate. init must then fetch the emulator API and apply the level settings,
 * because start, update and the level methods use emuAPI directly. emuStatus gates pause, resume
 * and resetEmu. start clears CldGuide's arrival counter and sets its stopped flag, and stop clears
 * that flag.
 */
package com.belbetra.nv.guide;

import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.frame.CldEngine;
import com.belbetra.nv.frame.ICldEngineMsgListener;

import hmi.packages.HPDefine.HPIntResult;
import hmi.packages.HPEmuAPI;
import hmi.packages.HPEmuAPI.HPEmuSysSettings;
import hmi.packages.HPEmuAPI.HPEmuUserSettings;

public class CldNaviEmulator {

	private HPEmuAPI emuAPI = null;
	private int emuStatus;
	private EmuListener emuListener;
	private static CldNaviEmulator instance = null;
	private static CldEngineMsgListener engineListener = null;

	public interface EmuListener {
		public void onStart();

		public void onUpdate();

		public void onStop();

		public void onReSume();

		public void onPause();
	}

	public class EMU_LEVEL {
		public static final int SLOWEST = 0;// 2000ms
		public static final int SLOW = 1;// 1000ms
		public static final int NORMAL = 2;// 500ms
		public static final int FAST = 3;// 450ms
		public static final int FASTEST = 4;// 400ms

	}

	public class EMU_STATUS {
		public static final int START = 0;
		public static final int PAUSE = 1;
		public static final int NONE = 2;
	}

	/**
	 * Configures five levels by index: level n uses speedGrade[n] km/h, aniGrade[n] ms between
	 * updates and distGrade[n] metres per step. For example, level 2 is 25 km/h, 500 ms and 15 m;
	 * iMaxLevel becomes 5.
	 */
	private void applySysSettings() {
		// 设置每个速度等级的最大速度(km/h)
		HPEmuSysSettings sysSet = new HPEmuSysSettings();
		// 最慢
		short VSlow = 5;
		// 慢
		short Slow = 15;
		// 正常
		short Normal = 25;
		// 快
		short Fast = 50;
		// 最快
		short VFast = 90;
		short[] speedGrade = { VSlow, Slow, Normal, Fast, VFast };
		sysSet.setSpeedArray(speedGrade);

		// 配置每个速度等级的动画切换时间(ms)
		short aniGrade[] = { 2000, 1000, 500, 450, 400 };
		sysSet.setSleepTimeArray(aniGrade);

		// 设置每个速度等级下每次导航位置更新的最大距离(m)
		short distGrade[] = { 5, 10, 15, 20, 25 };
		sysSet.setStepArray(distGrade);
		sysSet.iMaxLevel = (short) aniGrade.length;

		// 设置开启模拟导航时默认的动画等级
		sysSet.iStartedLevel = 2;
		emuAPI.setSysSettings(sysSet);
	}

	public static CldNaviEmulator getInstance() {
		// Not synchronized; the first call also creates and registers the engine message listener
		// exactly once.
		if (instance == null) {
			instance = new CldNaviEmulator();
			engineListener = new CldEngineMsgListener();
			CldEngine.getInstance().registEngineListener(engineListener);
		}

		return instance;
	}

	public void setLoop(boolean value) {
		HPEmuUserSettings values = new HPEmuUserSettings();
		emuAPI.getUserSettings(values);
		values.blLoop = value;
		emuAPI.setUserSettings(values);
	}

	public void decreaseLevel() {
		emuAPI.decreaseLevel();
	}

	public int getCurEmuStatus() {
		return emuStatus;
	}

	public int getCurLevel() {
		// Returns the discrete level; without emuAPI the engine is not queried and the unfilled
		// result is returned.
		HPIntResult curContinuousLevel = new HPIntResult();
		HPIntResult curDiscreteLevel = new HPIntResult();
		if (emuAPI != null) {
			emuAPI.getLevel(curContinuousLevel, curDiscreteLevel);
		}
		return curDiscreteLevel.getData();
	}

	public EmuListener getEmuListener() {
		return emuListener;
	}

	public void increaseLevel() {
		emuAPI.increaseLevel();
	}

	public int init() {
		emuAPI = CldNvBaseEnv.getHpSysEnv().getEmuAPI();
		int result = -1;
		emuStatus = EMU_STATUS.NONE;
		if (emuAPI != null) {
			applySysSettings();
			result = 0;
		}
		return result;
	}

	public void pause() {
		// Only a running emulation is paused, yet onPause is sent on every call, even when nothing
		// changed.
		if (emuStatus == EMU_STATUS.START) {
			if (emuAPI != null) {
				emuStatus = EMU_STATUS.PAUSE;
				emuAPI.pause(true);
			}
		}
		if (emuListener != null) {
			emuListener.onPause();
		}
	}

	public void resetEmu() {
		// Stops the engine emulator unless already idle and always leaves the status at NONE.
		if (emuStatus != EMU_STATUS.NONE && emuAPI != null) {
			emuAPI.stop();
		}
		emuStatus = EMU_STATUS.NONE;
	}

	public void resume() {
		// Only a paused emulation resumes, and onReSume fires only in that case.
		boolean isReady = (emuStatus == EMU_STATUS.PAUSE) & (emuAPI != null);
		if (isReady) {
			emuStatus = EMU_STATUS.START;
			emuAPI.pause(false);
			if (emuListener != null) {
				emuListener.onReSume();
			}
		}

	}

	public void setEmuLevel(int level) {
		// Steps one level at a time and rereads the level after each step, e.g. from 2 to 4 it
		// increases twice. level must be reachable (0 to 4 under applySysSettings), because the
		// loop ends only on an exact match.
		int curLevel = getCurLevel();
		if (level < curLevel) {
			while (getCurLevel() != level) {
				decreaseLevel();
			}
		} else if (level > curLevel) {
			while (getCurLevel() != level) {
				increaseLevel();
			}
		}
	}

	public void setEmuListener(EmuListener emuListener) {
		this.emuListener = emuListener;
	}

	public void setStartLevel(int level) {
		HPEmuSysSettings sysSet = new HPEmuSysSettings();
		emuAPI.getSysSettings(sysSet);
		sysSet.iStartedLevel = (short) level;
		emuAPI.setSysSettings(sysSet);
	}

	public void start() {
		// Always restarts: any running or paused emulation is stopped before the new one begins.
		CldGuide.setPostArriveCount(0);
		CldGuide.setStopped(true);
		resetEmu();
		emuAPI.start();
		emuStatus = EMU_STATUS.START;
		if (emuListener != null) {
			emuListener.onStart();
		}
	}

	public void stop() {
		if (emuAPI != null) {
			emuStatus = EMU_STATUS.NONE;
			emuAPI.stop();
		}
		if (emuListener != null) {
			emuListener.onStop();
		}
		CldGuide.setStopped(false);
	}

	public void update() {
		emuAPI.continueWith();

	}

	private static class CldEngineMsgListener implements ICldEngineMsgListener {

		@Override
		public boolean isNeedHandle(int what) {
			// Claims messages 1025 and 1026, but onMessageReceive acts only on 1025, reading the
			// static instance that getInstance set before registering.
			return 1025 == what
					|| 1026 == what;
		}

		@Override
		public void onMessageReceive(int what, int arg1, int arg2) {

			switch (what) {
			case 1025:
				EmuListener emuListener = CldNaviEmulator.instance
						.getEmuListener();
				if (emuListener != null) {
					emuListener.onUpdate();
				}
				break;
			default:
				break;
			}
		}

	}
}
