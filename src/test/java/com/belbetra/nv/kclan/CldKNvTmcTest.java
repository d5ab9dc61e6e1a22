package com.belbetra.nv.kclan;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldRoadStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the route traffic list rests on: road status as events, merging, distance order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"hmi.", "com.belbetra.kclan."})
public class CldKNvTmcTest {
    private final CldKNvTmc tmc = CldKNvTmc.getInstance();

    private static CldRoadStatus road(String name, long startX, long endX, int length) {
        CldRoadStatus s = new CldRoadStatus();
        s.RoadName = name;
        s.StartDesc = "S";
        s.EndDesc = "E";
        s.GuideDesc = "G";
        s.Start.x = startX;
        s.End.x = endX;
        s.Length = length;
        return s;
    }

    @Test
    public void closedRoadBecomesAClosureEvent() {
        CldRoadStatus s = road("G4", 0, 100, 1200);
        s.RoadUID = 77;
        s.Status = 3;
        s.Degree = 2;
        s.CellID = 5;
        s.Distance = 800;
        CldEventInfo e = tmc.rcConvertEvent(s);
        assertEquals(77, e.ID);
        assertEquals(10000, e.Type);
        assertEquals(8, e.Reason);
        assertEquals(3, e.Property);
        assertEquals(2, e.Level);
        assertEquals(1, e.Source);
        assertEquals(5, e.UIDNum);
        assertEquals(800, e.Distance);
        assertEquals(1200, e.Length);
        assertEquals("道路封闭", e.eventDesc.EventDesc);
        assertEquals("G4", e.eventDesc.RoadDesc);
    }

    @Test
    public void congestionWithAnEventTypeKeepsIt() {
        CldRoadStatus s = road("G4", 0, 100, 10);
        s.Status = 2;
        assertEquals(2, tmc.rcConvertEvent(s).Reason);
        s.EventType = 13;
        assertEquals(13, tmc.rcConvertEvent(s).Reason);
        assertEquals("车多拥堵", tmc.rcConvertEvent(s).eventDesc.EventDesc);
    }

    @Test
    public void joinedSegmentsOfOneRoadMerge() {
        List<CldRoadStatus> list = new ArrayList<CldRoadStatus>();
        list.add(road("G4", 0, 100, 1000));
        list.add(road("G4", 100, 200, 500));
        list.add(road("G4", 200, 300, 250));
        list.add(road("S20", 300, 400, 70));
        List<CldRoadStatus> merged = tmc.deleteHeavy(list);
        assertEquals(2, merged.size());
        assertEquals(1750, merged.get(0).Length);
        assertEquals(300, merged.get(0).End.x);
        assertEquals("S20", merged.get(1).RoadName);
    }

    @Test
    public void eventsAreOrderedByDistance() {
        CldEventInfo[] events = new CldEventInfo[3];
        int[] dist = {900, 100, 500};
        for (int i = 0; i < 3; i++) {
            events[i] = new CldEventInfo();
            events[i].Distance = dist[i];
        }
        CldEventInfo[] sorted = tmc.getDataShorting(events);
        assertEquals(100, sorted[0].Distance);
        assertEquals(500, sorted[1].Distance);
        assertEquals(900, sorted[2].Distance);
    }
}
