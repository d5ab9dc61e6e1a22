/*
 * Shows a zoomable road-map image with animated markers for interruption messages, and opens a
 * road detail screen when a tap lands inside a road's rectangle. Once the view exists and the
 * fragment is visible, MapLoadTask decodes the asset bitmap off the main thread. On the main
 * thread it then calls loadRoadData, which rebuilds the image view and calls refreshPoints, and
 * then showMapBitmap. refreshPoints reads type-2 messages, and toMapPoints attaches each message
 * index to cached map points shared through AppHelper. Each marked point becomes a MarkerView that
 * follows the image's bitmap rectangle, and hiding the fragment drops the map views and recycles
 * the bitmap.
 */
package com.ixmetra.highspeedgo.option.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseFragment;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.MapPoint;
import com.ixmetra.highspeedgo.entity.PointRect;
import com.ixmetra.highspeedgo.option.homepage.adapter.PopupMessageAdapter;
import com.ixmetra.highspeedgo.option.more.RoadLineDetailsActivity;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.views.DisplayTypes;
import com.ixmetra.highspeedgo.views.ImageViewTouch;
import com.ixmetra.highspeedgo.views.InterruptPopupHelper;
import com.ixmetra.highspeedgo.views.MarkerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoadMapFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Popup obtained from interruptPopup in initViews; marker clicks show it and the quit button
     * dismisses it.
     */
    private PopupWindow popupWindow;
    private InterruptPopupHelper interruptPopup;

    private CacheManager interruptRepository;
    /**
     * Messages from the last refreshPoints; marker tags hold indices into this list, so onClick
     * relies on it being the same list the markers were built from.
     */
    private List<InterruptMessage> interruptMessages;

    private Bitmap mapBitmap;
    /**
     * loadRoadData keeps only the first child, then adds the map view at index 1 and markers after
     * it, which is why refreshPoints removes from index 2.
     */
    public FrameLayout mapContainer;
    private ImageViewTouch mapView;
    /**
     * One marker per marked map point, in the order toMapPoints returned them; null until a
     * refresh finds messages.
     */
    private MarkerView[] pointMarkers;
    /**
     * Last scale pushed to all markers; 0 means none has been stored yet, so refreshPoints
     * computes a scale itself.
     */
    private float lastScaleX = 0;
    private float lastScaleY = 0;

    /**
     * Set in onCreateView so onVisible does not start loading before mapContainer exists.
     */
    private boolean viewReady = false;


    /**
     * Clears earlier marks, then for each message i looks up the points of its road. If the start
     * and end numbers are equal, i goes to the single point with the closest number; only a
     * strictly smaller distance replaces the current best, so the first point wins ties. Otherwise
     * i goes to every point between the points nearest the start and the end. A point enters the
     * result only the first time it is marked. Any exception, such as a road with no cached
     * points, yields null.
     */
    private List<MapPoint> toMapPoints(List<InterruptMessage> interruptMessages) {
        List<MapPoint> pointMarkers = null;
        try {
            resetMapPoints(AppHelper.mapPointsCache);
            pointMarkers = new ArrayList<MapPoint>();
            for (int i = 0; i < interruptMessages.size(); i++) {
                List<MapPoint> mapPoints = AppHelper.mapPointsCache.get(interruptMessages.get(i).getFstrRoadNumber());
                if (interruptMessages.get(i).getFintStartNum().equals(interruptMessages.get(i).getFintEndNum())) {
                    int minIndex = 0;
                    // Example: points numbered 10, 20, 30 and start = end = 18 give distances 8,
                    // 2, 12, so point 20 receives i.
                    float min = Math.abs(mapPoints.get(0).getPointNum() - interruptMessages.get(i).getFintStartNum());
                    for (int j = 0; j < mapPoints.size(); j++) {
                        float num = Math.abs(mapPoints.get(j).getPointNum() - interruptMessages.get(i).getFintStartNum());
                        if (min > num) {
                            minIndex = j;
                            min = num;
                        }
                    }
                    // Positions collects message indices, which onClick later resolves against
                    // interruptMessages.
                    mapPoints.get(minIndex).getPositions().add(i);
                    if (!mapPoints.get(minIndex).isMarked()) {
                        mapPoints.get(minIndex).setMarked(true);
                        pointMarkers.add(mapPoints.get(minIndex));
                    }
                } else {

                    // 找出离起止桩号最近的点的桩号，从第一个点开始比较
                    float startNum = mapPoints.get(0).getPointNum();
                    // Example: points 10, 20, 30, 40 with start 12 and end 33 give startNum 10 and
                    // endNum 30, so points 10, 20 and 30 receive i. If the nearest start number
                    // exceeds the nearest end number, no point is in range and the message gets no
                    // marker.
                    float endNum = mapPoints.get(0).getPointNum();
                    float min = Math.abs(mapPoints.get(0).getPointNum() - interruptMessages.get(i).getFintStartNum());
                    float max = Math.abs(mapPoints.get(0).getPointNum() - interruptMessages.get(i).getFintEndNum());
                    for (int j = 0; j < mapPoints.size(); j++) {
                        float smallNum = Math.abs(mapPoints.get(j).getPointNum() - interruptMessages.get(i).getFintStartNum());
                        float bigNum = Math.abs(mapPoints.get(j).getPointNum() - interruptMessages.get(i).getFintEndNum());
                        if (min > smallNum) {
                            startNum = mapPoints.get(j).getPointNum();
                            min = smallNum;
                        }
                        if (max > bigNum) {
                            endNum = mapPoints.get(j).getPointNum();
                            max = bigNum;
                        }
                    }


                    // These are indices into mapPoints, not message indices.
                    List<Integer> positions = new ArrayList<>();
                    for (int k = 0; k < mapPoints.size(); k++) {
                        if (mapPoints.get(k).getPointNum() >= startNum && mapPoints.get(k).getPointNum() <= endNum) {
                            positions.add(k);
                        }
                    }

                    for (int p = 0; p < positions.size(); p++) {
                        mapPoints.get(positions.get(p)).getPositions().add(i);
                        if (!mapPoints.get(positions.get(p)).isMarked()) {
                            mapPoints.get(positions.get(p)).setMarked(true);
                            pointMarkers.add(mapPoints.get(positions.get(p)));
                        }
                    }

                }


            }

        } catch (Exception e) {
            e.printStackTrace();
            pointMarkers = null;
        }

        return pointMarkers;
    }


    /**
     * Gives every cached point a fresh position list and clears its mark, so a new refresh does
     * not inherit message indices from an earlier one. An error is printed and ends the loop.
     */
    private void resetMapPoints(Map<String, List<MapPoint>> mapPointsCache) {
        try {
            for (int i = 0; i < mapPointsCache.keySet().toArray().length; i++) {
                for (int j = 0; j < mapPointsCache.get(mapPointsCache.keySet().toArray()[i].toString()).size(); j++) {
                    mapPointsCache.get(mapPointsCache.keySet().toArray()[i].toString()).get(j).setPositions(new ArrayList<Integer>());
                    mapPointsCache.get(mapPointsCache.keySet().toArray()[i].toString()).get(j).setMarked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes the bundled asset as RGB_565, which takes two bytes per pixel instead of four. It
     * returns null if the asset cannot be opened or decoded, and the stream is closed in every
     * case. Runs on MapLoadTask's background thread.
     */
    private Bitmap loadRoadBitmap() {
        InputStream inputStream = null;

        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;

            inputStream = getActivity().getAssets().open("img/road_line.jpg");
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }





    @Override
    public int getLayoutId() {
        return R.layout.homepage_framlayout_map;
    }





    /**
     * Does nothing for a null bitmap. The scale is the larger fixed size over the smaller, 1221 /
     * 957 ≈ 1.276. It is used as the matrix scale and passed to the view along with 5f.
     */
    public void showMapBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                float srcWidth = 1221;
                float srcHeight = 957;

                float maxScale = Math.max(srcWidth, srcHeight) / Math.min(srcWidth, srcHeight);//计算缩放率
                Matrix matrixMap = new Matrix();
                matrixMap.setScale(maxScale,maxScale);
                mapView.setImageBitmap(bitmap , matrixMap, maxScale, 5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews(View rootView) {
        try {
            interruptRepository = new CacheManager();

            mapContainer = (FrameLayout) rootView.findViewById(R.id.fragment_FrameLayout);

            interruptPopup = new InterruptPopupHelper(getActivity());
            popupWindow = interruptPopup.getPopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
    }


    /**
     * Fills the shared road rectangles once from parallel resource arrays, where entry i of each
     * array forms one rectangle, so the arrays must be equal in length and pointRects must already
     * exist. It then rebuilds the map view, its markers and both listeners.
     */
    public void loadRoadData() {
        try {
            if (AppHelper.pointRects == null || AppHelper.pointRects.size() == 0) {
                String[] road_nums = getResources().getStringArray(R.array.road_nums);
                String[] road_names = getResources().getStringArray(R.array.road_names);
                int[] left_top_xs = getResources().getIntArray(R.array.left_top_x);
                int[] left_top_ys = getResources().getIntArray(R.array.left_top_y);
                int[] right_bottom_xs = getResources().getIntArray(R.array.right_bottom_x);
                int[] right_bottom_ys = getResources().getIntArray(R.array.right_bottom_y);
                for (int i = 0; i < road_nums.length; i++) {
                    PointRect pointRect = new PointRect(left_top_xs[i], left_top_ys[i], right_bottom_xs[i], right_bottom_ys[i], road_nums[i], road_names[i]);
                    AppHelper.pointRects.add(pointRect);
                }
            }
            // Discards the previous map view and all markers; the container needs at least one
            // child for this call.
            mapContainer.removeViews(1, mapContainer.getChildCount() - 1);

            mapView = new ImageViewTouch(getActivity(),null);
            mapView.setDisplayType(DisplayTypes.DisplayType.NONE);
            mapContainer.addView(mapView);
            refreshPoints();

            mapView.setOnImageSizeChangeListerner(new DisplayTypes.OnImageSizeChangeListener() {
                @Override
                public void onImageSizeChanged() {
                    // Converts screen size to map units: a bitmap rectangle 478.5 wide gives
                    // scaleX = 957 / 478.5 = 2. Markers are updated and the scale stored only when
                    // it changed and markers exist.
                    float scaleX = 957 / mapView.getBitmapRect().width();
                    float scaleY = 1221f / mapView.getBitmapRect().height();
                    if (scaleX != lastScaleX || scaleY != lastScaleY) {
                        if (pointMarkers != null && pointMarkers.length > 0) {
                            for (int i = 0; i < pointMarkers.length; i++) {
                                pointMarkers[i].setScaleAndOffset(scaleX, scaleY, mapView.getBitmapRect().left, mapView.getBitmapRect().top);
                            }
                            lastScaleX = scaleX;
                            lastScaleY = scaleY;
                        }
                    }
                }

                @Override
                public void onImageMoved() {
                    // Panning leaves the scale unchanged, so markers only follow the rectangle's
                    // top-left corner.
                    if (pointMarkers != null && pointMarkers.length > 0) {
                        for (int i = 0; i < pointMarkers.length; i++) {
                            pointMarkers[i].setOffset(mapView.getBitmapRect().left, mapView.getBitmapRect().top);
                        }
                    }
                }
            });


            mapView.setSingleTapListener(new ImageViewTouch.SingleTapListener() {
                @Override
                public void onSingleTap(MotionEvent motionEvent) {
                    // The tap is made relative to the bitmap's corner, then scaled into map units
                    // so it can be compared with the resource rectangles.
                    float x = motionEvent.getX() - mapView.getBitmapRect().left;
                    float y = motionEvent.getY() - mapView.getBitmapRect().top;
                    float scaleX = 957 / mapView.getBitmapRect().width();
                    float scaleY = 1221f / mapView.getBitmapRect().height();
                    if (scaleX != 0 && scaleY != 0) {
                        x = x * scaleX;
                        y = y * scaleX;//y 也按 scaleX 换算
                    }

                    if (AppHelper.pointRects != null && AppHelper.pointRects.size() != 0) {
                        for (int i = 0; i < AppHelper.pointRects.size(); i++) {
                            PointRect mapPointRect = AppHelper.pointRects.get(i);
                            // The first rectangle that strictly contains the point wins; taps on
                            // an edge or outside every rectangle do nothing.
                            if ((x > mapPointRect.getLeftTop_X() && x < mapPointRect.getRightBottom_X() && y > mapPointRect.getLeftTop_Y() && y < mapPointRect.getRightBottom_Y())) {

                                Intent intent1 = new Intent(getActivity(), RoadLineDetailsActivity.class);
                                // The detail screen receives "line_" plus the road number, and a
                                // title built from the number, the name and a fixed suffix.
                                intent1.putExtra("RoadLineNum", "line_" + mapPointRect.getRoadNum());
                                intent1.putExtra("RoadLineDetailes", mapPointRect.getRoadNum() + mapPointRect.getRoadName() + "详情");
                                startActivity(intent1);
                                break;
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the markers: keeps the first two container children, reloads type-2 messages and
     * adds one animated marker per marked point.
     */
    public void refreshPoints()
    {
        try {
            if (interruptMessages != null) {
                interruptMessages.clear();
            }
            if (mapContainer.getChildCount() > 2) {
                mapContainer.removeViews(2, mapContainer.getChildCount() - 2);
            }
            interruptMessages = interruptRepository.getMessagesByType(2);
            if (interruptMessages != null && interruptMessages.size() > 0) {
                List<MapPoint> mapPoints = toMapPoints(interruptMessages);
                pointMarkers = new MarkerView[mapPoints.size()];
                for (int i = 0; i < mapPoints.size(); i++) {

                    MarkerView markerView = new MarkerView(getActivity(), mapPoints.get(i).getPointX(), mapPoints.get(i).getPointY());
                    markerView.setBackgroundResource(R.drawable.frame_homepage_point);
                    markerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    markerView.setOnClickListener(this);
                    // The tag carries this point's message indices for onClick.
                    markerView.setTag(mapPoints.get(i).getPositions());

                    ((AnimationDrawable) markerView.getBackground()).start();

                    // Until a size change stores a scale, it is computed from the current bitmap
                    // rectangle so new markers start aligned.
                    if (lastScaleX != 0) {
                        markerView.setScaleAndOffset(lastScaleX, lastScaleY, mapView.getBitmapRect().left, mapView.getBitmapRect().top);
                    } else {
                        float scaleX = 957 / mapView.getBitmapRect().width();
                        float scaleY = 1221f / mapView.getBitmapRect().height();
                        markerView.setScaleAndOffset(scaleX, scaleY, mapView.getBitmapRect().left, mapView.getBitmapRect().top);
                    }

                    pointMarkers[i] = markerView;
                    mapContainer.addView(markerView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onVisible() {
        //BaseFragment生命周期的实现方法,可在Fragment重写次方法，具体可看Fragment生命周期了解意义。
        try {
            // Each qualifying call starts a new MapLoadTask, which decodes the bitmap again.
            if (viewReady && visibleToUser) {
                MapLoadTask mapLoadTask = new MapLoadTask();
                mapLoadTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInvisible() {
        //BaseFragment生命周期的实现方法,可在Fragment重写次方法，具体可看Fragment生命周期了解意义。
        try {
            // Only a live bitmap is released; the map view and markers are removed with it, and
            // the next onVisible rebuilds them.
            if (!visibleToUser) {
                if (mapBitmap != null && !mapBitmap.isRecycled()) {
                    mapContainer.removeViews(1, mapContainer.getChildCount() - 1);
                    mapBitmap.recycle();
                    System.gc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.popwindow_quit) {
                popupWindow.dismiss();
            } else {
                List<Integer> positions = (List<Integer>) v.getTag();

                List<InterruptMessage> popupMessages = new ArrayList<InterruptMessage>();
                for (int i = 0; i < positions.size(); i++) {
                    popupMessages.add(interruptMessages.get(positions.get(i)));
                }
                PopupMessageAdapter adapter = new PopupMessageAdapter(getActivity(), popupMessages);
                interruptPopup.listView.setAdapter(adapter);
                popupWindow.showAtLocation(mapContainer, Gravity.TOP, 0, 0);
                popupWindow.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = null;
            try {
                // After marking the view ready, both hooks run so the current visibility is
                // applied at once: a visible fragment starts loading, and a hidden one releases
                // any bitmap.
                rootView = super.onCreateView(inflater, container, savedInstanceState);
                viewReady = true;

                onVisible();
                onInvisible();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rootView;
        }



    /**
     * Decodes in the background, then rebuilds the map and shows the bitmap in onPostExecute on
     * the main thread. mapBitmap is written here and read by onInvisible.
     */
    private class MapLoadTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                mapBitmap = loadRoadBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning the field means a failed decode passes null, which showMapBitmap skips.
            return mapBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                loadRoadData();
                showMapBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
