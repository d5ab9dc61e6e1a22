/*
 * Wraps the navigation engine's map view in a RelativeLayout and stacks a logo, a scale bar, zoom
 * buttons and a compass needle on top of it. init builds these children, hooks map gestures
 * through GestureListener, and fills the static listener fields of CldMap with marker, click,
 * zoom, rotate and tilt events. When the engine posts message 1000 to updateHandler through
 * CldMapSurround, the handler redraws the scale, refreshes the zoom buttons and turns the compass.
 * The compass click and the handler both read and write the two compass angle fields. Callers
 * forward onPause and onResume, and call destroy to drop the handler and the listeners this view
 * registered.
 */
package com.belbetra.mapapi.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.CldMapSurround;
import com.belbetra.mapapi.hotspots.CldSpotManager;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CldMapSdkUtils;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.mapapi.util.ReflectResource;
import com.belbetra.mapapi.util.ReflectResource.ResourcesType;
import com.belbetra.mapapi.view.ScaleView;
import com.belbetra.mapapi.view.MapLogoView;
import com.belbetra.nv.datastruct.NaviEngineData;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.location.CoordinateConverter2;
import com.belbetra.nv.map.CldCustomMarkManager;
import com.belbetra.nv.map.CldHotSpotManager;
import com.belbetra.nv.map.CldMapApi;
import com.belbetra.nv.map.CldMapController;
import com.belbetra.nv.map.CldMapView;
import com.belbetra.nv.map.IOverlayListener;
import com.belbetra.nv.map.Overlay;
import com.belbetra.nv.route.CldRoute;

import hmi.mapctrls.HPMapAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGestureRecognizer;
import hmi.packages.HPVector2D;

import java.util.ArrayList;

/**
 * All three constructors end in init, so every instance builds the same set of children no matter
 * how it is created.
 */
public class MapView extends RelativeLayout {
    /**
     * This is added first in init, and RelativeLayout draws later children over earlier ones, so
     * every control added afterwards sits on top of the map.
     */
    private CldMapView mapView;
    private ScaleView scaleView;
    private MapLogoView mapLogoView;
    private View zoomControlsView;
    private ImageView compassView;

    /**
     * The four points hold the last position a setter accepted; the setters are the only code that
     * writes them.
     */
    private Point scaleControlPosition;
    private Point mapLogoPosition;
    private Point zoomControlsPosition;
    private Point compassPosition;

    private Button zoomInButton;
    private Button zoomOutButton;

    private ImageView zoomInImage;
    private ImageView zoomOutImage;

    /**
     * This has to stay a final int with a constant initializer, because the switch in
     * updateHandler uses it as a case label.
     */
    private final int updateMessageWhat = 1000;
    /**
     * currentCompassAngle is the needle angle, 360 minus the map rotation; previousCompassAngle is
     * the angle the needle was last animated to and becomes the start of the next animation.
     */
    private float currentCompassAngle;
    private float previousCompassAngle;

    /**
     * This starting value is overwritten in init, because field initializers run before the
     * constructor body calls init.
     */
    private float displayScale = NaviEngineData.getInstance().scale;

    /**
     * Supplies the width and height bounds that the position setters check against.
     */
    private DisplayMetrics screenDisplay = CldMapSdkUtils.getScreenDisplay();

