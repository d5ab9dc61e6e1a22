/*
 * Shows one interruption message, taken from the intent extra "interrupedPoint", as text and as a
 * marker on a map. initView looks up the views, and initData uses them to fill in the text, wire
 * the read-aloud and show/hide buttons, and fetch the map and the converted position, so initView
 * must run first. onResume then centres the map on that position and places the marker, and
 * onDestroy removes the marker and destroys the map view. Any speech started through the shared
 * dataManager is stopped on pause.
 */
package com.ixmetra.highspeedgo.option.roadmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.entity.InterruptMessage;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.belbetra.mapapi.map.CldMap;
import com.belbetra.mapapi.map.MapView;
import com.belbetra.mapapi.map.MarkerOptions;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.util.CoordinateConverter;
import com.belbetra.nv.map.Overlay;

public class InterruptMapActivity extends BaseActivity{
	/**
	 * Assigned in initData; onResume, onPause and onDestroy all use the map or its view, so it
	 * must be set before they run.
	 */
	private CldMap map;
	private MapView mapView;
	private ImageView backButton3; 
	private TextView titleText;
	private TextView typeText;
	private ImageView displayToggle;
	private TextView dateText;
	private TextView bodyText;
	private Button readButton;
	private LinearLayout detailLayout;
	private Overlay marker;
	/**
	 * Stays null if initData throws before converting the coordinates, in which case centerMap
	 * does nothing.
	 */
	private LatLng position;
	@Override
	public int getLayoutId() {
		return R.layout.interruped_map;
	}

	/**
	 * Convert WGS84 GPS coordinates to map latitude and longitude.
	 */
	private LatLng convertLatLng(double latitude, double longitude)
	{
		LatLng position = CoordinateConverter.Wgs84LatlngConvertCldLatlng(latitude, longitude, 0);
		return position;
	}

	/**
	 * Center the map on the given position.
	 */
	private void centerMap(LatLng position)
	{
		// Skipping a null position leaves the map at its default centre instead of passing null to
		// the map library.
		if (null != position)
		{
			map.setMapCenter(position);
		}
	}
	
	/**
	 * Add a marker at the message's position.
	 */
	private void addMarker(){
		
		// Runs on every onResume; the previous overlay is removed first, so marker holds the only
		// one, and that one is removed in onDestroy.
		if (null != marker)
		{
			map.removeOverlay(marker);
		}
		marker	= map.addOverlay(new MarkerOptions().position(position)
				.icon(this.getResources().getDrawable(R.drawable.water))
				.rotate(0).alpha(0.8f));
	}

	@Override
	public void initData() {
		// Any failure, such as a missing extra that leaves point null, is only printed, and the
		// fields assigned later in this block stay unset.
		try {
			Intent intent = getIntent();
			InterruptMessage point = (InterruptMessage) intent.getSerializableExtra("interrupedPoint");
			// Only event types 0 and 1 get a label; any other type leaves typeText with whatever
			// the layout holds.
			if(point.getFintEventType()==0)
				typeText.setText("路况信息");
			else if(point.getFintEventType()==1)
				typeText.setText("施工任务");
			
			// With a non-empty cache the title is the road number, a tab, then the cache value
			// stored under that road number; otherwise it is the road number alone.
			if(AppHelper.cacheMap!=null&&AppHelper.cacheMap.size()!=0)
				titleText.setText(point.getFstrRoadNumber()+"\t"+AppHelper.cacheMap.get(point.getFstrRoadNumber()));
			else
				titleText.setText(point.getFstrRoadNumber());
			dateText.setText(point.getFdtDetectionTime());
			bodyText.setText(point.getFstrSendContent());
			readButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Status 2: the text is being read out, so stop it; otherwise start reading
					if(2 == MobileApplication.dataManager.player.getPlayerStatus()){
						MobileApplication.dataManager.stopSpeaking();
					}else{
						// Speaks the text currently shown, which initData set from the message's
						// send content.
						String text = bodyText.getText().toString();
						MobileApplication.dataManager.speak(text);
					}
				}
			});
			displayToggle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// GONE switches to visible with the up arrow; any other state, INVISIBLE
					// included, hides the details and shows the down arrow.
					if(detailLayout.getVisibility()==View.GONE){
						detailLayout.setVisibility(View.VISIBLE);
						displayToggle.setImageResource(R.drawable.interruped_up);
					}else{
						detailLayout.setVisibility(View.GONE);
						displayToggle.setImageResource(R.drawable.interruped_down);
					}
				}
			});
			// The map object comes from the view found in initView, and the location icon is
			// turned off so only the message marker marks a point.
			map = mapView.getMap();
			map.setLocationIconEnabled(false);
			position = convertLatLng(point.getFintLatitude(),
					point.getFintLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		try {
			mapView = (MapView) this.findViewById(R.id.interruptmap);
			mapView.showScaleControl(false);
			mapView.showZoomControls(false);
			backButton3 = (ImageView) findViewById(R.id.titleBar_back);
			titleText = (TextView)findViewById(R.id.titleBar_title);
			typeText = (TextView)findViewById(R.id.interruped_map_descriped_title);
			dateText = (TextView)findViewById(R.id.interruped_map_descriped_date);
			bodyText = (TextView)findViewById(R.id.interruped_map_descriped_body);
			readButton = (Button)findViewById(R.id.interruped_map_descriped_read);
			detailLayout = (LinearLayout)findViewById(R.id.interruped_map_descriped);
			displayToggle = (ImageView)findViewById(R.id.interruped_map_descriped_isdisplay);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// backButton3 is assigned by initView, which must have run by the time super.onCreate
		// returns, or this line fails.
		backButton3.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
		// The marker is removed while the map is still alive; after destroy() the map can no
		// longer be used.
		map.removeOverlay(marker);
		mapView.removeAllViews();
		mapView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// dataManager is checked for null here, unlike in the read button's handler.
		if(MobileApplication.dataManager!=null){
			MobileApplication.dataManager.stopSpeaking();
		}
		mapView.onPause();

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The map view is resumed before centring and adding the marker, so those calls act on an
		// active map.
		mapView.onResume();
		this.centerMap(this.position);
		this.addMarker();
	}
}
