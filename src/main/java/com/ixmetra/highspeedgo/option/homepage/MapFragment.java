/*
 * Shows a zoomable map image from assets and overlays animated markers for messages from
 * getMessagesByType(2). Each marker sits at the predefined road point nearest to a message's start
 * number. onVisible starts LoadMapTask only after onCreateView has set ready. The task decodes the
 * bitmap in the background, then on the UI thread rebuilds the map view and markers and applies
 * the bitmap. A size-change listener keeps every marker's scale and offset in step with the
 * displayed bitmap rectangle. Tapping a marker lists its messages in a popup, and onInvisible
 * removes the map view and recycles the bitmap.
 */
package com.ixmetra.highspeedgo.option.homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseFragment;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.entity.MapPoint;
import com.ixmetra.highspeedgo.option.homepage.adapter.PopupMessageAdapter;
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

public class MapFragment extends BaseFragment implements View.OnClickListener {
	private CacheManager dao;
	/**
	 * Set in onCreateView. onVisible loads nothing until then.
	 */
	private boolean ready = false;
	/**
	 * Messages behind the current markers. Marker tags hold indices into this list.
	 */
	private List<InterruptMessage> mapPoints;
	private InterruptPopupHelper mapHolder;
	private PopupWindow popupWindow;
	private Bitmap mapBitmap;
	private ImageViewTouch mapView;
	/**
	 * One marker per distinct map point, not one per message.
	 */
	private MarkerView[] markers;
	/**
	 * Child 0 is kept. The map view is added at index 1, and markers follow it.
	 */
	public FrameLayout mapContainer;
	private View rootView = null;
	/**
	 * The last ratio applied to the markers. 0 means none has been computed yet.
	 */
	private float scaleX = 0;
	private float scaleY = 0;

	@Override
	public int getLayoutId() {
		return R.layout.homepage_framlayout_map;
	}

