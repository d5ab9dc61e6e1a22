/*
 * Runs a Runnable polling loop that asks the shared LbsClient for a position whenever GPS has not
 * reported or its last fix is older than five request intervals. Each answer is converted to a
 * MapLocation with provider lbs and posted to the handler as a what 100 message. The decision
 * reads static flags in MapLocationManager that GpsLocator stamps, so a network fix is not posted
 * while a GPS fix is recent. ServiceConfig.status and retryCount decide whether a request goes out
 * at all. destory stops the loop by clearing running and interrupting the thread recorded by run.
 */
package com.belbetra.locationex;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.belbetra.device.CldPhoneManager;
import com.belbetra.locationex.util.DeviceInfo;
import com.belbetra.locationex.util.LbsException;
import com.belbetra.locationex.util.ServiceConfig;
import com.belbetra.log.CldLog;

/**
 * 网络定位管理，通过定位客户端周期性请求网络定位，并把结果发送给handler
 */
public class NetworkLocationManager implements Runnable {

    private static NetworkLocationManager instance;
    /** 0:正常定位， 1:延迟定位 */
    private int mode;
    /** 自研定位sdk中的控制类 */
    private LbsClient client = null;
    /** 定位线程体 */
    private Thread thread = null;
    /**
     * Static, so it is shared across instances. getInstance sets it back to true, and the loop
     * checks it between passes and during the first-run retries.
     */
    private static volatile boolean running = true;
    /**
     * Static and only ever set to false in this class, so the retry burst runs at most once per
     * process.
     */
    private static volatile boolean firstRun = true;
    /**
     * Poll period in milliseconds. The sleep loops divide it by 1000, so any value below 2000
     * gives a single one-second sleep, and setRequestTime only ever raises it.
     */
    private long requestInterval = 2 * 1000;
    /**
     * Waited once before the loop starts, and only when mode is 1.
     */
    private long startDelay = 60 * 1000;
    /**
     * Set by setRequestTime to cut the current wait short; the loop clears it after each network
     * attempt.
     */
    private static volatile boolean requestNow = false;
    private Context context;
    private MapLocationManager.MapLocationHandler handler;

    protected NetworkLocationManager(Context context, MapLocationManager.MapLocationHandler handler) {
        this.context = context;
        // 自研定位网络版
        client = LbsClientProvider.getInstance();
        DeviceInfo.getInstance(context);
        // 初始化自研定位
        client.init(context);
        // The app key joins a fixed prefix, the API key and the value of CldPhoneManager.getImei()
        // with ##, then appends the package name after a comma.
        client.setAppKey(
                "yun_droid_lbssdk" + "##" + DeviceInfo.getApiKey(context) + "##" + CldPhoneManager.getImei() + ","
                        + DeviceInfo.getPackageName2());
        this.handler = handler;
    }

    /**
     * Status -1 requires ServiceConfig.isAvailable to pass first, status 1 requests directly, and
     * any other status returns null without calling the client.
     */
    private LocationInfo requestLocationInfo() {
        LocationInfo locationInfo = null;
        if (ServiceConfig.status == -1) {
            if (ServiceConfig.isAvailable(context)) {
                locationInfo = requestLocation();
            }
        } else if (ServiceConfig.status == 1) {
            locationInfo = requestLocation();
        }
        return locationInfo;
    }

    private MapLocation toMapLocation(LocationInfo locationInfo) {
        MapLocation mapLocation = new MapLocation("lbs");
        mapLocation.setProvider("lbs");
        mapLocation.setLatitude(locationInfo.getLat());
        mapLocation.setLongitude(locationInfo.getLon());
        mapLocation.setAccuracy(locationInfo.getAccuracy());
        mapLocation.setTime(locationInfo.getTime());
        mapLocation.setProvince(locationInfo.getProvince());
        mapLocation.setCity(locationInfo.getCity());
        mapLocation.setDistrict(locationInfo.getDistrict());
        mapLocation.setAddress(locationInfo.getAddress());
        mapLocation.setAdcode(locationInfo.getAdcode());
        Bundle bundle = new Bundle();
        bundle.putString("city", locationInfo.getCity());
        bundle.putString("address", locationInfo.getAddress());
        bundle.putString("adcode", locationInfo.getAdcode());
        mapLocation.setExtras(bundle);
        return mapLocation;
    }

