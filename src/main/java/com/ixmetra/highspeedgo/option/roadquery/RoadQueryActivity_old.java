/*
 * Lets the user pick a start and an end station from three linked wheels in a bottom dialog, then
 * opens the route map with the two picks. initListener requests all stations, and onDataReceived
 * parses them into stationMap, keyed by station with its road name as the value, before
 * setupWheels builds the wheels. Moving the city wheel refills the road wheel, and moving the road
 * wheel refills the station wheel through filterStations. Settling the station wheel writes the
 * station into whichever field selectTarget names. The shared wheelScrolling flag mutes change
 * events during a drag, so each dependent wheel is rebuilt once when scrolling finishes.
 */
package com.ixmetra.highspeedgo.option.roadquery;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.config.ApiUrls;
import com.ixmetra.highspeedgo.entity.Stations;
import com.ixmetra.highspeedgo.option.roadquery.adapter.CityWheelAdapter;
import com.ixmetra.highspeedgo.option.roadquery.adapter.StationWheelAdapter;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.ResponseType;
import com.ixmetra.highspeedgo.utils.AppHelper;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.views.BottomDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路况查询页面-老版UI
 */
public class RoadQueryActivity_old extends BaseActivity implements View.OnClickListener {
	private ImageView titleBarBack;
	private TextView titleBarTitle;
	private WheelView cityWheel;
	private WheelView roadWheel;
	private WheelView stationWheel;
	private EditText startEdit;
	private EditText endEdit;
	private Button queryButton;
	private Button cancelButton;

	private String[] cityNames;
	/**
	 * Built in initData as a single row of road names; the road and station wheels read row 0
	 * only.
	 */
	private String[][] roadStations;
	/**
	 * Maps each station to its FSTR_LXMC value, which filterStations compares with a road name; it
	 * is rebuilt on every response.
	 */
	private HashMap<Stations, String> stationMap;

	private BottomDialog selectDialog;
	private ProgressBar progressBar;

	/**
	 * Shared by all three wheels: true from any wheel's scrolling start until its finish, and
	 * change listeners skip their work while it is set.
	 */
	private boolean wheelScrolling = false;
	/**
	 * Names the field the station wheel fills, START_TARGET or END_TARGET, and is set when a field
	 * is tapped; it stays -1 until then, so station changes before a tap fill neither field.
	 */
	private int selectTarget = -1;

	private int START_TARGET = 0;
	private int END_TARGET = 1;