	@Override
	public void initViews(View view) {
		try {
			mapContainer = (FrameLayout) view
					.findViewById(R.id.fragment_FrameLayout);
			mapHolder = new InterruptPopupHelper(getActivity());
			popupWindow = mapHolder.getPopupWindow();
			dao = new CacheManager();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * For each message, scans its road's points for the pointNum closest to the start number,
	 * keeping the earliest on ties because the comparison is strict. With points 10, 20 and 30 and
	 * a start of 24, the distances are 14, 4 and 6, so index 1 wins. The message index is added to
	 * that point, and a point joins the result only the first time it is marked. Any exception
	 * returns null.
	 */
	private List<MapPoint> buildMarkerPoints(List<InterruptMessage> messages) {
		List<MapPoint> markerPoins = null;
		try {
			// Positions and marks live on the shared MapPoint objects, so without this reset they
			// would pile up across calls.
			resetPoints(AppHelper.pointsByRoute);// 开始时，将所有点的位置信息清空。
			markerPoins = new ArrayList<MapPoint>();
			MapPoint curPoint;
			float dis;
			for (int i = 0; i < messages.size(); i++) {
				List<MapPoint> idPoints = AppHelper.pointsByRoute.get(messages
						.get(i).getFstrRoadNumber());
				dis = Math.abs(idPoints.get(0).getPointNum()
						- messages.get(i).getFintStartNum());
				int index = 0;
				for (int j = 0; j < idPoints.size(); j++) {
					curPoint = idPoints.get(j);
					if (dis > Math.abs(curPoint.getPointNum()
							- messages.get(i).getFintStartNum())) {
						dis = Math.abs(curPoint.getPointNum()
								- messages.get(i).getFintStartNum());
						index = j;
					}
				}
				idPoints.get(index).getPositions().add(i);
				if (!idPoints.get(index).isMarked()) {
					idPoints.get(index).setMarked(true);
					markerPoins.add(idPoints.get(index));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			markerPoins = null;
		}
		return markerPoins;
	}

	private void resetPoints(Map<String, List<MapPoint>> pointsById) {
		try {
			MapPoint waitngPoint;
			for (int i = 0; i < pointsById.keySet().toArray().length; i++) {
				for (int j = 0; j < pointsById.get(
						pointsById.keySet().toArray()[i].toString()).size(); j++) {
					waitngPoint = pointsById.get(
							pointsById.keySet().toArray()[i].toString()).get(j);
					// Each point gets a new empty positions list and is unmarked.
					waitngPoint.setPositions(new ArrayList<Integer>());
					waitngPoint.setMarked(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Bitmap loadMapBitmap() {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4, which halves the bitmap's memory.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			is = getActivity().getAssets().open("img/map.jpg");
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The asset stream is closed whether or not decoding succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	public void setupMapView() {
		try {
			// Clears the previous map view and markers so that repeated loads do not stack them.
			mapContainer.removeViews(1,
					mapContainer.getChildCount() - 1);
			mapView = new ImageViewTouch(getActivity(), null);
			mapView.setDisplayType(DisplayTypes.DisplayType.NONE);
			mapContainer.addView(mapView);
			// Markers are placed before the bitmap is applied. The size-change listener below
			// repositions them once the image is laid out.
			addMarkers();
			mapView.setOnImageSizeChangeListerner(new DisplayTypes.OnImageSizeChangeListener() {
				@Override
				public void onImageSizeChanged() {
					// Each ratio divides a fixed number by the displayed size. A rectangle 750
					// wide gives 1500 / 750 = 2. Markers are updated only when either ratio
					// changes.
					float width = 1500f / mapView.getBitmapRect().width();
					float height = 2435f / mapView.getBitmapRect().height();					
					if(width != scaleX || height != scaleY){
						if (markers != null && markers.length > 0) {
							for (int i = 0; i < markers.length; i++) {
								markers[i].setScaleAndOffset(width, height, mapView.getBitmapRect().left, mapView.getBitmapRect().top);
							}
							// The ratios are cached only when markers exist, so with no markers
							// they stay 0.
							scaleX = width;
							scaleY = height;
						}
					}
					
				}
				@Override
				public void onImageMoved() {
					// Panning changes only the offset, so the scale is left as it is.
					if (markers != null && markers.length > 0) {
						for (int i = 0; i < markers.length; i++) {
							markers[i].setOffset(mapView.getBitmapRect().left, mapView.getBitmapRect().top);
						}
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyMap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				// The larger fixed number over the smaller, 2435 / 1500 ≈ 1.62, which is never
				// below 1. It serves as the initial zoom.
				float scale = Math.max(2435f, 1500f) / Math.min(2435f, 1500f);
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				mapView.setImageBitmap(bitmap, matrix, scale, 5);
				mapView.setOnDrawableChangedListener(new DisplayTypes.OnDrawableChangedListener() {
					@Override
					public void onDrawableChanged(Drawable drawable) {

					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decoding runs off the UI thread. All view work happens in onPostExecute on the UI thread.
	 */
	private class LoadMapTask extends AsyncTask<Void, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				mapBitmap = loadMapBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mapBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			try {
				setupMapView();
				applyMap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void addMarkers() {
		try {
			if (mapPoints != null) {
				mapPoints.clear();
			}
			// Remove markers from a previous call; the first two children stay.
			if (mapContainer.getChildCount() > 2) {
				mapContainer.removeViews(2,
						mapContainer.getChildCount() - 2);
			}
			// Messages are re-read on every call, so markers reflect the current cache.
			mapPoints = dao.getMessagesByType(2);
			if (mapPoints != null && mapPoints.size() > 0) {
				List<MapPoint> mMapPoints = buildMarkerPoints(mapPoints);
				markers = new MarkerView[mMapPoints.size()];
				for (int i = 0; i < mMapPoints.size(); i++) {
					MarkerView marker = new MarkerView(getActivity(),
							mMapPoints.get(i).getPointX(),
							mMapPoints.get(i).getPointY());
					marker.setBackgroundResource(R.drawable.frame_homepage_point);
					marker.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					marker.setOnClickListener(this);
					// The tag carries this point's message indices, which onClick maps back to
					// mapPoints.
					marker.setTag(mMapPoints.get(i).getPositions());
					((AnimationDrawable) marker.getBackground()).start();
					// Reuses the cached ratios if the listener has set them, and otherwise
					// computes them from the current bitmap rectangle.
					if (scaleX != 0) {
						marker.setScaleAndOffset(scaleX, scaleY, 
							mapView.getBitmapRect().left, mapView.getBitmapRect().top);
					} else {
						float width = 1500f / mapView.getBitmapRect().width();
						float height = 2435f / mapView.getBitmapRect().height();
						marker.setScaleAndOffset(width, height, 
								mapView.getBitmapRect().left, mapView.getBitmapRect().top);
					}
					markers[i] = marker;
					mapContainer.addView(marker);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onVisible() {
		try {
			// Both flags are needed: ready means the views exist, and visibleToUser means the page
			// is showing.
			if (ready && visibleToUser) {
				LoadMapTask loadMapTask = new LoadMapTask();
				loadMapTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onInvisible() {
		try {
			// The isRecycled check stops a second recycle when the fragment is hidden again.
			if (!visibleToUser && mapBitmap != null && !mapBitmap.isRecycled()) {
				mapContainer.removeViews(1,
						mapContainer.getChildCount() - 1);
				mapBitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {

			// These indices point into mapPoints, so the popup shows exactly the messages grouped
			// at this marker.
			List<Integer> positons = (List<Integer>) v.getTag();
			List<InterruptMessage> newMarkerPoints = new ArrayList<InterruptMessage>();
			for (int i = 0; i < positons.size(); i++) {
				newMarkerPoints.add(mapPoints.get(positons.get(i)));
			}
			PopupMessageAdapter adapter = new PopupMessageAdapter(getActivity(),newMarkerPoints);
			mapHolder.listView.setAdapter(adapter);
			// Shows the popup at the top of the map container and refreshes its layout.
			popupWindow.showAtLocation(mapContainer, Gravity.TOP, 0, 0);
			popupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			rootView = super.onCreateView(inflater, container, savedInstanceState);		
			ready = true;
			// onVisible and onInvisible each check visibleToUser, so only the one that matches the
			// current visibility acts.
			onVisible();
			onInvisible();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

}
