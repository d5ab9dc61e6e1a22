/*
 * Boots the native navigation engine on a background task and connects its callbacks to the Java
 * side. init() queues work that calls HPMainEntry.appInit twice, each time with a
 * CoreInitListener. Its OnInitTask receives numbered tasks from the engine and runs the matching
 * setup step: screen and memory parameters, data packs, file paths, map view, picture resources,
 * online services and licensing. Progress goes to the ICldProgressListener passed to init, and
 * coreInitOK becomes true only when task 14 finishes setting up routing and guidance. Engine
 * messages, voice, graphic and map-draw callbacks are forwarded to dispatchers and to listeners
 * held in other singletons, and unInit tears the engine down and saves settings.
 */
package com.belbetra.nv.frame;

import android.util.DisplayMetrics;
import android.view.Display;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.device.CldPhoneManager;
import com.belbetra.device.CldPhoneNet;
import com.belbetra.file.CldFile;
import com.belbetra.file.CldIniFile;
import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldProtocolCfg;
import com.belbetra.log.CldLog;
import com.belbetra.mapmgr.CnvMapMgr;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.kclan.CldKNvTmc;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.CldMapOptions;
import com.belbetra.nv.map.IMapUpdateListener;
import com.belbetra.nv.map.MapUpdateAfterListener;
import com.belbetra.nv.map.MapUpdateBeforeListener;
import com.belbetra.nv.map.MapUpdateListener;
import com.belbetra.nv.mapmgr.CldMapLoader;
import com.belbetra.nv.mapmgr.CldMapMgrUtil;
import com.belbetra.nv.online.CldKclanCallBack;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.setting.MapSettings;
import com.belbetra.nv.setting.NvSettingStore;
import com.belbetra.nv.sound.CldVoiceApi;
import com.belbetra.nv.update.MapUpdateScheduler;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.device.DeviceUtil;
import com.belbetra.ols.init.OlsInitializer;
import com.belbetra.setting.CldSetting;
import com.belbetra.utils.CldPackage;
import com.belbetra.utils.CldTask;

import hmi.facades.HWDrawableLauncher;
import hmi.facades.HWMediaPlayer;
import hmi.facades.HWOpenGLFactory;
import hmi.facades.HWPicresAPI;
import hmi.mapctrls.HPGlobalVars;
import hmi.mapctrls.HPMainEntry;
import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.mapctrls.HPMapView;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGLAPI;
import hmi.packages.HPGraphicAPI;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPInitAPI;
import hmi.packages.HPKintrAPI;
import hmi.packages.HPMapWarperGL;
import hmi.packages.HPOSALDefine;
import hmi.packages.HPOSEXAPI;
import hmi.packages.HPPOISearchAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPVoiceAPI;
import hmi.packages.HPWindowManager;

import java.io.File;

/**
 * 引擎初始化类
 */
public class CldEngine extends CldBaseModel {
    /**
     * Receives onStart, the progress steps and the final success or failure of init; when null,
     * nothing is reported.
     */
    private ICldProgressListener progressListener;
    /**
     * Progress callback handed to appInit; its handler body is empty, so real progress comes from
     * CoreInitListener tasks.
     */
    private HPOnInitProgress initProgress = null;
    /**
     * Created in init; until then registEngineListener and removeEngineListener silently do
     * nothing.
     */
    private EngineNotifier msgDispatcher = null;
    /**
     * Total step count for updateProgress. Step 0 is reported at task 17, step 1 at task 14 and
     * step 2 after both appInit passes return.
     */
    private int progressMax = 3;
    /**
     * Created lazily by getInstance.
     */
    private static CldEngine instance;
    /**
     * Static, so it can be set before or after init; HPKintrStatistic reads it again on every
     * callback.
     */
    private static HPKintrAPI.HPKintrStatistListener flowListener = null;
    /**
     * Set at the end of task 14 and cleared by unInit. init returns before the background work
     * runs, so callers check this to know the core is ready.
     */
    private boolean coreInitOK;// 核心初始化是否ok
    /**
     * Assigned by the background task in init and later used by unInit, initGuidanceJV and
     * setOutputDest, so those need init to have reached that point.
     */
    private HPSysEnv sysEnv;
    /**
     * Starts as a default instance. If setMapOptions replaces it with null, initMapView uses
     * built-in defaults and task 14 loads saved settings instead of resetting them.
     */
    private CldMapOptions mapOptions = new CldMapOptions();

    /**
     * Loads the main picture resource sized to the screen, adds the other orientation's file and a
     * common file, then maps both private indices onto the common one. The first two initResource
     * arguments are always the shorter side, then the longer side. A 1920x1080 landscape screen
     * passes 1080, 1920 and the _h file; a 1080x1920 portrait screen passes 1080, 1920 and the
     * plain file. The picres API must already be set by initDrawableLauncher.
     */
    private void initPicResources(HPSysEnv sysEnv, int mode) {
        HWPicresAPI hwPicresAPI;
        String tilePath;
        HPWindowManager wm = new HPWindowManager(CldNvBaseEnv.getAppContext());
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (metrics.heightPixels >= 800 && metrics.widthPixels >= 480) {
            tilePath = CldNvBaseEnv.getAppPath() + "/dll/720x1280";
        } else {
            tilePath = CldNvBaseEnv.getAppPath() + "/dll/720x1280";
        }
        String commonDll = CldNvBaseEnv.getAppPath() + "/dll/common";
        hwPicresAPI = (HWPicresAPI) sysEnv.getPicresAPI();
        String tileDll = tilePath + "/CarelandNaviMain.dll";
        String tileDll_h = tilePath + "/CarelandNaviMain_h.dll";
        String commonsDll = commonDll + "/common_2x.dll";
        int result = 0;
        // Only a screen wider than tall counts as landscape; a square screen takes the portrait
        // branch.
        if (metrics.widthPixels > metrics.heightPixels) {
            // 横屏
            result = hwPicresAPI.initResource(metrics.heightPixels,
                    metrics.widthPixels, tileDll_h, 1);
            hwPicresAPI.addResourceFile(tileDll);
            
        } else {
            result = hwPicresAPI.initResource(metrics.widthPixels,
                    metrics.heightPixels, tileDll, 1);
            hwPicresAPI.addResourceFile(tileDll_h);
            
        }
        // Both mappings below point private entries 0 and 1 at common entry 2, so the number and
        // order of files registered above must stay in step with them.
        hwPicresAPI.addResourceFile(commonsDll);
        HWPicresAPI.HWResourceMapping[] hwResourceMapping = new HWPicresAPI.HWResourceMapping[2];
        hwResourceMapping[0] = new HWPicresAPI.HWResourceMapping();
        hwResourceMapping[0].iPrivateIndex = 0;
        hwResourceMapping[0].iCommonIndex = 2;

        hwResourceMapping[1] = new HWPicresAPI.HWResourceMapping();
        hwResourceMapping[1].iPrivateIndex = 1;
        hwResourceMapping[1].iCommonIndex = 2;
        hwPicresAPI.setResourceMappings(hwResourceMapping,
                hwResourceMapping.length);
        // A nonzero result is only logged; initialization continues either way.
        if (result == 0) {
            CldLog.logInfoNoTag("init resource succeed!");
        } else {
            CldLog.logErrorNoTag("init resource failed!");
        }
        logDebug("setPicresParams result：=" + result);
    }