	/**
	 * Returns the stations whose mapped road name equals key, in HashMap iteration order rather
	 * than the order of the JSON response. An empty list means no match, and null means the loop
	 * threw, for example on a station with a null road name, so callers must handle both.
	 */
	private List<Stations> filterStations(Map<Stations, String> stations, String key) {
		List<Stations> filterStations = null;

		try {
			filterStations = new ArrayList<Stations>();
			Iterator<Entry<Stations, String>> iterator = stations.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<Stations, String> entry = iterator.next();
				if (entry.getValue().equals(key)) {
					filterStations.add(entry.getKey());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			filterStations = null;
		}

		return filterStations;
	}

	/**
	 * Replaces the wheel's items and preselects the middle one, so 5 stations gives index 2; with
	 * a null list the exception is only printed, at the latest when its size is read.
	 */
	private void setStationAdapter(WheelView wheelView, List<Stations> stations) {
		try {
			wheelView.setViewAdapter(new StationWheelAdapter(this, stations));
			wheelView.setCurrentItem(stations.size() / 2);// 设置默认选择
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows row key of default_road and preselects its middle entry, so 7 names gives index 3; a
	 * key outside the rows throws, is printed, and leaves the previous items in place.
	 */
	private void setRoadAdapter(WheelView wheelView, String[][] default_road, int key) {
		try {
			wheelView.setViewAdapter(new CityWheelAdapter(this, default_road[key]));
			wheelView.setCurrentItem(default_road[key].length / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupWheels() {
		try {
			cityWheel.setVisibility(View.VISIBLE);
			roadWheel.setVisibility(View.VISIBLE);
			stationWheel.setVisibility(View.VISIBLE);
			cityWheel.setVisibleItems(3);
			cityWheel.setViewAdapter(new CityWheelAdapter(this, cityNames));
			cityWheel.setCurrentItem(0);
			// Only changes made outside a drag refresh the road wheel here; a drag is handled once
			// in onScrollingFinished below.
			cityWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (!wheelScrolling) {
						setRoadAdapter(roadWheel, roadStations, newValue);
					}
				}
			});
			cityWheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					wheelScrolling = true;
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheelScrolling = false;
					setRoadAdapter(roadWheel, roadStations, cityWheel.getCurrentItem());
				}
			});
			roadWheel.setVisibleItems(3);
			// Starts on row 0 with its middle road selected, matching the station wheel's initial
			// filter below.
			roadWheel.setViewAdapter(new CityWheelAdapter(this, roadStations[0]));// view显示布局
			roadWheel.setCurrentItem(roadStations[0].length / 2);// 设置默认值
			roadWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Filters the stations by the road at newValue in row 0, whatever position the
					// city wheel is in.
					if (!wheelScrolling)
						setStationAdapter(stationWheel, filterStations(stationMap, roadStations[0][newValue]));
				}
			});
			roadWheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					wheelScrolling = true;
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheelScrolling = false;
					setStationAdapter(stationWheel, filterStations(stationMap, roadStations[0][roadWheel.getCurrentItem()]));
				}
			});
			stationWheel.setVisibleItems(3);
			// Filters by the same middle road that roadWheel preselected, so 7 roads uses index 3
			// and both wheels agree before any scroll.
			stationWheel.setViewAdapter(new StationWheelAdapter(this, filterStations(stationMap, roadStations[0][roadStations[0].length / 2])));
			stationWheel.setCurrentItem(0);
			stationWheel.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (!wheelScrolling) {
						// Filters again instead of reading the adapter, so the index maps to the
						// HashMap order the adapter was built from; the bounds check covers a null
						// or a shorter list.
						List<Stations> list = filterStations(stationMap, roadStations[0][roadWheel.getCurrentItem()]);
						if (list == null || wheel.getCurrentItem() < 0 || wheel.getCurrentItem() >= list.size()) {
							return;
						}
						Stations s = list.get(wheel.getCurrentItem());
						if (selectTarget == START_TARGET) {
							// The text shows FSTR_STATION, while the tag keeps FSTR_DESC, the
							// value onClick later sends to the map screen.
							startEdit.setText(s.getFSTR_STATION());
							startEdit.setTag(s.getFSTR_DESC());
						} else if (selectTarget == END_TARGET) {
							endEdit.setText(s.getFSTR_STATION());
							endEdit.setTag(s.getFSTR_DESC());
						}
					}
				}
			});
			stationWheel.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					wheelScrolling = true;
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
					wheelScrolling = false;
					// Does the same write as the change listener, once after a drag, because
					// changes during the drag were skipped.
					List<Stations> list = filterStations(stationMap, roadStations[0][roadWheel.getCurrentItem()]);
					if (list == null || wheel.getCurrentItem() < 0 || wheel.getCurrentItem() >= list.size()) {
						return;
					}
					Stations s = list.get(wheel.getCurrentItem());
					if (selectTarget == START_TARGET) {
						startEdit.setText(s.getFSTR_STATION());
						startEdit.setTag(s.getFSTR_DESC());
					} else if (selectTarget == END_TARGET) {
						endEdit.setText(s.getFSTR_STATION());
						endEdit.setTag(s.getFSTR_DESC());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.road_query_old;
	}

	@Override
	public void onDataReceived(Object object) {
		super.onDataReceived(object);

		try {
			// A fresh map for each response, so stations from an earlier reply do not linger.
			stationMap = new HashMap<Stations, String>();
			// A blank body skips setup entirely and leaves the progress bar showing.
			if (!AppUtils.isBlank(object.toString())) {
				try {
					progressBar.setVisibility(View.GONE);
					JSONObject jsonObject = new JSONObject(object.toString());
					// The flag is compared as text; on any other value stationMap stays empty, and
					// the wheels show roads with no stations.
					if ("true".equals(jsonObject.getString("successful"))) {
						JSONArray ja = jsonObject.getJSONArray("resultValue");
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jb = (JSONObject) ja.get(i);
							Stations s = (Stations) MobileApplication.gson.fromJson(jb.toString(), new TypeToken<Stations>() {
							}.getType());
							stationMap.put(s, s.getFSTR_LXMC());
						}
					}
					setupWheels();
				} catch (JSONException e) {
					e.printStackTrace();
					// The wheels are still built after a parse error, using whatever stations were
					// added before it.
					setupWheels();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		try {
			cityNames = getResources().getStringArray(R.array.citys);
			// Road names come from AppHelper.historyItems when it is set and otherwise from the
			// road_names array; either way they form the single row of roadStations.
			if (AppHelper.historyItems != null) {
				roadStations = new String[][] { (String[]) AppHelper.historyItems.toArray(new String[0]) };
			} else {
				roadStations = new String[][] { getResources().getStringArray(R.array.road_names) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		// The dialog's content must be set before the wheels, the cancel button and the progress
		// bar are looked up inside it.
		selectDialog = new BottomDialog(this, R.style.Theme_Select_Stations_Dialog);
		selectDialog.setContentView(R.layout.select_stations_dialog);

		titleBarBack = (ImageView) findViewById(R.id.titleBar_back);
		titleBarTitle = (TextView) findViewById(R.id.titleBar_title);

		startEdit = (EditText) findViewById(R.id.road_query_start_et);
		endEdit = (EditText) findViewById(R.id.road_query_end_et);
		// TYPE_NULL keeps the keyboard from editing these fields, so their text only comes from
		// the station wheel.
		startEdit.setInputType(InputType.TYPE_NULL);
		endEdit.setInputType(InputType.TYPE_NULL);

		queryButton = (Button) findViewById(R.id.bt_query);
		cancelButton = (Button) selectDialog.findViewById(R.id.bt_gone);
		progressBar = (ProgressBar) selectDialog.findViewById(R.id.select_stations_progress);

		cityWheel = (WheelView) selectDialog.findViewById(R.id.city);
		roadWheel = (WheelView) selectDialog.findViewById(R.id.road_num);
		stationWheel = (WheelView) selectDialog.findViewById(R.id.station);
		cityWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		cityWheel.setWheelForeground(R.drawable.wheel_val_holo);
		cityWheel.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
		roadWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		roadWheel.setWheelForeground(R.drawable.wheel_val_holo);
		roadWheel.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
		stationWheel.setWheelBackground(R.drawable.wheel_bg_holo);
		stationWheel.setWheelForeground(R.drawable.wheel_val_holo);
		stationWheel.setShadowColor(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);

		startEdit.setOnClickListener(this);
		startEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// ACTION_UP is turned into a click so that onClick opens the dialog; returning
				// false lets normal touch handling continue.
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					v.performClick();
					break;

				default:
					break;
				}
				return false;
			}
		});
		endEdit.setOnClickListener(this);
		endEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_UP:
					v.performClick();
					break;

				default:
					break;
				}
				return false;
			}
		});
		queryButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		// The response arrives in onDataReceived; progressBar is assigned in initView, so this
		// must run after it.
		MobileApplication.getInstance().requestManager.sendRequest(ResponseType.JSONOBJECT, ApiUrls.getAllStationsUrl(), this, this);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent;

			switch (v.getId()) {
			case R.id.road_query_start_et:
				selectTarget = START_TARGET;
				selectDialog.show();
				break;
			case R.id.road_query_end_et:
				selectTarget = END_TARGET;
				selectDialog.show();
				break;
			case R.id.bt_query:
				// Tags are only set from the station wheel, so both ends must have been picked
				// there.
				if (startEdit.getTag() != null && endEdit.getTag() != null) {
					if (AppHelper.enabled) {
						String startDesc = startEdit.getTag().toString();
						String endDesc = endEdit.getTag().toString();
						intent = new Intent(this, RoadQueryMapActivity.class);
						// Sends the two FSTR_DESC tags as a two-item array, start first.
						intent.putExtra("message_stations", new String[] { startDesc, endDesc });
						startActivity(intent);
					} else {
						AppUtils.showToast(R.string.app_network_state, this);
					}
				} else {
					AppUtils.showToast(R.string.road_query_start_or_end_null, this);
				}
				break;
			case R.id.bt_gone:
				selectDialog.dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// These views are only assigned in initView, so this depends on it having run inside
			// super.onCreate; a null here is caught and printed.
			titleBarBack.setVisibility(View.VISIBLE);
			titleBarTitle.setText(getString(R.string.more_item_query));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
