package com.belbetra.mapapi.kclan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmcJni;
import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.mapapi.hotspots.CldSpot;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.listeners.HotSpotOverlayListener;
import com.belbetra.mapapi.listeners.KUserListener;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.kclan.CldKNvClanBase;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.MapMarker;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.map.overlay.impl.CldKUMarker;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.module.position.CldSapKPositionParm.CldKFellow;

import hmi.packages.HPDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * K-clan layers: listeners registered at SDK start, a tapped K-fellow reported as a hot spot, the
 * K-fellow layer following its switch. Engine natives answer 0/null here (instrumented).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"hmi.", "com.belbetra.kclan."},
        shadows = {CldKclanUtilTest.RecordingKtmc.class})
public class CldKclanUtilTest {
    /** Records the traffic updates asked of the KTMC library. */
    @Implements(CldKtmcJni.class)
    public static class RecordingKtmc {
        static final List<Integer> updates = Collections.synchronizedList(new ArrayList<Integer>());

        @Implementation
        protected int update(int property, int useTileCache, int downShape, int eventTypes) {
            updates.add(property);
            return 0;
        }
    }

    private final List<CldSpot> clicked = new ArrayList<CldSpot>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CldBaseParam param = new CldBaseParam();
        param.ctx = app;
        CldBase.init(param);
        CldSdkCxt.setAppContext(app);
        CldNvBaseEnv.setAppContext(app);
        CldMap.getInstance().setOnMapHotSpotClick(spots -> clicked.addAll(spots));
        CldSpotManager.clearSpots();
        CldKclanUtil.kFellowClicked = false;
    }

    private static CldKUMarker kuMarker(CldKFellow fellow) {
        return new CldKUMarker(new HPDefine.HPWPoint(), 60, new MapMarker.MarkImageDesc(1494000), 0, null, 1f,
                fellow, Color.BLACK);
    }

    @Test
    public void tappedKFellowIsReportedAsAHotSpot() {
        CldKFellow fellow = new CldKFellow();
        fellow.setKuName("阿明");
        ArrayList<Overlay> hit = new ArrayList<Overlay>();
        hit.add(new MapMarker());
        hit.add(kuMarker(fellow));
        new HotSpotOverlayListener().onClick(hit);
        assertEquals(1, clicked.size());
        assertEquals(CldSpot.HotSpotType.KFELLOW, clicked.get(0).getType());
        assertSame(fellow, clicked.get(0).getData());
        assertTrue(CldKclanUtil.kFellowClicked);
    }

    @Test
    public void tapOnOtherMarkersIsNoHotSpot() {
        ArrayList<Overlay> hit = new ArrayList<Overlay>();
        hit.add(new MapMarker());
        new HotSpotOverlayListener().onClick(hit);
        assertTrue(clicked.isEmpty());
        assertFalse(CldKclanUtil.kFellowClicked);
    }

    @Test
    public void initKclanGivesRoadEventsTheirText() {
        CldKclanUtil.initKclan();
        CldEventInfo event = new CldEventInfo();
        event.Property = 2;
        assertEquals("车多拥堵", CldKNvClanBase.getInstance().getRcDescByEvent(event, 1));
        event.Property = 3;
        assertEquals("道路封闭", CldKNvClanBase.getInstance().getRcDescByEvent(event, 1));
    }

    @Test
    public void kFellowLayerIsRemovedWhenSwitchedOff() {
        ArrayList<Overlay> markers = new ArrayList<Overlay>();
        markers.add(kuMarker(new CldKFellow()));
        CldHotSpotManager.getInstatnce().addHotSpotGroup("CldKUser", 10, markers);
        CldKclanSetting.setKFellowOpen(false);
        new KUserListener().onKuserDataChanged(1);
        assertFalse(CldHotSpotManager.getInstatnce().isContainsHotspots("CldKUser"));
    }

    @Test
    public void mapMoveAsksForTrafficEventsAtMostEveryTenSeconds() {
        RecordingKtmc.updates.clear();
        CldKclanSetting.setRcEventOpen(true);
        CldKclanUtil.tryToUpdateKClanEvent();
        CldKclanUtil.tryToUpdateKClanEvent();
        CldKclanSetting.setRcEventOpen(false);
        assertEquals(1, RecordingKtmc.updates.size());
        assertEquals(2, (int) RecordingKtmc.updates.get(0));
    }
}
