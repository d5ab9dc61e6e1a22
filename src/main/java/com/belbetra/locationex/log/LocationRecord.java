package com.belbetra.locationex.log;

import android.location.Location;
import android.net.wifi.ScanResult;

import com.belbetra.locationex.model.LocationMeta;
import com.belbetra.locationex.model.LocationState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One measurement for the location log. Each getPart gives one section as space-separated decimal
 * byte values (see LocationLogger.encodeRecord): 1 header (version 1), 2 time, 3 identifiers,
 * 4 GPS, 5 GSM cells, 6 CDMA cells, 7 Wi-Fi scan; a record ends with the byte 9 of buildPadding(9).
 */
public class LocationRecord {
    public String imei;
    public String imsi;
    public String mac;
    public double lng;
    public double lat;
    private float accuracy;
    private float speed;
    private float bearing;
    private float snr;
    private long gpsTime;
    private long time = System.currentTimeMillis();
    private List<LocationMeta> gsmCells = new ArrayList<LocationMeta>();
    private List<LocationState> cdmaCells = new ArrayList<LocationState>();
    private List<ScanResult> wifiResults = new ArrayList<ScanResult>();

    private interface Writer {
        void write(DataOutputStream out) throws IOException;
    }

    public LocationRecord() {
    }

    public void setGpsInfo(Location location, float snr) {
        lng = location.getLongitude();
        lat = location.getLatitude();
        accuracy = location.getAccuracy();
        speed = location.getSpeed();
        bearing = location.getBearing();
        gpsTime = location.getTime();
        this.snr = snr;
    }

    public void setGsmCells(List<LocationMeta> cells) {
        gsmCells = new ArrayList<LocationMeta>(cells);
    }

    public void setCdmaCells(List<LocationState> cells) {
        cdmaCells = new ArrayList<LocationState>(cells);
    }

    public void setWifiResults(List<ScanResult> results) {
        wifiResults = new ArrayList<ScanResult>(results);
    }

    /**
     * Drops the measurement once it has been written.
     */
    public void flush() {
        imei = imsi = mac = null;
        lng = lat = 0;
        accuracy = speed = bearing = snr = 0;
        gpsTime = 0;
        gsmCells.clear();
        cdmaCells.clear();
        wifiResults.clear();
    }

    public String getPart1() {
        return encode(buildPadding(1));
    }

    public String getPart2() {
        return encode(new Writer() {
            public void write(DataOutputStream out) throws IOException {
                out.writeLong(time);
            }
        });
    }

    public String getPart3() {
        return encode(new Writer() {
            public void write(DataOutputStream out) throws IOException {
                out.writeUTF(imei == null ? "" : imei);
                out.writeUTF(imsi == null ? "" : imsi);
                out.writeUTF(mac == null ? "" : mac);
            }
        });
    }

    public String getPart4() {
        return encode(new Writer() {
            public void write(DataOutputStream out) throws IOException {
                out.writeDouble(lng);
                out.writeDouble(lat);
                out.writeFloat(accuracy);
                out.writeFloat(speed);
                out.writeFloat(bearing);
                out.writeFloat(snr);
                out.writeLong(gpsTime);
            }
        });
    }

    public String getPart5() {
        return encode(new Writer() {
            public void write(DataOutputStream out) throws IOException {
                out.writeByte(gsmCells.size());
                for (LocationMeta cell : gsmCells) {
                    out.writeUTF(cell.getMcc());
                    out.writeUTF(cell.getMnc());
                    out.writeInt(cell.getLac());
                    out.writeInt(cell.getCid());
                    out.writeInt(cell.getSignalDbm());
                }
            }
        });
    }

    public String getPart6() {
        return encode(new Writer() {
            public void write(DataOutputStream out) throws IOException {
                out.writeByte(cdmaCells.size());
                for (LocationState cell : cdmaCells) {
                    out.writeInt(cell.getMcc());
                    out.writeInt(cell.getSystemId());
                    out.writeInt(cell.getNetworkId());
                    out.writeInt(cell.getBaseStationId());
                    out.writeInt(cell.getSignalStrength());
                    out.writeInt(cell.getLatitude());
                    out.writeInt(cell.getLongitude());
                }
            }
        });
    }

    public String getPart7() {
        return encode(new Writer() {
            public void write(DataOutputStream out) throws IOException {
                out.writeByte(wifiResults.size());
                for (ScanResult result : wifiResults) {
                    out.writeUTF(result.BSSID == null ? "" : result.BSSID);
                    out.writeInt(result.level);
                }
            }
        });
    }

    private static String encode(Writer writer) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            writer.write(out);
            out.flush();
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
        }
        return encode(bytes.toByteArray());
    }

    /**
     * Bytes as signed decimal values, each followed by a space.
     */
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 4);
        for (byte b : bytes) {
            sb.append(b).append(' ');
        }
        return sb.toString();
    }

    /**
     * One marker byte of the given value.
     */
    public static byte[] buildPadding(int value) {
        return new byte[] { (byte) value };
    }

    /**
     * An empty pattern gives String.valueOf(number).
     */
    public static String format(Object number, String pattern) {
        if (pattern == null || pattern.length() == 0) {
            return String.valueOf(number);
        }
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(number);
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
