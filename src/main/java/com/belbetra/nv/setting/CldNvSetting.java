/*
 * Keeps navigation voice and display preferences in static fields, persists most of them through
 * CldSetting, and pushes the voice-related ones into the guidance engine. Each engine update reads
 * the current HPGDVoiceSettings, changes some fields and writes the whole object back, so later
 * writes overwrite earlier ones field by field. initParams restores stored values by calling the
 * setters, and resetParams restores defaults the same way. Both depend on call order, because
 * applying a voice profile rewrites the camera and traffic flags. Mute outranks the voice switch
 * and forces playVoice to false.
 */
package com.belbetra.nv.setting;

import com.belbetra.log.CldLog;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.setting.CldSetting;

import hmi.packages.HPGuidanceAPI;

/**
 * 引导模块设置项
 */
public class CldNvSetting {

    /**
     * Cached copy of the engine's traffic voice flag. It is set by applyVoiceProfile or
     * setTmcVoiceSwitch, and initParams never reads its stored key back.
     */
    private static boolean tmcVoiceSwitch = false;
    /** 导航语音开关 */
    private static boolean playVoice = true;
    /** 静音模式(当该值为true时，会强制playVoice为false) */
    private static boolean mute = false;
    /** 导航是否支持在线 */
    private static boolean supportOnline = true;
    /** 导航是否支持播报超速 * */
    private static boolean playOverSpeed = true;
    /** 导航语音播报方式 * */
    private static int naviVoicePlayMod = NAVI_VOICE_PLAY_MODE.Mod_safety;
    /** 导航的昼夜模式 * */
    private static int naviDayNightMode = NAVI_DAY_NIGHT_MODE.mod_day;
    /** 高速公路限速 */
    private static int highWayLimitSpeed = 120;
    /** 快速路限速 */
    private static int fastLimitSpeed = 90;
    /** 普通道路限速 */
    private static int normalLimitSpeed = 60;

    public class NAVI_DAY_NIGHT_MODE {
        public static final int mod_auto = 0;
        public static final int mod_day = 1;
        public static final int mod_night = 2;
    }

    public class NAVI_VOICE_PLAY_MODE {
        public static final int Mod_concise = 0;
        public static final int Mod_safety = 1;
    }

    /**
     * 设置导航夜间模式
     * 
     * @param nNightMode
     *            0-自动 1-白天 2-黑夜
     */
    public static void setNaviDayNightMode(int nNightMode) {
        // Any integer is stored without a range check, and nothing is sent to the guidance engine
        // here.
        naviDayNightMode = nNightMode;
        CldSetting.put("CldNvSetting_naviDayNightMode", nNightMode);
    }

    /**
     * 获取导航夜间模式
     */
    public static int getNaviDayNightMode() {
        return naviDayNightMode;
    }

    /**
     * 获取导航语音播报方式
     */
    public static int getNaviVoicePlayMod() {
        return naviVoicePlayMod;
    }

    /**
     * 获取导航是否支持播报超速
     */
    public static boolean isPlayOverSpeed() {
        return playOverSpeed;
    }

    /**
     * 设置导航是否支持播报超速
     * 
     * @param blOverSpeed
     *            是否支持播报超速
     */
    public static void setPlayOverSpeed(boolean blOverSpeed) {
        playOverSpeed = blOverSpeed;
        CldSetting.put("CldNvSetting_isPlayOverSpeed", blOverSpeed);
    }

