/*
 * Declares the entry points of a native usage-statistics recorder behind a lazily created shared
 * instance. Its native methods cover app verification, load and unload, launch and network
 * details, and one record per user activity such as page entries, searches, route planning,
 * navigation start and end, downloads and sharing. Every method returns the native result
 * directly, with no Java-side checking or state. GetParams and SetParams pass a
 * CldStatisticsParams object across, and StatisticsManager reaches a few of these methods through
 * the same instance.
 */
package com.belbetra.kclan.statistics;

public class CldStatisticsJni {
    private static CldStatisticsJni instance = null;

    /**
     * Synchronized, with a second null check, so concurrent first calls to getInstance create only
     * one instance.
     */
    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new CldStatisticsJni();
        }
    }

    public static CldStatisticsJni getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public native int Verify(String AppKey, String AutoKey);

    public native int Load(String AppID);

    public native int Unload();

    public native int UpdateAppState(int Key, int State);

    public native int LaunchInfo(int Channel, int SubChannel, int Version, int City, int NetMode, int NetType, int TimeZone);

    public native int BaseStationInfo(CldStatisticsBaseStationInfo BaseInfo);

    /**
     * State is a byte here, while UpdateAppState takes its state as an int.
     */
    public native int UpdateNaviData(int Key, byte State, int type, int sourceDigit);

    public native int WifiInfo(CldStatisticsWifiInfo WifiInfo);

    public native int GetParams(CldStatisticsParams params);

    public native int SetParams(CldStatisticsParams params);

    public native int UploadNow();

    public native int ForeGround();

    public native int BackGround();

    public native int UpdateFlow(int type, int Flow);

    /**
     * This is the only method in the class that returns a long instead of an int result.
     */
    public native long GetNet50Flow(int type, int Net);

    public native int Action(long Timestamp, long Item, int type, long Value);

    /**
     * Unlike Action, which records a single long value, this passes an int array together with a
     * separate Num count.
     */
    public native int Event(int Timestamp, int Item, int type, int[] Value, int Num);

    /**
     * 下载地图信息
     **/
    public native int MapDownload(long lID, int type, int Operation, int Result, long SizeCurrent, long SizeTotal,
            long Speed, int Source);

    public native int ApkDown(int type, long Cancel, long Resume);

    public native int ShareFrom(long lID, int type, int Operation, int Result, long Speed, int TransMode);

    public native int ShareTo(long lID, int type, int Result, int PeerID, long Speed);

    public native int ErrorInfo(String Version, String Date, String Module, String Desc, long Count);

    public native int EnterPage(int pageid);
    
    public native int Operate(int id);

    public native int OneKeyCallMsg(long id, int CallSource);

    public native int SearchPOI(int id, String keyword, int citycode, int searchmode, int type,
            int msg, int listcnt);

    public native int SearchPOIClass(int id, String sClassName, int ntype, long timestamp);

    public native int SearchPOIDetail(String uid, String sClassName, int ntype);

    public native int RoutePlan(CldStatisticsRoutePlanItem plan);

    public native int BusPlan(String poiuid, int launchflag, int intent, int airplan, int conventional, int planchoose);

    public native int WalkPlan(String PoiUid, int Common, int NaviType, int ConnectCount, int PoiCount);

    public native int BeginNavigate(String PoiUid, int IntentType);

    public native int EndNavigate(int endtype, int localbcnum, int usedroam);

    public native int EmulateNavi(String data);
}
