/*
 * Stands for the native real-time traffic library (KTMC, CldKtmcJni natives): update() takes a
 * snapshot of made-up traffic from the engine stand-in's state and then, on the main looper,
 * calls back OnUpdateResult(0, 0, property) and OnTMCDataChanged(). Along a planned route each
 * segment (stop i to stop i+1, road item i) has one road status from 20% to 50% of its length
 * (jam on even segments, slow on odd ones, RoadUID 1000 + i) and the route has one reported
 * accident at 35% of its first segment, lying on road 1000; around the map centre there are a
 * reported road work at the centre (3001) and a jam stretch 300 m east of it (3002). Counts are
 * given back through the caller's java.lang.Integer, as the native code does (this needs
 * --add-opens java.base/java.lang=ALL-UNNAMED). The other natives keep Robolectric's default
 * answers (0 / null).
 */
package com.belbetra.stubs.engine;

import android.os.Handler;
import android.os.Looper;

import com.belbetra.kclan.ktmc.CldEventDesc;
import com.belbetra.kclan.ktmc.CldEventDetail;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmcJni;
import com.belbetra.kclan.ktmc.CldRoadStatus;
import com.belbetra.kclan.ktmc.CldRoadUID;
import com.belbetra.kclan.ktmc.CldTmcPoint;

import hmi.packages.HPDefine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(CldKtmcJni.class)
public class ShadowCldKtmcJni {

    /** Event ID of the accident on the route, lying on road status 1000. */
    public static final long ROUTE_EVENT_ID = 2001;
    /** Event ID of the road work at the map centre. */
    public static final long CENTRE_EVENT_ID = 3001;
    /** Event ID of the jam stretch east of the map centre. */
    public static final long EAST_EVENT_ID = 3002;

    private static final List<CldRoadStatus> roadStatus = new ArrayList<>();
    private static final List<CldEventInfo> routeEvents = new ArrayList<>();
    private static final List<CldEventInfo> viewEvents = new ArrayList<>();

    @RealObject
    private CldKtmcJni realObject;

    @Implementation
    protected int update(int f_Property, int f_UseTileCache, int f_DownShape, int f_EventTpyes) {
        snapshot();
        final CldKtmcJni jni = realObject;
        final int property = f_Property;
        new Handler(Looper.getMainLooper()).post(() -> {
            jni.OnUpdateResult(0, 0, property);
            jni.OnTMCDataChanged();
        });
        return 0;
    }

    /** The traffic of this update: along the route planned now, and around the map centre now. */
    private static void snapshot() {
        HPDefine.HPWPoint c = new HPDefine.HPWPoint();
        new ShadowHPMapAPI().hpGetCenter(2, c);
        synchronized (EngineState.class) {
            synchronized (ShadowCldKtmcJni.class) {
                roadStatus.clear();
                routeEvents.clear();
                viewEvents.clear();
                for (int i = 0; i + 1 < EngineState.route.size(); i++) {
                    EngineState.Stop a = EngineState.route.get(i);
                    EngineState.Stop b = EngineState.route.get(i + 1);
                    double from = EngineState.cumulative[i];
                    double len = EngineState.cumulative[i + 1] - from;
                    CldRoadStatus s = new CldRoadStatus();
                    s.RoadUID = 1000 + i;
                    s.Status = i % 2 == 0 ? 2 : 1;
                    s.Degree = 1;
                    s.CellID = 1;
                    s.Distance = (int) Math.round(from + 0.2 * len);
                    s.Length = (int) Math.round(0.3 * len);
                    s.CityName = "";
                    s.RoadName = a.name + "-" + b.name;
                    s.StartDesc = a.name;
                    s.EndDesc = b.name;
                    s.GuideDesc = b.name;
                    setPoint(s.Start, EngineState.pointAt(from + 0.2 * len));
                    setPoint(s.End, EngineState.pointAt(from + 0.5 * len));
                    roadStatus.add(s);
                    if (i == 0) {
                        double at = from + 0.35 * len;
                        long[] p = EngineState.pointAt(at);
                        CldEventInfo e = event(ROUTE_EVENT_ID, 1, p[0], p[1], "交通事故", s.RoadName);
                        e.Distance = (int) Math.round(at);
                        routeEvents.add(e);
                    }
                }
                viewEvents.add(event(CENTRE_EVENT_ID, 3, c.x, c.y, "道路施工", ""));
                // 300 m east: world units per metre along a parallel
                double east = 300 * EngineState.UNITS_PER_DEGREE / 111320.0
                        / Math.max(0.05, Math.cos(Math.toRadians(c.y / EngineState.UNITS_PER_DEGREE)));
                CldEventInfo jam = event(EAST_EVENT_ID, 2, c.x + Math.round(east), c.y, "车多拥堵", "");
                jam.Source = 0;
                jam.Property = 2;
                jam.Level = 2;
                jam.Length = 500;
                viewEvents.add(jam);
            }
        }
    }

