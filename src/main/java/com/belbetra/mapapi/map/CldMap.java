/*
 * Exposes map operations through one object. It builds engine overlays from option objects and
 * registers them with the custom-mark manager. It forwards zoom, rotation, tilt, centre, display
 * mode and traffic to the engine's static APIs, and it stores gesture and click callbacks.
 * Positions arrive as LatLng and are converted to engine coordinates before use, and readings are
 * converted back on the way out. Callbacks live in public static fields, so every instance shares
 * one listener per kind. Tilt and view mode are linked: setMapOverlookAngle may switch the view
 * mode, and setMapViewMode notifies the rotate and status-type listeners only when the mode really
 * changes.
 */
package com.belbetra.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.hotspots.CldSpot;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.LatLngBounds;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.MapCircle;
import com.belbetra.nv.map.MapPolyLine;
import com.belbetra.nv.map.MapPolygon;
import com.belbetra.nv.map.MapText;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.setting.MapSettings;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPDefine;
import hmi.packages.HPDefine.HPWPoint;
import hmi.packages.HPGestureRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：常用地图操作集
 *
 */
public class CldMap {

    /**
     * Created on the first getInstance call and reused after that; the implicit public constructor
     * still allows other instances, which share the same static listener slots.
     */
    private static CldMap instance;

    public static CldMap getInstance(){
        if (instance == null) {
            instance = new CldMap();
        }
        return instance;
    }

    /**
     * Each slot holds at most one listener. The setters assign directly, so a later call from any
     * instance replaces the earlier listener, and passing null clears it.
     */
    public static OnMapMovingListener mapMovingListener;
    public static OnMapRouteSelectListener mapRouteSelectListener;
    public static OnMapLongClickListener mapLongClickListener;
    public static OnMapClickListener mapClickListener;

    public static OnMapDoubleFingerZoomListener mapDoubleFingerZoomListener;
    public static OnMapDoubleFingerMapStatusTypeChangeListener mapDoubleFingerMapStatusTypeChangeListener;
    public static OnMapDoubleFingerRotateListener mapDoubleFingerRotateListener;
    public static OnMapDoubleFingerOverlookAngleChangeListener mapDoubleFingerOverlookAngleChangeListener;
    public static OnMapDoubleClickListener mapDoubleClickListener;
    public static OnMarkerClickListener markerClickListener;
    public static OnMapHotSpotClickListener onMapHotSpotClickListener;

