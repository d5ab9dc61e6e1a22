/*
 * Reads network state from ConnectivityManager, WifiManager, the Bluetooth adapter and the legacy
 * Proxy settings, and opens the system settings screen. init runs from CldBase.init after
 * CldPhoneManager.init and caches the two managers. getNetworkType also reads the TelephonyManager
 * cached by CldPhoneManager. Most getters catch exceptions and fall back to a default such as
 * NET_TYPE_UNKNOWN, 0, false, "UNKNOWN" or the zero address string.
 */
package com.belbetra.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.belbetra.base.CldBase;

/**
 * 辅助获取与网络相关的信息，例如：mac address 等。
 * 
 */
public class CldPhoneNet {
	private static WifiManager wifiManager = null;
	private static ConnectivityManager connectivityManager = null;
	/**
	 * Distinct powers of two; getNetworkType returns one of them.
	 */
	public final static int NET_TYPE_UNKNOWN = 0;
	public final static int NET_TYPE_ETHERNET = 1;
	public final static int NET_TYPE_WIFI = 2;
	public final static int NET_TYPE_3G = 4;
	public final static int NET_TYPE_2G = 8;
	public final static int NET_TYPE_WAP = 16;
	public final static int NET_TYPE_4G = 32;
	public final static int NET_TYPE_5G = 64;

	/**
	 * The address is read only from an existing, enabled adapter; a null address or any exception
	 * gives the zero string, which getMacAddress also uses.
	 */
	public static String getBluetoothAddress() {
		try {
			BluetoothAdapter localBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			String mac = "00:00:00:00:00:00";
			if (localBluetoothAdapter != null
					&& localBluetoothAdapter.isEnabled()) {
				mac = localBluetoothAdapter.getAddress();
				if (mac != null) {
					return mac;
				}
			}
		} catch (Exception e) {
			return "00:00:00:00:00:00";
		}

		return "00:00:00:00:00:00";
	}

	public static String getMacAddress() {
		try {
			// An unset wifiManager throws here and the catch returns the zero string; a null info
			// or address also gives the zero string.
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String wifiMacAddress = wifiInfo.getMacAddress();
				if (wifiMacAddress != null) {
					return wifiMacAddress;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "00:00:00:00:00:00";
		}

		return "00:00:00:00:00:00";
	}

	/** 获取当前网络类型 */
	public static int getNetworkType() {
		// Wi-Fi wins: when it is CONNECTED the result is NET_TYPE_WIFI and mobile is not checked.
		// A connected mobile network is bucketed by radio subtype, e.g. 13 gives NET_TYPE_4G and 2
		// gives NET_TYPE_2G. An unlisted subtype keeps NET_TYPE_UNKNOWN, as do no connection and
		// an unset manager.
		int type = NET_TYPE_UNKNOWN;
		try {
			if (connectivityManager != null) {
				NetworkInfo wifiInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null) {
					if (wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
						type = NET_TYPE_WIFI;
						return type;
					}
				}

				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mobileInfo != null) {
					if (mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
						// Needs CldPhoneManager.init; a null manager throws here and the catch
						// yields NET_TYPE_UNKNOWN.
						int nSubType = CldPhoneManager.getTm().getNetworkType();

						switch (nSubType) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case 2:// TelephonyManager.NETWORK_TYPE_EDGE
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case 11:// TelephonyManager.NETWORK_TYPE_IDEN
						case 7:// TelephonyManager.NETWORK_TYPE_1xRTT
							type = NET_TYPE_2G;
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case 9:// TelephonyManager.NETWORK_TYPE_HSUPA
						case 6:// TelephonyManager.NETWORK_TYPE_EVDO_A
						case 5:// TelephonyManager.NETWORK_TYPE_EVDO_0
						case 15:// TelephonyManager.NETWORK_TYPE_HSPAP
						case 12:// TelephonyManager.NETWORK_TYPE_EVDO_B
						case 14:// TelephonyManager.NETWORK_TYPE_EHRPD
							type = NET_TYPE_3G;
							break;
						case 13:// TelephonyManager.NETWORK_TYPE_LTE:
							type = NET_TYPE_4G;
							break;
						}
						return type;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return type;
	}

	public static String getProxy() {
		String proxyStr = null;
		String hostname = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		// Null unless both a non-empty host and a port other than -1 are set; host h and port 8080
		// give "h:8080".
		if (!(hostname == null || hostname.equals("") || port == -1)) {
			proxyStr = hostname + ":" + port;
		}
		return proxyStr;
	}

	

	public static int getWifiRssi() {
		int nStrength = 0;
		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Maps RSSI linearly onto 0..100: -100 or below, or Wi-Fi off, gives 0, and -45 or
			// above gives 100. In between, integer math truncates: -72 gives (28 * 100) / 55 = 50.
			int nRssi = -100;
			if (wifiManager.isWifiEnabled() && wifiInfo != null) {
				nRssi = wifiInfo.getRssi();
				if (nRssi > -100) {
					if (nRssi >= -45) {
						nStrength = 100;
					} else {
						nStrength = ((nRssi + 100) * 100) / (-45 + 100);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nStrength;
	}

	public static String getWifiSsid() {
		String ssid = "UNKNOWN";
		try {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String BSSID = wifiInfo.getBSSID();
				// The SSID is read only when a BSSID is present; otherwise, or on exception, the
				// result is "UNKNOWN".
				if (BSSID != null) {
					ssid = wifiInfo.getSSID();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ssid;
		}
		return ssid;
	}

	public static void init() {
		// Runs only while connectivityManager is null, so repeat calls do nothing; needs the
		// context stored by CldBase.init.
		if (connectivityManager == null) {
			Context context = CldBase.getAppContext();
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			BluetoothAdapter.getDefaultAdapter();
		}

	}

	/** 判断是否有网络连接 */
	public static boolean isNetConnected() {
		boolean isConnected = false;
		try {
			if (connectivityManager != null) {
				// Tests the active network with isAvailable, not isConnected; false with no active
				// network, an unset manager or an exception.
				NetworkInfo activeNetworkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					isConnected = activeNetworkInfo.isAvailable();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnected;
	}

	/** 判断WIFI网络是否可用 */
	public static boolean isWifiConnected() {
		boolean isAva = false;
		// Needs both managers and Wi-Fi enabled, then scans every entry for a connected one whose
		// type name is "WIFI", ignoring case; the first match ends the scan.
		if (wifiManager != null && connectivityManager != null) {
			if (wifiManager.isWifiEnabled()) {
				try {
					NetworkInfo[] allNetworkinfo = connectivityManager
							.getAllNetworkInfo();
					if (allNetworkinfo != null) {
						for (NetworkInfo netInfo : allNetworkinfo) {
							if (netInfo.getTypeName().equalsIgnoreCase("WIFI")
									&& netInfo.isConnected()) {
								isAva = true;
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isAva;
	}

	@SuppressLint("InlinedApi")
	public static void toNetWorkSetting(Context context) {
		Intent intent = null;
		// API level 14 and up opens the general Settings screen, older levels the wireless
		// settings.
		if (Build.VERSION.SDK_INT >= 14) {
			intent = new Intent(Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		}
		context.startActivity(intent);
	}
}