    // 双指下压获取倾角
    private int lastLookDownAngle = 0;
    /**
     * Filled lazily, once, by notifyModeChange while it is still 0.
     */
    private int maxLookDownAngle = 0;
    // 双指旋转改变方向/ 双指下压3D/2D
    private int lastMapAngleView = -1; // 地图模式是2D或者3D
    /**
     * With -1 as the start value, the first rotation check fires the rotate listener unless the
     * engine itself reports -1.
     */
    private int lastRotationAngle = -1;


    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the compass at the top-left, hidden at first; tapping it turns the map back to
     * rotation 0 and animates the needle home.
     */
    private void careateCompass() {
        compassView = new ImageView(getContext());
        compassView.setImageDrawable(ReflectResource.getInstance().getResDrawable(
                "maps_dav_compass_needle_large", ResourcesType.DRAWABLE));
        LayoutParams compassParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        compassParams.addRule(ALIGN_PARENT_TOP);
        compassParams.addRule(ALIGN_PARENT_LEFT);
        compassView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An angle above 180 is moved into the negative range so the needle takes the
                // short way back. Example: the handler left both angles at 350, so current becomes
                // -10, previous becomes -10 too, and the needle turns 10 degrees instead of 350.
                if (currentCompassAngle > 180) {
                    currentCompassAngle -= 360;
                    if (currentCompassAngle < 0 && previousCompassAngle > 0) {
                        previousCompassAngle -= 360;
                    } else if (currentCompassAngle > 0 && previousCompassAngle < 0) {
                        previousCompassAngle = 360 - Math.abs(previousCompassAngle);
                    }
                }
                // This is a 100 ms turn to 0; compassRotateAnim skips it while the compass is
                // GONE.
                compassRotateAnim(v, previousCompassAngle, 0, 100);
                currentCompassAngle = 0;
                previousCompassAngle = 0;
                // Sets the angle view to 0 and forces a redraw, so the angles read just below
                // reflect the reset.
                CldMapApi.setMapAngleView(0);
                CldMapController.getInstatnce().updateMap(true);
                // 更新指北针
                int lookDownAngle = CldMapApi.getMapLookDownAngle();
                int rotationAngle = CldMapApi.getMapRotationAngle();
                if (null != compassView.getAnimation()) {
                    compassView.clearAnimation();
                }
                // The needle is hidden only when the map is both unrotated and untilted.
                if ((rotationAngle == 0 && lookDownAngle == 0)) {
                    compassView.setVisibility(View.GONE);
                } else {
                    compassView.setVisibility(View.VISIBLE);
                }
            }
        });
        addView(compassView, compassParams);
        // The view is added and then hidden; after that, only the update handler and
        // showCompassControls change whether it is visible.
        compassView.setVisibility(View.GONE);
    }

    /**
     * Inflates the zoom layout by resource name through ReflectResource and pins it bottom-right.
     * The child widgets are looked up by id name, and each cast throws ClassCastException if the
     * layout holds another widget type.
     */
    private void careateZoom() {
        zoomControlsView = ReflectResource.getInstance().getResLayoutView(getContext(),
                "navisdk_zoom_in_out", ResourcesType.LAYOUT);
        LayoutParams zoomParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(ALIGN_PARENT_BOTTOM);
        zoomParams.addRule(ALIGN_PARENT_RIGHT);
        addView(zoomControlsView, zoomParams);

        zoomInButton = (Button) ReflectResource.getInstance().getResWidgetView(zoomControlsView,
                "btn_zoomin", ResourcesType.ID);
        zoomOutButton = (Button) ReflectResource.getInstance().getResWidgetView(zoomControlsView,
                "btn_zoomout", ResourcesType.ID);

        zoomInImage = (ImageView) ReflectResource.getInstance().getResWidgetView(zoomControlsView,
                "img_zoomin", ResourcesType.ID);
        zoomOutImage = (ImageView) ReflectResource.getInstance().getResWidgetView(zoomControlsView,
                "img_zoomout", ResourcesType.ID);

        zoomInImage.setImageDrawable(ReflectResource.getInstance().getResDrawable(
                "img_zoomin_selector", ResourcesType.DRAWABLE));
        zoomOutImage.setImageDrawable(ReflectResource.getInstance().getResDrawable(
                "img_zoomout_selector", ResourcesType.DRAWABLE));

        zoomInButton.setBackgroundDrawable(ReflectResource.getInstance().getResDrawable(
                "btn_zoomin_background_selector", ResourcesType.DRAWABLE));
        zoomOutButton.setBackgroundDrawable(ReflectResource.getInstance().getResDrawable(
                "btn_zoomout_background_selector", ResourcesType.DRAWABLE));

        // Each button runs the animated zoom; whether the buttons are enabled is refreshed later
        // by updateZoomBtnStatus in the handler.
        zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CldMapSdkUtils.animaZoomIn(getContext());
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CldMapSdkUtils.animaZoomOut(getContext());
            }
        });
    }

    /**
     * Rotates about the view's centre (0.5 of its width and height). fillAfter keeps the end angle
     * once the animation finishes, so with duration 0 the needle simply jumps. The visibility test
     * reads compassView, not animView.
     */
    private void compassRotateAnim(View animView, float startAngle, float endAngle, long duration) {
        if (null != animView && compassView.getVisibility() != View.GONE) {
            if (null != compassView.getAnimation()) {
                compassView.clearAnimation();
            }
            RotateAnimation animation = new RotateAnimation(startAngle, endAngle,
                    RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
            animation.setDuration(duration);
            animation.setFillAfter(true);
            animView.setAnimation(animation);
        }
    }

    /**
     * Sizes are scaled by displayScale. Example: at a scale of 2 the logo is 300 by 68 px, with a
     * 20 px bottom margin.
     */
    private void createMapLogoView() {
        mapLogoView = new MapLogoView(getContext());
        LayoutParams mapLogoParams = new LayoutParams((int) (150 * displayScale),
                (int) (34 * displayScale));
        mapLogoParams.addRule(ALIGN_PARENT_BOTTOM);
        mapLogoParams.addRule(ALIGN_PARENT_LEFT);
        mapLogoParams.bottomMargin = (int) (10 * displayScale);
        mapLogoParams.leftMargin = 0;
        addView(mapLogoView, mapLogoParams);
    }

    /**
     * This must run after createMapLogoView, because it reads mapLogoView for the ABOVE rule.
     * Example: at a scale of 1.5 the bar is 180 by 51 px, with margins of 105 px bottom and 15 px
     * left.
     */
    private void createScaleView() {
        scaleView = new ScaleView(getContext());
        LayoutParams scaleParams = new LayoutParams((int) (120 * displayScale),
                (int) (34 * displayScale));
        scaleParams.addRule(ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(ALIGN_PARENT_LEFT);
        scaleParams.bottomMargin = (int) (70 * displayScale);
        scaleParams.leftMargin = (int) (10 * displayScale);
        scaleParams.addRule(ABOVE, mapLogoView.getId());
        addView(scaleView, scaleParams);
    }

    /**
     * The order matters. The map goes first so the controls draw over it, the logo comes before
     * the scale bar that refers to it, and the handler is registered only after every control
     * exists, since the handler dereferences compassView without a null check.
     */
    private void init() {
        displayScale = CldMapSdkUtils.getDisplayScale();
        mapView = new CldMapView(getContext());
        mapLogoPosition = new Point(0, 0);
        scaleControlPosition = new Point(0, 0);
        zoomControlsPosition = new Point(0, 0);
        compassPosition = new Point(0, 0);
        LayoutParams mapParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mapParams.addRule(ALIGN_PARENT_TOP);
        addView(mapView, mapParams);

        getMap().setMapViewMode(0);
        mapView.setGestureRecognizeListener(new GestureListener());

        createMapLogoView();
        createScaleView();
        careateZoom();
        careateCompass();
        CldMapSurround.setUpdateHandler(updateHandler);

        // Assigns a field on a shared singleton, so whichever MapView ran init last receives the
        // clicks, and destroy clears the field. Overlays that are null or not Markers are skipped,
        // and the loop stops at the first marker whose listener returns true.
        CldCustomMarkManager.getInstatnce().customMarkListener = new IOverlayListener() {
            @Override
            public void onDrag(Overlay overlay) {
            }

            @Override
            public void onClick(ArrayList<Overlay> overlays) {
                if (overlays == null) {
                    return;
                }

                if (CldMap.markerClickListener == null) {
                    return;
                }

                for (Overlay overlay : overlays) {
                    if (overlay == null || !(overlay instanceof Marker)) {
                        continue;
                    }
                    Marker marker = (Marker) overlay;
                    if (CldMap.markerClickListener.onMarkerClick(marker)) {
                        break;
                    }
                }
            }
        };

        // The tilt value is handed to the UI thread only when the context is an Activity that is
        // not finishing; otherwise the event is dropped.
        CldMapApi.setOnOverlookAngleChangeListener(new CldMapApi.OnOverlookAngleChangeListener() {

            @Override
            public void onOverlookAngleChange(final int anglePer) {
                Context context = getContext();
                if (null != context && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (null != CldMap.mapDoubleFingerOverlookAngleChangeListener) {
                                    CldMap.mapDoubleFingerOverlookAngleChangeListener
                                            .onMapDoubleFingerOverlookAngleChange(anglePer);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view. Being a
     * field initializer, it already exists when init registers it.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updateMessageWhat: {
                    if (null != scaleView) {
                        scaleView.postInvalidate();
                    }
                    // Enables or disables the zoom buttons to match the current zoom.
                    CldModeUtils.updateZoomBtnStatus(zoomInButton, zoomOutButton, zoomInImage,
                            zoomOutImage);

                    // 更新指北针
                    int lookDownAngle = CldMapApi.getMapLookDownAngle();
                    int rotationAngle = CldMapApi.getMapRotationAngle();
                    if (null != compassView.getAnimation()) {
                        compassView.clearAnimation();
                    }
                    if ((rotationAngle == 0 && lookDownAngle == 0)) {
                        compassView.setVisibility(View.GONE);
                    } else {
                        compassView.setVisibility(View.VISIBLE);
                    }
                    // Example: a map rotation of 30 gives 330. A duration of 0 snaps the needle
                    // there, and the visibility is set before this call so a hidden compass is
                    // skipped.
                    currentCompassAngle = 360 - rotationAngle;
                    compassRotateAnim(compassView, previousCompassAngle, currentCompassAngle, 0);
                    // Stored so that the next update, or a compass tap, starts from the angle
                    // actually drawn.
                    previousCompassAngle = currentCompassAngle;
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removing every pending message with null as the token keeps queued updates from touching the
     * views after teardown; the handler and the listeners are then unregistered from the engine
     * and the shared singletons.
     */
    public void destroy() {
        if (null != mapView) {
            mapView.destroy();
        }

        CldMapSurround.setLocationIconEnable(true);

        updateHandler.removeCallbacksAndMessages(null);
        CldMapSurround.setUpdateHandler(null);
        CldCustomMarkManager.getInstatnce().customMarkListener = null;
        CldMapApi.setOnOverlookAngleChangeListener(null);

    }

    /**
     * Returns the shared CldMap instance, so every MapView hands back the same object.
     */
    public CldMap getMap() {
        return CldMap.getInstance();
    }

    public void onPause() {
        if (null != mapView) {
            mapView.onPause();
        }
    }

    /**
     * Registers this view's handler again, because CldMapSurround keeps a single handler that
     * destroy or another MapView's init can replace.
     */
    public void onResume() {
        if (null != mapView) {
            mapView.onResume();
            CldMapSurround.setUpdateHandler(updateHandler);
            CldKclanUtil.tryToUpdateKClanEvent();
        }
    }

    /**
     * Only a non-null point inside 0 to width and 0 to height, bounds included, is accepted;
     * anything else is ignored. The new LayoutParams drop the earlier alignment rules, so (100,
     * 200) puts the compass 100 px from the left and 200 px from the top.
     */
    public void setCompassPosition(Point position) {
        if (null != position && position.x <= screenDisplay.widthPixels && position.x >= 0
                && position.y <= screenDisplay.heightPixels && position.y >= 0) {
            compassPosition.x = position.x;
            compassPosition.y = position.y;
            if (null != compassPosition) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftMargin = compassPosition.x;
                params.topMargin = compassPosition.y;
                compassView.setLayoutParams(params);
            }
        }
    }

    /**
     * This uses the same bounds check and margin placement as the compass, and keeps the scaled
     * logo size.
     */
    public void setMapLogoPosition(Point position) {
        if (null != position && position.x <= screenDisplay.widthPixels && position.x >= 0
                && position.y <= screenDisplay.heightPixels && position.y >= 0) {
            mapLogoPosition.x = position.x;
            mapLogoPosition.y = position.y;
            if (null != mapLogoView) {
                LayoutParams params = new LayoutParams((int) (150 * displayScale),
                        (int) (34 * displayScale));
                params.leftMargin = mapLogoPosition.x;
                params.topMargin = mapLogoPosition.y;
                mapLogoView.setLayoutParams(params);
            }
        }

    }

    /**
     * Unlike the other setters, this one applies no bounds check, so position must be non-null; it
     * keeps the scaled bar size and places the bar by top-left margins.
     */
    public void setScaleControlPosition(Point position) {
        scaleControlPosition.x = position.x;
        scaleControlPosition.y = position.y;
        if (null != scaleView) {
            LayoutParams params = new LayoutParams((int) (120 * displayScale),
                    (int) (34 * displayScale));
            params.leftMargin = scaleControlPosition.x;
            params.topMargin = scaleControlPosition.y;
            scaleView.setLayoutParams(params);
        }
    }

    /**
     * This uses the same bounds check as the compass; the size stays WRAP_CONTENT and only the
     * margins move.
     */
    public void setZoomControlsPosition(Point position) {
        if (null != position && position.x <= screenDisplay.widthPixels && position.x >= 0
                && position.y <= screenDisplay.heightPixels && position.y >= 0) {
            zoomControlsPosition.x = position.x;
            zoomControlsPosition.y = position.y;
            if (null != zoomControlsView) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftMargin = zoomControlsPosition.x;
                params.topMargin = zoomControlsPosition.y;
                zoomControlsView.setLayoutParams(params);
            }
        }
    }

    /**
     * GONE also removes the view from layout. The next update message resets the compass
     * visibility from the map angles, whatever was passed here.
     */
    public void showCompassControls(boolean isShow) {
        compassView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showScaleControl(boolean isShow) {
        scaleView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showZoomControls(boolean isShow) {
        zoomControlsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only queues message 1000; the refresh runs later on the handler's looper, and
     * Handler.sendEmptyMessage can be called from any thread.
     */
    public void update() {
        updateHandler.sendEmptyMessage(updateMessageWhat);
    }

    /**
     * Redraws the engine map itself and does not touch the overlay controls.
     */
    public void update(boolean forceUpdate) {
        if (null != mapView) {
            mapView.update(forceUpdate);
        }
    }
    

    /**
     * Compares the engine's angle view and rotation with the values last seen and calls a listener
     * only when a value changed, so repeated gesture events with no change stay quiet.
     */
    private void notifyModeChange() {
        int newMode = CldMapApi.getMapAngleView();
        if (lastMapAngleView == -1) {
            lastMapAngleView = newMode;
        }
        if (maxLookDownAngle == 0) {
            maxLookDownAngle = CldMapApi.getMaxLookdownAngle();
        }
        if (newMode != lastMapAngleView) {
            if (null != CldMap.mapDoubleFingerMapStatusTypeChangeListener) {
                // The listener receives a fresh read of the angle view, not newMode.
                CldMap.mapDoubleFingerMapStatusTypeChangeListener
                        .onMapDoubleFingerMapStatusTypeChange(CldMapApi.getMapAngleView());
            }
        }
        lastMapAngleView = newMode;
        // Rotation is tracked only while a rotate listener is set, so a listener set later can
        // receive one report built on an old lastRotationAngle.
        if (null != CldMap.mapDoubleFingerRotateListener) {
            int newRotationAngle = CldMapApi.getMapRotationAngle();
            if (lastRotationAngle != newRotationAngle) {
                CldMap.mapDoubleFingerRotateListener
                        .onMapDoubleFingerRotateAngle(newRotationAngle);
            }
            lastRotationAngle = newRotationAngle;
        }
    }

    /**
     * Each override adds its own work and then defers to the superclass's default result, except
     * that long press and single tap always return true, and multi-finger drag returns true while
     * the angle view is 0.
     */
    private class GestureListener extends HPGestureRecognizer.HPOnGestureRecognizeListener {

        @Override
        public boolean onFlingEvent(HPVector2D sVel) {
            CldKclanUtil.tryToUpdateKClanEvent();
            CldLog.logDebugWithTag("CldGestureListener", "onFlingEvent");
            return super.onFlingEvent(sVel);
        }

        @Override
        public boolean onLongPress(HPVector2D point) {
            // 地图长按
            CldLog.logDebugWithTag("CldGestureListener", "onLongPress");
            if (null != CldMap.mapLongClickListener) {
                // Window pixels are converted to world coordinates; the world y goes in as the
                // first LatLng argument and x as the second, and CldConverLatLng then converts the
                // result.
                HPDefine.HPWPoint wPoint = CoordinateConverter2.winToWorld((long) point.x, (long) point.y);
                LatLng converPointLL = CoordinateConverter.CldConverLatLng(new LatLng(wPoint.y,
                        wPoint.x));
                CldMap.mapLongClickListener.onMapLongClick(converPointLL);
            }
            return true;
        }

        @Override
        public boolean onMultiFingerDrag(HPVector2D first, HPVector2D second) {
            CldLog.logDebugWithTag("CldGestureListener", "onMultiFingerDrag");
            // 双指倾斜
            int anglePer = CldMapApi.getMapLookDownAngle();
            notifyModeChange();
            if (null != CldMap.mapDoubleFingerOverlookAngleChangeListener) {
                if (anglePer != lastLookDownAngle) {
                    CldMap.mapDoubleFingerOverlookAngleChangeListener
                            .onMapDoubleFingerOverlookAngleChange(anglePer);
                }
            }
            lastLookDownAngle = anglePer;

            // While the angle view is 0, the superclass's drag handling is skipped and the event
            // is reported as consumed.
            if (CldMapApi.getMapAngleView() == 0) {
                return true;
            }
            return super.onMultiFingerDrag(first, second);
        }

        @Override
        public boolean onMultiFingersSingleTap(HPVector2D first, HPVector2D second) {
            CldLog.logDebugWithTag("CldGestureListener", "onMultiFingersSingleTap");
            return super.onMultiFingersSingleTap(first, second);
        }

        @Override
        public boolean onPanEvent(HPVector2D first, HPVector2D second) {
            CldLog.logDebugWithTag("CldGestureListener", "onPanEvent");
            // Fires on every pan event, not once per gesture.
            if (null != CldMap.mapMovingListener) {
                CldMap.mapMovingListener.onMapMoving();
            }
            return super.onPanEvent(first, second);
        }

        @Override
        public boolean onPinchEvent(float scale, float angle, float distance, HPVector2D pivot,
                HPDefine.HPLongResult isSetingCenter) {
            // 双指 可见放大缩小回调
            CldLog.logDebugWithTag("CldGestureListener", "onPinchEvent");
            // Checks for mode and rotation changes while the pinch is still in progress.
            notifyModeChange();
            return super.onPinchEvent(scale, angle, distance, pivot, isSetingCenter);
        }

        @Override
        public boolean onPinchEventBegin(HPVector2D first, HPVector2D second) {
            CldLog.logDebugWithTag("CldGestureListener", "onPinchEventBegin");
            return super.onPinchEventBegin(first, second);
        }

        @Override
        public boolean onPinchEventEnd() {
            CldLog.logDebugWithTag("CldGestureListener", "onPinchEventEnd");

            // Rotation is checked once more at the end of the pinch. The zoom listener fires on
            // every pinch end, whether or not the zoom changed.
            if (null != CldMap.mapDoubleFingerRotateListener) {
                int newRotationAngle = CldMapApi.getMapRotationAngle();
                if (lastRotationAngle != newRotationAngle) {
                    CldMap.mapDoubleFingerRotateListener
                            .onMapDoubleFingerRotateAngle(newRotationAngle);
                }
                lastRotationAngle = newRotationAngle;
            }

            if (null != CldMap.mapDoubleFingerZoomListener) {
                CldMap.mapDoubleFingerZoomListener.onMapDoubleFingerZoom();
            }
            CldKclanUtil.tryToUpdateKClanEvent();
            return super.onPinchEventEnd();
        }

        @Override
        public boolean onSingleFingerDoubleTap(HPVector2D first, HPVector2D second) {
            CldLog.logDebugWithTag("CldGestureListener", "onSingleFingerDoubleTap");
            if (null != CldMap.mapDoubleClickListener) {
                // The position comes from the second point, converted the same way as for a long
                // press.
                HPDefine.HPWPoint wPoint = CoordinateConverter2.winToWorld((long) second.x,
                        (long) second.y);
                LatLng converPointLL = CoordinateConverter.CldConverLatLng(new LatLng(wPoint.y,
                        wPoint.x));
                CldMap.mapDoubleClickListener.onMapDoubleClick(converPointLL);
            }
            return super.onSingleFingerDoubleTap(first, second);
        }

        @Override
        public boolean onSingleFingerDown(HPVector2D point) {
            // 单指 按下
            CldLog.logDebugWithTag("CldGestureListener", "onSingleFingerDown");
            return super.onSingleFingerDown(point);
        }

        @Override
        public boolean onSingleFingerSingleTap(HPVector2D point) {
            // 单指 点击
            CldLog.logDebugWithTag("CldGestureListener", "onSingleFingerSingleTap");

            // Spots are cleared and isClickConsumed is reset before notifyClickRC, so the check
            // below only sees a value set during this tap.
            CldSpotManager.clearSpots();
            CldKclanUtil.isClickConsumed = false;
            int touchMapIndex = CldKclanUtil.notifyClickRC(point.x, point.y);
            CldLog.logDebugWithTag("rc", "" + touchMapIndex + "1");
            // The tap goes to the first match in this order: custom marks, engine hot spots, then,
            // when the tap was consumed or no index is positive, route and map clicks; otherwise
            // the hot spot click is passed on.
            if (CldCustomMarkManager.getInstatnce().isClickCustomMark(point.x, point.y) != null) {
                CldCustomMarkManager.getInstatnce().notifyClickCustomMarkList(point.x, point.y);
                CldLog.logDebugWithTag("rc", "2");
            } else if (CldHotSpotManager.getInstatnce().isClickHotSpot(point.x, point.y) != null) {
                CldHotSpotManager.getInstatnce().notifyClickHotSpotList(point.x, point.y);
                CldLog.logDebugWithTag("rc", "4");
            } else if (CldKclanUtil.isClickConsumed || touchMapIndex <= 0) {
                // Route hit testing runs only when more than one route is shown, using a tolerance
                // of 10 at the current zoom. A hit highlights that route and returns before any
                // map click is reported.
                if (CldRoute.getNumOfMulRoute() > 1) {
                    int candidateRoute = CldRoute.hitMultRouteTest(Math.round(point.x),
                            Math.round(point.y), 10, CldMapApi.getZoomLevel());
                    if (candidateRoute > 0) {
                        int rIndex = CldRoute.getMulRouteindex(candidateRoute);
                        CldRoute.highlightMulRoute(rIndex);
                        if (null != CldMap.mapRouteSelectListener) {
                            CldMap.mapRouteSelectListener.onSelect(rIndex);
                        }
                        return true;
                    }
                }
                if (null != CldMap.mapClickListener) {
                    // 点击地图回调
                    HPDefine.HPLPoint pNearest = new HPDefine.HPLPoint();
                    pNearest.x = (long) point.x;
                    pNearest.y = (long) point.y;
                    HPMapAPI.HPMdPoiLabel poiLabel = new HPMapAPI.HPMdPoiLabel();
                    CldNvBaseEnv.getHpSysEnv().getMapView().hittestPoiLabel(pNearest, poiLabel);
                    // A POI label counts only when both coordinates of its point are nonzero;
                    // otherwise the raw tap position is reported as a plain map click.
                    if (poiLabel != null && poiLabel.getPoint() != null
                            && poiLabel.getPoint().x != 0 && poiLabel.getPoint().y != 0) {

                        LatLng converPointLL = CoordinateConverter.CldConverLatLng(new LatLng(
                                poiLabel.getPoint().y, poiLabel.getPoint().x));
                        MapPoi mPoi = new MapPoi(poiLabel.wstrName, converPointLL);
                        CldMap.mapClickListener.OnMapPoiClick(mPoi);
                    } else {
                        HPDefine.HPWPoint wPoint = CoordinateConverter2.winToWorld((long) point.x,
                                (long) point.y);
                        LatLng converPointLL = CoordinateConverter.CldConverLatLng(new LatLng(
                                wPoint.y, wPoint.x));
                        CldMap.mapClickListener.OnMapClick(converPointLL);
                    }
                }
            } else {
                // Reset here as well, so the next tap starts unconsumed.
                CldKclanUtil.isClickConsumed = false;
                CldSpotManager.notifyHotSpotClick();
                CldLog.logDebugWithTag("rc", "5");
            }
            return true;
        }
    }

}