    /**
     * 在地图上添加自定义Marker
     *
     * @param option Marker属性基本类
     * @return 返回Marker对象，如果为null则创建失败
     */
    public Overlay addOverlay(OverlayOptions option) {
        // A null option, or any type other than the five handled below, reaches the final null
        // return and registers nothing. Every handled branch registers its overlay with
        // CldCustomMarkManager before returning it, so removeOverlay is the way to take it off
        // again.
        if (option != null) {
            Overlay overlay = null;
            // Circle: the centre is converted to an engine world point, and colours, border width,
            // radius and the extra bundle are copied from the options.
            if (option instanceof CircleOptions) {
                CircleOptions circleOptions = (CircleOptions) option;
                overlay = new MapCircle();
                MapCircle mapCircle = (MapCircle) overlay;
                mapCircle.setPosition(CldMapSdkUtils.convertLatLng2Point(circleOptions.getPosition()));
                mapCircle.setBorderColor(circleOptions.getBorderColor());
                mapCircle.setBorderWidth(circleOptions.getBorderWidth());
                mapCircle.setRadius(circleOptions.getRadius());
                mapCircle.setSmoothLevel(2);
                mapCircle.setFillColor(circleOptions.getFillColor());
                mapCircle.setBundle(circleOptions.getExtraInfo());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(overlay);
                return overlay;
            } else if (option instanceof PolyLineOptions) {
                PolyLineOptions options = (PolyLineOptions) option;
                MapPolyLine mapPolyLine = new MapPolyLine();
                mapPolyLine.mFillColor = options.getColor();
                mapPolyLine.mLineWidth = options.getWidth();
                // Dotted lines get a texture made by combineBitmap from a piece in the line colour
                // and a transparent piece, created with sizes 20 and 10 and both given the line
                // width. If either piece is null, no texture is set.
                if (options.isDottedLine()) {
                    Bitmap bitmap1 = options.createTexture(options.getColor(), 20, options.getWidth());
                    Bitmap bitmap2 = options.createTexture(Color.TRANSPARENT, 10, options.getWidth());
                    if (bitmap1 != null && bitmap2 != null) {
                        mapPolyLine.mTexture = options.combineBitmap(bitmap1, bitmap2);
                    }
                }
                // A null point list leaves the polyline without world points; otherwise the points
                // are converted in list order, so the vertex order follows the list.
                List<LatLng> list = options.getPoints();
                if (list != null) {
                    ArrayList<HPWPoint> points = new ArrayList<HPDefine.HPWPoint>();
                    for (LatLng latLng : list) {
                        points.add(CldMapSdkUtils.convertLatLng2Point(latLng));
                    }
                    mapPolyLine.setCldWorldPoints(points);
                }
                mapPolyLine.setBundle(options.getExtraInfo());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(mapPolyLine);
                return mapPolyLine;
            } else if (option instanceof TextOptions) {
                // Text: besides style and content, the z-index, screen offsets and rotation angle
                // are copied to the engine text.
                TextOptions textOptions = (TextOptions) option;
                overlay = new MapText();
                MapText mapText = (MapText) overlay;
                mapText.setAlignType(textOptions.getAlignType());
                mapText.setBgColor(textOptions.getBgColor());
                mapText.setContent(textOptions.getContent());
                mapText.setFontsize(textOptions.getFontsize());
                mapText.setTextColor(textOptions.getTextColor());
                mapText.setzIndex(textOptions.getZIndex());
                mapText.setxScreenOffset(textOptions.getXOffset());
                mapText.setyScreenOffset(textOptions.getYOffset());
                mapText.setPosition(CldMapSdkUtils.convertLatLng2Point(textOptions.getPosition()));
                mapText.setBundle(textOptions.getExtraInfo());
                mapText.setRotationAngel(textOptions.getRotationAngel());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(overlay);
                return overlay;
            } else if (option instanceof MarkerOptions) {
                // Marker: the same image descriptor sets both the current and the initial image,
                // and the alignment is the fixed value 512. The position goes through
                // CoordinateConverter.LatLngConvertCld instead of the convertLatLng2Point used by
                // the other branches.
                MarkerOptions marker1 = (MarkerOptions) option;
                overlay = new Marker();
                Marker marker2 = (Marker) overlay;
                marker2.setImageDesc(marker1.getImageDesc());
                marker2.setInitImage(marker1.getImageDesc());
                marker2.setAlignType(512);
                marker2.setzIndex(marker1.getZIndex());
                marker2.setPosition(CoordinateConverter.LatLngConvertCld(marker1.getPosition()));
                marker2.setxScreenOffset(marker1.getXOffset());
                marker2.setyScreenOffset(marker1.getYOffset());
                marker2.setRotate(marker1.getRotate());
                marker2.setAlpha(marker1.getAlpha());
                marker2.setBundle(marker1.getExtraInfo());
                // Image data that is an Integer, Bitmap or BitmapDrawable keeps the descriptor's
                // image; any other kind makes the marker use the fixed NDZ resource id below.
                Object data = marker2.getImageDesc().getImageData();
                if (!((data instanceof Integer) || (data instanceof Bitmap) || (data instanceof BitmapDrawable))) {
                    marker2.setImageNdzResouceId(1494000);
                }
                CldCustomMarkManager.getInstatnce().addOverlayCustom(overlay);
                return overlay;
            }else if (option instanceof  PolygonOptions){
                // Polygon: each vertex is converted in list order, and the options' own position
                // is converted and set separately from the vertices.
                PolygonOptions polygon = (PolygonOptions) option;
                MapPolygon polygonMarker = new MapPolygon();
                polygonMarker.setBorderColor(polygon.getBorderColor());
                polygonMarker.setBorderWidth(polygon.getBorderWidth());
                ArrayList<HPDefine.HPWPoint> hpwPointArrayList = new ArrayList<HPWPoint>();
                for (LatLng latLng : polygon.getPoints()) {
                    hpwPointArrayList.add(CldMapSdkUtils.convertLatLng2Point(latLng));
                }
                polygonMarker.setCldWorldPoints(hpwPointArrayList);
                polygonMarker.setFillColor(polygon.getFillColor());
                polygonMarker.setPosition(CldMapSdkUtils.convertLatLng2Point(polygon.getPosition()));
                polygonMarker.setzIndex(polygon.getZIndex());
                polygonMarker.setBundle(polygon.getExtraInfo());
                CldCustomMarkManager.getInstatnce().addOverlayCustom(polygonMarker);
                return polygonMarker;
            }
        }
        return null;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener){
        mapLongClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        mapClickListener = onMapClickListener;
    }

