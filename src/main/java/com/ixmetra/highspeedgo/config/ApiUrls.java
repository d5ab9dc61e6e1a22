package com.ixmetra.highspeedgo.config;

import com.ixmetra.highspeedgo.service.MobileApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of the app server. The base address is the setting "api_base_url" and the weather
 * service's the setting "weather_base_url", both in the asset MobileApplication.PROPERTIES_ASSET.
 */
public class ApiUrls {

	private static String base() {
		return MobileApplication.properties.getProperty("api_base_url");
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String getAllSectionsUrl() {
		return base() + "/getAllSections";
	}

	public static String getLimitCarNumberUrl() {
		return base() + "/getLimitCarNumber";
	}

	public static String getVersionCodeUrl() {
		return base() + "/getVersionCode";
	}

	public static String getFirstInstallationUrl() {
		return base() + "/getFirstInstallation";
	}

	public static String getFeedbackUrl() {
		return base() + "/feedback";
	}

	public static String getWeatherBySectionUrl(String roadNum) {
		return base() + "/getWeatherBySection?roadNum=" + encode(roadNum);
	}

	/** Upload of a picture (6), voice (7) or video (8) taken at the given position. */
	public static String getLocationUrl(int type, double longitude, double latitude) {
		return base() + "/uploadTraffic?type=" + type + "&longitude=" + longitude + "&latitude=" + latitude;
	}

	/** Text report (type 5) at the given position. */
	public static String getEncodedLocationUrl(String text, double longitude, double latitude) {
		return getLocationUrl(5, longitude, latitude) + "&content=" + encode(text);
	}

	public static String getKldMapUrl() {
		return base() + "/map.html";
	}

	public static String getAppFilesUrl() {
		return base() + "/appFiles.html";
	}

	public static String getRestAreasUrl() {
		return base() + "/restAreas.html";
	}

	public static String getBaiduWeatherUrl(String city) {
		return MobileApplication.properties.getProperty("weather_base_url") + "?location=" + encode(city) + "&output=json";
	}
}
