/*
 * Builds the URL and request body for each online search call (reverse geocoding, geocoding,
 * keyword, nearby, polygon, route-corridor, bus line and suggestion queries) without sending
 * anything. Each public builder fills a parameter object from its arguments. fillCommonFields then
 * adds app info, user id and switch-driven flags, and buildParamString serializes the object with
 * Gson into "param=<json>&ak=<key>", dropping fields named in a per-request exclusion list. Search
 * builders that get both a filter menu and key/value pairs apply the checked menu leaves first and
 * the explicit pairs second through applyKvPairs, which parses small "key:value" strings into
 * sort, filter and other fields. Shared values come from environment, config, device and
 * debug-switch singletons.
 */
package com.belbetra.ols.module.search;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.ols.env.base.CldOlsEnv;
import com.belbetra.ols.env.config.CldDalKConfig;
import com.belbetra.ols.env.config.CldKConfigAPI;
import com.belbetra.ols.env.decoup.CldKDecoupAPI;
import com.belbetra.ols.env.device.DeviceInfoStore;
import com.belbetra.ols.module.search.parse.ProtCommon.GeoPoint;
import com.belbetra.ols.module.search.parse.ProtCommon.GeoShape;
import com.belbetra.ols.module.search.parse.ProtCommon.KVPair;
import com.belbetra.ols.module.search.parse.ProtCommon.QueryDirection;
import com.belbetra.ols.module.search.parse.ProtCommon.QueryType;
import com.belbetra.ols.module.search.parse.ProtCommon.SortRule;
import com.belbetra.ols.module.search.parse.ProtCommon.SortType;
import com.belbetra.ols.module.search.parse.ProtGeo;
import com.belbetra.ols.module.search.parse.ProtGeo.GeoParam;
import com.belbetra.ols.module.search.parse.ProtGeo.RGeoParam;
import com.belbetra.ols.module.search.parse.ProtHotQuery;
import com.belbetra.ols.module.search.parse.ProtSearch;
import com.belbetra.ols.module.search.parse.ProtSearch.DetailLevel;
import com.belbetra.ols.module.search.parse.ProtSearch.FilterMenu;
import com.belbetra.ols.module.search.parse.ProtSearch.SearchFrom;
import com.belbetra.ols.module.search.parse.ProtSearch.SearchParam;
import com.belbetra.ols.module.search.parse.ProtSuggest;
import com.belbetra.ols.module.search.parse.ProtSuggest.SuggestParam;
import com.belbetra.ols.tools.parse.CldKReturn;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class CldSapKSearch {

	/**
	 * One piece of a parsed "key:value" token; parseKeyValue always sets both fields, so the empty
	 * defaults only show on direct construction.
	 */
	public static class KeyValue {
		String key = "";
		String value = "";
	}
	
	public static String LOG_TAG = "sdk_ols_search";
	
	/**
	 * Wraps the single point in a one-element list for the rgeo endpoint and passes pn through
	 * unchanged; "range" and "search_id" are left out of the JSON.
	 */
	public static CldKReturn reverseGeoCode(GeoPoint point, boolean showAddress, int pn) {
		CldKReturn kReturn = new CldKReturn();
		RGeoParam param = new RGeoParam();			
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		points.add(point);
		param.p = points;
		param.pn = pn;
		param.show_address = showAddress;
		String[] excluded = { "range", "search_id" };
		// fillCommonFields must run before buildParamString, because the JSON is taken from the
		// object's fields at serialization time; filling afterwards would not reach the request
		// body.
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "rgeo";
		kReturn.jsonPost = buildParamString(param, excluded);
		CldLog.logInfo(LOG_TAG, "reverseGeoCode" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Basic POI lookup by code. All spaces are stripped from kcode, so "AB 12 34" is sent as
	 * "AB1234", and an empty or null kcode leaves keyword unset. Location and sort fields are
	 * excluded from the JSON.
	 */
	public static CldKReturn searchByKcode(String kcode, DetailLevel detailLevel, SearchFrom from) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();		
		param.db = "poi";		
		param.query_type = QueryType.BASIC_QUERY;
		if (!TextUtils.isEmpty(kcode)) {
			param.keyword = kcode.replace(" ", "");
		}		
		param.detail_level = detailLevel;
		param.from = from;
		String[] excluded = { "city", "fields", "category", "center", "range", "bounds", "shape", "sort_rule", "is_routing_end", "is_horizontal","no_jump","dir","no_folding_sub_pois","ascending"};
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		kReturn.jsonPost = buildParamString(param, excluded);
		CldLog.logInfo(LOG_TAG, "searchByKcode" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * ID lookup in the busline database with verbose detail; lineId is sent unchanged, and the
	 * same exclusions as searchByKcode drop location and sort fields.
	 */
	public static CldKReturn searchBusLineDetail(String lineId, SearchFrom from) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();		
		param.db = "busline";		
		param.query_type = QueryType.ID_QUERY;
		if (!TextUtils.isEmpty(lineId)) {
			param.keyword = lineId;
		}		
		param.detail_level = DetailLevel.DETAIL_VERBOSE;
		param.from = from;
		String[] excluded = { "city", "fields", "category", "center", "range", "bounds", "shape", "sort_rule", "is_routing_end", "is_horizontal","no_jump","dir","no_folding_sub_pois","ascending"};
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		kReturn.jsonPost = buildParamString(param, excluded);
		CldLog.logInfo(LOG_TAG, "searchBusLineDetail" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	/**
	 * city wins over the box: bounds are sent only when city is empty and both corners are
	 * non-null, so a city plus corners sends just the city. center is set independently of either.
	 */
	public static CldKReturn requestBusSuggestion(String keyword, String city,
														GeoPoint leftTop, GeoPoint rightBottom, GeoPoint center) {
		CldKReturn kReturn = new CldKReturn();
		SuggestParam param = new SuggestParam();
		param.db = "bus";
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (!TextUtils.isEmpty(city)) {
			param.city = city;
		} else {
			if (leftTop != null && rightBottom != null) {
				List<GeoPoint> bounds = new ArrayList<GeoPoint>();
				bounds.add(leftTop);
				bounds.add(rightBottom);
				param.bounds = bounds;
			}
		}
		if (center != null) {
			param.center = center;
		}
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "suggest";
		// Only search_id is excluded, so every other non-null field of the suggest param is
		// serialized, Gson omitting nulls by default.
		kReturn.jsonPost = buildParamString(param, new String[]{"search_id"});
		CldLog.logInfo(LOG_TAG, "requestBusSuggestion" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Keyword search in the bus database with the same city-over-bounds rule as
	 * requestBusSuggestion, plus paging (page_num to start, page_size to count) and a sort rule
	 * holding only sort_type.
	 */
	public static CldKReturn searchBusLine(String keyword, String city,
									GeoPoint leftTop, GeoPoint rightBottom, GeoPoint center, int page_num, int page_size,
									SortType sort_type, DetailLevel detail_level, SearchFrom from) {
		CldKReturn kReturn = new CldKReturn();		
		SearchParam param = new SearchParam();	
		param.db = "bus";
		param.query_type = QueryType.BASIC_QUERY;
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (!TextUtils.isEmpty(city)) {
			param.city = city;
		} else {
			if (leftTop != null && rightBottom != null) {
				List<GeoPoint> bounds = new ArrayList<GeoPoint>();
				bounds.add(leftTop);
				bounds.add(rightBottom);
				param.bounds = bounds;
			}
		}
		param.center = center;
		param.start = page_num;
		param.count = page_size;
		SortRule sortRule = new SortRule();
		sortRule.type = sort_type;		
		param.sort_rule = sortRule;
		param.detail_level = detail_level;
		param.from = from;
		// Exclusion matches field names at any depth of the serialized object, so "ascending"
		// drops that field inside sort_rule as well.
		String[] exclude = { "fields", "category", "center", "range", "shape", "is_routing_end", "is_horizontal","no_jump","dir","no_folding_sub_pois","ascending"};
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchBusLine" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Around-point POI search. A radious of -1 leaves range unset, and any other value, 0
	 * included, is sent. The filter menu and pairs are applied only when both are given, so a menu
	 * with an empty pair list is ignored entirely.
	 */
	public static CldKReturn searchNearBy(String keyword, String city,
								List<String> categories, GeoPoint center, int radious, int page_num, int page_size,
								DetailLevel detail_level, SortType sf, FilterMenu menu, List<KVPair> params, SearchFrom from) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();
		param.db = "poi";
		param.query_type = QueryType.AROUND_QUERY;
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (!TextUtils.isEmpty(city)) {
			param.city = city;
		}
		// Non-empty categories are joined with "|" in list order, skipping null or empty entries:
		// ["food", "", "hotel"] gives "food|hotel". A list holding only empty entries still sets
		// category to "".
		if (categories != null && categories.size() > 0) {
			String categoryStrs = "";
			for (int i = 0; i < categories.size(); i++) {
				if (TextUtils.isEmpty(categories.get(i))) {
					continue;
				}
				if (categoryStrs.length() == 0) {
					categoryStrs = categories.get(i);
				} else {
					categoryStrs = categoryStrs + "|" + categories.get(i);
				}
			}
			param.category = categoryStrs;
		}
		if (radious != -1) {
			param.range = radious;
		}
		if (center != null) {
			param.center = center;
		}
		param.start = page_num;
		param.count = page_size;
		SortRule sortRule = new SortRule();
		sortRule.type = sf;		
		param.sort_rule = sortRule;
		param.detail_level = detail_level;
		param.from = from;
		String[] exclude = { "fields", "bounds", "shape", "is_routing_end", "is_horizontal", "no_jump","dir","no_folding_sub_pois","ascending"};
		boolean usingParam = false;
		// Checked menu leaves are applied first and the explicit pairs second, so a sort or filter
		// pair in params overrides the same setting from the menu. Either one can replace the sort
		// rule built above.
		if(menu != null && (params !=null && params.size() > 0)) {
			applyFilterMenu(menu, param);
			applyKvPairs(params, param);
			usingParam = true;			
		}
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";			
		// With filters applied, fields and ascending are no longer excluded, so a sort direction
		// set by a "sort" pair reaches the server.
		if(usingParam) {
			exclude = new String[] {"bounds", "shape", "is_routing_end", "is_horizontal", "no_jump","dir","no_folding_sub_pois"};
		}
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchNearBy" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Address-to-coordinate request: keyword and city are copied as given, null included, and
	 * scoreFilter goes into restricted. For this param type fillCommonFields fills only app, not
	 * userid.
	 */
	public static CldKReturn geoCode(String keyword, String city, boolean scoreFilter) {
		CldKReturn kReturn = new CldKReturn();
		GeoParam param = new GeoParam();
		param.address = keyword;
		param.city = city;
		param.restricted = scoreFilter;
		String exclude[] = { "score_filter", "search_id" };
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "geo";
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "geoCode" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Polygon POI search whose shape is encoded relative to its first vertex; city, range and
	 * bounds are excluded from the JSON.
	 */
	public static CldKReturn searchInBounds(String keyword,
						List<GeoPoint> points, int page_num, int page_size, List<String> categories,
						DetailLevel detail_level, SortType sf, SearchFrom from) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();		
		param.db = "poi";		
		param.query_type = QueryType.POLYGON_QUERY;
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (points != null && points.size() > 0) {
			// the shape is sent as the first point plus the offsets between successive points
			GeoPoint start_point = points.get(0);
			GeoShape shape = new GeoShape();
			// One slot per point after the first, so a one-point list gives a shape with only a
			// base and empty diff arrays. Example: (10,20),(13,25),(11,30) gives base (10,20),
			// x_diff [3,-2], y_diff [5,5]. A null point leaves its own slot and the next one at 0,
			// since each offset needs both neighbours. The first point is dereferenced whenever
			// the second is non-null, so it must not be null.
			int[] x_diffs = new int[points.size() - 1];
			int[] y_diffs = new int[points.size() - 1];
			for(int i = 1; i < points.size(); i++) {
				if(i == 1) {
					if (points.get(i) != null) {
						int x = points.get(i).x - start_point.x;
						int y = points.get(i).y - start_point.y;
						x_diffs[i - 1] = x;
						y_diffs[i - 1] = y;
					}						
				} else {
					if (points.get(i) != null && points.get(i-1) != null) {
						int x = points.get(i).x - points.get(i-1).x;
						int y = points.get(i).y - points.get(i-1).y;
						x_diffs[i - 1] = x;
						y_diffs[i - 1] = y;
					}			
				}
			}
			shape.base = start_point;
			shape.x_diff = x_diffs;
			shape.y_diff = y_diffs;
			param.shape = shape;
		}
		param.start = page_num;
		param.count = page_size;
		SortRule sortRule = new SortRule();
		sortRule.type = sf;			
		param.sort_rule = sortRule;
		param.detail_level = detail_level;	
		param.from = from;
		String[] exclude = { "city", "fields", "category", "range", "bounds", "is_routing_end", "is_horizontal", "no_jump", "dir","no_folding_sub_pois","ascending"};
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchInBounds" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Basic POI search limited by a box. Bounds are set only when both corners are non-null, and
	 * city is always excluded. isFirstPage goes to no_jump and isRoutingEnd to is_routing_end.
	 */
	public static CldKReturn searchInCityByBounds(String keyword,
					List<String> categories, GeoPoint leftTop, GeoPoint rightBottom,
					GeoPoint center, int page_num, int page_size, DetailLevel detail_level,
					SortType sf, SearchFrom from, boolean isRoutingEnd, boolean isHorizontal, boolean isFirstPage, FilterMenu menu, List<KVPair> params) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();
		param.db = "poi";
		param.query_type = QueryType.BASIC_QUERY;
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (categories != null && categories.size() > 0) {
			String categoryStrs = "";
			for (int i = 0; i < categories.size(); i++) {
				if (TextUtils.isEmpty(categories.get(i))) {
					continue;
				}
				if (categoryStrs.length() == 0) {
					categoryStrs = categories.get(i);
				} else {
					categoryStrs = categoryStrs + "|" + categories.get(i);
				}
			}
			param.category = categoryStrs;
		}
		
		param.is_horizontal = isHorizontal;
		param.from = from;
		if (leftTop != null && rightBottom != null) {
			List<GeoPoint> bounds = new ArrayList<GeoPoint>();
			bounds.add(leftTop);
			bounds.add(rightBottom);
			param.bounds = bounds;
		}
		if (center != null) {
			param.center = center;
		}
		
		param.no_jump = isFirstPage;
		
		param.start = page_num;
		param.count = page_size;
		SortRule sort_rule = new SortRule();
		sort_rule.type = sf;		
		param.sort_rule = sort_rule;
		param.detail_level = detail_level;
		param.is_routing_end = isRoutingEnd;
		boolean usingParam = false;
		if(menu != null && (params !=null && params.size() > 0)) {
			applyFilterMenu(menu, param);
			applyKvPairs(params, param);
			usingParam = true;			
		}
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		// Without filters, fields, range and ascending are excluded. With them, those three are
		// kept, so a range from a "range" pair and ascending from a "sort" pair are sent.
		String[] exclude = { "fields", "range", "city", "shape", "dir", "no_folding_sub_pois" , "ascending"};
		if(usingParam) {
			exclude = new String[] {"city", "shape", "dir","no_folding_sub_pois"};
		}
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchInCity" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Same flow as searchInCityByBounds but scoped by city name instead of a box: city is set only
	 * when non-empty, and bounds is always excluded.
	 */
	public static CldKReturn searchInCityByName(String keyword,
					List<String> categories, String city, GeoPoint center,
					int page_num, int page_size, DetailLevel detail_level,
					SortType sf, SearchFrom from, boolean isRoutingEnd,boolean isHorizontal, boolean isFirstPage, FilterMenu menu, List<KVPair> params) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();
		param.db = "poi";
		param.query_type = QueryType.BASIC_QUERY;
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (categories != null && categories.size() > 0) {
			String categoryStrs = "";
			for (int i = 0; i < categories.size(); i++) {
				if (TextUtils.isEmpty(categories.get(i))) {
					continue;
				}
				if (categoryStrs.length() == 0) {
					categoryStrs = categories.get(i);
				} else {
					categoryStrs = categoryStrs + "|"
							+ categories.get(i);
				}
			}
			param.category = categoryStrs;
		}
		
		param.is_horizontal = isHorizontal;
		param.from = from;
		if (!TextUtils.isEmpty(city)) {
			param.city = city;
		}
		if (center != null) {
			param.center = center;
		}
		
		param.no_jump = isFirstPage;
		
		param.start = page_num;
		param.count = page_size;
		SortRule sort_rule = new SortRule();
		sort_rule.type = sf;		
		param.sort_rule = sort_rule;
		param.detail_level = detail_level;
		param.is_routing_end = isRoutingEnd;
		boolean usingParam = false;
		if(menu != null && (params !=null && params.size() > 0)) {
			applyFilterMenu(menu, param);
			applyKvPairs(params, param);
			usingParam = true;
		}
		
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		String[] exclude = { "fields", "range", "bounds", "shape", "dir","no_folding_sub_pois" , "ascending"};
		if(usingParam) {
			exclude = new String[] {"bounds", "shape", "dir","no_folding_sub_pois"};
		}
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchInCity" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
	
	/**
	 * Corridor search along a route. path is encoded as a base point plus successive offsets, as
	 * in searchInBounds; road_width becomes range and direc sets dir. A road_width, page_num or
	 * page_size of -1 leaves that field at its default instead of sending -1.
	 */
	public static CldKReturn searchJourney(String keyword, List<String> category, List<GeoPoint> path, int road_width, int page_num,
							int page_size, DetailLevel detail_level, SortType sf, SearchFrom from, QueryDirection direc) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();
		param.db = "poi";
		param.query_type = QueryType.LINE_BUFFER_QUERY;
		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (category != null && category.size() > 0) {
			String categoryStrs = "";
			for (int i = 0; i < category.size(); i++) {
				if (TextUtils.isEmpty(category.get(i))) {
					continue;
				}
				if (categoryStrs.length() == 0) {
					categoryStrs = category.get(i);
				} else {
					categoryStrs = categoryStrs + "|"
							+ category.get(i);
				}
			}
			param.category = categoryStrs;
		}
		if (path != null && path.size() > 0) {
			GeoPoint start_point = path.get(0);
			GeoShape shape = new GeoShape();
			int[] x_diffs = new int[path.size() - 1];
			int[] y_diffs = new int[path.size() - 1];
			for(int i = 1; i < path.size(); i++) {
				if(i == 1) {
					if (path.get(i) != null) {
						int x = path.get(i).x - start_point.x;
						int y = path.get(i).y - start_point.y;
						x_diffs[i - 1] = x;
						y_diffs[i - 1] = y;
					}						
				} else {
					if (path.get(i) != null && path.get(i-1) != null) {
						int x = path.get(i).x - path.get(i-1).x;
						int y = path.get(i).y - path.get(i-1).y;
						x_diffs[i - 1] = x;
						y_diffs[i - 1] = y;
					}			
				}
			}
			shape.base = start_point;
			shape.x_diff = x_diffs;
			shape.y_diff = y_diffs;
			param.shape = shape;
		}
		if(road_width != -1) {
			param.range = road_width;
		}
		if (page_num != -1) {
			param.start = page_num;
		}
		if (page_size != -1) {
			param.count = page_size;
		}
		SortRule sort_rule = new SortRule();
		sort_rule.type = sf;
		param.sort_rule = sort_rule;
		param.detail_level = detail_level;
		param.from = from;
		param.dir = direc;
		String[] exclude = { "city", "fields", "center", "bounds", "is_routing_end", "is_horizontal", "no_jump","no_folding_sub_pois","ascending"};
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchJourney" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}

	
	/**
	 * Joins carrier, app type, prover and server mode from the environment with "|" in that fixed
	 * order, giving four fields such as "a|b|c|d"; a null object value would appear as the text
	 * "null".
	 */
	private static String getAppInfo() {
		StringBuffer value = new StringBuffer();
		value.append(CldOlsEnv.getInstance().getCarrier());
		value.append("|");
		value.append(CldOlsEnv.getInstance().getAppType());
		value.append("|");
		value.append(CldOlsEnv.getInstance().getProver());
		value.append("|");
		value.append(CldOlsEnv.getInstance().getServerMode());
		return  value.toString();
	}
	
	/**
	 * Returns a form-style body "param=<json>&ak=<api key>", where the JSON holds the object's
	 * current fields minus any field whose name is in excluded, at any nesting depth.
	 */
	private static String buildParamString(Object object, String[] excluded) {
		// A new Gson is built on every call because the exclusion list differs per request; it is
		// kept local to the call.
		Gson gson = new GsonBuilder().setExclusionStrategies(new SetterExclusionStrategy(excluded)).create();
		return "param=" + gson.toJson(object) + "&ak=" + CldOlsEnv.getInstance().getApiKey();
	}
	
	/**
	 * Splits one token on ':' and keeps the first two pieces, so "a:b:c" gives key a, value b. A
	 * token without ':' returns null, and so does "key:", because String.split drops trailing
	 * empty strings and leaves a single piece.
	 */
	private static KeyValue parseKeyValue(String kvJsonStr) {
		KeyValue ret = null;
		if(!TextUtils.isEmpty(kvJsonStr)) {
			String[] kvs = kvJsonStr.split(":");
			if(kvs != null && kvs.length >= 2 && (kvs[0] != null && kvs[1] != null)) {
				ret = new KeyValue();
				ret.key = kvs[0];
				ret.value = kvs[1];
				CldLog.logDebugWithTag("ols_search", kvs[0] + "," + kvs[1]);
			} 
		}
		return ret;
	}
	
	/**
	 * Splits on ',' and parses each token, dropping malformed ones, so "type:X,ascending:true"
	 * yields two entries. Returns an empty list, not null, for empty input. A value therefore
	 * cannot contain ',' or ':'.
	 */
	private static List<KeyValue> parseKeyValues(String kvsJsonStr) {
		List<KeyValue> ret = new ArrayList<KeyValue>();
		if(!TextUtils.isEmpty(kvsJsonStr)) {
			String[] kvArray = kvsJsonStr.split(",");
			if(kvArray != null && kvArray.length > 0) {
				for(int i=0; i<kvArray.length; i++) {
					KeyValue kv = parseKeyValue(kvArray[i]);
					if(kv != null) {
						CldLog.logDebugWithTag("ols_search", kv.key + ":" + kv.value);
						ret.add(kv);
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Reads a filter spec of comma-separated "k:v" tokens and uses only their values. The first
	 * token's value becomes the pair key and the second's the pair value, whatever their own keys
	 * are, so "key:price,value:100" gives (price, 100). Tokens after the second are ignored.
	 */
	private static KVPair parseKVPair(String jsonStr) {
		KVPair kvPair = null;
		List<KeyValue> kvs = new ArrayList<KeyValue>();
		if(!TextUtils.isEmpty(jsonStr)) {
			String[] kvArray = jsonStr.split(",");
			if(kvArray != null && kvArray.length > 0) {
				for(int i=0; i<kvArray.length; i++) {
					KeyValue kv = parseKeyValue(kvArray[i]);
					if(kv != null) {
						CldLog.logDebugWithTag("ols_search", kv.key + ":" + kv.value);
						kvs.add(kv);
					}
				}
				
				// Fewer than two valid tokens gives null, and the "filter" branch of applyKvPairs
				// then leaves the filters untouched.
				if(kvs.size() <= 1) {
					return null;
				}
				
				kvPair = new KVPair();
				
				if(kvs.get(0) != null) {
					kvPair.key = kvs.get(0).value;
				}
				
				if(kvs.get(1) != null) {
					kvPair.value = (TextUtils.isEmpty(kvs.get(1).value)) ? "" : kvs.get(1).value;				
				}
				
			}
		}
		
		return kvPair;
	}
	
	/**
	 * Null or empty keys never match, not even each other, so a filter with an empty key is always
	 * treated as new rather than replacing one.
	 */
	private static boolean keysMatch(String key1, String key2) {
		if(TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
			return false;
		}
		return key1.equals(key2);
	}
	
	/**
	 * Applies pairs in list order, so a later pair overrides an earlier one for the same setting.
	 * Null entries and empty keys are skipped, and unknown keys are ignored. Enum names go through
	 * valueOf, so an unknown sort or query type throws IllegalArgumentException out of this method
	 * and leaves param partly updated.
	 */
	public static void applyKvPairs(List<KVPair> params, SearchParam param) {
		if(params == null || params.size() <= 0 || param == null) {
			return;
		}
		for(int i=0; i<params.size(); i++) {
			if(params.get(i) != null) {
				String key = params.get(i).key;
				String value = params.get(i).value;
				if(TextUtils.isEmpty(key)) {
					continue;
				}
				if("sort".equals(key)) {
					// A sort pair replaces the whole rule, so a type set by the caller is lost
					// unless the pair sets it again. Only "type", "field" and "ascending" entries
					// are read, and ascending is true only for the exact text "true".
					param.sort_rule = new SortRule();
					List<KeyValue> kvs = parseKeyValues(value);
					for(int j=0; j<kvs.size(); j++) {
						KeyValue kv = kvs.get(j);
						if("type".equals(kv.key)) {
							param.sort_rule.type = SortType.valueOf(kv.value);
						} else if("field".equals(kv.key)) {
							param.sort_rule.field = kv.value;
						} else if("ascending".equals(kv.key)) {
							param.sort_rule.ascending = ("true".equals(kv.value)) ? true : false;
						}
					}
				} else if("keyword".equals(key)) {
					param.keyword = value;
				} else if("category".equals(key)) {
					param.category = value;
				} else if("query_type".equals(key)) {
					param.query_type = QueryType.valueOf(value);
				} else if("range".equals(key)) {
					// A range that is not an integer is ignored, and the previous range stays.
					try {
						param.range = Integer.parseInt(value);
					} catch (Exception e) {
						
					}
				} else if("filter".equals(key)) {
					// Filters form an upsert list keyed by pair key. An empty filter value clears
					// them all. Otherwise a parsed pair with a value replaces the first filter
					// with the same key in place or is appended, and one without a value removes
					// that filter. Example: [(price,100)] plus "key:price,value:200" gives
					// [(price,200)].
					if(TextUtils.isEmpty(value)) {
						//reset filter
						param.field_filters = null;
					} else {
						boolean hasSuchKey = false;
						int index = 0;
						KVPair requestKVpair = parseKVPair(value);
						if(requestKVpair != null) {
							if(param.field_filters != null && param.field_filters.size() > 0) {
								for(int j=0; j<param.field_filters.size(); j++) {
									String oldKey = param.field_filters.get(j).key;
									String requestKey = requestKVpair.key;
									if(keysMatch(oldKey, requestKey)) {
										hasSuchKey = true;
										index = j;
										break;
									}
								}
								
								if(hasSuchKey) {
									if(!TextUtils.isEmpty(requestKVpair.value)) {
										//replace value
										param.field_filters.set(index, requestKVpair);
									} else {
										//remove no value pair
										param.field_filters.remove(index);
									}									
								} else {
									if(!TextUtils.isEmpty(requestKVpair.value)) {
										//add pair
										param.field_filters.add(requestKVpair);
									}
								}
							} else {
								if(!TextUtils.isEmpty(requestKVpair.value)) {
									//put pair
									param.field_filters = new ArrayList<KVPair>();
									param.field_filters.add(requestKVpair);
								}
							}
						}						
						
					}
				}
			}
		}
	}
	
	/**
	 * Walks the menu tree depth-first in order. An item with children is only descended into,
	 * never applied itself, and a leaf is applied only when it is checked and carries pairs. Each
	 * leaf goes through applyKvPairs, so later checked leaves override earlier ones, and the
	 * caller's own pairs are then applied on top.
	 */
	public static void applyFilterMenu(FilterMenu menu, ProtSearch.SearchParam param) {
		if(menu == null || param == null) {
			return;
		}
		List<FilterMenu> subMenus = menu.sub_menus;
		if(subMenus != null) {
			for(int i=0; i<subMenus.size(); i++) {
				if(subMenus.get(i).sub_menus != null && subMenus.get(i).sub_menus.size() > 0) {
					applyFilterMenu(subMenus.get(i), param);
				} else {
					if(subMenus.get(i).checked && subMenus.get(i).params != null && subMenus.get(i).params.size() > 0) {
						CldLog.logDebugWithTag("ols_fm", "get checked item");
						applyKvPairs(subMenus.get(i).params, param);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the app info, user id and switch-dependent fields shared by all request params.
	 */
	private static void fillCommonFields(Object params) {
		if(params == null) {
			return;
		}
		
		// Dispatches on the runtime type, and an object of any other type is left unchanged.
		// Search params get a third-party-data flag from config, app info and user id, plus two
		// flags set only when DebugSwitch's isDebug or isReady returns true. Geo params get app
		// info only, while reverse-geo, hot-query and suggest params also get the user id.
		if(params instanceof ProtSearch.SearchParam) {
			((ProtSearch.SearchParam)params).allow_third = CldKConfigAPI.getInstance().isUseBaiduData();
			((ProtSearch.SearchParam)params).app = getAppInfo();
			((ProtSearch.SearchParam)params).userid = getUserId();
			if(DebugSwitch.getInstance().isDebug()) {
				((ProtSearch.SearchParam)params).no_filter_menu = true;			
			} 
			if(DebugSwitch.getInstance().isReady()) {
				((ProtSearch.SearchParam)params).no_correct = true;
			}
		} else if (params instanceof ProtGeo.GeoParam) {
			((ProtGeo.GeoParam)params).app = getAppInfo();
		} else if (params instanceof ProtGeo.RGeoParam) {
			((ProtGeo.RGeoParam)params).app = getAppInfo();
			((ProtGeo.RGeoParam)params).userid = getUserId();
		} else if (params instanceof ProtHotQuery.HotQueryParam) {
			((ProtHotQuery.HotQueryParam)params).app = getAppInfo();
			((ProtHotQuery.HotQueryParam)params).userid = getUserId();
		} else if (params instanceof ProtSuggest.SuggestParam) {
			((ProtSuggest.SuggestParam)params).app = getAppInfo();
			((ProtSuggest.SuggestParam)params).userid = getUserId();
		}
	}
	
	/**
	 * Returns the device id alone while getKuid2() is zero or negative, otherwise "duid|kuid2";
	 * for example, device id 123 and kuid2 456 give "123|456".
	 */
	private static String getUserId() {
		String userId;
		if (CldKDecoupAPI.getInstance().getKuid2() <= 0) {
			userId = DeviceInfoStore.getInstance().getDuid() + "";
		} else {
			userId = DeviceInfoStore.getInstance().getDuid() + "|"
					+ CldKDecoupAPI.getInstance().getKuid2();
		}
		return userId;
	}
	
	/**
	 * Gson strategy that skips any field whose simple name appears in the array, in every class
	 * reached during serialization, so excluding "center" also drops nested fields named center. A
	 * null array skips nothing, and no class is ever skipped.
	 */
	private static class SetterExclusionStrategy implements ExclusionStrategy {

		private String[] fieldNames;

		/**
		 * @param field2Exclude
		 *            names of the fields to exclude from the serialization
		 */
		public SetterExclusionStrategy(String[] field2Exclude) {
			fieldNames = field2Exclude;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			// no class is skipped
			return false;
		}

		@Override
		public boolean shouldSkipField(FieldAttributes field) {
			if (fieldNames != null) {
				for (String s : fieldNames) {
					if (field.getName().equals(s)) {

						return true;
					}
				}
			}
			return false;

		}

	}

	/**
	 * ID lookup for one POI with verbose detail, built like searchBusLineDetail but in the poi
	 * database; an empty poiId leaves keyword unset.
	 */
	public static CldKReturn searchPoiDetail(String poiId, SearchFrom searchFrom) {
		CldKReturn kReturn = new CldKReturn();
		SearchParam param = new SearchParam();
		param.db = "poi";
		param.query_type = QueryType.ID_QUERY;
		if (!TextUtils.isEmpty(poiId)) {
			param.keyword = poiId;
		}
		param.detail_level = DetailLevel.DETAIL_VERBOSE;
		param.from = searchFrom;
		CldLog.logDebugWithTag("searchfrom", searchFrom + "");
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "search";
		String[] exclude = { "city", "fields", "category", "center", "range", "bounds", "shape", "sort_rule", "is_routing_end", "is_horizontal", "no_jump", "dir","no_folding_sub_pois","ascending"};
		kReturn.jsonPost = buildParamString(param, exclude);
		CldLog.logInfo(LOG_TAG, "searchPoiDetail" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}

	/**
	 * Follows the same city-over-bounds and center rules as requestBusSuggestion, but db is not
	 * assigned here, unlike the bus variant.
	 */
	public static CldKReturn requestPoiSuggestion(String keyword, String city, GeoPoint leftTopPoint,
			GeoPoint rightBottomPoint,
			GeoPoint centerPoint) {
		CldKReturn kReturn = new CldKReturn();
		SuggestParam param = new SuggestParam();

		if (!TextUtils.isEmpty(keyword)) {
			param.keyword = keyword;
		}
		if (!TextUtils.isEmpty(city)) {
			param.city = city;
		} else {
			if (leftTopPoint != null && rightBottomPoint != null) {
				List<GeoPoint> bounds = new ArrayList<GeoPoint>();
				bounds.add(leftTopPoint);
				bounds.add(rightBottomPoint);
				param.bounds = bounds;
			}
		}
		if (centerPoint != null) {
			param.center = centerPoint;
		}
		fillCommonFields(param);
		kReturn.url = CldDalKConfig.getNaviSvrSearch() + "suggest";
		kReturn.jsonPost = buildParamString(param, new String[]{"search_id"});
		CldLog.logInfo(LOG_TAG, "requestPoiSuggestion" + "\n" + kReturn.url + "?" + kReturn.jsonPost);
		return kReturn;
	}
}