    private static CldEventInfo event(long id, int reason, long x, long y, String text, String road) {
        CldEventInfo e = new CldEventInfo();
        e.ID = id;
        e.Type = 1;
        e.Reason = reason;
        e.Level = 1;
        e.Source = 2;
        e.Start.x = e.End.x = x;
        e.Start.y = e.End.y = y;
        e.UIDNum = 1;
        e.eventDesc.EventID = id;
        e.eventDesc.RoadDesc = road;
        e.eventDesc.EventDesc = text;
        return e;
    }

    private static void setPoint(CldTmcPoint p, long[] xy) {
        p.x = xy[0];
        p.y = xy[1];
    }

    /** The points of every event of the last update, for the hit test (ShadowHPTMCAPI). */
    static synchronized List<CldEventInfo> allEvents() {
        List<CldEventInfo> all = new ArrayList<>(routeEvents);
        all.addAll(viewEvents);
        return all;
    }

    @Implementation
    protected int getRoadStatusCount() {
        synchronized (ShadowCldKtmcJni.class) {
            return roadStatus.size();
        }
    }

    @Implementation
    protected int getRoadStatusDepth() {
        return getRoadStatusCount();
    }

    @Implementation
    protected int getAllRoadStatus(CldRoadStatus[] a_Status, Integer a_Count) {
        synchronized (ShadowCldKtmcJni.class) {
            setCount(a_Count, fillStatus(roadStatus, a_Status));
        }
        return 0;
    }

    @Implementation
    protected int getRDStatus(int a_RDID, CldRoadStatus[] a_Status, Integer a_Count) {
        List<CldRoadStatus> onRoad = new ArrayList<>();
        synchronized (ShadowCldKtmcJni.class) {
            if (a_RDID >= 0 && a_RDID < roadStatus.size()) {
                onRoad.add(roadStatus.get(a_RDID));
            }
        }
        setCount(a_Count, fillStatus(onRoad, a_Status));
        return 0;
    }

    /** Property 1: the events along the route; otherwise those of the map view. */
    @Implementation
    protected int getEventCount(int f_Property) {
        synchronized (ShadowCldKtmcJni.class) {
            return (f_Property == 1 ? routeEvents : viewEvents).size();
        }
    }

    @Implementation
    protected int getAllEventInfos(int a_AdmID, CldEventInfo[] a_EventArray, Integer a_Size) {
        synchronized (ShadowCldKtmcJni.class) {
            setCount(a_Size, fillEvents(a_AdmID == 1 ? routeEvents : viewEvents, a_EventArray));
        }
        return 0;
    }

    /** The route event lies on road item 0. */
    @Implementation
    protected int getRDEvents(int a_RDID, CldEventInfo[] a_Events, Integer a_Size) {
        synchronized (ShadowCldKtmcJni.class) {
            setCount(a_Size, fillEvents(a_RDID == 0 ? routeEvents : new ArrayList<>(), a_Events));
        }
        return 0;
    }

    @Implementation
    protected int getEventByID(long a_EventID, CldEventInfo a_Event) {
        CldEventInfo e = find(a_EventID);
        if (e == null) {
            return -1;
        }
        copy(e, a_Event);
        return 0;
    }

