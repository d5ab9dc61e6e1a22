/*
 * Gathers cell, Wi-Fi and GPS data and turns it into a location for the LbsClient interface. init
 * fetches system services and registers a Wi-Fi receiver and a phone listener, whose callbacks
 * keep static lists of GSM cells, CDMA cells and sorted scan results current. setGpsEnabled adds
 * GPS listeners that keep the latest fix and satellite SNR. getLocation derives a cache key from
 * that state and consults Cache; on a miss or a forced refresh it builds a JSON request, encrypts
 * it through the LocationProtocol transport and parses the reply. init must precede other calls,
 * and destroy releases listeners, clears shared state and drops the singleton.
 */
package com.belbetra.locationex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.belbetra.location.CldLocationManager;
import com.belbetra.location.inner.CldLocationGps;
import com.belbetra.locationex.common.FieldEncoder;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.locationex.log.LocationLogger;
import com.belbetra.locationex.log.LocationRecord;
import com.belbetra.locationex.model.LocationMeta;
import com.belbetra.locationex.model.LocationState;
import com.belbetra.locationex.net.LocationHttpProtocol;
import com.belbetra.locationex.net.LocationProtocol;
import com.belbetra.locationex.protocol.CellInfoBean;
import com.belbetra.locationex.protocol.ClientInfo;
import com.belbetra.locationex.protocol.DataInfo;
import com.belbetra.locationex.protocol.LocationRequest;
import com.belbetra.locationex.protocol.WifiInfoBean;
import com.belbetra.locationex.util.CoordinateConverter2;
import com.belbetra.log.CldLog;
import com.belbetra.net.NetUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LocationService implements LbsClient