    /**
     * Task 17 handler. It configures OSEX first, then gives the system env a fresh HWPicresAPI and
     * a drawable launcher built on it, and finally writes the layout directory into the engine's
     * result object. initPicResources and initSymbols depend on the picres API set here.
     */
    private void initDrawableLauncher(HPSysEnv sysEnv, Object obj) {
        initOsex(sysEnv);
        if (sysEnv != null) {
            HWPicresAPI hwPicresAPI = new HWPicresAPI();
            sysEnv.setPicresAPI(hwPicresAPI);
            HWDrawableLauncher hwDrawableLauncher = new HWDrawableLauncher(
                    hwPicresAPI);
            sysEnv.setDrawableLauncher(hwDrawableLauncher);
            logDebug("setDrawableLauncher:" + hwDrawableLauncher);
        }
        // oRet must be an HPStringResult; when the engine passes null, no layout path is written.
        HPDefine.HPStringResult assetResourcePath = (HPDefine.HPStringResult) obj;
        if (assetResourcePath != null) {
            assetResourcePath.setArrayList(CldNvBaseEnv.getAppPath()
                    + "/lay/720x1280/");
            
        }
    }

    /**
     * @param sysEnv
     * @param online
     *            是否启用在线检索
     */
    private void setPoiOnline(HPSysEnv sysEnv, boolean online) {
        HPPOISearchAPI poiSearchAPI = sysEnv.getPOISearchAPI();
        // Reads the current POI system settings first, so only the online flag changes and all
        // other fields keep their engine values; nothing happens without a POI search API.
        if (poiSearchAPI != null) {
            HPPOISearchAPI.HPPSSysSettings settings = new HPPOISearchAPI.HPPSSysSettings();
            poiSearchAPI.getSysSettings(settings);
            settings.eOnline = (short) (online ? 1 : 0);
            poiSearchAPI.setSysSettings(settings);
        }
    }

    /**
     * Task 10 handler that fills the engine's file path struct. Map and TTS data point at the app
     * path, parameters go to a per-user directory named after the saved lastUserId, and wave temp
     * files go to the app cache. With no saved user the id defaults to 0, giving a directory such
     * as <user param path>/0.
     */
    private void initFilePaths(Object obj) {
        HPInitAPI.HPFilePath filePath = (HPInitAPI.HPFilePath) obj;

        if (filePath != null) {
            String navi_user_param_path = CldNvBaseEnv.getUserParamFilePath();
            navi_user_param_path += "/"
                    + CldSetting.getLong("lastUserId", 0L);
            File paramFiles = new File(navi_user_param_path);
            // Creates the per-user directory before the engine writes into it; the mkdirs result
            // is not checked.
            if (!paramFiles.exists()) {
                paramFiles.mkdirs();

            }
            filePath.sMap = CldNvBaseEnv.getAppPath();
            filePath.sParams = navi_user_param_path;
            filePath.sTTS = CldNvBaseEnv.getAppPath();
            
            filePath.sLocParams = navi_user_param_path;
            filePath.sWaveTemp = getWaveTempPath();
        }
    }

    /**
     * Writes to the engine log file only when both the engine debug flag and global logging are
     * on; otherwise the message is dropped.
     */
    private void logDebug(String msg) {
        if (NaviEngineData.debugEnabled && CldLog.isEnabled()) {
            CldLog.writeFileText(NaviEngineData.logFilePath, msg);
        }
    }