    /**
     * 设置导航语音播报方式
     * 
     * @param modePlay
     *            导航语音播报方式
     */
    public static void setNaviVoicePlayMod(int modePlay) {
        naviVoicePlayMod = modePlay;
        CldSetting.put("CldNvSetting_naviVoicePlayMod", modePlay);
        CldLog.logInfo("NV_SET", "setNaviVoicePlayMod:" + modePlay);
        // Only 0 and 1 apply a profile. Any other value is still persisted, but it leaves the
        // engine's voice settings unchanged.
        switch (naviVoicePlayMod) {
        case NAVI_VOICE_PLAY_MODE.Mod_concise:
            applyVoiceProfile(NAVI_VOICE_PLAY_MODE.Mod_concise);
            break;
        case NAVI_VOICE_PLAY_MODE.Mod_safety:
            applyVoiceProfile(NAVI_VOICE_PLAY_MODE.Mod_safety);
            break;
        }
    }

    /**
     * @param voiceMode
     *            0:简洁模式，1:安全关怀模式
     */
    private static void applyVoiceProfile(int voiceMode) {
        // The current settings are read first, so fields outside the profile, such as the three
        // speed limits, keep their engine values.
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(voiceSettings);
        // Each of the 26 characters maps by position to one field below, and the character '1'
        // (code 49) turns it on. The safety string is all '1', so every flag is enabled.
        String data = "";
        if (voiceMode == NAVI_VOICE_PLAY_MODE.Mod_safety) {
            data = "11111111111111111111111111";
        } else if (voiceMode == NAVI_VOICE_PLAY_MODE.Mod_concise) {
            data = "00110001100000000001100100";
        } else {
            data = "11111111111111111111111111";
        }
        voiceSettings.blFar1 = 49 == data.charAt(0);// 远距离播报
        voiceSettings.blFar2 = 49 == data.charAt(1);// 远距离播报
        voiceSettings.blMiddle = 49 == data.charAt(2);// 中距离播报
        voiceSettings.blNear = 49 == data.charAt(3);// 近距离播报
        voiceSettings.blOldRoadName = 49 == data.charAt(4);// 原路名播报
        voiceSettings.blSafety = 49 == data.charAt(5);// 安全关怀
        voiceSettings.blRedLightCamera = 49 == data.charAt(6);// 红绿灯电子眼
        voiceSettings.blCamera = 49 == data.charAt(7);// 电子眼
        voiceSettings.blChangeRoad = 49 == data.charAt(8);// 换道信息
        voiceSettings.blDistrictTips = 49 == data.charAt(9);// 行政区进出提示
        voiceSettings.blHighWay = 49 == data.charAt(10);// 高速信息播报
        voiceSettings.blExpressWay = 49 == data.charAt(11);// 快速路信息播报
        voiceSettings.blNormalWay = 49 == data.charAt(12);// 普通道路信息播报
        voiceSettings.blGpsStatus = 49 == data.charAt(13);// GPS状态播报
        voiceSettings.blJVDemoVoice = 49 == data.charAt(14);
        voiceSettings.blTG = 49 == data.charAt(15);
        voiceSettings.blSA = 49 == data.charAt(16);
        voiceSettings.blTunnel = 49 == data.charAt(17);// 隧道
        voiceSettings.blBridge = 49 == data.charAt(18);// 桥
        voiceSettings.blTurn = 49 == data.charAt(19);// 转弯
        voiceSettings.blStraight = 49 == data.charAt(20);// 直行
        voiceSettings.blCustomCamera = 49 == data.charAt(21);// 用户自定义电子眼
        voiceSettings.uiAddressBook = 49 == data.charAt(22) ? 100 : 0;// 通讯录
        voiceSettings.b4LongDistHint = 49 == data.charAt(23) ? 2 : 0;
        voiceSettings.blFerry = 49 == data.charAt(24);// 渡轮
        voiceSettings.blTmc = 49 == data.charAt(25);// 路况

        // This write replaces blCamera and blTmc too, undoing any earlier setCameraVoiceSwitch or
        // setTmcVoiceSwitch call.
        guidanceAPI.setVoiceSettings(voiceSettings);

        // 缓存当前路况语音状态
        tmcVoiceSwitch = voiceSettings.blTmc;
    }