    public final void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        mapDoubleClickListener = listener;
    }

    public final void setOnMapDoubleFingerZoomListener(OnMapDoubleFingerZoomListener listener){
        mapDoubleFingerZoomListener = listener;
    }

    public final void setOnMapDoubleFingerMapStatusTypeChangeListener(OnMapDoubleFingerMapStatusTypeChangeListener listener){
        mapDoubleFingerMapStatusTypeChangeListener = listener;
    }

    public final void setOnMapDoubleFingerRotateListener(OnMapDoubleFingerRotateListener listener){
        mapDoubleFingerRotateListener = listener;
    }

    public final void setOnMapDoubleFingerOverlookAngleListener(OnMapDoubleFingerOverlookAngleChangeListener listener){
        mapDoubleFingerOverlookAngleChangeListener = listener;
    }

    /**
     * Modes 1 and 2 set the render mode and the day/night mode to the same value. Any other value,
     * such as 0, calls CldModeUtils.checkDayNight(true) and stores day/night mode 0 without
     * setting the render mode here. Every path ends with a forced map update.
     */
    public void setMapDisplayMode(int displayMode){
        switch (displayMode) {
            case 1:
                MapSettings.setRenderMode(1);
                CldNvSetting.setNaviDayNightMode(1);
                break;
            case 2:
                MapSettings.setRenderMode(2);
                CldNvSetting.setNaviDayNightMode(2);
                break;
            default:
                CldModeUtils.checkDayNight(true);
                CldNvSetting.setNaviDayNightMode(0);
                break;
        }
        CldMapController.getInstatnce().updateMap(true);
    }
    /**
     * Reads the render mode back, so after the default branch it returns the engine's current
     * render mode, not the value that was passed in.
     */
    public int getMapDisplayMode(){
        return MapSettings.getRenderMode();
    }


    /**
     * 设置地图视角模式，模式变化时通知旋转和状态监听
     *
     * @param mode 视角模式
     */
    public void setMapViewMode(int mode) {
        // The old angle-view value is read before the set so the old and new modes can be
        // compared. An equal value is still set but notifies no one. The rotate listener gets the
        // rotation angle read after the new mode is applied.
        int mapAngleView = CldMapApi.getMapAngleView();
        CldMapApi.setMapAngleView(mode);
        if (mapAngleView != mode) {
            if (mapDoubleFingerRotateListener != null) {
                mapDoubleFingerRotateListener.onMapDoubleFingerRotateAngle(CldMapApi.getMapRotationAngle());
            }
            if (mapDoubleFingerMapStatusTypeChangeListener != null) {
                mapDoubleFingerMapStatusTypeChangeListener.onMapDoubleFingerMapStatusTypeChange(mode);
            }
        }
    }

    public int getMapViewMode(){
        return CldMapApi.getMapViewMode();
    }

    public void setMapOverlookAngle(int angle) {
        // Angle 0 flattens the view: mode 2 becomes 1 and mode 3 becomes 0 before the look-down
        // angle is set, and other modes stay as they are. Angles from 1 to 70 set the angle first,
        // then raise mode 0 to 3 and mode 1 to 2. Negative angles and angles above 70 do nothing.
        // Example: 30 in mode 1 sets look-down 30, then setMapViewMode(2) fires the listeners
        // because the mode changed.
        if (angle == 0) {
            switch (getMapViewMode()) {
                case 2:
                    setMapViewMode(1);
                    break;
                case 3:
                    setMapViewMode(0);
                    break;
            }
            //设置角度
            CldMapApi.setMapLookDownAngle(angle);
        } else if (angle > 0 && angle <= 70) {
            //角度0-70
            //设置角度
            CldMapApi.setMapLookDownAngle(angle);
            switch (getMapViewMode()) {
                case 0:
                    setMapViewMode(3);
                    break;
                case 1:
                    setMapViewMode(2);
                    break;
            }
        }
    }

    /**
     * @return 0-70 2d angle =0；
     */
    public int getMapOverlookAngle(){
       return CldMapApi.getMapLookDownAngle();
    }


    /**
     * 获取地图支持的最大俯仰角
     */
    public int getMaxOverLookAngle(){
        return CldMapApi.getMaxLookdownAngle();
    }

    /**
     * 设置地图旋转角度(单位：度)
     *
     * @param angle (0-360)
     */
    public void setMapRotateAngle(int angle) {
        // Turns the caller's angle into the engine car direction as 90 minus the angle, with 360
        // added so the result stays non-negative. Examples: 0 gives 90, 90 gives 0, 180 gives 270,
        // 360 gives 90. The result stays within 0 to 359 only for inputs from 0 to 450, because
        // Java's remainder keeps the sign.
        CldMapApi.setCarDir((360+90-angle)%360);
    }

    public int getMapRotateAngle(){
        return CldMapApi.getMapRotationAngle();
    }


    public void removeOverlay(Overlay overlay) {
        // Null is ignored; otherwise the overlay is removed from the same manager that addOverlay
        // registers with.
        if (overlay != null) {
            CldCustomMarkManager.getInstatnce().removeCustom(overlay);
        }
    }

    public void refreshOverlay(){
        CldCustomMarkManager.getInstatnce().refresh();
        CldHotSpotManager.getInstatnce().refresh();
    }

    public LatLngBounds getMapViewBounds() {
        LatLngBounds latLngBounds = new LatLngBounds();
        HPDefine.HPLRect lrect = NaviEngineData.getInstance().viewRect;
        // The window corners (0,0) and the engine view rect's right and bottom are mapped to world
        // points. Engine y becomes latitude and x becomes longitude; point 1 is north-east and
        // point 0 is south-west. A null result, or any count other than two, returns bounds whose
        // corners are never set.
        HPWPoint[] points = CldMapApi.getWinWorldRect(0,0,lrect.right, lrect.bottom);
        if (points != null && points.length == 2) {
            latLngBounds.northeast = CoordinateConverter.CldConverLatLng(new LatLng(points[1].y, points[1].x));
            latLngBounds.southwest = CoordinateConverter.CldConverLatLng(new LatLng(points[0].y, points[0].x));
        }
        return latLngBounds;
    }

    /**
     * 设置地图中心点经纬度，如果为0则无效
     *
     * @param latLng 地图中心，精度为gps坐标的精度
     */
    public void setMapCenter(LatLng latLng) {
        // The input is converted to engine coordinates first, and the call does nothing if either
        // converted value is exactly 0. The values are cast to long, dropping any fraction, so
        // 116.9 becomes 116.
        LatLng newLatLng = CoordinateConverter.LatLngConvertCld(latLng);
        if (newLatLng.latitude != 0 && newLatLng.longitude != 0) {
            HPWPoint hpwPoint = new HPDefine.HPWPoint();
            hpwPoint.x = (long) newLatLng.longitude;
            hpwPoint.y = (long) newLatLng.latitude;
            CldMapApi.setBMapCenter(hpwPoint);
        }
    }

    /**
     * 获取地图中心位置
     *
     * @return 地图中心
     */
    public LatLng getCenterPosition() {
        // If the engine reports no centre, a default LatLng is returned without conversion.
        // Otherwise y and x become latitude and longitude and are converted back from engine
        // coordinates.
        HPWPoint point = CldMapApi.getMapCenter();
        LatLng latLng = new LatLng();
        if(point != null) {
            latLng.latitude = point.y;
            latLng.longitude = point.x;
            latLng = CoordinateConverter.CldConverLatLng(latLng);
        }
        return latLng;
    }

    /**
     * 设置地图缩放级别
     *
     * @param level 缩放级别
     */
    public void setZoomLevel(int level){
        CldMapApi.setZoomLevel(level);
    }

    /**
     * 获取地图缩放级别
     * @return 缩放级别
     */
    public int getZoomLevel() {
        return CldMapApi.getZoomLevel();
    }

    /**
     * 地图缩放最大级别，固定返回0
     *
     * @return 地图缩放最大级别
     */
    public int getMaxZoomLevel() {
        return 0;
    }

    /**
     * 地图缩放最小级别，地图视图不存在时返回16
     *
     * @return 地图缩放最小级别
     */
    public int getMinZoomLevel() {
        HPMapView mapView = CldNvBaseEnv.getHpSysEnv().getMapView();
        // The bounds run against numeric order: the maximum level is 0 and the minimum is the
        // view's largest scale index, cast to int. Without a map view the minimum is 16.
        return mapView ==null ? 16 : (int)(mapView.getMaxScaleIndex());
    }

    /**
     * 是否支持手势
     *
     * @param flag true：支持,false：不支持
     */
    public void setGestureEnabled(boolean flag) {
        HPGestureRecognizer.setGestureEnabled(flag);
    }

    public boolean getGestureEnabled(){
        return HPGestureRecognizer.getGestureEnabled();
    }
    /**
     * 是否启用定位图标
     *
     * @param flag true：支持,false：不支持
     */
    public void setLocationIconEnabled(boolean flag) {
        CldMapSurround.setLocationIconEnable(flag);
    }

    /**
     * 显示或取消路线全览
     */
    public void enableRouteOverview(boolean enable){
        // Cancelling first means every call starts with no overview, so true shows the whole route
        // again and false only cancels it.
        CldMapApi.cancelWholeRoute();
        if (enable) {
            CldMapApi.showWholeRoute();
        }
    }

    /**
     * 缩放地图以显示所有给定的点
     */
    public void zoomToSpan(List<LatLng> latLngs){
        CldMapSdkUtils.zoomToSpan(latLngs);
    }


    public void zoomIn(){
        CldMapSdkUtils.animaZoomIn(null);
    }

    public void zoomOut(){
        CldMapSdkUtils.animaZoomOut(null);
    }

    /**
     * 实时路况数据是否开启
     * @return true开，false关。
     */
    public final boolean isTrafficEnabled(){
        return CldKclanSetting.isTmcOpen();
    }

    /**
     * 开启关闭实时路况数据
     * @param enabled true开，false关。
     */
    public final void setTrafficEnabled(boolean enabled){
        // The flag is stored before the forced update so the redraw reads the new traffic setting.
        CldKclanSetting.setTmcOpen(enabled);
        CldMapController.getInstatnce().updateMap(true);
    }

    /**
     * function(自定义)显示/隐藏
     */
    public void showCustomizedLayer(boolean show) {
        CldHotSpotManager.getInstatnce().showCustomizedLayer(show);
    }

    /**
     * function(自定义)显示/隐藏状态
     */
    public boolean isCustomizedLayerVisible() {
        return CldHotSpotManager.getInstatnce().isCustomizedLayerVisible();
    }

    /**
     * 刷新地图
     */
    public void update(){
        CldMapController.getInstatnce().updateMap(true);
    }

    public void setOnMapRouteSelectListener(OnMapRouteSelectListener onMapRouteSelectListener) {
        mapRouteSelectListener = onMapRouteSelectListener;
    }


    /**
     * 设置导航地图中心  NMAP
     *
     * @param latLng 地图中心
     */
    public void setNMapCenter(LatLng latLng) {
        // Uses the same conversion, zero check and truncation as setMapCenter, but applies the
        // point to both the B-map and N-map centres, B first.
        LatLng newLatLng = CoordinateConverter.LatLngConvertCld(latLng);
        if (newLatLng.latitude != 0 && newLatLng.longitude != 0) {
            HPWPoint hpwPoint = new HPDefine.HPWPoint();
            hpwPoint.x = (long) newLatLng.longitude;
            hpwPoint.y = (long) newLatLng.latitude;
            CldMapApi.setBMapCenter(hpwPoint);

            CldMapApi.setNMapCenter(hpwPoint);
        }
    }

    public void setOnMapMovingListener(OnMapMovingListener listener){
        mapMovingListener = listener;
    }

    /**
     * Listeners of these interfaces are held in the static slots above. Within this class, only
     * the rotate and status-type listeners are fired, both from setMapViewMode.
     */
    public interface OnMapMovingListener{
        void onMapMoving();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener){
        markerClickListener = listener;
    }

    public interface OnMarkerClickListener {
        /**
         * 点击标记覆盖物
         *
         * @param marker
         *            被点击的标记覆盖物
         * @return true：自定义处理，不继续处理; false不自定义处理，继续处理
         */
        boolean onMarkerClick(Marker marker);
    };

    public void setOnMapHotSpotClick(OnMapHotSpotClickListener listener){
        onMapHotSpotClickListener = listener;
    }

    public interface OnMapHotSpotClickListener {
        /**
         * 点击热点回调
         *
         * @param marker
         *            被点击的热点列表
         */
        void onClickHotSpot(List<CldSpot> marker);
    }





    public interface OnMapRouteSelectListener {
        void onSelect(int index);
    }

    public interface OnMapClickListener {

        /**
         * 点击地图POI回调
         * @param position 点击的POI
         * @return true,不在继续传播，false继续继续响应
         */
        boolean OnMapPoiClick(MapPoi position);
        /**
         * 点击地图回调
         * @param position 点击坐标点
         */
        void OnMapClick(LatLng position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng position);
    }

    public interface OnMapDoubleFingerZoomListener {
        void onMapDoubleFingerZoom();
    }

    public interface OnMapDoubleFingerMapStatusTypeChangeListener{
        /**
         * setMapViewMode passes the new view mode here, the same 0 to 3 values that
         * setMapOverlookAngle switches between.
         */
        void onMapDoubleFingerMapStatusTypeChange(int statusTtpe);
    }

    public interface OnMapDoubleFingerRotateListener{
        /**
         * setMapViewMode passes the engine's rotation angle here after a mode change.
         */
        void onMapDoubleFingerRotateAngle(int angle);
    }

    public interface OnMapDoubleFingerOverlookAngleChangeListener{
        void onMapDoubleFingerOverlookAngleChange(int angle);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng position);
    }

}
