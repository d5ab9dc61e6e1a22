/*
 * Stands for the network location server of the SDK (getSvrDomain(24) + "loc", nv.md A10) on 127.0.0.1.
 * It decrypts the request with the client's DataCipher, looks the cells and Wi-Fi access points up in a
 * small table of its own and answers the weighted centre of the known ones (status 1), or status 0 when
 * none is known. The reply is encrypted the same way. Start it with start(port) from a test, or run main.
 */
package com.belbetra.stubs.loc;

import com.belbetra.locationex.common.DataCipher;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocationLoopbackServer {

    /** The key the client uses (LocationHttpProtocol.secretKey). */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** A known cell or access point: position (as the client reports it) and its district. */
    public static class Place {
        final double lng, lat;
        final String adcode, province, city, district, address;

        public Place(double lng, double lat, String adcode, String province, String city, String district,
                String address) {
            this.lng = lng;
            this.lat = lat;
            this.adcode = adcode;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
        }
    }

    /** Cells by "lac#cellid", access points by lower-case BSSID. */
    private final Map<String, Place> cells = new LinkedHashMap<>();
    private final Map<String, Place> wifis = new LinkedHashMap<>();
    private final DataCipher cipher = new DataCipher(SECRET_KEY);
    private HttpServer server;
    private volatile int requestCount;
    private volatile JsonObject lastRequest;

    public LocationLoopbackServer() {
        addCell(9340, 3842, new Place(114.0579, 22.5431, "440304", "广东省", "深圳市", "福田区", "深南大道"));
        addCell(9340, 3843, new Place(114.0646, 22.5482, "440304", "广东省", "深圳市", "福田区", "福华路"));
        addCell(9341, 5121, new Place(113.9305, 22.5333, "440305", "广东省", "深圳市", "南山区", "科技园"));
        addWifi("02:00:00:00:10:01", new Place(114.0601, 22.5440, "440304", "广东省", "深圳市", "福田区", "会展中心"));
        addWifi("02:00:00:00:10:02", new Place(114.0611, 22.5446, "440304", "广东省", "深圳市", "福田区", "会展中心"));
        addWifi("02:00:00:00:20:01", new Place(113.9347, 22.5400, "440305", "广东省", "深圳市", "南山区", "科技园"));
    }

    public void addCell(int lac, int cellId, Place place) {
        cells.put(lac + "#" + cellId, place);
    }

    public void addWifi(String bssid, Place place) {
        wifis.put(bssid.toLowerCase(), place);
    }

    /** Starts on 127.0.0.1:port (0 = any free port); every path is answered. */
    public static LocationLoopbackServer start(int port) throws IOException {
        LocationLoopbackServer s = new LocationLoopbackServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What getSvrDomain(24) must return. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** What CldLocationManager.setLocUrl receives. */
    public String url() {
        return baseUrl() + "loc";
    }

    public int getRequestCount() {
        return requestCount;
    }

    /** The decrypted JSON of the last request, null before the first. */
    public JsonObject getLastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        int code = 200;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            reply = answer(body.toByteArray());
        } catch (RuntimeException e) {
            code = 400;
            reply = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Encrypted request body in, encrypted reply out. */
    public byte[] answer(byte[] encryptedRequest) {
        requestCount++;
        String json = new String(cipher.decrypt(encryptedRequest), StandardCharsets.ISO_8859_1);
        lastRequest = JsonParser.parseString(json).getAsJsonObject();
        String reply = locate(lastRequest).toString();
        // ASCII only, since the client decodes the reply with its platform charset
        StringBuilder ascii = new StringBuilder();
        for (char ch : reply.toCharArray()) {
            ascii.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        }
        return cipher.encrypt(ascii.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** The reply JSON for a request JSON (nv.md A10 shapes). */
    public JsonObject locate(JsonObject request) {
        JsonObject di = request.has("di") ? request.getAsJsonObject("di") : new JsonObject();
        double sumW = 0, sumLng = 0, sumLat = 0, bestW = 0;
        Place best = null;
        boolean byWifi = false;
        // [place, weight] pairs from the serving cell, the neighbours and the access points
        JsonArray seen = new JsonArray();
        if (di.has("cell")) {
            seen.add(di.get("cell"));
        }
        if (di.has("nbs")) {
            seen.addAll(di.getAsJsonArray("nbs"));
        }
        int cellCount = seen.size();
        if (di.has("mmac")) {
            seen.add(di.get("mmac"));
        }
        if (di.has("macs")) {
            seen.addAll(di.getAsJsonArray("macs"));
        }
        for (int i = 0; i < seen.size(); i++) {
            JsonObject o = seen.get(i).getAsJsonObject();
            boolean isCell = i < cellCount;
            Place p = isCell ? cells.get(num(o, "lac") + "#" + num(o, "cellid"))
                    : o.has("mac") ? wifis.get(o.get("mac").getAsString().toLowerCase()) : null;
            if (p == null) {
                continue;
            }
            // stronger signal weighs more; an access point weighs more than a cell
            double w = Math.max(1, (isCell ? 113 : 100) + num(o, "signal")) * (isCell ? 1 : 4);
            sumW += w;
            sumLng += w * p.lng;
            sumLat += w * p.lat;
            byWifi |= !isCell;
            if (w > bestW) {
                bestW = w;
                best = p;
            }
        }
        JsonObject reply = new JsonObject();
        if (best == null) {
            reply.addProperty("status", 0);
            return reply;
        }
        JsonObject address = new JsonObject();
        address.addProperty("adcode", best.adcode);
        address.addProperty("province", best.province);
        address.addProperty("city", best.city);
        address.addProperty("district", best.district);
        address.addProperty("address", best.address);
        JsonObject result = new JsonObject();
        result.addProperty("lng", sumLng / sumW);
        result.addProperty("lat", sumLat / sumW);
        result.addProperty("radius", byWifi ? 40f : 500f);
        result.addProperty("type", byWifi ? 2 : 1);
        result.add("address", address);
        reply.addProperty("status", 1);
        reply.add("result", result);
        return reply;
    }

    private static long num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public static void main(String[] args) throws IOException {
        LocationLoopbackServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("location server at " + s.url());
    }
}
