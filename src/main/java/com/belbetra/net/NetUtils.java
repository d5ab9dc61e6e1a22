/*
 * Static helpers for naming network types, taking a file name from a URL and compressing or
 * decompressing byte arrays with gzip. gunzip checks the leading two bytes against the gzip magic,
 * so callers can pass compressed or plain data alike. gzip returns null or empty input as it is.
 * The name table is filled once when the class loads.
 */
package com.belbetra.net;

import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.belbetra.utils.CldSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NetUtils{

	/**
	 * Keyed by the TelephonyManager network-type constants. Any code not listed resolves to
	 * "UNKNOWN" through the default in getNetworkTypeName.
	 */
	public static final SparseArray<String> networkTypeNames;

	static {
		networkTypeNames = new SparseArray<String>();
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO_B");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_EHRPD, "EHRPD");
		networkTypeNames.append(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
	}
	
	public static int getActiveNetworkType(NetworkInfo info) {
		// Returns -1 for null, unavailable or disconnected info; otherwise returns the info's
		// getType() value.
		return null != info && info.isAvailable() && info.isConnected() ? info.getType() : -1;
	}

	public static String getNetworkTypeName(TelephonyManager tm) {
		// A null manager is treated as an unknown type instead of throwing.
		int type = tm != null ? tm.getNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
		return networkTypeNames.get(type, "UNKNOWN");
	}
	
	
	public static String getFileName(String url){
		String fileName = url;
		int idx0 = url.lastIndexOf("/");
		if(idx0 >= 0){
			fileName = url.substring(idx0+1);
		}
		int idx1 = fileName.indexOf("?");
		// A "?" at index 0 is kept, because the cut needs a position above zero.
		if(idx1 >0){
			fileName = fileName.substring(0, idx1);
		}
		
		return fileName;
	}
	

    public static byte[] gunzip(byte[] zipData) throws IOException {

        if (null != zipData && zipData.length >= 2) {
            // The value CldSerializer builds from the first two bytes is compared with GZIP_MAGIC.
            // Data shorter than two bytes, or without the magic, is returned unchanged.
            if (CldSerializer.bytesToUshort(zipData) == GZIPInputStream.GZIP_MAGIC) {
                ByteArrayInputStream bis = new ByteArrayInputStream(zipData);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                InputStream is;
                is = new GZIPInputStream(bis);
                byte[] buf = new byte[1024];
                int len;
                // Reads in 1 KB chunks until read returns a value of zero or below.
                while ((len = is.read(buf)) > 0) {
                    bos.write(buf, 0, len);
                }
                is.close();
                return bos.toByteArray();
            }
        }

        return zipData;
    }

    public static byte[] gzip(byte[] srcData) throws IOException{
    	// Null or empty input is returned as it is, with no gzip header added.
    	if(null!= srcData && srcData.length >= 1){
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream os = new GZIPOutputStream(bos);
			os.write(srcData);
			// finish writes the gzip trailer before the bytes are collected.
			os.finish();
			os.close();
			return bos.toByteArray();
    	}
    	return srcData;
    }

}
