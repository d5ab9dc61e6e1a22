package com.belbetra.mapapi.misc.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belbetra.mapapi.frame.CldSdkCxt;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CldLocator;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI;
import hmi.mapctrls.HPMapView;

/**
 * Process-wide singleton holding the orientation sensor registration and the last heading applied
 * to the map.
 */
public class CldSensor {

    private static CldSensor instance;

    /**
     * Created lazily on the first call. No locking is done, so the first call should come from one
     * thread.
     */
    public static CldSensor getInstance() {
        if (instance == null) {
            instance = new CldSensor();
        }
        return instance;
    }

    // 方向传感器
    private SensorManager sensorManager;

    private Sensor sensor;
    // 目标方向角度
    private float direction;
    private float lastDirection = 0;
    // 方向传感器监听
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only orientation events are handled. values[0] is the azimuth in degrees.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // The azimuth is negated and then normalized. For example, 30 becomes -30, then
                // (690 % 360) + 90 = 420.
                float angle = event.values[0] * -1.0f;
                direction = normalizeDegree(angle);
                // Changes of 10 degrees or less are dropped to avoid map redraws on jitter.
                // direction still keeps the newest value, while lastDirection only moves when a
                // change passes this gate.
                if (Math.abs(lastDirection - direction) <= 10) {
                    return;
                }

                final int mapAngleView = CldMapApi.getMapAngleView();
                // The heading is pushed to the map only for map angle views 0 and 3. The map is
                // still redrawn for the other views.
                if (mapAngleView == 0 || mapAngleView == 3) {
                    setDirection();
                }
                lastDirection = direction;
                CldMapController.getInstatnce().updateMap(true);

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    // Target方向在[90--450)范围内
    private float normalizeDegree(float degree) {
        // degree is expected in (-360, 0]. Adding 720 keeps the % operand positive, so the result
        // lies in [90, 450).
        return (degree + 720) % 360 + 90;
    }

    // 更新地图方向
    private void setDirection() {
        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        if (mapView == null || CldRoute.isPlannedRoute()) {// 已规划路线不执行
            return;
        }
        // The default of 5 fails the speed < 5 test. So with navigation open but no GPS info, the
        // heading is left untouched.
        double speed = 5;
        final CldLocator.GPSInfo gpsInfo = CldLocator.getGpsInfo();
        boolean bOpenNavi = CldLocator.isNaviOpened();
        if (bOpenNavi && gpsInfo != null) {
            speed = gpsInfo.dSpeed;
        }
        // The sensor heading is applied only when navigation is off, or when GPS speed is under 5.
        if (!bOpenNavi || speed < 5) {
            HPMapAPI.HPMapUserSettings userSettings = new HPMapAPI.HPMapUserSettings();
            mapView.getUserSettings(userSettings);
            // Values in [90, 450) fit in a short without loss.
            userSettings.b9Direction = (short) getmTargetDirection();

            mapView.setUserSettings(userSettings);
        }
    }

    public float getmTargetDirection() {
        return direction;
    }

    /**
     * 开启方向传感器监听
     */
    public void onInit() {
        sensorManager = (SensorManager) CldSdkCxt.getAppContext().getSystemService(Context.SENSOR_SERVICE);   //获取传感器管理服务
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);   //方向传感器
        // Without an orientation sensor nothing is registered, and unInit then does nothing.
        if (sensor != null) {  //注册listener，第三个参数是采样频率
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 关闭方向传感器监听
     */
    public void unInit() {
        // 取消注册方向传感器监听
        if (sensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