    /** The route accident covers road status 1000 (cell 1); the view events no road status. */
    @Implementation
    protected int getEventUID(long a_EventID, CldRoadUID[] a_UIDs, Integer a_Size) {
        int n = 0;
        if (a_EventID == ROUTE_EVENT_ID && find(a_EventID) != null && a_UIDs.length > 0) {
            if (a_UIDs[0] == null) {
                a_UIDs[0] = new CldRoadUID();
            }
            a_UIDs[0].mCellID = 1;
            a_UIDs[0].mUID = 1000;
            n = 1;
        }
        setCount(a_Size, n);
        return find(a_EventID) == null ? -1 : 0;
    }

    /** CldEventDetail carries no members: the answer is whether the event is known. */
    @Implementation
    protected int getEventDetail(long a_EventID, CldEventDetail a_Detail) {
        return find(a_EventID) == null ? -1 : 0;
    }

    private static synchronized CldEventInfo find(long id) {
        for (CldEventInfo e : allEvents()) {
            if (e.ID == id) {
                return e;
            }
        }
        return null;
    }

    private static int fillStatus(List<CldRoadStatus> from, CldRoadStatus[] to) {
        int n = Math.min(from.size(), to.length);
        for (int i = 0; i < n; i++) {
            CldRoadStatus s = from.get(i);
            CldRoadStatus d = to[i] != null ? to[i] : (to[i] = new CldRoadStatus());
            d.RoadUID = s.RoadUID;
            d.EventType = s.EventType;
            d.Status = s.Status;
            d.Degree = s.Degree;
            d.Length = s.Length;
            d.CellID = s.CellID;
            d.Distance = s.Distance;
            d.CityName = s.CityName;
            d.RoadName = s.RoadName;
            d.StartDesc = s.StartDesc;
            d.EndDesc = s.EndDesc;
            d.GuideDesc = s.GuideDesc;
            d.Start = new CldTmcPoint();
            d.End = new CldTmcPoint();
            setPoint(d.Start, new long[] {s.Start.x, s.Start.y});
            setPoint(d.End, new long[] {s.End.x, s.End.y});
        }
        return n;
    }

    private static int fillEvents(List<CldEventInfo> from, CldEventInfo[] to) {
        int n = Math.min(from.size(), to.length);
        for (int i = 0; i < n; i++) {
            if (to[i] == null) {
                to[i] = new CldEventInfo();
            }
            copy(from.get(i), to[i]);
        }
        return n;
    }

    private static void copy(CldEventInfo s, CldEventInfo d) {
        d.Reset();
        d.ID = s.ID;
        d.Type = s.Type;
        d.Reason = s.Reason;
        d.Level = s.Level;
        d.Direction = s.Direction;
        d.Property = s.Property;
        d.IsOnRoad = s.IsOnRoad;
        d.Source = s.Source;
        d.SubSource = s.SubSource;
        d.RefCount = s.RefCount;
        setPoint(d.Start, new long[] {s.Start.x, s.Start.y});
        setPoint(d.End, new long[] {s.End.x, s.End.y});
        d.StartTime = s.StartTime;
        d.Expired = s.Expired;
        d.Length = s.Length;
        d.Distance = s.Distance;
        d.ShapePointNum = s.ShapePointNum;
        d.UIDNum = s.UIDNum;
        CldEventDesc desc = d.eventDesc;
        desc.EventID = s.eventDesc.EventID;
        desc.Distance = s.eventDesc.Distance;
        desc.DistDesc = s.eventDesc.DistDesc;
        desc.RoadDesc = s.eventDesc.RoadDesc;
        desc.StartDesc = s.eventDesc.StartDesc;
        desc.EndDesc = s.eventDesc.EndDesc;
        desc.EventDesc = s.eventDesc.EventDesc;
    }

    /**
     * Writes the count into the caller's Integer, as the native code does through JNI. The callers
     * pass a new Integer(0); a cached one (autoboxed) is refused, as writing it would change that
     * value for the whole process.
     */
    private static void setCount(Integer count, int n) {
        if (count == null) {
            return;
        }
        if (count == Integer.valueOf(count.intValue())) {
            throw new IllegalArgumentException("count must be a new Integer, not a cached one");
        }
        try {
            Field value = Integer.class.getDeclaredField("value");
            value.setAccessible(true);
            value.setInt(count, n);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
