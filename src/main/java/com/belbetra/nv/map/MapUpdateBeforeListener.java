/*
 * Prepares the engine display settings before each map update. It returns 1 unless the
 * environment, all three settings objects, NaviEngineData and its viewRect exist and rotation and
 * zoomLevel are non-zero. It then derives the view rectangle, field of view, look-down angle,
 * master rectangle and map centre. Next it fills the display-control object with layers, icon
 * scale, pins, POI points, tile scale and floor height, and finally passes everything to the
 * client listener. It returns 0 when it finishes and also when an exception is caught.
 */
package com.belbetra.nv.map;

import android.content.res.Configuration;

import com.belbetra.log.CldLog;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.setting.MapSettings;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapListener;
import hmi.packages.HPDefine;

public class MapUpdateBeforeListener implements HPMapListener.HPOnBeforeUpdateInterface {
    
    @Override
    public int OnBeforeUpdate(Object currentSettings, Object screenSettings, Object disCtrl, Object hpRenderProcess) {
        int result = 0;
        try {
            NaviEngineData naviEngineData = NaviEngineData.getInstance();
            // 地图未初始化不执行
            if (null == CldNvBaseEnv.getHpSysEnv() || screenSettings == null) {
                return 1;
            } else if (null == currentSettings || screenSettings == null || disCtrl == null
                    || naviEngineData == null) {
                return 1;
            } else if (naviEngineData.rotation == 0 || naviEngineData.zoomLevel == 0) {
                return 1;
            }

            HPDefine.HPLRect viewRect = naviEngineData.viewRect;
            if (viewRect == null) {
                return 1;
            }
           
            // Each bound is rounded down to an even number and then reduced by one: zoomLevel 1081
            // gives 1080 and then right = 1079; bottom is derived from rotation in the same way.
            viewRect.left = 0;
            viewRect.right = (naviEngineData.zoomLevel >> 1) << 1;
            viewRect.right = viewRect.right - 1;
            viewRect.top = 0;
            viewRect.bottom = (naviEngineData.rotation >> 1) << 1;
            viewRect.bottom = viewRect.bottom - 1;

            HPMapAPI.HPMapScreenSettings settings = (HPMapAPI.HPMapScreenSettings) screenSettings;
            HPMapAPI.HPMapCurrentSettings cur_settings = (HPMapAPI.HPMapCurrentSettings) currentSettings;
            HPMapAPI.HPMapDisCtrl settingDisCtrl = (HPMapAPI.HPMapDisCtrl) disCtrl;
            settings.iFieldOfView = 70;
            // Only angle views 2 and 3 get a non-zero look-down angle. lSkyHeight is 0 in both
            // branches, so master.top below always equals viewRect.top.
            if (CldMapApi.getMapAngleView() != 2 && CldMapApi.getMapAngleView() != 3) {
                settings.iLookDownAngle = 0;
                settings.lSkyHeight = 0;
            } else {
                settings.iLookDownAngle = (short) CldMapApi.getMapLookDownAngle(settings);
                settings.lSkyHeight = 0;
            }

            CldMapApi.notifyOverlookAngleChange();

            HPDefine.HPLRect master = settings.getMaster();
            HPDefine.HPPoint msCenter = settings.getMsCenter();
            if (master == null || msCenter == null) {
                return 1;
            }

            if (AuthUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                master.left = viewRect.left;
                master.top = viewRect.top + settings.lSkyHeight;
                master.right = viewRect.right;
                master.bottom = viewRect.bottom;

                // The centre sits at the horizontal midpoint and one unit above the vertical
                // midpoint: bottom 719 gives (0 + 719) >> 1 = 359, and then 358.
                msCenter.x = (short) ((settings.getMaster().left + settings.getMaster().right) >> 1);
                msCenter.y = (short) (((viewRect.top + viewRect.bottom) >> 1) - 1);

            } else {
                short mapHeight = (short) (viewRect.bottom - viewRect.top);
                master.left = viewRect.left;
                master.top = viewRect.top + settings.lSkyHeight;
                master.right = viewRect.right;
                master.bottom = viewRect.bottom;
                msCenter.x = (short) ((settings.getMaster().left + settings.getMaster().right) >> 1);

                // For eViewMode 0 to 3 the centre lies half the height below the top: bottom 1279
                // gives mapHeight 1279 and height (1278 >> 1) = 639. Any other mode leaves height
                // at 0, which puts the centre on the top edge.
                short height = 0;
                switch (cur_settings.eViewMode) {
                case 0:
                case 1:
                case 2:
                case 3:
                    height = (short) ((mapHeight - 1) >> 1);
                    break;
                default:
                    break;
                }
                msCenter.y = (short) (viewRect.top + height);
            }
            
            // Whole-route display overrides either orientation with the plain midpoint of the
            // master rectangle, for example (0 + 1279) / 2 = 639.
            if (CldMapApi.isWholeRoute()) {
                master.left = viewRect.left;
                master.top = viewRect.top + settings.lSkyHeight;
                master.right = viewRect.right;
                master.bottom = viewRect.bottom;
                msCenter.x = (short) ((master.left + master.right) / 2);
                msCenter.y = (short) ((master.top + master.bottom) / 2);
            }

            // Stores this update's screen settings in CldMapApi's static field.
            CldMapApi.screenSettings = settings;

            settingDisCtrl.eDrawOneWayRoadArrow = 2;

            // A new array is built on every update and the count is taken from its length, so the
            // two fields always agree.
            int[] no_display_layer = new int[]{75, 79, 80};
            settingDisCtrl.iNumOfNoDisplayRoadLayer = (short) no_display_layer.length;
            settingDisCtrl.lpNoDisplayRoadLayer = no_display_layer;

            // 图标缩放比例不超过1
            float fScale = NaviEngineData.getInstance().scale;
            // The negated test also turns NaN into 1.0; a scale of 1.5 becomes 1.0, while 0.8 is
            // kept.
            if (!(fScale < 1.0f)) {
                fScale = 1.0f;
            }

            settingDisCtrl.fIconWidthScales = fScale;
            settingDisCtrl.fIconHeightScales = fScale;

            if (MapSettings.isShowCollectionIcon()) {
                // 显示收藏点
                settingDisCtrl.eAddrBDisMode = 3;
            } else {
                settingDisCtrl.eAddrBDisMode = 0;
            }

            settingDisCtrl.blOffenUsed = MapSettings.isShowOffenUseIcon();
            // 控制动态大头钉显示部分
            if (cur_settings.b5ScaleIndex <= 4
                    && (CldGuide.isGuiding() || CldGuide.isStopped())) {
                // The pin icon shows only at scale index 4 or lower, and only while guidance is
                // running or stopped.
                settingDisCtrl.eDisplayPinIcon = 1;
            } else {
                settingDisCtrl.eDisplayPinIcon = 0;
            }

            // 动态路名
            if (cur_settings.b5ScaleIndex >= 10) {
                // The field is only ever switched off here; below index 10 it keeps whatever value
                // it already had.
                settingDisCtrl.blDynamicRoadName = false;
            }
            settingDisCtrl.blOGLIconSametoLabel = 1;

            // An index above 5 gives 0, an index of 0 or 1 gives 5, and every other index, 2 to 5
            // or negative, gives 6.
            if (cur_settings.b5ScaleIndex > 5) {
                settingDisCtrl.exPoiRectPoints = 0;
            } else if (cur_settings.b5ScaleIndex == 0
                    || cur_settings.b5ScaleIndex == 1) {
                settingDisCtrl.exPoiRectPoints = 5;
            } else {
                settingDisCtrl.exPoiRectPoints = 6;
            }

            // TILE 地图加比例尺
            settingDisCtrl.lTilePngMinScaleValue = settingDisCtrl.lpMapScaleTable[settingDisCtrl.ucNumOfSacleTable - 1] * 2;

            // The floor height drops by 100 for each scale index, from 600 at index 0 to 300 at
            // index 3. It is 0 beyond index 3 and outside angle views 2 and 3.
            if ((CldMapApi.getMapAngleView() == 3)
                    || (CldMapApi.getMapAngleView() == 2)) {
                switch (cur_settings.b5ScaleIndex) {
                case 0:
                    settingDisCtrl.floorHeightCM = 600;
                    break;

                case 1:
                    settingDisCtrl.floorHeightCM = 500;
                    break;
                case 2:
                    settingDisCtrl.floorHeightCM = 400;
                    break;
                case 3:
                    settingDisCtrl.floorHeightCM = 300;
                    break;
                default:
                    settingDisCtrl.floorHeightCM = 0;
                    break;
                }
            } else {
                settingDisCtrl.floorHeightCM = 0;
            }
            // 客户自定义图层updata callback
            IMapUpdateListener updateListender = CldMapController.getInstatnce().mapUpdateListener;
            // Called last, so the client sees the values set above and can change them.
            if (updateListender != null) {
                updateListender.onBefore(currentSettings, screenSettings, disCtrl, hpRenderProcess);
            }

        } catch (Exception e) {
            // Catches every exception, including the index of -1 that occurs when
            // ucNumOfSacleTable is 0. In that case the floor height and listener steps are skipped
            // and result stays 0, the same value as a finished run.
            e.printStackTrace();
            result = 0;
            CldLog.logInfo("e", "MapUpdateBeforeListener NullPointerException!!!");
        }

        return result;
    }

 

}
