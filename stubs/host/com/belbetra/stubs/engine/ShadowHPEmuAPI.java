/*
 * Stands for the route emulator of the native engine (HPEmuAPI natives of
 * libhmi_package_android): a timer on the main looper moves the position along the planned route
 * at the level's speed and posts engine message 1025 after each step (EngineState).
 */
package com.belbetra.stubs.engine;

import hmi.packages.HPDefine;
import hmi.packages.HPEmuAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HPEmuAPI.class)
public class ShadowHPEmuAPI {

    @Implementation
    protected int hpStart() {
        synchronized (EngineState.class) {
            if (!EngineState.hasRoute()) {
                return -1;
            }
            EngineState.startEmulator();
        }
        return 0;
    }

    @Implementation
    protected int hpStop() {
        synchronized (EngineState.class) {
            EngineState.stopEmulator();
        }
        return 0;
    }

    @Implementation
    protected int hpPause(boolean pause) {
        synchronized (EngineState.class) {
            if (!EngineState.emuRunning) {
                return -1;
            }
            if (pause) {
                EngineState.emuPaused = true;
            } else if (EngineState.emuPaused) {
                EngineState.resumeEmulator();
            }
        }
        return 0;
    }

    @Implementation
    protected boolean hpIsPaused() {
        return EngineState.emuPaused;
    }

    /** One step at once. */
    @Implementation
    protected void hpContinue() {
        EngineState.emulatorStep();
    }

    @Implementation
    protected int hpGetLevel(Object level, Object state) {
        ((HPDefine.HPIntResult) level).setData(EngineState.emuLevel);
        ((HPDefine.HPIntResult) state).setData(EngineState.emuLevel);
        return 0;
    }

    @Implementation
    protected boolean hpIncreaseLevel() {
        synchronized (EngineState.class) {
            if (EngineState.emuLevel >= EngineState.emuSleeps.length - 1) {
                return false;
            }
            EngineState.emuLevel++;
        }
        return true;
    }

    @Implementation
    protected boolean hpDecreaseLevel() {
        synchronized (EngineState.class) {
            if (EngineState.emuLevel <= 0) {
                return false;
            }
            EngineState.emuLevel--;
        }
        return true;
    }

    @Implementation
    protected int hpGetSysSettings(Object settings) {
        HPEmuAPI.HPEmuSysSettings s = (HPEmuAPI.HPEmuSysSettings) settings;
        synchronized (EngineState.class) {
            s.setSpeedArray(EngineState.emuSpeeds.clone());
            s.setSleepTimeArray(EngineState.emuSleeps.clone());
            s.setStepArray(EngineState.emuSteps.clone());
            s.iMaxLevel = (short) EngineState.emuSleeps.length;
            s.iStartedLevel = EngineState.emuStartLevel;
        }
        return 0;
    }

    @Implementation
    protected int hpSetSysSettings(Object settings) {
        HPEmuAPI.HPEmuSysSettings s = (HPEmuAPI.HPEmuSysSettings) settings;
        short[] speeds = s.getSpeedArray();
        short[] sleeps = s.getSleepTimeArray();
        short[] steps = s.getStepArray();
        if (speeds == null || sleeps == null || steps == null || speeds.length == 0
                || speeds.length != sleeps.length || speeds.length != steps.length) {
            return -1;
        }
        synchronized (EngineState.class) {
            EngineState.emuSpeeds = speeds.clone();
            EngineState.emuSleeps = sleeps.clone();
            EngineState.emuSteps = steps.clone();
            EngineState.emuStartLevel = (short) Math.max(0, Math.min(speeds.length - 1, s.iStartedLevel));
            EngineState.emuLevel = EngineState.emuStartLevel;
        }
        return 0;
    }

    @Implementation
    protected int hpGetUserSettings(Object settings) {
        ((HPEmuAPI.HPEmuUserSettings) settings).blLoop = EngineState.emuLoop;
        return 0;
    }

    @Implementation
    protected int hpSetUserSettings(Object settings) {
        EngineState.emuLoop = ((HPEmuAPI.HPEmuUserSettings) settings).blLoop;
        return 0;
    }
}