    /**
     * 设置导航语音开关
     * 
     * @param isPlayVoice
     *            true:开， false:关
     */
    public static void setPlayVoice(boolean isPlayVoice) {
        // Mute wins: while mute is true, setPlayVoice(true) still leaves playVoice false. This
        // value is not persisted.
        playVoice = mute ? false : isPlayVoice;
    }

    /**
     * 获取导航语音开关
     * 
     * @return true:开， false:关
     */
    public static boolean isPlayVoice() {
        return playVoice;
    }

    /**
     * 设置导航是否支持在线
     * 
     * @param supportOnline
     *            true:支持, false:不支持
     */
    public static void setSupportOnline(boolean supportOnline) {
        // Kept in memory only and never written to CldSetting.
        CldNvSetting.supportOnline = supportOnline;
    }

    /**
     * 获取导航是否支持在线
     * 
     * @return true:支持， false:不支持
     */
    public static boolean isSupportOnline() {
        return supportOnline;
    }

    /**
     * 获取电子眼语音播报开关
     * 
     * @return true:开, false:关
     */
    public static boolean isCameraVoiceSwitch() {
        // Reads the live engine flag, which may already reflect a later voice-profile change.
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(voiceSettings);
        return voiceSettings.blCamera;
    }

    /**
     * 设置电子眼语音播报开关
     * 
     * @param blOn
     *            true:开, false:关
     */
    public static void setCameraVoiceSwitch(boolean blOn) {
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
        HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        guidanceAPI.getVoiceSettings(voiceSettings);

        // Only the camera flag changes, and the next applyVoiceProfile will overwrite it.
        voiceSettings.blCamera = blOn;
        guidanceAPI.setVoiceSettings(voiceSettings);

        CldSetting.put("cldmapsetting_isCameraVoiceSwitch", blOn);
    }

    /**
     * 获取Mute
     * 
     * @return true:為靜音，該值優先級大于playVoice
     */
    public static boolean isMute() {
        return mute;
    }

    /**
     * 设置Mute
     * 
     * @param Mute
     *            true:為靜音，該值優先級大于playVoice
     */
    public static void setMute(boolean Mute) {
        // mute must be assigned before setPlayVoice runs, since that method reads it.
        mute = Mute;
        CldSetting.put("CldNvSetting_isMute", Mute);
        // Unmuting sets playVoice to true, even if voice was switched off before muting.
        setPlayVoice(!Mute);
    }

    public static void setHighWayLimitSpeed(int highWayLimitSpeed) {
        // The highway, fast-road and normal-road setters each update the field, the engine's
        // matching limit and storage; none of them checks the range.
        CldNvSetting.highWayLimitSpeed = highWayLimitSpeed;

        HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
        guidanceAPI.getVoiceSettings(voiceSettings);

        voiceSettings.uiHighWay = highWayLimitSpeed;

        guidanceAPI.setVoiceSettings(voiceSettings);

        CldSetting.put("CldNvSetting_highWayLimitSpeed", highWayLimitSpeed);
    }

    public static int getHighWayLimitSpeed() {
        return highWayLimitSpeed;
    }

    public static void setFastLimitSpeed(int fastLimitSpeed) {
        CldSetting.put("CldNvSetting_fastLimitSpeed", fastLimitSpeed);
        CldNvSetting.fastLimitSpeed = fastLimitSpeed;

        HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
        guidanceAPI.getVoiceSettings(voiceSettings);
        voiceSettings.uilExpressWay = fastLimitSpeed;
        guidanceAPI.setVoiceSettings(voiceSettings);
    }

    public static int getFastLimitSpeed() {
        return fastLimitSpeed;
    }

    public static void setNormalLimitSpeed(int nomalLimitSpeed) {
        CldSetting.put("CldNvSetting_normalLimitSpeed", nomalLimitSpeed);
        CldNvSetting.normalLimitSpeed = nomalLimitSpeed;

        HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
        HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
        guidanceAPI.getVoiceSettings(voiceSettings);
        voiceSettings.uiNormalWay = nomalLimitSpeed;
        guidanceAPI.setVoiceSettings(voiceSettings);
    }

