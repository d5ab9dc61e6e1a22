/*
 * Sends a location request string by HTTP POST, decrypts the reply with a DataCipher, parses it as
 * JSON into a LocationResponse and copies a successful result into a LocationInfo that
 * LocationService must accept. requestLocation posts its input as is and only decrypts the reply,
 * so request encryption, if wanted, happens in the caller, e.g.
 * encrypt(serializeRequest(request)). One cipher serves both directions.
 */
package com.belbetra.locationex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.belbetra.locationex.LocationInfo;
import com.belbetra.locationex.LocationService;
import com.belbetra.locationex.common.DataCipher;
import com.belbetra.locationex.util.LocationUtils;
import com.belbetra.locationex.protocol.LocationRequest;
import com.belbetra.locationex.protocol.LocationResponse;
import com.belbetra.locationex.protocol.LocationResult;
import com.belbetra.log.CldLog;
import com.belbetra.net.CldHttpClient;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class LocationHttpProtocol implements LocationProtocol {
    private LocationService locationService;
    private Context context;
    private DataCipher cipher;
    /**
     * Static, so setServerUrl changes the endpoint for every instance; requestLocation posts to
     * this value, while getRequestUrl returns it with "u" appended.
     */
    private static String serverUrl = "http://loc.example/loc";
    /**
     * Read only by the constructor, so changing it afterwards would not affect the cipher already
     * built.
     */
    private String secretKey = "YOUR_SECRET_KEY";

    public static String getRequestUrl() {
        return serverUrl + "u";
    }

    public static void setServerUrl(String requestUrl) {
        serverUrl = requestUrl;
    }

    public LocationHttpProtocol(LocationService locationService, Context context, ConnectivityManager manager) {
        this.locationService = locationService;
        this.context = context;
        cipher = new DataCipher(secretKey);
    }

    @Override
    public LocationInfo requestLocation(String input) throws UnsupportedEncodingException {
        LocationInfo result;
        if (context != null) {
            // Recorded before the POST, so it is updated even when the request fails or returns
            // nothing.
            locationService.setLastForceTime(LocationUtils.getTime());
            // ISO-8859-1 maps chars 0 to 255 one-to-one onto bytes, so a string built from cipher
            // bytes with that charset is sent byte for byte.
            String response = CldHttpClient.post(serverUrl, input.getBytes("iso8859-1"), false, true);
            CldLog.logVerboseNoTag("request loc url: "+ serverUrl );
            if (!TextUtils.isEmpty(response)) {
                byte[] resp = cipher.decrypt(response.getBytes("iso8859-1"));
                Object[] logArgs = {"default locationService resp:" , resp};
                LocationUtils.log(logArgs);
                LocationInfo info = new LocationInfo();
                Gson gson = new Gson();
                // This decode uses the platform default charset, unlike the ISO-8859-1 round trip
                // of the cipher bytes.
                LocationResponse locationResponse = gson.fromJson(new String(resp), LocationResponse.class);
                int status = locationResponse.getStatus();
                CldLog.logVerboseNoTag("status: "+status);
                // Only status 1 counts as success; any other status, or a result rejected by
                // isLocationValid, ends at the null return below.
                if (status == 1) {
                    LocationResult locationResult = locationResponse.getResult();
                    info.setLon(locationResult.getLng());
                    info.setLat(locationResult.getLat());
                    info.setAccuracy(locationResult.getRadius());
                    info.setType(String.valueOf(locationResult.getType()));
                    info.setAdcode(locationResult.getAddress().getAdcode());
                    info.setProvince(locationResult.getAddress().getProvince());
                    info.setCity(locationResult.getAddress().getCity());
                    info.setDistrict(locationResult.getAddress().getDistrict());
                    info.setAddress(locationResult.getAddress().getAddress());
                    info.setTime(LocationUtils.getTime());
                    if (locationService.isLocationValid(info)) {
                        result = info;
                        return result;
                    }
                }
            }
        }
        result = null;
        return result;
    }

    @Override
    public String serializeRequest(LocationRequest request) {
        return new Gson().toJson(request);
    }

    @Override
    public String encrypt(String plainText) {
        // Returns null when encoding or encryption throws; the exception is only logged.
        String text = null;
        try {
            text = new String(cipher.encrypt(plainText.getBytes("iso8859-1")), "iso8859-1");
        } catch (Exception e) {
            LocationUtils.log(e);
        }
        return text;
    }
}