{
	private Context context = null;
	/**
	 * Radio type of the cell lists: 1 after gsmCells was last rebuilt, 2 after cdmaCells was, 9
	 * initially and in airplane mode. Switches treat any other value as having no cell data.
	 */
	private int cellType = 9;
	private ConnectivityManager connectivityManager = null;
	private WifiManager wifiManager = null;
	private TelephonyManager telephonyManager = null;
	private LocationManager locationManager = null;
	private LocationListener gpsListener = null;
	private LocationListener networkListener = null;
	private GpsStatus.Listener gpsStatusListener = null;
	/**
	 * Sum of satellite SNR values from the last accepted satellite-status event. It is zeroed
	 * whenever the GPS fix is reset or status listening stops.
	 */
	private float gpsSnr = 0.0F;
	/**
	 * Latest GPS fix, created in init and later reset rather than nulled, so the methods that read
	 * it rely on init having run.
	 */
	private Location gpsLocation = null;
	private Location networkLocation = null;
	/**
	 * Time the current GPS fix arrived; 0 means no fix, which isGpsExpired treats as not expired.
	 */
	private long gpsLocationTime = 0;
	private FieldEncoder encoder = new FieldEncoder();
	private PhoneStateListener phoneStateListener = null;
	/**
	 * Last serving-cell signal in dBm, copied into cells built afterwards; -113 is the value
	 * before any reading and after loss of service.
	 */
	private int signalStrength = -113;
	private MyBroadcastReceiver wifiReceiver = new MyBroadcastReceiver();
	private WifiInfo wifiInfo = null;
	/**
	 * Shared across instances: index 0 is the serving GSM cell and later entries are neighbours.
	 */
	private static List<LocationMeta> gsmCells = new ArrayList<LocationMeta>();
	/**
	 * Holds at most one entry, the serving CDMA cell.
	 */
	private static List<LocationState> cdmaCells = new ArrayList<LocationState>();
	/**
	 * Replaced wholesale by the receiver on each scan, then filtered and sorted strongest first.
	 */
	private static List<ScanResult> wifiResults = new ArrayList<ScanResult>();
	/**
	 * Encrypted payload of the last server query, compared against the next one to skip resending
	 * an identical request.
	 */
	private String lastPostXml = null;
	private LocationInfo lastLocation = null;
	/**
	 * Time of the last answered getLocation call; calls within 100 ms of it reuse lastLocation.
	 */
	private long lastQueryTime = 0;
	/**
	 * Written only by setLastForceTime; needForceLocation measures against it.
	 */
	private long lastForceTime = 0;
	private long lastLogTime = 0;
	/**
	 * Guards setGpsEnabled against re-entry while it switches GPS on or off.
	 */
	private boolean inUpdate = false;
	/**
	 * Set by cell and GPS changes, then consumed and cleared by shouldWriteLog.
	 */
	private boolean locationChanged = false;
	private long lastCellChangeTime = 0;
	private long lastCellUpdateTime = 0;
	private long lastGpsEventTime = 0;
	private long lastWifiScanTime = 0;
	private LocationProtocol transport;
	/**
	 * Decides whether buildPostXml first samples the system network provider.
	 */
	private boolean useSysLocation = true;
	/**
	 * Counts getLocation calls; on cache misses the system network provider is used only after the
	 * tenth call.
	 */
	private int callCount = 0;
	private String macAddress = null;
	private GpsStatus gpsStatus = null;

	private static LocationService instance = null;

	private LocationService() {
	}

	/**
	 * Starts a scan only while Wi-Fi is on, and the results arrive later through the receiver's
	 * scan-results action. needWifiScan measures its 20-second rescan interval from
	 * lastWifiScanTime.
	 */
	private void startWifiScan() {
		if (this.wifiManager.isWifiEnabled()) {
			this.wifiManager.startScan();
			this.lastWifiScanTime = LocationUtils.currentTime();
			CldLog.logVerboseNoTag("scan wifis ..");
		}
	}

	/**
	 * Samples the system network provider synchronously: the calling thread registers a listener,
	 * waits 2.5 seconds and then unregisters it. networkLocation is first replaced by an empty
	 * Location, so its coordinates stay at zero unless a fix is delivered within that window.
	 */
	private void requestSysNetworkLocation() {
		this.networkLocation = new Location(
				LocationManager.NETWORK_PROVIDER);
		if (this.locationManager == null) {
			this.locationManager = ((LocationManager) LocationUtils
					.getSystemService(this.context, "location"));
		}
		if (!LocationUtils.hasNetworkProvider(this.locationManager))
			LocationUtils.log(new Object[] { "no net provider found" });
		else if (!this.locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			LocationUtils.log(new Object[] { "net provider disabled" });
		else {
			// Only logs; the request goes ahead even without Wi-Fi scan results.
			if ((!this.wifiManager.isWifiEnabled())
					|| (wifiResults.size() == 0))
				LocationUtils
						.log(new Object[] { "sys net loc only in wifis mode" });
			LocationUtils.log(new Object[] { "" });
			// The listener is created once and reused across calls.
			if (this.networkListener == null)
				this.networkListener = new LocationListener() {
					public void onLocationChanged(Location paramAnonymousLocation) {
						LocationUtils.log(new Object[] { "net loc changed" });
						LocationService.this.networkLocation = paramAnonymousLocation;
					}

					public void onProviderDisabled(String paramAnonymousString) {
						LocationUtils
								.log(new Object[] { "net provider disabled" });
						// Provider loss resets the stored network fix so its coordinates are not
						// sent.
						LocationService.this.networkLocation.reset();
					}

					public void onProviderEnabled(String paramAnonymousString) {
						LocationUtils
								.log(new Object[] { "net provider enabled" });
					}

					public void onStatusChanged(String paramAnonymousString,
							int paramAnonymousInt,
							Bundle paramAnonymousBundle) {
						// Status codes follow LocationProvider: 0 out of service, 1 temporarily
						// unavailable, 2 available.
						switch (paramAnonymousInt) {
						case 0:
							LocationUtils.log(new Object[] { "net out of serv" });
							LocationService.this.networkLocation.reset();
							break;
						case 1:
							LocationUtils
									.log(new Object[] { "net tmp unavailable" });
							LocationService.this.networkLocation.reset();
							break;
						case 2:
							LocationUtils.log(new Object[] { "net available" });
						}
					}
				};
			// Updates are delivered on the main looper, at most once a second or after 10 m of
			// movement.
			this.locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000L, 10.0F,
					this.networkListener, Looper.getMainLooper());

			// The sleep is the sampling window. It blocks whatever thread called buildPostXml,
			// including one inside the synchronized getLocation.
			try {
				Thread.sleep(2500L);
			} catch (InterruptedException localInterruptedException) {
				LocationUtils.log(new Object[] { localInterruptedException });
			}

			if (this.locationManager != null)
				this.locationManager.removeUpdates(this.networkListener);
		}
	}

	/**
	 * Converts a raw GPS fix to a LocationInfo, passing each number through LocationRecord.format
	 * and back. It stamps the result with the current time rather than the fix time. Returns null
	 * when isLocationValid rejects the result, for example an accuracy of 600 m while scan results
	 * are present.
	 */
	private LocationInfo buildGpsInfo(Location paramLocation) {
		LocationInfo localLocationInfo = new LocationInfo();
		localLocationInfo.setProvider(LocationManager.GPS_PROVIDER);
		localLocationInfo.setLon(Double.valueOf(LocationRecord.format(Double
				.valueOf(paramLocation.getLongitude()), "")));
		localLocationInfo.setLat(Double.valueOf(LocationRecord.format(
				Double.valueOf(paramLocation.getLatitude()), "")));
		localLocationInfo.setAccuracy(Float.valueOf(LocationRecord.format(Float
				.valueOf(paramLocation.getAccuracy()), "")));
		localLocationInfo.setSpeed(Float.valueOf(LocationRecord.format(Float
				.valueOf(paramLocation.getSpeed()), "")));
		localLocationInfo.setBearing(Float.valueOf(LocationRecord.format(Float
				.valueOf(paramLocation.getBearing()), "")));
		localLocationInfo.setTime(LocationUtils.currentTime());
		if (!isLocationValid(localLocationInfo)) {
			LocationUtils.log(new Object[] { "gps loc not correct" });
			localLocationInfo = null;
		}
		return localLocationInfo;
	}

	/**
	 * Neighbour cells take the serving network's MCC and MNC; only LAC, CID and the RSSI converted
	 * to dBm come from the neighbour record.
	 */
	private LocationMeta buildNeighborCell(
			NeighboringCellInfo paramNeighboringCellInfo) {
		String[] arrayOfString = LocationUtils
				.getMccMnc(this.telephonyManager);
		LocationMeta localLocationMeta = new LocationMeta();
		localLocationMeta.setMcc(arrayOfString[0]);
		localLocationMeta.setMnc(arrayOfString[1]);
		localLocationMeta.setLac(paramNeighboringCellInfo.getLac());
		localLocationMeta.setCid(paramNeighboringCellInfo.getCid());
		localLocationMeta.setSignalDbm(LocationUtils.toDbm(paramNeighboringCellInfo
				.getRssi()));
		return localLocationMeta;
	}

	/**
	 * Assembles the server request from every cached source and returns it as unencrypted JSON
	 * text. A non-null record receives the raw GPS, cell and Wi-Fi data for logging. paramBoolean
	 * true gives the reduced form used by getLocationByCoords: no license, client id, IMEI, IMSI,
	 * MAC, network types, connected access point, version or reverse-geocode flag. lng, lat and
	 * scr carry caller-supplied coordinates; requestPostXml passes zeros and null.
	 */
	private synchronized String buildPostXml(LocationRecord paramLocationRecord, boolean paramBoolean, double lng,
			double lat, String scr) {
		// The identity fields are reset on every call and refilled from TelephonyManager further
		// down; when telephonyManager is null they keep these values.
		LocationConfig.imei = "888888888888888";
		LocationConfig.imsi = "";
		LocationConfig.phoneNumber = "";
		String netType = "";
		String infType = "";
		String gpsLng = "0";
		String cdma = "";
		String gpsLat = "0";
		String gpsFlag = "0";
		String gpsPrecision = "0";

		// The CDMA flag follows the current cell type: cellType 2 gives 1, anything else 0.
		if (cellType == 2)
			cdma = "1";
		else {
			cdma = "0";
		}

		// A fix older than 20 s, or one whose provider is disabled, is cleared instead of
		// reported.
		if (!isGpsExpired()) {
			if (paramLocationRecord != null) {
				paramLocationRecord.setGpsInfo(this.gpsLocation,
						this.gpsSnr);
			}

			// The coordinates sent come from CldLocationGps, not from gpsLocation. They are
			// converted by CoordinateConverter2 and shifted by fixed offsets before formatting.
			if (CldLocationManager.getInstance().isGpsValid()) {
				double longitude = CldLocationGps.longitude ;
				double latitude = CldLocationGps.latitude ;
				double[] location = new double[2];
				CoordinateConverter2.convert(longitude, latitude, location); // 转换坐标
				longitude = location[0] + 0.092695;
				latitude = location[1] + 0.065917;
				
				gpsLng = LocationRecord.format(Double.valueOf(longitude), "");
				gpsLat = LocationRecord.format(Double.valueOf(latitude), "");
				gpsPrecision = LocationRecord.format(
						Float.valueOf(CldLocationGps.accuracy), "");
				gpsFlag = "1";
			}
		} else {
			LocationUtils.log(new Object[] { "gps loc expired, reset it" });
			resetGpsLocation();
		}

		// getLocation sets useSysLocation before each call; when it is true this blocks for the
		// 2.5-second network sample.
		if (this.useSysLocation)
			requestSysNetworkLocation();
		String netLng;
		String netLat;
		// A positive caller longitude wins; otherwise the system network fix is read, which holds
		// 0.0 when no fix arrived.
		if( lng > 0 ){
			netLng = LocationRecord.format(Double.valueOf(lng), "");
			netLat = LocationRecord.format(Double.valueOf(lat), "");
		} else {
			netLng = String.valueOf(this.networkLocation.getLongitude());
			netLat = String.valueOf(this.networkLocation.getLatitude());
		}
		
		// Each identity value is fetched only when empty or, for IMEI and IMSI, equal to the
		// placeholder. Null results from the platform become empty strings.
		if (this.telephonyManager != null) {
			if ((LocationConfig.imei == null)
					|| (LocationConfig.imei.equals(""))
					|| (LocationConfig.imei.equals("888888888888888")))
				LocationConfig.imei = this.telephonyManager
						.getDeviceId();
			if (LocationConfig.imei == null)
				LocationConfig.imei = "";
			if ((LocationConfig.imsi == null)
					|| (LocationConfig.imsi.equals(""))
					|| (LocationConfig.imsi.equals("888888888888888")))
				LocationConfig.imsi = this.telephonyManager
						.getSubscriberId();
			if (LocationConfig.imsi == null)
				LocationConfig.imsi = "";
			if ((LocationConfig.phoneNumber == null)
					|| (LocationConfig.phoneNumber.equals("")))
				LocationConfig.phoneNumber = this.telephonyManager
						.getLine1Number();
			if (LocationConfig.phoneNumber == null)
				LocationConfig.phoneNumber = "";
		}
		// With an active network, infType is 2 for a connected access point and 1 for Wi-Fi on but
		// unconnected, while Wi-Fi off clears scan results. Without any active network only the
		// connection info is dropped, and both types stay empty.
		if (NetUtils.getActiveNetworkType(this.connectivityManager
				.getActiveNetworkInfo()) != -1) {
			netType = NetUtils.getNetworkTypeName(this.telephonyManager);
			if (this.wifiManager.isWifiEnabled())
				infType = isWifiConnected(this.wifiInfo) ? "2"
						: "1";
			else
				clearWifi();
		} else {
			this.wifiInfo = null;
		}
		// The log record gets the identifiers through FieldEncoder, while the request itself
		// carries them unencoded.
		if (paramLocationRecord != null) {
			paramLocationRecord.imei = this.encoder
					.encode(LocationConfig.imei);
			paramLocationRecord.imsi = this.encoder
					.encode(LocationConfig.imsi);
			paramLocationRecord.mac = this.encoder
					.encode(this.macAddress);
		}

		ArrayList<CellInfoBean> localArrayList1 = new ArrayList<CellInfoBean>();
		ArrayList<WifiInfoBean> localArrayList2 = new ArrayList<WifiInfoBean>();
		ClientInfo localClientInfo = new ClientInfo();
		localClientInfo.setCdma(Integer.parseInt(cdma));
		CellInfoBean localCellInfoBean = new CellInfoBean();
		DataInfo localDataInfo = new DataInfo();
		// GPS coordinates take precedence. Network coordinates and the source tag are sent only
		// when GPS is invalid and the caller supplied a positive longitude.
		if (CldLocationManager.getInstance().isGpsValid()) {
			localClientInfo.setGps(gpsFlag);
			localClientInfo.setGlng(gpsLng);
			localClientInfo.setGlat(gpsLat);
			localClientInfo.setPrecision(gpsPrecision);
		}else if( lng > 0 ){
			localClientInfo.setNlng(netLng);
			localClientInfo.setNlat(netLat);
			localClientInfo.setSrc(scr);
		}
		
		
		if (!paramBoolean) {
			localClientInfo
					.setLicense(LocationConfig.license);
			localClientInfo
					.setClientid(LocationConfig.clientId);
			localClientInfo.setImei(LocationConfig.imei);
			localClientInfo.setImsi(LocationConfig.imsi);
			localClientInfo.setMac(this.macAddress);
			localDataInfo.setNettype(netType);
			localDataInfo.setInftype(infType);
		}

		// Cell data is read according to cellType, not according to which list is filled; with
		// cellType 9 the cell bean stays empty.
		if ((gsmCells.size() > 0) || (cdmaCells.size() > 0)) {
			LocationMeta localLocationMeta;
			LocationState localLocationState;
			switch (this.cellType) {
			// GSM: the serving cell fills the main bean, with MCC and MNC parsed as shorts (-1 if
			// unparsable). Each neighbour from index 1 on adds only LAC, CID and signal to the nbs
			// list.
			case 1:
				if (paramLocationRecord != null)
					paramLocationRecord
							.setGsmCells(gsmCells);
				localLocationMeta = gsmCells.get(0);
				localCellInfoBean
						.setMcc(LocationUtils
								.parseShortOr(localLocationMeta.getMcc(),
										(short) -1));
				localCellInfoBean
						.setMnc(LocationUtils
								.parseShortOr(localLocationMeta.getMnc(),
										(short) -1));
				localCellInfoBean.setLac(localLocationMeta.getLac());
				localCellInfoBean.setCellid(localLocationMeta.getCid());
				localCellInfoBean.setSignal((short) localLocationMeta.getSignalDbm());
				for (int i = 0; i < gsmCells.size(); i++) {
					if (i == 0)
						continue;
					LocationMeta localLocationMeta3 = (LocationMeta) gsmCells
							.get(i);
					CellInfoBean localCellInfoBean3 = new CellInfoBean();
					localCellInfoBean3.setLac(localLocationMeta3.getLac());
					localCellInfoBean3.setCellid(localLocationMeta3.getCid());
					localCellInfoBean3.setSignal((short) localLocationMeta3.getSignalDbm());
					localArrayList1.add(localCellInfoBean3);
				}
				break;
			// CDMA maps system id to MNC, network id to LAC and base station id to cell id. Base
			// station coordinates are added only when both are positive.
			case 2:
				if (paramLocationRecord != null)
					paramLocationRecord
							.setCdmaCells(cdmaCells);
				localLocationState = cdmaCells.get(0);
				localCellInfoBean.setMcc((short)
						localLocationState
								.getMcc());
				localCellInfoBean.setMnc((short) localLocationState
						.getSystemId());
				localCellInfoBean
						.setLac(localLocationState
								.getNetworkId());
				localCellInfoBean
						.setCellid(localLocationState
								.getBaseStationId());
				localCellInfoBean.setSignal((short) localLocationState
						.getSignalStrength());
				if ((localLocationState.getLongitude() <= 0)
						|| (localLocationState
								.getLatitude() <= 0))
					break;
				localCellInfoBean.setLng(localLocationState
						.getLongitude());
				localCellInfoBean.setLat(localLocationState
						.getLatitude());
			}

		}

		// The connected access point becomes the main Wi-Fi entry. Every scan result with a
		// different BSSID goes to macs, so the connected one is not listed twice.
		WifiInfoBean localWifiInfoBean = new WifiInfoBean();
		if (this.wifiManager.isWifiEnabled()) {
			if (paramLocationRecord != null)
				paramLocationRecord.setWifiResults(wifiResults);
			if (isWifiConnected(this.wifiInfo)) {
				localWifiInfoBean.setMac(this.wifiInfo.getBSSID());
				localWifiInfoBean.setSignal((short) this.wifiInfo.getRssi());
				localWifiInfoBean.setName(this.wifiInfo.getSSID());
			}
			for (int i = 0; i < wifiResults.size(); i++) {
				ScanResult localScanResult = (ScanResult) wifiResults
						.get(i);
				WifiInfoBean localWifiInfoBean2 = new WifiInfoBean();
				localWifiInfoBean2.setMac(localScanResult.BSSID);
				localWifiInfoBean2.setSignal((short) localScanResult.level);
				if (localWifiInfoBean2.getMac().equals(
						localWifiInfoBean.getMac()))
					continue;
				localArrayList2.add(localWifiInfoBean2);
			}
		} else {
			clearWifi();
		}

		localDataInfo.setCell(localCellInfoBean);
		localDataInfo.setNbs(localArrayList1);
		if (!paramBoolean)
			localDataInfo.setMmac(localWifiInfoBean);
		localDataInfo.setMacs(localArrayList2);

		LocationRequest localLocationRequest = new LocationRequest();
		localLocationRequest.setDi(localDataInfo);
		localLocationRequest.setHi(localClientInfo);
		if (!paramBoolean) {
			localLocationRequest.setVer("1.0");
			localLocationRequest.setRgeo(true);
		}
		// The transport serializes the request to JSON, then fixed substrings are stripped from
		// it: a false rgeo flag, an empty macs list and zero coordinates.
		String requestJson = this.transport
				.serializeRequest(localLocationRequest);
		String postXml = requestJson.replace(",\"rgeo\":false", "")
				.replace(",\"macs\":[]", "")
				.replace("", "")
				.replace("\"lat\":0.0,\"lng\":0.0,", "")
				.replace("", "")
				.replace("", "")
				.replace("", "");

		return postXml;
	}

	/**
	 * Dispatches a cell change by the type LocationUtils.getCellType reports. Type 1 rebuilds the
	 * GSM list, which needs telephonyManager for neighbours and MCC/MNC, and type 2 rebuilds the
	 * CDMA entry. Any other type only logs and leaves the lists and cellType unchanged. The
	 * cdmaCells monitor keeps concurrent calls of this method from rebuilding at once.
	 */
	private void handleCellLocation(CellLocation paramCellLocation) {
		synchronized (cdmaCells) {
			int i = LocationUtils.getCellType(paramCellLocation,
					this.context);
			switch (i) {
			case 1:
				LocationUtils.log(new Object[] { "" });
				if (paramCellLocation != null && this.telephonyManager != null)
					updateGsmCells(paramCellLocation);
				break;
			case 2:
				LocationUtils.log(new Object[] { "" });
				if (paramCellLocation != null)
					updateCdmaCells(paramCellLocation);
				break;
			default:
				LocationUtils.log(new Object[] { "cell loc type is ",
						Integer.valueOf(i) });
			}
		}
	}

	/**
	 * Converts the GSM signal reading to dBm and writes it into the serving cell of whichever list
	 * cellType selects; neighbours keep their own values. The stored value also seeds cells built
	 * later.
	 */
	private void handleSignalStrength(SignalStrength paramSignalStrength) {
		this.signalStrength = LocationUtils.toDbm(paramSignalStrength
				.getGsmSignalStrength());
		switch (this.cellType) {
		case 1:
			if (gsmCells.size() > 0)
				((LocationMeta) gsmCells.get(0))
						.setSignalDbm(this.signalStrength);
			break;
		case 2:
			if (cdmaCells.size() > 0)
				((LocationState) cdmaCells.get(0))
						.setSignalStrength(this.signalStrength);
		}
	}

	/**
	 * Maps RSSI onto 20 levels (0 to 19) and keeps anything above the lowest, so only the weakest
	 * band is dropped.
	 */
	private boolean isSignalGood(int paramInt) {
		return WifiManager.calculateSignalLevel(paramInt, 20) >= 1;
	}

	/**
	 * A connection counts only with a non-empty BSSID; a null WifiInfo counts as not connected.
	 */
	private boolean isWifiConnected(WifiInfo paramWifiInfo) {

		return (paramWifiInfo != null)	&& (paramWifiInfo.getBSSID() != null)
				&& (!paramWifiInfo.getBSSID().equals(""));
	}

	/**
	 * Builds the serving GSM cell with MCC/MNC from the operator and the most recent signal
	 * strength, because CellLocation carries no signal.
	 */
	private LocationMeta buildGsmCell(CellLocation paramCellLocation) {
		GsmCellLocation localGsmCellLocation = (GsmCellLocation) paramCellLocation;
		String[] arrayOfString = LocationUtils
				.getMccMnc(this.telephonyManager);
		LocationMeta localLocationMeta = new LocationMeta();
		localLocationMeta.setMcc(arrayOfString[0]);
		localLocationMeta.setMnc(arrayOfString[1]);
		localLocationMeta.setLac(localGsmCellLocation.getLac());
		localLocationMeta.setCid(localGsmCellLocation.getCid());
		localLocationMeta.setSignalDbm(this.signalStrength);
		return localLocationMeta;
	}

	/**
	 * Handles GPS status events only while the GPS provider is enabled. Event 4 (satellite status)
	 * recomputes gpsSnr from the current satellite list, at most once every 3 seconds, and event 2
	 * (stopped) clears the fix. Other events are ignored.
	 */
	private void handleGpsEvent(int paramInt) {
		if ((this.locationManager != null)
				&& (this.locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)))
			switch (paramInt) {
			default:
				break;
			case 4:
				if (isGpsEventFrequent()) {
					LocationUtils.log(new Object[] { "gps event fren, block" });
					break;
				}
				this.lastGpsEventTime = LocationUtils.currentTime();
				LocationUtils
						.log(new Object[] { "gps event satellite status" });
				this.gpsSnr = 0.0F;

				this.gpsStatus = this.locationManager
						.getGpsStatus(null);
				int i = this.gpsStatus.getMaxSatellites();
				Iterator localIterator = this.gpsStatus.getSatellites()
						.iterator();
				int j = 0;
				// sum up the SNR of the reported satellites
				while (localIterator.hasNext()) {
					if (j > i)
						break;
					this.gpsSnr += ((GpsSatellite) localIterator.next())
							.getSnr();
					j++;
				}
				LocationUtils.log(new Object[] { Integer.valueOf(j), "/",
						Integer.valueOf(i), " satellites" });
				LocationUtils.log(new Object[] { "gps signal ",
						Float.valueOf(this.gpsSnr) });
				break;
			case 2:
				LocationUtils.log(new Object[] { "gps event stopped" });
				resetGpsLocation();
				break;
			}
	}

	/**
	 * Filters and reorders a scan list in place. Weakest-level results are dropped, null SSIDs
	 * become "null", asterisks in SSIDs become dots, and the rest are sorted strongest first. The
	 * ScanResult objects themselves are modified, and the list is cleared and refilled rather than
	 * replaced, so the caller's reference stays valid.
	 */
	private void sortWifiResults(List<ScanResult> paramList) {
		if ((paramList == null) || (paramList.size() < 1)) {
			return;
		}
		LocationUtils.log(new Object[] { "set wifi order" });
		ArrayList<ScanResult> localList = new ArrayList<ScanResult>();
		for (int i = 0; i < paramList.size(); i++) {
			ScanResult localScanResult = (ScanResult) paramList
					.get(i);
			if (!isSignalGood(localScanResult.level))
				continue;
			if (localScanResult.SSID != null)
				localScanResult.SSID = localScanResult.SSID.replace("*",
						".");
			else {
				localScanResult.SSID = "null";
			}
			localList.add(localScanResult);
			// The index check runs after adding, so index 30 is still kept: indices 0 to 30 are
			// examined and at most 31 results survive.
			if (i > 29)
				break;
		}
		// order by signal level, strongest first; points of one level keep their scan order
		Collections.sort(localList, new Comparator<ScanResult>() {
			@Override
			public int compare(ScanResult a, ScanResult b) {
				// For a at -40 and b at -70 this gives -30, placing a first.
				return b.level - a.level;
			}
		});
		paramList.clear();
		paramList.addAll(localList);
	}

	/**
	 * True when less than 100 ms have passed since the given time; getLocation then reuses its
	 * last answer if it has one.
	 */
	private boolean blockFrequentPost(long paramLong) {
		boolean i = false;
		if (LocationUtils.currentTime() - paramLong < 100L) {
			LocationUtils.log(new Object[] { "block frequent postXml" });
			i = true;
		} else {
			i = false;
		}
		return i;
	}

	/**
	 * Sends the encrypted payload through the transport and keeps the answer only if
	 * isLocationValid accepts it; otherwise returns null.
	 */
	private LocationInfo parseLocation(String paramString)
			throws UnsupportedEncodingException {
		LocationInfo localLocationInfo = this.transport
				.requestLocation(paramString);
		if (!isLocationValid(localLocationInfo))
			localLocationInfo = null;
		return localLocationInfo;
	}

	/**
	 * Lazily creates the single instance. destroy sets it back to null, so the next call creates a
	 * new one, which needs init again.
	 */
	public static synchronized LbsClient getInstance() {
		if (instance == null) {
			instance = new LocationService();
		}
		return instance;
	}

	/**
	 * Rebuilds the GSM list with the serving cell first, then every neighbour with a non-negative
	 * CID (the platform reports -1 for unknown). A LAC of 0 is ignored entirely, keeping the
	 * previous list and cellType. A failure of the neighbour query is caught, leaving only the
	 * serving cell.
	 */
	private void updateGsmCells(CellLocation paramCellLocation) {
		GsmCellLocation localGsmCellLocation = (GsmCellLocation) paramCellLocation;
		if (localGsmCellLocation.getLac() != 0) {
			List localObject = null;
			try {
				localObject = this.telephonyManager
						.getNeighboringCellInfo();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			this.cellType = 1;
			gsmCells.clear();
			gsmCells.add(buildGsmCell(paramCellLocation));
			if (localObject != null) {
				Iterator localIterator = ((List<NeighboringCellInfo>) localObject).iterator();
				while (localIterator.hasNext()) {
					NeighboringCellInfo localNeighboringCellInfo = (NeighboringCellInfo) localIterator.next();
					if (localNeighboringCellInfo.getCid()>= 0)
							gsmCells.add(buildNeighborCell(localNeighboringCellInfo));
				}
			}
		}
	}

	/**
	 * Builds the full request, writing a log record when shouldWriteLog allows, and returns the
	 * transport-encrypted form. The forced cell and Wi-Fi refreshes triggered first report back
	 * through callbacks, so their data only shows up in later calls.
	 */
	private synchronized String requestPostXml(boolean paramBoolean) {
		String str;
		forceUpdateIfNeeded();
		if (shouldWriteLog()) {
			LocationUtils.log(new Object[] { "write log" });
			LocationRecord localLocationRecord = new LocationRecord();
			str = buildPostXml(localLocationRecord, paramBoolean, 0, 0 ,null);
			LocationLogger.getInstance().writeLog(localLocationRecord,
					this.context);
			localLocationRecord.flush();
			this.lastLogTime = LocationUtils.currentTime();
		} else {
			LocationUtils.log(new Object[] { "not write log" });
			str = buildPostXml(null, paramBoolean , 0, 0 ,null);
		}

		LocationUtils
				.log(new Object[] { "pre locationService postXml" });

		return this.transport.encrypt(str);
	}

	/**
	 * Replaces the CDMA list with one entry and marks cellType as 2. The entry holds the operator
	 * codes (0 when unparsable), the CDMA identifiers, the base station coordinates and the
	 * current signal strength.
	 */
	private void updateCdmaCells(CellLocation paramCellLocation) {
		CdmaCellLocation localCdmaCellLocation = (CdmaCellLocation) paramCellLocation;
		this.cellType = 2;
		cdmaCells.clear();
		String[] arrayOfString = LocationUtils
				.getMccMnc(this.telephonyManager);
		LocationState localObject = new LocationState();
		localObject.setMcc(LocationUtils.parseShortOr(arrayOfString[0], (short) 0));
		localObject.setMnc(LocationUtils.parseShortOr(arrayOfString[1], (short) 0));
		localObject.setSystemId(localCdmaCellLocation.getSystemId());
		localObject.setNetworkId(localCdmaCellLocation.getNetworkId());
		localObject.setBaseStationId(localCdmaCellLocation.getBaseStationId());
		localObject.setSignalStrength(this.signalStrength);
		localObject.setLatitude(localCdmaCellLocation
				.getBaseStationLatitude());
		localObject.setLongitude(localCdmaCellLocation
				.getBaseStationLongitude());
		cdmaCells.add(localObject);
	}

	/**
	 * True when any of the three shared lists holds data. Being static, it reflects whatever the
	 * receiver and listeners last stored.
	 */
	public static boolean hasCachedData() {
		return ((gsmCells != null) && (gsmCells.size() > 0))
				|| ((cdmaCells != null) && (cdmaCells
						.size() > 0)) || ((wifiResults != null)
				&& (wifiResults.size() > 0));
	}

	/**
	 * Fetches WifiManager and starts the first scan, which also sets lastWifiScanTime. It then
	 * registers the receiver for Wi-Fi state, scan results and screen-on.
	 */
	private void initWifi() {
		this.wifiManager = ((WifiManager) LocationUtils.getSystemService(
				this.context, "wifi"));
		startWifiScan();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		localIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		this.context.registerReceiver(this.wifiReceiver, localIntentFilter);
	}

	/**
	 * Acquires the connectivity and telephony services, asks the platform for a fresh cell
	 * location, and registers a listener whose callbacks feed the cell lists and signal strength.
	 * Exceptions from both platform calls are swallowed, so listening can fail without notice.
	 */
	private void initTelephony() {
		this.connectivityManager = ((ConnectivityManager) LocationUtils
				.getSystemService(this.context, "connectivity"));
		try {
			CellLocation.requestLocationUpdate();
		} catch (Exception localException1) {
		}
		this.telephonyManager = ((TelephonyManager) LocationUtils
				.getSystemService(this.context, "phone"));
		this.phoneStateListener = new PhoneStateListener() {
			// Cell changes within 8 seconds of the last handled one are ignored; the first change
			// always passes, since the time starts at 0.
			private boolean isCellChangeTooFast() {
				boolean flag = false;
				if (LocationService.this.lastCellChangeTime != 0) {
					long l = LocationUtils.currentTime()
							- LocationService.this.lastCellChangeTime;
					LocationUtils.log(new Object[] { "cell loc change time#",
							Long.valueOf(l), "" });
					if (l < 8000)
						flag = true;
				}
				return flag;
			}
			
			public void onCellLocationChanged(CellLocation cellLocation) {
				LocationUtils.log(new Object[] { "cell loc changed" });
				// The change is flagged for logging even when it is ignored as too fast.
				LocationService.this.locationChanged = true;
				if (isCellChangeTooFast()) {
					LocationUtils
							.log(new Object[] { "cell loc change too fast, ignore" });
				} else {
					try {
						LocationService.this
								.handleCellLocation(cellLocation);
					} catch (Exception localException) {
						localException.printStackTrace();
					}
					// The timestamp is set even when handling threw, so the next change still
					// waits 8 seconds.
					LocationService.this.lastCellChangeTime = LocationUtils
							.currentTime();
				}
			}

			public void onServiceStateChanged(ServiceState paramAnonymousServiceState) {
				switch (paramAnonymousServiceState.getState()) {
				default:
					break;
				// Losing service empties both cell lists and restores the default signal strength;
				// cellType keeps its value.
				case ServiceState.STATE_OUT_OF_SERVICE:
					LocationService.gsmCells.clear();
					LocationService.cdmaCells.clear();
					LocationService.this.signalStrength = -113;
				}
			}

			public void onSignalStrengthsChanged(
					SignalStrength paramAnonymousSignalStrength) {
				LocationUtils.log(new Object[] { "cell sig stren changed" });
				LocationService.this.handleSignalStrength(paramAnonymousSignalStrength);
			}
		};
		try {
			// cell location and signal strength events
			this.telephonyManager.listen(this.phoneStateListener, 272);
		} catch (Exception localException2) {
		}
	}

	/**
	 * Registers a GPS status listener that forwards events to handleGpsEvent, replacing any
	 * earlier one. Exceptions from the handler are dropped inside the callback. Requires
	 * locationManager to be set.
	 */
	private void initGps() {
		if (LocationUtils.hasGpsProvider(this.locationManager)) {
			stopGpsStatus();
			this.gpsStatusListener = new GpsStatus.Listener() {
				public void onGpsStatusChanged(int paramAnonymousInt) {
					try {
						LocationService.this.handleGpsEvent(paramAnonymousInt);
					} catch (Exception localException) {
					}
				}
			};
			this.locationManager
					.addGpsStatusListener(this.gpsStatusListener);
		}
	}

	/**
	 * Allows a log write only when a cell or GPS change happened and at least 5 s have passed
	 * since the last write; the change flag is cleared either way. For example, a change 3 s after
	 * the last write returns false, and that change is not logged later.
	 */
	private boolean shouldWriteLog() {
		long l = LocationUtils.currentTime() - this.lastLogTime;
		boolean i = false;
		if (this.locationChanged) {
			LocationUtils
					.log(new Object[] { "cell or gps loc changed, write log" });
			i = true;
		}
		if (l < 5000L) {
			LocationUtils.log(new Object[] { "block frequent write log" });
			i = false;
		}
		this.locationChanged = false;
		return i;
	}

	/**
	 * Builds the cache key and, as a side effect, refreshes wifiInfo, which buildWifiInfoString
	 * and buildPostXml read afterwards. Airplane mode clears the cell lists first. GSM keys are
	 * MCC#MNC#LAC#CID#source#mode and CDMA keys MCC#MNC#SID#NID#BID#source#mode, where source is
	 * gps or network and mode is cell or cellwifi, e.g. 1#2#300#4000#gps#cell. Without cells the
	 * key is #wifi if any Wi-Fi data exists, else empty, and getLocation answers null for an empty
	 * key.
	 */
	private String buildCellKey() {
		String key = "";
		if (LocationUtils.isAirplaneModeOn(this.context)) {
			LocationUtils.log(new Object[] { "air plane mode on" });
			this.cellType =9;
			gsmCells.clear();
			cdmaCells.clear();
		}
		String source;
		if (LocationUtils.isGpsLocation(this.gpsLocation))
			source = "gps";
		else {
			source = "network";
		}
		if (this.wifiManager.isWifiEnabled())
			this.wifiInfo = this.wifiManager.getConnectionInfo();
		else {
			clearWifi();
		}

		LocationMeta localLocationMeta;
		LocationState localLocationState;
		StringBuilder localStringBuilder;
		switch (this.cellType) {
		case 1:
			if (gsmCells.size() > 0) {
				localLocationMeta = gsmCells.get(0);
				localStringBuilder = new StringBuilder();
				localStringBuilder.append(localLocationMeta.getMcc())
						.append("#");
				localStringBuilder.append(localLocationMeta.getMnc())
						.append("#");
				localStringBuilder.append(localLocationMeta.getLac())
						.append("#");
				localStringBuilder.append(localLocationMeta.getCid())
						.append("#");

				localStringBuilder.append(source).append("#");

				localStringBuilder
						.append((wifiResults.size() <= 0)
								&& (!isWifiConnected(this.wifiInfo)) ? "cell"
								: "cellwifi");

				key = localStringBuilder.toString();
			}
			break;
		case 2:
			if (cdmaCells.size() > 0) {
				localLocationState = cdmaCells.get(0);
				localStringBuilder = new StringBuilder();
				localStringBuilder.append(
						localLocationState.getMcc())
						.append("#");
				localStringBuilder.append(
						localLocationState.getMnc())
						.append("#");
				localStringBuilder.append(
						localLocationState.getSystemId())
						.append("#");
				localStringBuilder.append(
						localLocationState.getNetworkId())
						.append("#");
				localStringBuilder.append(
						localLocationState.getBaseStationId())
						.append("#");
				localStringBuilder.append(source).append("#");
				localStringBuilder
						.append((wifiResults.size() <= 0)
								&& (!isWifiConnected(this.wifiInfo)) ? "cell"
								: "cellwifi");
				key = localStringBuilder.toString();
			}
			break;
		case 9:
			key = ((wifiResults.size() <= 0)
					&& (!isWifiConnected(this.wifiInfo)) ? ""
					: "#wifi");
			LocationUtils.log(new Object[] { "cell type unknown" });
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		}
		return key;
	}

	/**
	 * Builds the fingerprint passed to Cache alongside the key. It adds one #MNC|LAC|CID entry per
	 * GSM neighbour and walks the scan results to see whether the connected access point is among
	 * them. A connected access point missing from the scan is appended as #BSSID,access.
	 */
	private StringBuilder buildWifiInfoString() {
		if (LocationUtils.isAirplaneModeOn(this.context)) {
			this.cellType = 9;
			gsmCells.clear();
			cdmaCells.clear();
		}
		StringBuilder sb = new StringBuilder(700);
		switch (this.cellType) {
		case 1:
			for (int i = 0; i < gsmCells.size(); i++) {
				if (i == 0)
					continue;
				LocationMeta localLocationMeta = (LocationMeta) gsmCells
						.get(i);
				sb.append("#")
						.append(localLocationMeta.getMnc());
				sb.append("|")
						.append(localLocationMeta.getLac());
				sb.append("|")
						.append(localLocationMeta.getCid());
			}

		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		}
		// The device MAC is cached from wifiInfo the first time one is available; an empty address
		// is stored as null, so it is tried again next time.
		if (((this.macAddress == null) || (this.macAddress.length() < 1))
				&& (this.wifiInfo != null)) {
			this.macAddress = this.wifiInfo.getMacAddress();
			if ((this.macAddress == null) || (this.macAddress.length() < 1)){
				this.macAddress = null;
			}
		}
		if (this.wifiManager.isWifiEnabled()) {
			String accessbssid = "";
			if (isWifiConnected(this.wifiInfo))
				accessbssid = this.wifiInfo.getBSSID();
			boolean flag = false;
			for (int i = 0; i < wifiResults.size(); i++) {
				ScanResult localScanResult = (ScanResult) wifiResults
						.get(i);
				String access = "";
				String bssid = localScanResult.BSSID;
				if( accessbssid.equals(bssid ) ){
					access = "access";
					flag = true;
				}
				sb.append(String.format("", bssid, access));
			}
			// connected access point missing from the scan results
			if ((!flag) && (accessbssid.length() > 0)) {
				sb.append("#").append(accessbssid)
						.append(",access");
			}
		} else {
			clearWifi();
		}
		if (sb.length() > 0)
			sb.deleteCharAt(0);
		return sb;
	}

	/**
	 * Requests a fresh cell location or starts a Wi-Fi scan when their intervals have run out.
	 * Both results arrive later through the listeners.
	 */
	private synchronized void forceUpdateIfNeeded() {
		if (needForceCellUpdate()) {
			CellLocation.requestLocationUpdate();
			this.lastCellUpdateTime = LocationUtils.currentTime();
			LocationUtils.log(new Object[] { "force update cell loc" });
		}
		if (needWifiScan())
			startWifiScan();
	}

	/**
	 * Requires airplane mode off, an earlier forced update on record and at least 60 000 ms since
	 * it.
	 */
	private boolean needForceCellUpdate() {

		return (!LocationUtils.isAirplaneModeOn(this.context))
				&& (this.lastCellUpdateTime != 0L)
				&& (LocationUtils.currentTime() - this.lastCellUpdateTime >= 60000L);
	}

	/**
	 * lastWifiScanTime is set by startWifiScan, so the first scan from initWifi starts the
	 * 20-second cycle.
	 */
	private boolean needWifiScan() {
		return (this.wifiManager.isWifiEnabled())
				&& (this.lastWifiScanTime != 0L)
				&& (LocationUtils.currentTime() - this.lastWifiScanTime >= 20000L);
	}

	/**
	 * Expired means a fix is on record and either the GPS provider is unavailable or the fix is
	 * more than 20 000 ms old; with no fix (time 0) the result is false.
	 */
	private boolean isGpsExpired() {
		long l = LocationUtils.currentTime() - this.gpsLocationTime;
		return (this.gpsLocationTime != 0L)
				&& ((this.locationManager == null)
						|| (!this.locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER)) || (l > 20000L));
	}

	/**
	 * True once any query has been answered and more than 300 000 ms separate now from
	 * lastForceTime.
	 */
	private boolean needForceLocation() {
		return (this.lastQueryTime != 0L)
				&& (LocationUtils.currentTime() - this.lastForceTime > 300000L);
	}

	/**
	 * Replaces any GPS listener with one that records each fix and its arrival time. The listener
	 * clears the fix when the provider is disabled, out of service or temporarily unavailable. It
	 * requests XTRA injection, then updates every 400 ms with no distance filter on the main
	 * looper. Any exception is swallowed.
	 */
	private void startGpsUpdates() {
		try {
			if (!LocationUtils.hasGpsProvider(this.locationManager))
				LocationUtils.log(new Object[] { "no gps provider" });
			else {
				stopGpsUpdates();
				this.gpsListener = new LocationListener() {
					public void onLocationChanged(Location paramAnonymousLocation) {
						LocationUtils.log(new Object[] { "gps loc changed" });
						LocationService.this.locationChanged = true;
						LocationService.this.gpsLocation = paramAnonymousLocation;
						LocationService.this.gpsLocationTime = LocationUtils
								.currentTime();
					}

					public void onProviderDisabled(String paramAnonymousString) {
						LocationUtils
								.log(new Object[] { "gps provider disabled" });
						LocationService.this.resetGpsLocation();
					}

					public void onProviderEnabled(String paramAnonymousString) {
						LocationUtils
								.log(new Object[] { "gps provider enabled" });
					}

					public void onStatusChanged(String paramAnonymousString,
							int paramAnonymousInt,
							Bundle paramAnonymousBundle) {
						switch (paramAnonymousInt) {
						default:
							break;
						case 0:
							LocationUtils.log(new Object[] { "gps out of serv" });
							LocationService.this.resetGpsLocation();
							break;
						case 1:
							LocationUtils
									.log(new Object[] { "gps tmp unavailable" });
							LocationService.this.resetGpsLocation();
							break;
						case 2:
							LocationUtils.log(new Object[] { "gps available" });
						}
					}
				};
				this.locationManager.sendExtraCommand("gps",
						"force_xtra_injection", null);
				this.locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 400L, 0.0F,
						this.gpsListener, Looper.getMainLooper());
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Clears the fix before unregistering; the listener reference is dropped even if removal
	 * fails.
	 */
	private void stopGpsUpdates() {
		resetGpsLocation();
		try {
			if (this.gpsListener != null)
				this.locationManager.removeUpdates(this.gpsListener);
		} catch (Exception localException) {
			LocationUtils.log(new Object[] { localException });
		} finally {
			this.gpsListener = null;
		}
	}

	/**
	 * Leaves an empty network Location in place, so later reads get zero coordinates instead of
	 * null.
	 */
	private void stopNetworkUpdates() {
		this.networkLocation = new Location(
				LocationManager.NETWORK_PROVIDER);
		try {

			if (this.networkListener != null) {
				this.locationManager.removeUpdates(this.networkListener);
			}
		} catch (Exception localException) {
			LocationUtils.log(new Object[] { localException });
		} finally {
			this.networkListener = null;
		}
	}

	/**
	 * Zeroes the SNR and unregisters the status listener; the field is cleared even if removal
	 * throws.
	 */
	private void stopGpsStatus() {
		this.gpsSnr = 0.0F;
		try {
			if (this.gpsStatusListener != null)
				this.locationManager
						.removeGpsStatusListener(this.gpsStatusListener);
		} catch (Exception localException) {
			LocationUtils.log(new Object[] { localException });
		} finally {
			this.gpsStatusListener = null;
		}
	}

	/**
	 * Events closer than 3000 ms to the last accepted one are dropped; the first event always
	 * passes.
	 */
	private boolean isGpsEventFrequent() {
		return (this.lastGpsEventTime != 0L)
				&& (LocationUtils.currentTime() - this.lastGpsEventTime < 3000L);
	}

	/**
	 * Empties the shared scan list in place and forgets the connection info.
	 */
	private void clearWifi() {
		wifiResults.clear();
		this.wifiInfo = null;
	}

	/**
	 * Resets the shared Location object instead of replacing it. gpsLocation must exist, so init
	 * must have run.
	 */
	private void resetGpsLocation() {
		this.gpsLocation.reset();
		this.gpsSnr = 0.0F;
		this.gpsLocationTime = 0L;
	}

	/**
	 * Returns a location for the current radio environment, or null when no cell or Wi-Fi key can
	 * be built. Calls within 100 ms of the previous answer reuse lastLocation. Otherwise the key
	 * and fingerprint pick a Cache entry. A miss is answered from GPS when the key shows a GPS
	 * source, else from the server. A hit is returned unless needForceLocation demands a fresh
	 * server query. The chosen result is stored back into Cache and becomes lastLocation.
	 */
	@Override
	public synchronized LocationInfo getLocation()
			throws UnsupportedEncodingException {
		this.callCount += 1;
		LocationInfo localObject;
		if ((!blockFrequentPost(this.lastQueryTime)) || (this.lastLocation == null)) {
			String cellKey = buildCellKey();
			LocationUtils.log(new Object[] { "postXml key:", cellKey });
			if (cellKey.equals("")) {
				LocationUtils.log(new Object[] { "no postXml key, pass" });
				localObject = null;
			} else {

				StringBuilder localStringBuilder = buildWifiInfoString();
				localObject = Cache.getInstance().get(
						cellKey, localStringBuilder);
				LocationInfo localLocationInfo = null;

				if (localObject == null) {
					if (cellKey.indexOf("#gps") != -1) {
						LocationUtils.log(new Object[] { "get loc from gps" });
						this.useSysLocation = false;

						// The payload is not used here; the call still runs forced refreshes and
						// log writing, and the answer is then built locally from gpsLocation.
						requestPostXml(false);
						localLocationInfo = buildGpsInfo(this.gpsLocation);
						this.lastLocation = localLocationInfo;
					} else {
						// The 2.5-second system network sample is skipped for the first ten calls.
						this.useSysLocation = (this.callCount > 10);
						String postXml = requestPostXml(false);

						// An identical encrypted payload returns the last answer without a server
						// round trip.
						if ((postXml.equals(this.lastPostXml))
								&& (this.lastLocation != null)) {
							LocationUtils
									.log(new Object[] { "block same postXml" });
							this.lastQueryTime = LocationUtils.currentTime();
							return this.lastLocation;
						}
						this.lastPostXml = postXml;
						LocationUtils
								.log(new Object[] { "get loc from locationService" });
						localLocationInfo = parseLocation(postXml);
						// A new server answer replaces the last one only when
						// LocationUtils.shouldReplaceLocation agrees.
						if (LocationUtils.shouldReplaceLocation(
								localLocationInfo, this.lastLocation))
							this.lastLocation = localLocationInfo;
					}
				} else {
					if (needForceLocation()) {
						LocationUtils.log(new Object[] { "force loc" });
						LocationUtils
								.log(new Object[] { "get loc from locationService" });
						this.useSysLocation = true;
						String postXml = requestPostXml(false);

						if ((postXml.equals(this.lastPostXml))
								&& (this.lastLocation != null)) {
							LocationUtils
									.log(new Object[] { "block same postXml" });
							this.lastQueryTime = LocationUtils.currentTime();
							return this.lastLocation;
						}
						this.lastPostXml = postXml;

						this.lastLocation = parseLocation(postXml);
					} else {
						// Cache hit: the payload is still built for its logging and refresh side
						// effects, and the cached entry is returned.
						if (LocationConfig.disableSysLocation)
							this.useSysLocation = false;
						requestPostXml(false);
						this.lastLocation = localObject;
					}

				}
				// Stores lastLocation under the key and fingerprint; it may be null when the GPS
				// or server answer was rejected.
				Cache.getInstance().add(cellKey, this.lastLocation,
						localStringBuilder);
				localStringBuilder.delete(0, localStringBuilder.length());
				this.lastQueryTime = LocationUtils.currentTime();
				localObject = this.lastLocation;
			}
		} else {
			this.lastQueryTime = LocationUtils.currentTime();
			localObject = this.lastLocation;
		}
		return localObject;
	}
	/**
	 * Builds the reduced request with caller-supplied coordinates and source tag and returns it as
	 * unencrypted JSON text; no server query is made. When lng is 0 or less, these coordinates are
	 * not sent.
	 */
	public synchronized String getLocationByCoords( double lng, double lat , String scr){
		forceUpdateIfNeeded();
		return buildPostXml(null, true, lng, lat, scr);
		
	}
	
	/**
	 * Sets the reference time for the 300-second rule in needForceLocation.
	 */
	public void setLastForceTime(long paramLong) {
		this.lastForceTime = paramLong;
	}

	/**
	 * Must run before any other call. It stores the application context, creates the GPS and
	 * network Location objects, starts Wi-Fi and telephony monitoring and builds the HTTP
	 * transport. GPS listening starts only through setGpsEnabled.
	 */
	@Override
	public void init(Context paramContext) {
		this.context = paramContext.getApplicationContext();
		LocationUtils.log(new Object[] { "version ", getVersion() });
		this.gpsLocation = new Location(LocationManager.GPS_PROVIDER);
		this.networkLocation = new Location(
				LocationManager.NETWORK_PROVIDER);
		initWifi();
		initTelephony();
		this.transport = new LocationHttpProtocol(this, paramContext, this.connectivityManager);
	}

	/**
	 * Expects three parts joined by ##, stored as app id, license and client id; e.g. "a##b##c"
	 * sets all three. Anything else is only logged and leaves the previous values. "a##b##" splits
	 * into two parts because split drops trailing empty strings, so it is rejected.
	 */
	@Override
	public void setAppKey(String paramString) {
		if ((paramString == null) || (paramString.indexOf("##") == -1)) {
			LocationUtils.log(new Object[] { "illegal auth, error 1" });
		} else {
			String[] arrayOfString = paramString.split("##");
			if (arrayOfString.length != 3) {
				LocationUtils.log(new Object[] { "illegal auth, error 2" });
			} else {
				LocationConfig.appId = arrayOfString[0];
				LocationConfig.license = arrayOfString[1];
				LocationConfig.clientId = arrayOfString[2];
			}
		}
	}

	/**
	 * Acts only when the setting changes. Enabling starts location updates and then the status
	 * listener; disabling removes both and clears the fix. locationManager is fetched here on
	 * demand, because init does not set it.
	 */
	@Override
	public void setGpsEnabled(boolean paramBoolean) {
		if ((paramBoolean != LocationConfig.useGps) && (!this.inUpdate)) {
			this.inUpdate = true;
			if (this.locationManager == null)
				this.locationManager = ((LocationManager) LocationUtils
						.getSystemService(this.context, "location"));
			LocationConfig.useGps = paramBoolean;
			if (paramBoolean) {
				startGpsUpdates();
				initGps();
				LocationUtils.log(new Object[] { "use gps" });
			} else {
				stopGpsUpdates();
				stopGpsStatus();
				LocationUtils.log(new Object[] { "not use gps" });
			}
			this.inUpdate = false;
		}
	}

	/**
	 * Accepts a location unless it is null, has retype 5 or 6, or has a longitude below 1.0. A GPS
	 * result with accuracy over 500 m is also rejected while Wi-Fi is on and scan results exist;
	 * with Wi-Fi off, an accuracy of 600 still passes.
	 */
	public boolean isLocationValid(LocationInfo paramLocationInfo) {
		boolean i = false;
		if ((paramLocationInfo != null)
				&& (!paramLocationInfo.getRetype().equals("5"))
				&& (!paramLocationInfo.getRetype().equals("6"))
				&& !(paramLocationInfo.getLon() < 1.0D)) {

			if (paramLocationInfo.getProvider().equals(
					LocationManager.GPS_PROVIDER)
					&& (paramLocationInfo.getAccuracy() > 500.0F)
					&& (this.wifiManager.isWifiEnabled())
					&& (wifiResults.size() > 0)) {
				LocationUtils.log(new Object[] { "gps accu is too low" });
			} else {
				i = true;
			}
		}
		return i;
	}

	/**
	 * Returns the transport-encrypted form of the given text.
	 */
	public synchronized String postToServer(String postXml) {

		return this.transport.encrypt(postXml);
	}

	/**
	 * Tears down in order: the receiver, the GPS and network listeners, GPS status and the phone
	 * listener, then the cache, shared lists, Wi-Fi data and cached answers. Clearing instance
	 * lets getInstance build a fresh object. This one's context, services and receiver are gone
	 * afterwards.
	 */
	@Override
	public void destroy() {
		LocationUtils.log(new Object[] { "destroy locationService" });
		try {
			this.context.unregisterReceiver(this.wifiReceiver);
		} catch (Exception localException2) {
			LocationUtils
					.log(new Object[] { "unregister broadcast rece fail" });
		} finally {
			this.wifiReceiver = null;
		}
		stopGpsUpdates();
		stopNetworkUpdates();
		stopGpsStatus();
		try {
			this.telephonyManager.listen(this.phoneStateListener, 0);
		} catch (Exception localException3) {
			LocationUtils.log(new Object[] { localException3 });
		}
		Cache.getInstance().resetCache();
		this.inUpdate = false;
		this.lastQueryTime = 0;
		gsmCells.clear();
		cdmaCells.clear();
		this.signalStrength = -113;
		clearWifi();
		this.lastPostXml = null;
		this.lastLocation = null;
		resetGpsLocation();
		this.gpsStatus = null;
		this.context = null;
		this.telephonyManager = null;
		this.locationManager = null;
		this.gpsListener = null;
		this.gpsStatusListener = null;
		instance = null;
		System.gc();
	}

	/**
	 * Starts or stops the LocationLogger upload service; needs the context set by init.
	 */
	@Override
	public void setNetworkEnabled(boolean paramBoolean) {
		if (paramBoolean)
			LocationLogger.startUploadService(this.context
					.getApplicationContext());
		else
			LocationLogger.stopUploadService(this.context
					.getApplicationContext());
	}

	/**
	 * Changes LocationConfig.useCache, the only setting this method touches.
	 */
	@Override
	public void setLogEnabled(boolean paramBoolean) {
		LocationConfig.useCache = paramBoolean;
		if (LocationConfig.useCache)
			LocationUtils.log(new Object[] { "set use cache" });
		else {
			LocationUtils.log(new Object[] { "set not use cache" });
		}
	}

	public String getVersion() {
		return "";
	}

	/**
	 * Keeps the shared Wi-Fi state current from system broadcasts, doing nothing until initWifi
	 * has set wifiManager.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context paramContext, Intent paramIntent) {
			if (LocationService.this.wifiManager == null) {
				return;
			}
			String str = paramIntent.getAction();
			if (str.equals("android.net.wifi.SCAN_RESULTS")) {
				// The static list is replaced by the platform's list and then sorted in place; a
				// null result becomes an empty list so later size checks hold.
				wifiResults = LocationService.this.wifiManager.getScanResults();
				if (wifiResults != null) {
					CldLog.logVerboseNoTag("scan wifis end! size: "
							+ wifiResults.size());
				}
				if (wifiResults == null) {
					wifiResults = new ArrayList<ScanResult>();
				}
				LocationService.this.sortWifiResults(wifiResults);
				LocationUtils.log(new Object[] { "found ",
						Integer.valueOf(wifiResults.size()),
						" wifis" });
			} else if (str.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
				// Disabling, disabled and unknown states all drop scan results and connection
				// info; enabling and enabled keep them.
				switch (LocationService.this.wifiManager
						.getWifiState()) {
				default:
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					LocationService.this.clearWifi();
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					LocationService.this.clearWifi();
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					LocationService.this.clearWifi();
				}
			} else if (str.equals("android.intent.action.SCREEN_ON")) {
				// Screen-on forces a cell refresh and a new Wi-Fi scan.
				CellLocation.requestLocationUpdate();
				LocationService.this.startWifiScan();
				LocationUtils.log(new Object[] { "screen on" });
			}
		}
	}
}