    /**
     * Task 4 handler. It fills HPInitParams with screen size, memory pools, feature flags and list
     * limits, sizes the map buffer, and records the drawable view rectangle in NaviEngineData.
     * Nothing happens when the engine passes null.
     */
    private void initScreenParams(HPSysEnv sysEnv, Object obj) {
        HPInitAPI.HPInitParams initParams = (HPInitAPI.HPInitParams) obj;
        if (initParams != null) {
            HPWindowManager wm = new HPWindowManager(CldNvBaseEnv.getAppContext());
            final Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int result = 0;
            // Looks up the platform status bar height. If the resource is missing, the id is 0 and
            // the height stays 0.
            int id = CldNvBaseEnv.getAppContext().getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0)
                result = CldNvBaseEnv.getAppContext().getResources()
                        .getDimensionPixelSize(id);
            // The usable height excludes the status bar: 1920 minus a 72-pixel bar gives 1848. The
            // short casts hold only for dimensions below 32768.
            initParams.iScreenWidth = (short) (metrics.widthPixels);
            initParams.iScreenHeight = (short) (metrics.heightPixels - result);
            initParams.iFBWidth = (short) (metrics.widthPixels);
            initParams.iFBHeight = (short) (metrics.heightPixels - result);
            // Picks the map pool by density: 12582912 bytes (12 MiB) up to 320 dpi, 16777216 (16
            // MiB) above 320 and 20971520 (20 MiB) above 400. So 480 dpi gets 20 MiB and exactly
            // 320 dpi gets 12 MiB.
            int mem = 12582912;
            display.getMetrics(metrics);
            if (metrics.densityDpi > 400)
                mem = 20971520;
            else if (metrics.densityDpi > 320)
                mem = 16777216;
            // Tablets ignore the density table and get two bytes per pixel times six: 1200x1920
            // gives 1200*1920*2*6 = 27648000 bytes.
            initParams.lMapPoolSize = CldPhoneManager
                    .isTabletDevice(CldNvBaseEnv.getAppContext()) ? metrics.heightPixels
                    * metrics.widthPixels * 2 * 6
                    : mem;
            initParams.lSizeOfDetailRouteBuff = 1024 * 1024;
            initParams.iScreenColorDepth = 32;
            initParams.b6FBColorDepth = 32;
            initParams.blSingleThread = true;
            initParams.ulMinOfMsg = 1024;
            initParams.blOnline = true;
            sysEnv.setDrawingMode(1);
            initParams.iMaxOfAddressBookItems = 500;
            initParams.iMaxOfAddressBookGroups = 22;
            initParams.iMaxGroupOfItem = 200;
            initParams.iMaxOfHistoryTrackItems = 15;
            initParams.iMaxOfOffenUsedItems = 8;
            initParams.blIgnore3DCityImageFile = true;
            initParams.iMaxOfHistoryPositionItems = 100;
            initParams.iMaxOfCustomCameraItems = 500;
            initParams.blMultiRoute = true;
            initParams.blMRDynamicMem = true;
            initParams.iMaxOfRpAvoided = 2;
            initParams.iMaxOfRpJamLinks = 64;
            initParams.iMaxOfRpPassed = 20;
            initParams.iMaxOfRpRS = 100;
            initParams.iNumOfRpRSPerPage = 6;
            initParams.blSupportedDepth = true;
            initParams.lSizeOfDetailRouteBuff = 4 * 1024 * 1024;
            initParams.blTMC = true;
            initParams.blKTmc = true;
            initParams.blKCloud = true;
            // The map buffer uses the status-bar-adjusted size and the 32-bit color depth set
            // above.
            sysEnv.initMapBuffer(initParams.iScreenWidth,
                    initParams.iScreenHeight, initParams.iScreenColorDepth);
            // 设置设备号和licence

            initParams.sDeviceID = NvSettingStore.getInstance().getDeviceId();
            // The device id and license come from the settings store; checkLicense2 later
            // validates the same license string.
            initParams.sLicense = NvSettingStore.getInstance().getLicense();
            initParams.blKCloud = true;
            NaviEngineData engineData = NaviEngineData.getInstance();
            engineData.viewRect.left = 0;
            engineData.viewRect.top = 0;

            // Rounds each dimension down to an even number, then turns it into an inclusive
            // last-pixel index: a width of 1081 becomes 1080, then 1079. Unlike the screen size
            // above, the view height keeps the status bar rows.
            engineData.viewRect.right = metrics.widthPixels >> 1 << 1;
            engineData.viewRect.right -= 1;
            engineData.viewRect.bottom = (metrics.heightPixels >> 1 << 1);
            engineData.viewRect.bottom -= 1;
        }
    }

    /**
     * Turns on normal and special junction pictures and leaves the ZV flag off. It reads the
     * guidance API from the sysEnv field set by init and does nothing when there is none.
     */
    private void initGuidanceJV(HPSysEnv sysEnv, boolean supportOnline) {
        HPGuidanceAPI guidanceAPI = this.sysEnv.getGuidanceAPI();
        if (guidanceAPI != null) {
            HPGuidanceAPI.HPGDJVStatus status = new HPGuidanceAPI.HPGDJVStatus();
            status.blNormalPic = true;
            status.blSpecPic = true;
            status.blZV = false;
            guidanceAPI.setJVStatus(status);
        }
    }

    /**
     * Runs once after both appInit passes, whatever their result. It configures the online client
     * (callback, token, protocol config, log file), derives version names for the online updater,
     * then starts traffic, the map manager and the update scheduler. It relies on task 14 having
     * stored the current map version through initMapDisplayCtrl.
     */
    private void initKclan() {
        int eAppType = CldOlsEnv.getInstance().getAppType();
        // The version type is 0 for the basic version and 1 otherwise.
        int eVerType = AuthUtil.isBasicVersion() ? 0 : 1;
        String eComVer = CldPackage.getAppVersion();
        CldKclanEnv env = CldKclanEnv.getInstanc();
        env.setCallBack(new CldKclanCallBack(CldNvBaseEnv.getAppContext()));
        env.initBaseEnv();
        env.SetAuthentToken(AuthUtil.getApiKey());
        CldProtocolCfg cfg = new CldProtocolCfg(eAppType, eVerType, eComVer);
        cfg.BussinessID = CldOlsEnv.getInstance().getBusinessId();
        CldLog.logDebugWithTag("kclan", "initKclan:AppType=" + cfg.AppType
                + ",BussinessID=" + cfg.BussinessID + ",ExternalVer="
                + cfg.ExternalVer + ",VersionType=" + cfg.VersionType);
        env.initProtocol(cfg);
        // The online client log is capped at 4*1024*1024 = 4194304 bytes.
        env.setLogFile(
                CldNvBaseEnv.getAppLogFilePath() + "/kclan.txt", 4 * 1024 * 1024);

        // 地图接口初始化
        String ver = CldMapMgrUtil.getCurrentMapVer();
        // Builds the order version from the first 12 characters of the project info plus
        // characters 0 to 2 and 7 to 10 of the map version; for "abcdefghijk" that appends "abc"
        // and "hijk". Project info shorter than 12 characters or a version shorter than 11 throws
        // StringIndexOutOfBoundsException.
        String orderMapVer = CldAppUtilJni.getProjectInfo().substring(0, 12)
                + ver.substring(0, 3) + ver.substring(7, 11);
        String orderRootMapVer = CldMapMgrUtil.getCurrentMapVer();
        CldOlsEnv.CldOlsUpdateParam param = new CldOlsEnv.CldOlsUpdateParam();
        param.verName = orderMapVer;
        param.verUrl = orderRootMapVer;
        OlsInitializer.getInstance().updateParams(param);
        CldKNvTmc.getInstance().init();
        // 更新监听
        CnvMapMgr.getInstance().initMapMgr(ver, 0);
        // The map manager is initialized with the same version string before the update scheduler
        // starts.
        MapUpdateScheduler.start();
    }

    /**
     * Gives the engine's wave temp path as the absolute path of the app cache directory.
     */
    private String getWaveTempPath() {
        File f = CldNvBaseEnv.getAppContext().getCacheDir();
        return f.getAbsolutePath();
    }

    /**
     * 统一配置模拟文件模拟接口
     * 
     * @param sysEnv
     */
    private void initOsex(HPSysEnv sysEnv) {
        // Called first from initDrawableLauncher, so the OSEX layer has its execute path and file
        // API mode before any picture resources load.
        HPOSEXAPI osex = sysEnv.getOSEXAPI();
        osex.setExecutePath(CldNvBaseEnv.getAppPath());
        osex.setFileApi(1);
    }

    /**
     * Task 10 handler. If only one of the data file and its index exists, both are deleted, so the
     * loader never sees half a pair. It then returns CldMapLoader's code, which the caller only
     * logs.
     */
    private int loadMapData(HPSysEnv sysEnv) {
        String mapDataPath = CldNvBaseEnv.getAppPath() + "/" + "NaviDBuf.CDT";
        String mapDataIndexPath = CldNvBaseEnv.getAppPath() + "/"
                + "NaviDBuf.CDX";
        if (!CldFile.isExist(mapDataPath) || !CldFile.isExist(mapDataIndexPath)) {
            CldFile.delete(mapDataPath);
            CldFile.delete(mapDataIndexPath);
        }
        int iRet = CldMapLoader.loadData(sysEnv);
        return iRet;
    }

    /**
     * Creates the engine on the first call and returns the same object afterwards.
     */
    public static CldEngine getInstance() {
        if (null == instance) {
            instance = new CldEngine();
        }
        return instance;
    }

    /**
     * 初始化地图视图设置
     * 
     * @param sysEnv
     */
    private void initMapView(HPSysEnv sysEnv) {
        // Task 12 handler. It reads the engine's current system and user map settings, overrides
        // the fields below and writes both back, sending the pre-init values along with the system
        // settings. Nothing happens without a system env or map view.
        HPMapAPI.HPMapBeforeInit beforeInit = new HPMapAPI.HPMapBeforeInit();
        HPMapAPI.HPMapSysSettings sysSettings = new HPMapAPI.HPMapSysSettings();
        HPMapAPI.HPMapUserSettings userSettings = new HPMapAPI.HPMapUserSettings();
        if (sysEnv != null) {
            HPMapView mapView = sysEnv.getMapView();
            if (mapView != null) {
                // The get-modify-set order keeps every field not touched here at its engine value.
                mapView.getSysSettings(sysSettings, beforeInit);

                // 底图初始状态地图级别
                sysSettings.b5HWScaleIndex = 4;
                sysSettings.blHighWayScale = true;
                sysSettings.blFullScreenJV = true;
                sysSettings.blResetCenter = true;
                sysSettings.blZoomNormalJV = false;
                sysSettings.blSyncScale = true;
                // 地图初始位置
                if (null != mapOptions) {
                    // The starting position comes from mapOptions; a null mapOptions falls back to
                    // the fixed coordinates below. The user center is later copied from whichever
                    // position was chosen.
                    sysSettings.getDefaultPos().x = mapOptions.mapCenter.x;
                    sysSettings.getDefaultPos().y = mapOptions.mapCenter.y;
                } else {
                    sysSettings.getDefaultPos().x = 419364588;
                    sysSettings.getDefaultPos().y = 143908600;
                }
                // The same display name is used whichever default position was chosen.
                sysSettings.uiDefaultName = "天安门";
                mapView.getUserSettings(userSettings);
                userSettings.eJVASMode = 1;
                userSettings.eCursorMode = 0;
                // View and render modes come from mapOptions, narrowed to short, or 0 when
                // mapOptions is null.
                userSettings.eViewMode = null != mapOptions ? (short) mapOptions.mapViewMode
                        : 0;
                userSettings.eRenderMode = null != mapOptions ? (short) mapOptions.mapRenderMode
                        : 0;
                // 设置显示3D的时间
                userSettings.b5StartHourOfDay = 7;
                // The 3D display window runs from 07:00 to 19:00.
                userSettings.b6StartMinuteOfDay = 0;
                userSettings.b5EndHourOfDay = 19;
                userSettings.b6EndMinuteOfDay = 0;
                userSettings.blDisplayJV = true;
                // 底图初始状态地图级别
                userSettings.b5ScaleIndex = 2;
                // The same initial scale index is used for 2D and 3D.
                userSettings.b5ScaleIndexOf3D = 2;
                userSettings.b9Direction = 0;
                userSettings.blDynamicRoadName = true;
                userSettings.eDisplayRouteMode = 1;
                // The current center starts at the default position, so the first view opens
                // there.
                userSettings.getWpCurrentCenter().x = sysSettings
                        .getDefaultPos().x;
                userSettings.getWpCurrentCenter().y = sysSettings
                        .getDefaultPos().y;
                HPWindowManager wm = new HPWindowManager(
                        CldNvBaseEnv.getAppContext());
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                // The DPI passed to the engine is capped at 320 and fScaling carries the rest: 480
                // dpi gives hdpi 320 and scale 1.5, while 240 dpi gives 240 and 1.0.
                int hdpi = metrics.densityDpi;
                if (hdpi < 320) {
                    hdpi = metrics.densityDpi;
                } else {
                    hdpi = 320;
                }
                float fSclale = (float) metrics.densityDpi / hdpi;
                beforeInit.uiHDPI = hdpi;
                beforeInit.uiVDPI = hdpi;
                beforeInit.fScaling = fSclale;
                beforeInit.lJuncViewScale = 4000;
                beforeInit.lpNotDisMapLabelPoi = null;
                beforeInit.iMaxOfNotDisMapLabelPoi = 0;
                beforeInit.sugArrowSpaceDis = 50;
                beforeInit.slaveSugArrowSpaceDis = 50;
                beforeInit.ucNormalTextSizeOffsetIn3D = 0;
                beforeInit.ucFarTextSizeOffsetIn3D = 4;
                beforeInit.b2DisplayPOIPicSize = 2;
                beforeInit.eDisplayMetroPolygon = 2;
                beforeInit.blUnselectedRouteTmc = true;
                beforeInit.eMapBGMode = 1;
                beforeInit.eLabelingType = 2;
                // The pre-init values are applied together with the system settings, before the
                // user settings are written.
                mapView.setSysSettings(sysSettings, beforeInit);
                mapView.setUserSettings(userSettings);
            }
        }
    }

    /**
     * Task 4 adds the common data pack before the screen parameters are filled; the caller ignores
     * the result.
     */
    private int addCommData(HPSysEnv sysEnv) {
        String mapDataPath = CldNvBaseEnv.getAppPath() + "/" + "commdata.ndz";
        HPOSEXAPI osexAPI = sysEnv.getOSEXAPI();
        int result = osexAPI.addPack(mapDataPath);
        return result;
    }

    /**
     * Task 5 handler. It sets the magic code and the OSEX message callback and installs the font
     * size table. It then registers graphic, map and voice listeners, so they are in place before
     * later tasks draw or speak.
     */
    private void initOsexCallbacks(HPSysEnv sysEnv) {
        HPOSEXAPI osexAPI = sysEnv.getOSEXAPI();
        osexAPI.setMagicCode(NvSettingStore.getInstance().getMagicCode());

        // One HMIOSEXMessage instance fills both callback slots and forwards every engine message
        // to msgDispatcher.
        HMIOSEXMessage osexMessageCallback = new HMIOSEXMessage();
        // 设置OSEX消息回调接口
        osexAPI.setMsgApi(osexMessageCallback, osexMessageCallback);
        // A fixed list of eight font sizes, passed to the engine in this order.
        int[] freeType_Map_Table = { 9, 10, 12, 15, 18, 22, 24, 30 };
        osexAPI.setFreetypeMapTable(freeType_Map_Table);

        // 设置各接口的回调对象
        initGraphicListener(sysEnv);
        initMapListener(sysEnv);
        initVoiceListener(sysEnv);
    }

    /**
     * Task 14 asks the engine to validate the stored license and only logs the outcome; a failed
     * check does not stop initialization.
     */
    private void checkLicense2(HPSysEnv sysEnv) {
        HPCommonAPI commonAPI = sysEnv.getCommonAPI();

        boolean checkLicense = commonAPI
                .checkLicense(NvSettingStore.getInstance().getLicense());

        if (checkLicense) {
            CldLog.logInfoNoTag("check license succeed!");
        } else {
            CldLog.logErrorNoTag("check license failed!");
        }
    }

    /**
     * Task 14 loads the symbol picture file through the picres API set by initDrawableLauncher.
     * Without that API nothing is loaded and nothing is logged.
     */
    private void initSymbols(HPSysEnv sysEnv) {
        String enginePath = CldNvBaseEnv.getAppPath();
        HWPicresAPI hwPicresAPI = (HWPicresAPI) sysEnv.getPicresAPI();
        String tileDll = enginePath + "/carelandpicsymbol.dll";
        int result = 0;
        if (hwPicresAPI != null) {
            result = hwPicresAPI.initSymbol(tileDll);

            // A nonzero result is only logged, using the same messages as initPicResources.
            if (result == 0) {
                CldLog.logInfoNoTag("init resource succeed!");
            } else {
                CldLog.logErrorNoTag("init resource failed!");
            }
        }
    }

    /**
     * Task 15 sets the guidance output destination to 1 through the sysEnv field set by init.
     */
    private void setOutputDest(HPSysEnv sysEnv) {
        HPGuidanceAPI guidanceAPI = this.sysEnv.getGuidanceAPI();
        guidanceAPI.hwOutputDest((short) 1);
    }

    /**
     * Listeners can only be added after init has created the dispatcher; earlier calls are
     * dropped, and removal works the same way.
     */
    public void registEngineListener(ICldEngineMsgListener engineMsgListener) {
        if (msgDispatcher != null) {
            msgDispatcher.addListener(engineMsgListener);
        }
    }

    public void removeEngineListener(ICldEngineMsgListener engineMsgListener) {
        if (msgDispatcher != null) {
            msgDispatcher.removeListener(engineMsgListener);
        }
    }

    /**
     * Null is accepted and switches initMapView and task 14 to their null branches. Only a call
     * made before init affects startup.
     */
    public void setMapOptions(CldMapOptions mapOptions) {
        this.mapOptions = mapOptions;
    }

    public CldMapOptions getMapOptions() {
        return this.mapOptions;
    }

    /**
     * 设置远程流量统计代理回调
     * 
     * @param listener
     */
    public static void setFlowListener(HPKintrAPI.HPKintrStatistListener listener) {
        // Stored statically, so one listener serves every instance; it replaces any previous
        // listener, and null stops forwarding.
        flowListener = listener;
    }

    /**
     * Task 12 handler. A read-modify-write of the voice system settings sets a 2800*1024 = 2867200
     * byte TTS buffer and speed 3276, then selects digit reading mode 0.
     */
    protected void initVoiceSettings(HPSysEnv sysEnv) {
        HPVoiceAPI.HPVoiceSysSettings voiceSysSettings = new HPVoiceAPI.HPVoiceSysSettings();
        HPVoiceAPI voiceAPI = sysEnv.getVoiceAPI();
        voiceAPI.getSysSettings(voiceSysSettings);
        voiceSysSettings.lTTSBufferBytes = 2800 * 1024;
        voiceSysSettings.iTTSSpeed = 3276;
        voiceAPI.setSysSettings(voiceSysSettings);
        // 数字读法，默认为0
        voiceAPI.setDigitReadType(0);
    }

    /**
     * Adds the resource data pack only when the file exists, and returns 0 when it is absent.
     * Callers cannot tell absence from a zero result; task 17 ignores the value.
     */
    protected int loadResData() {
        // 装载 resdata.ndz 数据包
        String mapDataPath = CldNvBaseEnv.getAppPath() + "/" + "resdata.ndz";
        HPOSEXAPI osexAPI = CldNvBaseEnv.getHpSysEnv().getOSEXAPI();
        File file = new File(mapDataPath);
        int result = 0;
        if (file.exists()) {
            result = osexAPI.addPack(mapDataPath);
            logDebug("osexAPI.addPack :resdata.ndz：hml_err_code=" + result);
        }
        return result;
    }

    /**
     * Slave after-update callback: the constructor ignores the env and the callback returns 0
     * without doing anything.
     */
    protected class HMIOnSlaveAfterUpdateInterface implements
            HPMapListener.HPOnSlaveAfterUpdateInterface {
        public HMIOnSlaveAfterUpdateInterface(HPSysEnv parent) {
        }

        @Override
        public int OnSlaveAfterUpdate(Object hpMapViewInfo, int iIndex) {
            return 0;
        }
    }

    private class HMIOSEXMessage implements HPOSEXAPI.HPOSEXMessageInterface {
        @Override
        public int onTransferMessage(Object arg0, int msg, int param1, int param2) {
            if (msgDispatcher != null) {
                msgDispatcher.dispatchMessage(msg, param1, param2);
                if (1034 == msg) {
                    CldLog.logDebugWithTag("SR", "ulMsg:" + msg);
                }
            }
            return 0;
        }
    }

    /**
     * Given to appInit as its progress hook; the body is empty.
     */
    private class HPOnInitProgress implements HPInitAPI.HPOnInitProgressInterface {

        @Override
        public void OnInitProgress(int iTask, Object oPra1, Object oPra2) {
        }

    }

    /**
     * The base model hooks are not used here: params are null, and setParams, loadData and
     * loadDefaultData return 0 without doing anything.
     */
    @Override
    public Object getParams() {
        return null;
    }

    @Override
    public int setParams(Object params) {
        return 0;
    }

    @Override
    public int loadData() {
        return 0;
    }

    @Override
    public int loadDefaultData() {
        return 0;
    }

    /**
     * Runs once until unInit. It stores the progress listener, creates the dispatcher, reports
     * onStart and queues the engine boot on CldTask, then returns 0 at once. The queued task
     * reports failure -1 if there is no system env. Otherwise it runs appInit for stages 1 and 2,
     * reports step 2, initializes the online client and reports success or failure. initialized is
     * set before the task runs, so a second call during boot is ignored.
     */
    @Override
    public int init(Object obj) {
        if (!initialized) {
            // obj must be an ICldProgressListener or null; any other type throws
            // ClassCastException.
            progressListener = (ICldProgressListener) obj;
            msgDispatcher = new EngineNotifier();
            initProgress = new HPOnInitProgress();
            if (null != progressListener) {
                progressListener.onStart();
            }
            CldTask.add(new Runnable() {

                @Override
                public void run() {
                    HPMainEntry mainEntry = new HPMainEntry();
                    // sysEnv is captured on the worker thread; unInit later dereferences it, so
                    // unInit assumes this step has run.
                    sysEnv = CldNvBaseEnv.getHpSysEnv();
                    if (null == sysEnv) {
                        if (progressListener != null) {
                            progressListener.onFailure(-1, "system env null!");
                        }
                    } else {
                        // The stage number is returned to the engine through task 18, which is how
                        // the two passes differ.
                        CoreInitListener callback = new CoreInitListener(1);
                        int initRet = mainEntry.appInit(null, sysEnv, 0, initProgress, callback);
                        callback = new CoreInitListener(2);
                        initRet = mainEntry.appInit(null, sysEnv, 0, initProgress, callback);
                        if (progressListener != null) {
                            progressListener.updateProgress(2, progressMax);
                        }
                        // Runs even when appInit failed, before the outcome is reported.
                        initKclan();
                        if (progressListener != null) {
                            // Success or failure is decided by the return code of the second
                            // appInit pass alone.
                            if (0 != initRet) {
                                progressListener.onFailure(initRet, "engine appInit fail!");
                            } else {
                                progressListener.onSuccess();
                            }
                        }
                    }
                }
            });
            initialized = true;
        }
        return 0;
    }

    /**
     * Task 13 handler. When the map angle view is 0 or 1, it hides layer 11 through control
     * parameter code 41. It then clears the overpass junction view data version with a
     * get-modify-set.
     */
    public void init3DControlParam() {
        HPGLAPI.HPGLControlParams contrlParams = new HPGLAPI.HPGLControlParams();
        HPOSALDefine.CNV_GL_NODISLAYERID mHPGLNoDisLayerID = contrlParams.getNoDisLayer();
        HPGLAPI mGLAPI = CldNvBaseEnv.getHpSysEnv().getGLAPI();
        
        int isSupport3D = CldMapApi.getMapAngleView();
        boolean isSupportLimitLine = isSupport3D == 0 || isSupport3D == 1 ? true : false;
        
        if (isSupportLimitLine) {
            int[] layerID = mHPGLNoDisLayerID.getLayerId();
            short numOfLayerId = mHPGLNoDisLayerID.numOfLayerId;
            // Only the first slot is written and the count is set to 1, so only that id is
            // counted.
            layerID[0] = 11;
            numOfLayerId = (short) 1;
            mHPGLNoDisLayerID.numOfLayerId = numOfLayerId;
            int ret = mGLAPI.setContrlParam(contrlParams, 41);
            CldLog.logInfo("setBuildShowMode：ret=", "" + ret);
        }
        HPGLAPI.HPGlSugRouteOverPassJVParams sugRouteOverPassParams = new HPGLAPI.HPGlSugRouteOverPassJVParams();
        mGLAPI.getSugRouteOverpassJVParams(sugRouteOverPassParams);
        sugRouteOverPassParams.sDataVersion = null;
        mGLAPI.setSugRouteOverpassJVParams(sugRouteOverPassParams);
    }

    /**
     * Runs only after init. It clears engine data, stops the map warper thread, shuts down the
     * online, OpenGL and map layers, and saves map and navigation settings. It then resets both
     * flags so init can run again.
     */
    @Override
    public int unInit() {
        if (initialized) {
            // 清除导航引擎数据
            NaviEngineData.getInstance().reset();
            sysEnv.getMapView().getMapWarper().destroyThread();
            HPKintrAPI.uninit();
            HWOpenGLFactory.UninitOpenGL();
            // 清空地图数据
            HPMapWarperGL.reset();
            CldMapApi.destroy();
            CldMapController.getInstatnce().destroy();

            // Settings are saved after the engine objects are destroyed.
            MapSettings.saveSettings();
            CldNvSetting.saveParams();

            initialized = false;
            coreInitOK = false;
        }
        return 0;
    }

    public boolean isCoreInitOK() {
        return coreInitOK;
    }

    /**
     * Handles the engine's numbered init tasks; the engine drives their order by calling
     * OnInitTask. Each case casts oArg to HPSysEnv and oRet to the result type that task supplies.
     * Task numbers not listed do nothing, and every task returns 0.
     */
    private class CoreInitListener implements HPInitAPI.HPOnInitTaskInterface {
        /**
         * The stage reported back in task 18; init passes 1 or 2.
         */
        private int initStage = 1;

        public CoreInitListener(int initStage) {
            this.initStage = initStage;
        }

        @Override
        public int OnInitTask(int nInitTask, Object oArg, Object oRet) {
            CldLog.logVerboseNoTag("OnInitTask: " + nInitTask);
            logDebug("OnInitTask：eTask=" + nInitTask);
            switch (nInitTask) {
            // The common data pack is added before the screen parameters are filled.
            case 4:
                addCommData((HPSysEnv) oArg);
                initScreenParams((HPSysEnv) oArg, oRet);
                break;
            case 5:
                initOsexCallbacks((HPSysEnv) oArg);
                break;
            case 10:
                // Map data is loaded before the file paths are written into oRet.
                int data = loadMapData((HPSysEnv) oArg);
                logDebug("initMapData result：=" + data);
                initFilePaths(oRet);
                break;
            // Writes 0 into the engine's result object for this task.
            case 11:
                ((HPDefine.HPLong) oRet).setData(0);
                break;
            case 12:
                // The map view, voice settings and online POI search are all configured in this
                // one task.
                initMapView((HPSysEnv) oArg);
                initVoiceSettings((HPSysEnv) oArg);
                setPoiOnline((HPSysEnv) oArg, true);
                break;
            case 13:
                init3DControlParam();
                break;
            case 14:
                // Reports progress step 1 of 3.
                if (progressListener != null) {
                    progressListener.updateProgress(1, progressMax);
                }
                
                // One result object is reused for every online parameter: codes 6, 17 and 5
                // receive 3, 4 and 20000, and code 3 later receives 0.
                HPDefine.HPLongResult paraResult = new HPDefine.HPLongResult();
                paraResult.setData(3);
                HPCommonAPI mCommonAPI = CldNvBaseEnv.getHpSysEnv().getCommonAPI();
                mCommonAPI.setOnlineParams(6, paraResult);
                paraResult.setData(4);
                mCommonAPI.setOnlineParams(17, paraResult);
                paraResult.setData(20000);
                mCommonAPI.setOnlineParams(5, paraResult);
                
                checkLicense2((HPSysEnv) oArg);
                initMapDisplayCtrl((HPSysEnv) oArg);
                // The online interface starts with the device id and is then told whether the
                // network is unavailable: 0 when connected, 1 when not.
                int result = HPKintrAPI.init(0L,  DeviceUtil.getDuid());
                CldLog.logDebugWithTag("HPKintrAPI.init", "result:" + result + "duid: " + DeviceUtil.getDuid());
                if (CldPhoneNet.isNetConnected()) {
                    HPKintrAPI.setInvalidNetWork(0);
                } else {
                    HPKintrAPI.setInvalidNetWork(1);
                }
                paraResult.setData(0 );
                mCommonAPI.setOnlineParams(3,paraResult);
                HPKintrAPI.setStatistListener(new HPKintrStatistic());
                // Server domains come from the online config. Basic-version and E-mode builds may
                // override them from nvconfig.ini, keeping the config values when a key is
                // missing.
                String svr_url = CldKConfigAPI.getInstance().getSvrDomain(7);
                String tmc_url = CldKConfigAPI.getInstance().getSvrDomain(15);
                if (AuthUtil.isBasicVersion() || CldNvBaseEnv.isEMode()) {
                    String fileName = CldNvBaseEnv.getAppPath() + "/nvconfig.ini";
                    CldIniFile file = new CldIniFile(fileName);
                    svr_url = (String)file.getValue("config", "navi", svr_url);
                    tmc_url = (String)file.getValue("config", "tmc", tmc_url);
                }
                HPKintrAPI.setDomain(svr_url,tmc_url);
                CldLog.logDebugNoTag("HPKintrAPI.setDomain: " + svr_url + ",tmc: "+tmc_url);

                HPPOISearchAPI.HPPSDistrictInfo districtInfo = new HPPOISearchAPI.HPPSDistrictInfo();
                // Looks up district info for a fixed code; the result is not used further here.
                int iCode = 440304;
                HPPOISearchAPI poiSearchAPI = CldNvBaseEnv.getHpSysEnv().getPOISearchAPI();
                poiSearchAPI.getDistrictInfo(iCode, districtInfo, null);

                // Routing and guidance are initialized after the symbols, both on the env from
                // oArg.
                initSymbols((HPSysEnv) oArg);
                CldRoute.init((HPSysEnv) oArg);
                CldGuide.init((HPSysEnv) oArg);
                // With a null mapOptions, saved navigation and map settings are loaded; otherwise
                // both are reset to defaults. coreInitOK is set only after this.
                if (mapOptions == null) {
                    CldNvSetting.initParams();
                    MapSettings.loadSettings();
                } else {
                    CldNvSetting.resetParams();
                    MapSettings.resetToDefault();
                }
                // 设置coreInitOK状态
                coreInitOK = true;
                break;
            case 15:
                // Uses the sysEnv field captured in init rather than oArg.
                initGuidanceJV(sysEnv, CldNvSetting.isSupportOnline());
                setOutputDest(sysEnv);
                break;
            case 17:
                // Order matters: the picres API is set, the resource pack is added and progress
                // step 0 is reported, then picture resources load through the new API.
                initDrawableLauncher((HPSysEnv) oArg, oRet);
                loadResData();
                if (progressListener != null) {
                    progressListener.updateProgress(0, progressMax);
                }
                // 设置主资源
                initPicResources((HPSysEnv) oArg, 0);

                break;
            // Tells the engine which init pass is running by writing the stage into the result
            // object.
            case 18:
                ((HPDefine.HPIntResult) oRet).setData(initStage);
                CldLog.logInfoNoTag("init AskingForInitHC :" + initStage);
                break;
            default:
                break;
            }
            return 0;
        }
    }

    /**
     * Relays statistics callbacks to the static flowListener when one is set; otherwise they are
     * dropped.
     */
    private class HPKintrStatistic implements HPKintrAPI.HPKintrStatistListener {

        @Override
        public void onStatistRecall(int mid, int errC, int subC) {
            if (flowListener != null) {
                flowListener.onStatistRecall(mid, errC, subC);
            }
        }
    }

    /**
     * Registers the copy-screen, JPEG scaling and RGB565 scaling handlers; both scaling handlers
     * keep the env to reach OSEX.
     */
    protected void initGraphicListener(HPSysEnv sysEnv) {
        HPGraphicAPI.HPGraphicListener graphicListener = new HPGraphicAPI.HPGraphicListener();
        graphicListener
                .setOnCopyScreenToTargetListener(new HMIGRCopyScreenToTargetListener());
        graphicListener
                .setOnScaleJpegToRgb565Listener(new HMIScaleJpegToRgb565Interface(
                        sysEnv));
        graphicListener
                .setOnScaleRgb565Listener(new HMIScaleRgb565Interface(sysEnv));
        HPGraphicAPI graphicAPI = sysEnv.getGraphicAPI();
        graphicAPI.setGraphicListener(graphicListener);
    }

    /**
     * The copy-to-target handler does nothing and returns 0.
     */
    private class HMIGRCopyScreenToTargetListener implements
            HPGraphicAPI.HPCopyScreenToTargetInterface {
        @Override
        public int OnCopyScreenToTarget(int nFixPos, int eDataType,
                byte[] pData, HPDefine.HPIRect rtDisplay, int iWidth, int iHeight,
                HPDefine.HPIRect rtCompleteDisplay) {
            return 0;
        }
    }

    /**
     * Registers map update hooks and draw callbacks for along-route pins, cameras and safety
     * items. Each draw callback looks up CldMapController's listener at call time and forwards the
     * arguments with casts. It returns true when a listener exists and false otherwise.
     */
    protected void initMapListener(HPSysEnv sysEnv) {
        // 注册底图JV回调
        HPGlobalVars mapAPI = sysEnv.getGlobalVars();
        HPMapListener mapListener = new HPMapListener();
        mapListener.setOnBeforeUpdate(new MapUpdateBeforeListener());
        mapListener.setOnMasterAfterUpdate(new MapUpdateAfterListener());
        mapListener.setOnSlaveAfterUpdate(new HMIOnSlaveAfterUpdateInterface(
                sysEnv));
        mapListener.setDrawAlongRoutePinEx(new HPMapListener.HPOnDrawAlongRoutePinExInterface() {

            @Override
            public boolean OnDrawAlongRoutePinEx(Object OutObj, Object SliceObj,
                    Object POI, short iSlice) {
                // Read on every draw, so a listener set after init still takes effect.
                IMapUpdateListener listener = CldMapController.getInstatnce().mapUpdateListener;
                if (null != listener) {
                    listener.onDrawAlongRoutePinEx(OutObj, SliceObj,
                            (HPDefine.HPPoint) POI, iSlice);
                    return true;
                }
                return false;
            }
        });
        mapListener.setDrawCamera(new HPMapListener.HPOnDrawCameraInterface() {

            @Override
            public boolean OnDrawCamera(Object NULL, Object ICON, Object POI,
                    byte ucFlag, byte ucSubType, short iNumOfRP) {
                IMapUpdateListener listener = CldMapController.getInstatnce().mapUpdateListener;
                if (null != listener) {
                    listener.onDrawCamera((HPCommonAPI.HPCamera) NULL, (HPDefine.HPPoint) ICON,
                            (HPDefine.HPPoint) POI, ucFlag, ucSubType, iNumOfRP);
                    return true;
                }
                return false;
            }
        });
        mapListener.setDrawSafety(new HPMapListener.HPOnDrawSafetyInterface() {

            @Override
            public boolean OnDrawSafety(Object NULL, Object ICON, byte ucFlag,
                    short iNumOfRP) {
                IMapUpdateListener listener = CldMapController.getInstatnce().mapUpdateListener;
                if (null != listener) {
                    listener.onDrawSafety((HPCommonAPI.HPSafety) NULL, (HPDefine.HPPoint) ICON,
                            ucFlag, iNumOfRP);
                    return true;
                }
                return false;
            }
        });
        // 注册地图视图更新回调
        MapUpdateListener mapUpdateListener = new MapUpdateListener();
        // The map listener and the view update listener are both registered on the global vars
        // object.
        mapAPI.setMapListener(mapListener);
        mapAPI.setMapViewUpdateListener(mapUpdateListener);
    }

    /**
     * Registers play, text-replace, start and stop callbacks; the last three read
     * CldVoiceApi.voiceListener afresh on each call.
     */
    protected void initVoiceListener(HPSysEnv sysEnv) {
        HPVoiceAPI voiceAPI = sysEnv.getVoiceAPI();
        HPVoiceAPI.HPVoiceListener voiceListener = new HPVoiceAPI.HPVoiceListener();
        NaviEngineData naviEngineData = NaviEngineData.getInstance();
        HMIVoicePlaySoundListener playSoundListener = new HMIVoicePlaySoundListener(
                naviEngineData.getMediaPlayer());
        voiceListener.setOnPlaySoundListener(playSoundListener);
        voiceListener.setOnReplaceTextListener(new HPVoiceAPI.HPReplaceTextInterface() {

            @Override
            public int OnReplaceText(int lVoiceID, String in_puiText,
                    Object out_puiText, Object pui_MulVoiceID) {
                int iRet = 0;
                // Voice ids 162 and 163 trigger an overspeed notice before any text replacement,
                // even when there is no voice listener.
                if (lVoiceID == 162
                        || 163 == lVoiceID) {
                    CldGuide.notifyOverSpeed();
                }
                CldVoiceApi.IVoiceListener listener = CldVoiceApi.voiceListener;
                // With no listener the text is left as is and 0 is returned; out_puiText must be
                // an HPString.
                if (null != listener) {
                    CldLog.logInfo("Voice", "lVoiceID:" + lVoiceID
                            + "in_puiText:" + in_puiText + "out_puiText:"
                            + ((HPDefine.HPString) out_puiText).getData());
                    iRet = listener.onTextReplace(lVoiceID, in_puiText,
                            ((HPDefine.HPString) out_puiText));
                }
                return iRet;
            }
        });
        voiceListener.setOnStartListener(new HPVoiceAPI.HPVoiceStartInterface() {
            @Override
            public void OnStart() {
                CldVoiceApi.IVoiceListener listener = CldVoiceApi.voiceListener;
                if (null != listener) {
                    listener.onStart();
                }
            }
        });
        voiceListener.setOnStopListener(new HPVoiceAPI.HPVoiceStopInterface() {
            @Override
            public void OnStop() {
                CldVoiceApi.IVoiceListener listener = CldVoiceApi.voiceListener;
                if (null != listener) {
                    listener.OnStop();
                }
            }
        });
        voiceAPI.setVoiceListener(voiceListener);
    }

    /**
     * Plays the wave file through the media player taken from NaviEngineData, checking the voice
     * setting on each call; always returns 0.
     */
    protected class HMIVoicePlaySoundListener implements
            HPVoiceAPI.HPVoicePlaySoundInterface {
        private HWMediaPlayer player = null;

        public HMIVoicePlaySoundListener(HWMediaPlayer player) {
            this.player = player;
        }

        @Override
        public int OnPlaySound(String bstrWavePath, boolean bRepeat) {
            if ((player != null && CldNvSetting.isPlayVoice())) {
                player.play(bstrWavePath, bRepeat);
            }
            return 0;
        }
    }

    /**
     * Scales JPEG junction images through OSEX and only logs the result; nothing happens when the
     * env or its OSEX API is null.
     */
    private class HMIScaleJpegToRgb565Interface implements
            HPGraphicAPI.HPScaleJpegToRgb565Interface {
        HPSysEnv env = null;

        public HMIScaleJpegToRgb565Interface(HPSysEnv env) {
            this.env = env;
        }

        @Override
        public void OnScaleJpegToRgb565(Object aJEPGData, int aJEPGSize,
                Object aImage, int nMaxWidth, int nMaxHeight,
                Object results, Object iLooks, boolean bFilter) {
            if (env != null) {
                HPOSEXAPI osexAPI = env.getOSEXAPI();
                if (osexAPI != null) {
                    // The six trailing numbers are the same values day2NightJV receives below.
                    int ret = osexAPI.scaleJPEGJV((byte[]) aJEPGData,
                            aJEPGSize, (byte[]) aImage, nMaxWidth, nMaxHeight,
                            (HPDefine.HPIntResult) results, (HPDefine.HPIntResult) iLooks,
                            1,
                            bFilter ? 1 : 0, 480, 60, 230, 80, 35, 0);
                    CldLog.logInfoNoTag("OnScaleJpegToRgb565 result = " + ret);
                }
            }
        }
    }

    /**
     * Scales an RGB565 image through OSEX, optionally converting it for night mode first.
     */
    private class HMIScaleRgb565Interface implements HPGraphicAPI.HPScaleRgb565Interface {
        HPSysEnv env = null;

        public HMIScaleRgb565Interface(HPSysEnv env) {
            this.env = env;
        }

        @Override
        public void OnScaleRgb565(Object aSrcRgb565, int iSrcWidth,
                int iSrcHeight, Object aDestRgb565, int iDestWidth,
                int iDestHeight, int iDestStride, boolean isNightMode) {
            if (env != null) {
                HPOSEXAPI osexAPI = env.getOSEXAPI();
                // 夜间模式先进行day2night处理，结果为0时再进行scaleRGB565
                int iRet = 0;
                // In night mode the source is converted in place first, and scaling runs only if
                // that returned 0. In day mode iRet stays 0, so scaling always runs.
                if (isNightMode) {
                    iRet = osexAPI.day2NightJV((byte[]) aSrcRgb565,
                            iSrcWidth, iSrcHeight, 480, 60, 230, 80, 35, 0);
                    CldLog.logInfoNoTag("day2NightJV result = " + iRet);
                }
                if (iRet == 0) {
                    CldLog.logInfoNoTag("scaleRGB565JV result = "
                            + osexAPI.scaleRGB565JV((byte[]) aSrcRgb565,
                                    iSrcWidth, iSrcHeight,
                                    (byte[]) aDestRgb565, iDestWidth, iDestHeight,
                                    iDestStride));
                }
            }
        }
    }

    /**
     * Task 14 handler. It adjusts the display control, sets a fallback center when the current one
     * is unset, then records the map version from the manifest.
     */
    void initMapDisplayCtrl(HPSysEnv sysEnv) {
        HPMapAPI.HPMapDisCtrl disCtrl = new HPMapAPI.HPMapDisCtrl();
        if (sysEnv != null) {
            HPMapView mapView = sysEnv.getMapView();
            mapView.getDisCtrl(disCtrl);
            // The bird view uses the same scale table reference as the normal view.
            disCtrl.lpMapScaleTableBirdview = disCtrl.lpMapScaleTable;
            disCtrl.ucNumOfSacleTableBirdView = 5;
            disCtrl.blDisableARoad = true;
            disCtrl.blUse2DRender = true;
            disCtrl.blNewLookDownAngle = true;
            HPDefine.HPWPoint mapCenter = new HPDefine.HPWPoint();
            mapView.getCenter(0, mapCenter);
            // A center with either coordinate at 0 or below is replaced by the fixed fallback
            // before the display control is applied.
            if (mapCenter.x <= 0 || mapCenter.y <= 0) {
                mapCenter.x = 410817200;
                mapCenter.y = 81362500;
                mapView.setCenter(0, mapCenter);
            }
            disCtrl.pfZLevelHeight = new float[] { 6f, 4f, 3, 2, 2 };
            disCtrl.ucMaxRoadNameLenIn3D = 10;
            disCtrl.ucShadowAlpha = 128;
            // Reads entry 10, so the engine's scale table must have at least 11 entries.
            disCtrl.lTilePngMinScaleValue = disCtrl.lpMapScaleTable[10];
            disCtrl.eIconScalesSwitch = 11;
            disCtrl.fIconWidthScales = 1.0f;
            disCtrl.fIconHeightScales = 1.0f;
            // 设置地铁显示类型
            disCtrl.eDisplayMetroMode = 1;
            // 设置室内地图显示的层高 (厘米)
            disCtrl.floorHeightCM = 100;
            // 设置室内地图显示的最大scale值
            disCtrl.lBuildingMaxScaleValue = 4777;
            // 设置是否启用深度缓冲
            disCtrl.blDepthBuffer = true;
            // 设置矢量地图的缩放级别数
            disCtrl.ucNumOfSacleTableBirdView = 17;

            mapView.setDisCtrl(disCtrl);

            // 地图版本号设置
            HPOSALDefine.HPManifestInfo info = new HPOSALDefine.HPManifestInfo();
            // The manifest version is stored in the map util, the loader and a file. initKclan
            // reads it back with CldMapMgrUtil.getCurrentMapVer after appInit returns.
            CldNvBaseEnv.getHpSysEnv().getOSEXAPI().getManifestGetInfo(info);
            CldMapMgrUtil.setCurrentMapVer(info.strMapVersion2);
            CldMapLoader.updateMapInfo(info);
            CldMapLoader.saveMapVer2File(info.strMapVersion2);
        }
    }
}
