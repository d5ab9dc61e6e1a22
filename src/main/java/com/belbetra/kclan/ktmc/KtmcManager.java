/*
 * Offers a second lazily created facade over the traffic-event native bridge. Each method fetches
 * the shared CldKtmcJni instance, forwards its arguments and returns the native result code
 * unchanged. Only two methods do extra work: update2 logs its parameters before forwarding, and
 * getAllEventInfos2 resets every non-null array element before the native query and logs
 * afterwards. No state is kept here besides the singleton, so any call-order rules come from the
 * bridge itself.
 */
package com.belbetra.kclan.ktmc;

import android.util.Log;

public class KtmcManager {

    private static KtmcManager instance = null;

    private KtmcManager() {

    }

    public static KtmcManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    // 为了保险起见，增加一个同步方法，避免多个线程同时调用
    private static synchronized void createInstance() {
        // This second null check runs inside the lock, so a thread that waited for the lock finds
        // the instance already built and does not create another.
        if (instance == null) {
            instance = new KtmcManager();
        }
    }

    public int getUpdateStatus2(int f_Property) {
        return CldKtmcJni.getInstance().getUpdateStatus(f_Property);
    }

    public int update2(int f_Property, int f_UseTileCache, int f_DownShape, int f_EventTpyes) {
        // The event-type argument is forwarded but is not part of this log line.
        Log.d("kclan", "KTMC Update, Property:" + f_Property
            + " f_UseTileCache:" + f_UseTileCache
            + " f_DownShape:" + f_DownShape);
        return CldKtmcJni.getInstance().update(f_Property, f_UseTileCache, f_DownShape, f_EventTpyes);
    }

    public int getAllEventInfos2(int a_AdmID, CldEventInfo[] a_EventArray, Integer a_Size) {

        // Clears earlier contents first, so any element the native call leaves untouched reads as
        // reset instead of keeping data from a previous query. Null slots are skipped, but a null
        // array throws here before any native call.
        for (CldEventInfo cldEventInfo : a_EventArray) {
            if(cldEventInfo != null)
                cldEventInfo.Reset();
        }
        int result = CldKtmcJni.getInstance().getAllEventInfos(a_AdmID, a_EventArray, a_Size);

        Log.d("kclan", "KTMC GetAllEvent, Count:" + a_Size);
        return result;
    }

    public int getRDStatus2(int a_RDID, CldRoadStatus[] a_Status, Integer a_Count) {

        return CldKtmcJni.getInstance().getRDStatus(a_RDID, a_Status, a_Count);
    }

    public int getEventDetail2(long f_EventID, CldEventDetail f_EventDetail) {
        return CldKtmcJni.getInstance().getEventDetail(f_EventID, f_EventDetail);
    }

    public int getEventByID2(long a_EventID, CldEventInfo a_Event) {
        return CldKtmcJni.getInstance().getEventByID(a_EventID, a_Event);
    }

    public int getEventUID2(long a_EventID, CldRoadUID[] a_UIDs, Integer a_Size) {
        return CldKtmcJni.getInstance().getEventUID(a_EventID, a_UIDs, a_Size);
    }

    public int init2(CldKtmcInitParam initParam) {
        return CldKtmcJni.getInstance().init(initParam);
    }

    public int getAllRoadStatus2(CldRoadStatus[] a_Status, Integer a_Count) {
        return CldKtmcJni.getInstance().getAllRoadStatus(a_Status, a_Count);
    }

    /**
     * The bridge holds one listener, so this replaces any listener set directly on CldKtmcJni as
     * well.
     */
    public void setListener2(ICldKtmcListener listener) {
        CldKtmcJni.getInstance().setListener(listener);

    }

    public int uninit2() {
        return CldKtmcJni.getInstance().uninit();
    }

    public int getEventCount2(int f_Property) {
        return CldKtmcJni.getInstance().getEventCount(f_Property);

    }

    public int getRDEvents2(int a_RDID, CldEventInfo[] a_Events, Integer a_Size) {
        return CldKtmcJni.getInstance().getRDEvents(a_RDID, a_Events, a_Size);

    }

    public int getRoadStatusDepth2() {
        return CldKtmcJni.getInstance().getRoadStatusDepth();

    }

    public int localUpdate2(int f_Property) {
        return CldKtmcJni.getInstance().localUpdate(f_Property);

    }

    public int getRoadStatusCount2() {
        return CldKtmcJni.getInstance().getRoadStatusCount();

    }

}
