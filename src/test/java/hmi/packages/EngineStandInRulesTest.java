package hmi.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Debug;

import com.belbetra.apputils.jni.CldAppUtilJni;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.stubs.engine.EngineHarness;
import com.belbetra.stubs.engine.EngineState;

import hmi.mapctrls.HPMapControl;
import hmi.mapctrls.HPMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the SDK jobs rest on, as the engine stand-in gives them. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = EngineHarness.OWN_SANDBOX)
public class EngineStandInRulesTest {

    private static HPDefine.HPWPoint point(double lon, double lat) {
        HPDefine.HPWPoint p = new HPDefine.HPWPoint();
        p.x = Math.round(lon * 3600000);
        p.y = Math.round(lat * 3600000);
        return p;
    }

    @Test
    public void licenceChecksRefuseAndTheDeviceLooksReal() {
        assertFalse(new HPCommonAPI().checkLicense("any licence"));
        assertEquals(0, CldAppUtilJni.getVersionType()); // the basic version
        assertTrue(Debug.getNativeHeapSize() / 1024 / 1024 >= 10);
    }

    @Test
    public void cameraConvertsScreenAndWorldBothWays() throws Exception {
        EngineHarness.engine();
        HPMapView view = CldNvBaseEnv.getHpSysEnv().getMapView();
        view.setCursorMode(0);
        view.innerSetCenter(0, point(114.0594, 22.5430));
        view.setScaleIndex(6); // 1 km per 100 px
        HPDefine.HPWPoint w = new HPDefine.HPWPoint();
        HPDefine.HPPoint s = new HPDefine.HPPoint((short) 100, (short) 200);
        assertEquals(0, CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection().winToWorld(s, w));
        HPDefine.HPPoint back = new HPDefine.HPPoint();
        CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapProjection().worldToWin(w, back);
        assertEquals(100, back.x, 1);
        assertEquals(200, back.y, 1);
        // a 25 km wide area fits a 720 px screen at 5 km a bar (index 9), not at 3 km (21.6 km)
        HPDefine.HPLRect r = new HPDefine.HPLRect();
        HPDefine.HPWPoint a = point(114.0, 22.5), b = point(114.0 + 25000 / 102800.0, 22.55);
        r.left = a.x; r.top = a.y; r.right = b.x; r.bottom = b.y;
        CldNvBaseEnv.getHpSysEnv().getOSEXAPI().resetScreenSize(720, 1280);
        assertEquals(9, view.getScaleIndexByRect(r, 0, 70));
        HPMapControl control = CldNvBaseEnv.getHpSysEnv().getGlobalVars().getMapControl();
        view.setScaleIndex(0);
        assertFalse(control.zoomIn());
        view.setScaleIndex(view.getMaxScaleIndex());
        assertFalse(control.zoomOut());
        assertTrue(control.zoomIn());
        assertEquals(view.getMaxScaleIndex() - 1, view.getScaleIndex());
    }

    @Test
    public void locationQueueGivesPositionAndValidFix() throws Exception {
        EngineHarness.engine();
        EngineState.clearJourney();
        HPLocAPI loc = new HPLocAPI();
        HPDefine.HPIntResult valid = new HPDefine.HPIntResult();
        loc.getLastInfo(null, valid, null, null, null, null);
        assertEquals(0, valid.getData());

        HPLocAPI.HPLocData data = new HPLocAPI.HPLocData();
        HPLocAPI.HPLocGpsMsgParams gps = new HPLocAPI.HPLocGpsMsgParams();
        gps.getLocator().X = (int) point(114.0594, 22.5430).x;
        gps.getLocator().Y = (int) point(114.0594, 22.5430).y;
        gps.getLocator().GPSCourse = 90;
        data.getMsgParams().setMsgQueueType(HPLocAPI.HPLocMsgType.eGpsMsgQueue);
        data.getMsgParams().setLocSignal(gps);
        data.getLocalDateTime().Hour = 8;
        assertEquals(0, loc.addDataToQueue(data, new HPLocAPI.HPLocGpsSatellite()));

        HPLocAPI.HPLocCurrentPosition cur = loc.getCurrentPosition();
        assertEquals(gps.getLocator().X, cur.getPosition().x);
        assertEquals(90, cur.b9Direction);
        assertEquals(2, cur.eLocateStatus);
        HPDefine.HPSysTime time = new HPDefine.HPSysTime();
        loc.getLastInfo(null, valid, time, null, null, null);
        assertEquals(1, valid.getData());
        assertEquals(8, time.Hour);
    }

    @Test
    public void nearestNameRadiiArePackedPoiLowDistrictHigh() throws Exception {
        EngineHarness.engine();
        HPPOISearchAPI ps = new HPPOISearchAPI();
        HPDefine.HPWPoint nearCivicCentre = point(114.0600, 22.5432);
        HPDefine.HPStringResult name = new HPDefine.HPStringResult();
        assertEquals(0, ps.getNearestName(nearCivicCentre, HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(500, -1), name, 20));
        assertEquals("市民中心", name.getArrayList());
        assertEquals(0, ps.getNearestName(nearCivicCentre, HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(500, 5000), name, 20));
        assertEquals("福田区市民中心", name.getArrayList());
        assertNotEquals(0, ps.getNearestName(nearCivicCentre, HPPOISearchAPI.NAVI_HC_PS_RADIUSOFNEARESTNAME(10, -1), name, 20));
    }

    @Test
    public void planNeedsStartAndDestination() throws Exception {
        EngineHarness.engine();
        EngineState.clearJourney();
        HPRoutePlanAPI rp = new HPRoutePlanAPI();
        rp.setStarted(point(114.0594, 22.5430), "A");
        assertNotEquals(0, rp.plan(1, 0));
        assertEquals(0, rp.getNumOfRoutes());
        rp.addPassed(point(114.0700, 22.5430), "P");
        rp.setDestination(point(114.0700, 22.5530), "B");
        assertEquals(0, rp.plan(1, 0));
        assertEquals(1, rp.getNumOfRoutes());
        HPGuidanceAPI gd = new HPGuidanceAPI();
        assertEquals(2, gd.getRDCount());
        HPDefine.HPLongResult d = new HPDefine.HPLongResult(), t = new HPDefine.HPLongResult();
        gd.getTotalDistanceAndTime(1, d, t);
        assertEquals(1090 + 1112, d.getData(), 15);
        assertEquals(d.getData() / 25.0, t.getData(), 1);
        rp.clearRoute();
        assertEquals(0, rp.getNumOfRoutes());
    }
}
