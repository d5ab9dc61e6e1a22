/*
 * Keeps most-recent-first lists of places and routes in one SharedPreferences file, each stored as
 * a JSON array string under its own key. A save reads the whole list, moves an entry with the same
 * name to the front or inserts the new item at index 0, then rewrites the whole string. Items go
 * through the shared Gson instance to JSON and are wrapped in org.json arrays. Reading reverses
 * this, and a parse failure keeps whatever items were read before it.
 */
package com.ixmetra.highspeedgo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixmetra.highspeedgo.entity.HistoryRoute;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.belbetra.mapapi.model.PoiInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryStore {

	private SharedPreferences prefs;

	public HistoryStore(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("SAVE_HISTORY_PLACES", 0);
	}



	/**
	 * Gson output is re-parsed into a JSONObject so each entry is stored as a nested object, not
	 * as a quoted string.
	 */
	private String serializePois(List<PoiInfo> list) {

		JSONArray array = null;
		try {
			array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				PoiInfo poiInfo = list.get(i);
				String json = MobileApplication.gson.toJson(poiInfo);
				array.put(i, new JSONObject(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	private List<PoiInfo> parsePois(String string) {
		List<PoiInfo> resultList = new ArrayList<PoiInfo>();
		try {
			JSONArray array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				JSONObject traffic = (JSONObject) array.get(i);
				PoiInfo poiInfo = MobileApplication.gson.fromJson(traffic.toString(), new TypeToken<PoiInfo>() {
				}.getType());
				resultList.add(poiInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * Matches on route name only. A match at index i>0 is removed and the argument is put at index
	 * 0, so the stored copy is replaced. A match already at index 0 keeps the old object.
	 * Returning true tells the caller not to insert a duplicate.
	 */
	private boolean updateRouteToFront(List<HistoryRoute> historyRouteList, HistoryRoute route) {
		boolean updated = false;
		if (historyRouteList != null) {
			for (int i = 0; i < historyRouteList.size(); i++) {
				HistoryRoute oldRoute = historyRouteList.get(i);
				if (route.getRouteName().equals(oldRoute.getRouteName())) {
					updated = true;
					if (i != 0) {
						historyRouteList.remove(i);
						historyRouteList.add(0, route);
					}
					break;
				}
			}
		}
		return updated;
	}

	/**
	 * Same move-to-front rule as updateRouteToFront, matched on PoiInfo.name.
	 */
	private boolean updatePoiToFront(List<PoiInfo> historyPlaceList, PoiInfo place) {
		boolean updated = false;
		if (historyPlaceList != null) {
			for (int i = 0; i < historyPlaceList.size(); i++) {
				PoiInfo oldPlace = historyPlaceList.get(i);
				if (place.name.equals(oldPlace.name)) {
					updated = true;
					if (i != 0) {
						historyPlaceList.remove(i);
						historyPlaceList.add(0, place);
					}
					break;
				}
			}
		}
		return updated;
	}

	private String serializeRoutes(List<HistoryRoute> historyRouteList) {

		JSONArray array = null;
		try {
			array = new JSONArray();
			for (int i = 0; i < historyRouteList.size(); i++) {
				HistoryRoute traffic = historyRouteList.get(i);
				String json = MobileApplication.gson.toJson(traffic);
				array.put(i, new JSONObject(json));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("parseHistoryRoutesToJson-----", array.toString());
		return array.toString();
	}

	private List<HistoryRoute> parseRoutes(String string) {
		List<HistoryRoute> resultList = new ArrayList<HistoryRoute>();
		try {
			JSONArray array = new JSONArray(string);
			for (int i = 0; i < array.length(); i++) {
				JSONObject traffic = (JSONObject) array.get(i);
				HistoryRoute oldRoute = MobileApplication.gson.fromJson(traffic.toString(), new TypeToken<HistoryRoute>() {
				}.getType());
				resultList.add(oldRoute);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * Returns an empty list, not null, when nothing is stored under the key.
	 */
	public List<PoiInfo> getHistoryPlaces() {
		List<PoiInfo> historyPlacesList = null;
		try {
			historyPlacesList = new ArrayList<PoiInfo>();
			if (prefs.getString("HISTORY_PLACES", null) != null) {
				historyPlacesList.addAll(parsePois(prefs.getString("HISTORY_PLACES", null)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyPlacesList;
	}

	/**
	 * No size limit is applied. Example: with stored [A,B,C], saving B gives [B,A,C], and saving a
	 * new D then gives [D,B,A,C].
	 */
	public void saveHistoryRoute(HistoryRoute route) {
		List<HistoryRoute> historyRouteList = getHistoryRoutes();
		if (!updateRouteToFront(historyRouteList, route)) {
			historyRouteList.add(0, route);
		}
		prefs.edit().putString("HISTORY_ROUTES", serializeRoutes(historyRouteList)).commit();// XML存储所有历史路线的信息
	}

	/**
	 * Exceptions here are caught and printed, so a failure before commit leaves the stored list as
	 * it was.
	 */
	public void saveHistoryPlace(PoiInfo place) {
		try {
			List<PoiInfo> historyPlaceList = getHistoryPlaces();
			if (!updatePoiToFront(historyPlaceList, place)) {
				historyPlaceList.add(0, place);
			}
			prefs.edit().putString("HISTORY_PLACES", serializePois(historyPlaceList)).commit();// XML存储所有历史地点的信息
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<HistoryRoute> getHistoryRoutes() {
		List<HistoryRoute> historyRouteList = null;
		try {
			historyRouteList = new ArrayList<HistoryRoute>();
			if (prefs.getString("HISTORY_ROUTES", null) != null) {
				historyRouteList.addAll(parseRoutes(prefs.getString("HISTORY_ROUTES", null)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return historyRouteList;
	}

	/**
	 * Removes only the route list; stored places are kept.
	 */
	public void clearHistoryRoutes() {

		prefs.edit().remove("HISTORY_ROUTES").commit();

	}

}