    public static int getNormalLimitSpeed() {
        return normalLimitSpeed;
    }

    /**
     * The stored speed limits are read back, with fixed defaults when none are stored.
     */
    public static void initParams() {
        int highWayLimitSpeed = CldSetting.getInt("CldNvSetting_highWayLimitSpeed", 120);
        setHighWayLimitSpeed(highWayLimitSpeed);
        int fastLimitSpeed = CldSetting.getInt("CldNvSetting_fastLimitSpeed", 90);
        setFastLimitSpeed(fastLimitSpeed);
        int normalLimitSpeed = CldSetting.getInt("CldNvSetting_normalLimitSpeed", 60);
        setNormalLimitSpeed(normalLimitSpeed);

        // The stored default here is auto (0), while the field starts as day (1), so
        // getNaviDayNightMode returns day until this runs.
        int daynight = CldSetting.getInt("CldNvSetting_naviDayNightMode",
                CldNvSetting.NAVI_DAY_NIGHT_MODE.mod_auto);
        setNaviDayNightMode(daynight);
        boolean overspeed = CldSetting.getBoolean("CldNvSetting_isPlayOverSpeed", true);
        setPlayOverSpeed(overspeed);
        // Applying the voice profile rewrites blCamera and blTmc, so the camera switch is
        // applied after it.
        int playmode = CldSetting.getInt("CldNvSetting_naviVoicePlayMod",
                CldNvSetting.NAVI_VOICE_PLAY_MODE.Mod_safety);
        setNaviVoicePlayMod(playmode);
        setCameraVoiceSwitch(CldSetting.getBoolean("cldmapsetting_isCameraVoiceSwitch", true));
        // 是否为静音模式
        boolean ismute = CldSetting.getBoolean("CldNvSetting_isMute", false);
        // Runs last, so playVoice ends up as the inverse of the stored mute value; for example,
        // stored false gives playVoice true.
        setMute(ismute);

    }

    /**
     * Restores the defaults and persists them. Here the voice profile applied after
     * setCameraVoiceSwitch rewrites the camera flag.
     */
    public static void resetParams() {
        setCameraVoiceSwitch(true);
        int highWayLimitSpeed = 120;
        setHighWayLimitSpeed(highWayLimitSpeed);
        int fastLimitSpeed = 90;
        setFastLimitSpeed(fastLimitSpeed);
        int normalLimitSpeed = 60;
        setNormalLimitSpeed(normalLimitSpeed);
        // Reset targets auto, not the day value the field starts with.
        setNaviDayNightMode(NAVI_DAY_NIGHT_MODE.mod_auto);
        setNaviVoicePlayMod(NAVI_VOICE_PLAY_MODE.Mod_safety);

        setPlayOverSpeed(true);
        // Also turns playVoice back on through setMute.
        setMute(false);
    }

    public static void saveParams() {

    }

    /**
     * Writes the engine flag and persists it, but the next voice-profile change overwrites both
     * this cache and the engine flag.
     */
    public static void setTmcVoiceSwitch(boolean bOn) {
        tmcVoiceSwitch = bOn;

        HPGuidanceAPI	guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
		HPGuidanceAPI.HPGDVoiceSettings voiceSettings = new HPGuidanceAPI.HPGDVoiceSettings();
		guidanceAPI.getVoiceSettings(voiceSettings);
			
		voiceSettings.blTmc = bOn;	

		guidanceAPI.setVoiceSettings(voiceSettings);	
	
		CldSetting.put("CldNvSetting_isTmcVoiceSwitch", bOn);
    }
    
    /**
     * Returns the cached value, not a fresh read from the engine.
     */
    public static boolean isTmcVoiceSwitch() {
        return tmcVoiceSwitch;
    }
}
