/*
 * Process-wide holder for navigation engine view state (view rectangle, lock flag, zoom, rotation,
 * scale, cursor point) and a media player. The single instance is built lazily. Building it also
 * installs a picture-resource API into the HP system environment, so getInstance must not run
 * before that environment is usable.
 */
package com.belbetra.nv.datastruct;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.facades.HWMediaPlayer;
import hmi.facades.HWPicresAPI;
import hmi.packages.HPDefine;

public class NaviEngineData {
    public static boolean debugEnabled = false;
    private static NaviEngineData instance = null;
    /**
     * Computed once, when the class loads, from whatever app path is resolved at that moment.
     */
    public static String logFilePath = (CldNvBaseEnv.getAppLogFilePath() + "/" + "enginBaseInit.log");
    public HPDefine.HPLRect viewRect;
    private HWMediaPlayer mediaPlayer = null;
    public boolean mapLocked = false;
    public int zoomLevel = 0;
    public int rotation = 0;
    public float scale = 1.0f;
    public HPDefine.HPPoint cursorPoint;

    private NaviEngineData() {
        this.mediaPlayer = new HWMediaPlayer();
        this.viewRect = new HPDefine.HPLRect();
        CldNvBaseEnv.getHpSysEnv().setPicresAPI(new HWPicresAPI());
        this.cursorPoint = new HPDefine.HPPoint();
    }

    public static NaviEngineData getInstance() {
        if (instance == null) {
            instance = new NaviEngineData();
        }
        return instance;
    }

    /**
     * Creates a fresh player if releaseMediaPlayer or reset dropped the old one.
     */
    public HWMediaPlayer getMediaPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new HWMediaPlayer();
        }
        return this.mediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
    }

    /**
     * Clears viewRect and the player but keeps the singleton, so callers must handle a null
     * viewRect after this.
     */
    public void reset() {
        this.viewRect = null;
        releaseMediaPlayer();
    }
}