    /**
     * Client exceptions are printed and yield null; the attempt is counted either way.
     */
    private LocationInfo requestLocation() {
        LocationInfo locationInfo = null;
        try {
            locationInfo = client.getLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordRequest();
        return locationInfo;
    }

    /**
     * Every 1000 attempts, status drops back to -1 and the count restarts, which forces the next
     * request through isAvailable again. Example: with status 1, the 1000th call sets status to -1
     * and retryCount to 0.
     */
    private void recordRequest() {
        ServiceConfig.retryCount++;
        if (ServiceConfig.retryCount == 1000) {
            ServiceConfig.status = -1;
            ServiceConfig.retryCount = 0;
        }
    }

    /**
     * Once the last GPS stamp is older than 5 * requestInterval (10 s at the default 2000 ms),
     * this also clears gpsLocated, so later checks skip straight to network requests.
     */
    private boolean isLocationExpired() {
        if (System.currentTimeMillis() - MapLocationManager.gpsLocationTime > 5 * requestInterval) {
            MapLocationManager.gpsLocated = false;
            return true;
        }
        return false;
    }

    /**
     * Sets running to true on every call, so a loop stopped by destory runs again if run is
     * started anew. The first call's context and handler are kept.
     */
    public static NetworkLocationManager getInstance(Context context, MapLocationManager.MapLocationHandler handler) {
        synchronized (NetworkLocationManager.class) {
            if (instance == null) {
                instance = new NetworkLocationManager(context, handler);
            }
        }
        running = true;
        return instance;
    }

    /**
     * 停止定位线程并销毁定位客户端
     */
    public void destory() {
        // The interrupt wakes the loop from its sleep. The catch blocks re-set the interrupt flag,
        // and the loop exits at its next running check.
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        client.destroy();
    }

    @Override
    public void run() {
        // 延迟定位模式下先等待一段时间再开始请求
        if (mode == 1) {
            try {
                // An interrupt here cuts the delay short and re-sets the interrupt flag.
                Thread.sleep(startDelay);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
        while (running) {
            // Recorded on each pass so that destory can interrupt whichever thread is running the
            // loop.
            thread = Thread.currentThread();
            MapLocation mapLocation = null;
            try {
                // Because of short-circuiting, isLocationExpired runs only when gpsLocated is
                // true. Requests also need lbsEnabled.
                if ((!MapLocationManager.gpsLocated || isLocationExpired()) && MapLocationManager.lbsEnabled) {
                    CldLog.logVerboseNoTag("request location! network start");
                    // The first run waits 2 s, then makes up to six attempts one second apart,
                    // each only when LocationService.hasCachedData is true. It stops early on a
                    // non-null result or when running is cleared.
                    if (firstRun) {
                        firstRun = false;
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            Thread.currentThread().interrupt();
                        }
                        LocationInfo mRetInfo = null;
                        for (int tryNum = 0; tryNum < 6; tryNum++) {
                            CldLog.logVerboseNoTag("request location! tryNum: " + tryNum);
                            if (LocationService.hasCachedData()) {
                                mRetInfo = requestLocationInfo();
                                if (mRetInfo != null) {
                                    break;
                                } else {
                                    CldLog.logVerboseNoTag("request location! try fail!");
                                }
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                                Thread.currentThread().interrupt();
                            }
                            if (!running) { // 线程循环期间检测，结束后直接跳出
                                break;
                            }
                        }
                        LocationInfo locationInfo = mRetInfo;
                        if (null != locationInfo) {
                            mapLocation = toMapLocation(locationInfo);
                        }
                    } else {
                        // Later passes make a single attempt.
                        LocationInfo locationInfo = requestLocationInfo();
                        if (null != locationInfo) {
                            mapLocation = toMapLocation(locationInfo);
                        }
                    }

                    if (mapLocation == null) {
                        CldLog.logVerboseNoTag("request location! network fail!");
                    } else {
                        CldLog.logVerboseNoTag("request location! network ok!");
                    }
                    // Cleared after each attempt so that a pending setRequestTime wake-up does not
                    // shorten the wait in the finally block.
                    requestNow = false;
                } else {
                    // 无需网络定位时，先额外等待一个请求周期
                    try {
                        // Sleeps for about requestInterval in one-second steps, ending early once
                        // requestNow is set. Together with the finally wait, an idle pass lasts
                        // about twice the interval: 4 s at the default.
                        int i = (int) (requestInterval / 1000);
                        do {
                            Thread.sleep(1000);
                        } while (!requestNow && --i > 0);
                    } catch (Exception e) {
                        Thread.currentThread().interrupt();
                    }
                }
            } catch (LbsException e) {
                // 定位异常时忽略，等待下一次请求
            } catch (Exception e) {
                // 其他异常同样忽略，等待下一次请求
            } finally {
                // GPS freshness is checked again before posting, because a GPS fix may have
                // arrived during the request; a fresh fix suppresses the network result.
                if (mapLocation != null && MapLocationManager.lbsEnabled) {
                    if (!MapLocationManager.gpsLocated || isLocationExpired()) {
                        Message m = new Message();
                        m.obj = mapLocation;
                        m.what = 100;
                        handler.sendMessage(m);
                        CldLog.logVerboseNoTag("request location! send msg!");
                    }
                }
                try {
                    // Example at the default 2000 ms: i starts at 2, giving two one-second sleeps
                    // unless requestNow is set after the first.
                    int i = (int) (requestInterval / 1000);
                    do {
                        Thread.sleep(1000);
                    } while (!requestNow && --i > 0);
                } catch (Exception e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

    }

    /**
     * Only lengthens the interval, and always sets requestNow, which ends the current wait after
     * its next one-second sleep. Example: 5000 raises the interval to 5000 ms, while 1000 keeps it
     * at 2000.
     */
    public void setRequestTime(long time) {
        if (time > requestInterval) {
            requestInterval = time;
        }
        requestNow = true;
    }

    public void setUseGps(boolean isUseGps) {
        client.setGpsEnabled(isUseGps);
    }
}
