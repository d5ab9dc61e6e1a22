/*
 * Stands for the online servers of the SDK's com.belbetra.ols package (search, transit, positions,
 * version checks, device registration, SDK key check) on 127.0.0.1. Each answer is computed from the
 * request and the small data set of OlsStubData. The SDK key check always refuses (licence server).
 * The code is pointed here by the local config file that CldBllKConfig loads (writeConfig).
 */
package com.belbetra.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

public class OlsLoopbackServer {

    /** Domain config class ids (app and sdk set) and their folders, as in CldConfigVal. */
    private static final long[] DOMAIN_IDS = {1001001100L, 1001001900L};
    private static final String[] CONFIG_DIRS = {"config", "config_sdk"};
    public static final String MAP_VERSION = "CN1202612010001A";
    public static final String KRTI_VERSION = "20261201";
    public static final String POS_KEY = "loopback-poskey";

    private HttpServer server;
    private final Gson gson = new Gson();

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static OlsLoopbackServer start(int port) throws IOException {
        OlsLoopbackServer s = new OlsLoopbackServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes &lt;appPath&gt;/config{,_sdk}/kconfig.json pointing every service type (0..25) here. */
    public void writeConfig(String appPath) throws IOException {
        writeConfig(appPath, new HashMap<Integer, String>());
    }

    /** As writeConfig(appPath), with the base URLs of some service types (e.g. 24, location) elsewhere. */
    public void writeConfig(String appPath, Map<Integer, String> others) throws IOException {
        JsonArray items = new JsonArray();
        for (long id : DOMAIN_IDS) {
            JsonArray data = new JsonArray();
            for (int type = 0; type <= 25; type++) {
                JsonObject kv = new JsonObject();
                kv.addProperty("key", String.valueOf(type));
                kv.addProperty("value", others.containsKey(type) ? others.get(type) : baseUrl());
                data.add(kv);
            }
            JsonObject item = new JsonObject();
            item.addProperty("classtype", id);
            item.add("data", data);
            items.add(item);
        }
        JsonObject config = new JsonObject();
        config.add("item", items);
        for (String dir : CONFIG_DIRS) {
            File d = new File(appPath, dir);
            d.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(d, "kconfig.json"))) {
                out.write(config.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** Usage: OlsLoopbackServer [port] [appPath]; runs until stopped. */
    public static void main(String[] args) throws Exception {
        OlsLoopbackServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) {
            s.writeConfig(args[1]);
        }
        System.out.println("OLS loopback server on " + s.baseUrl());
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = readBody(ex.getRequestBody());
            switch (name) {
                case "search": json(ex, search(param(body))); break;
                case "suggest": json(ex, suggest(param(body))); break;
                case "geo": json(ex, geo(param(body))); break;
                case "rgeo": json(ex, rgeo(param(body))); break;
                case "pts_plan.ums": bytes(ex, plan(query)); break;
                case "pts_path.ums": bytes(ex, path(query)); break;
                case "pts_station.ums": bytes(ex, stations(query)); break;
                case "get_code.php": json(ex, posKey()); break;
                case "get_kfriends_by_route.php": json(ex, routeFellows(JsonParser.parseString(body).getAsJsonObject())); break;
                case "get_poi_by_area.php": json(ex, areaFellows(query)); break;
                case "krti_getversion.ums": json(ex, krtiVersion()); break;
                case "pub_getversion.ums": json(ex, mapVersion()); break;
                case "krti_getcity_j.ums": json(ex, cities()); break;
                case "authcheck_mobile.php": json(ex, base(101, "key check refused")); break;
                case "get_keycode.php": json(ex, keyCode(query)); break;
                case "reg_device.php": json(ex, registerDevice(JsonParser.parseString(body).getAsJsonObject())); break;
                case "get_svrtime.php": json(ex, svrTime()); break;
                default: send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException | Error e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    // '+' is kept: coordinates are sent as "x+y", encoded or not.
                    map.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return map;
    }

    /** The JSON of a search body "param=&lt;json&gt;&amp;ak=&lt;key&gt;" (split on the last "&amp;ak="). */
    private static JsonObject param(String body) {
        int ak = body.lastIndexOf("&ak=");
        String json = body.substring(body.startsWith("param=") ? 6 : 0, ak >= 0 ? ak : body.length());
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private void json(HttpExchange ex, Object reply) throws IOException {
        String text = reply instanceof JsonElement ? reply.toString() : gson.toJson(reply);
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void bytes(HttpExchange ex, byte[] data) throws IOException {
        send(ex, 200, "application/octet-stream", data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static JsonObject base(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    // ------------------------------------------------------------------ search (GeoPoint = degrees x 1e6)

    private static double[] point(JsonElement e) {
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        JsonObject o = e.getAsJsonObject();
        return new double[] {num(o, "x", 0) / 1e6, num(o, "y", 0) / 1e6};
    }

    private static JsonObject geoPoint(double lon, double lat) {
        JsonObject o = new JsonObject();
        o.addProperty("x", (int) Math.round(lon * 1e6));
        o.addProperty("y", (int) Math.round(lat * 1e6));
        return o;
    }

    /** The shape's points: base then successive offsets. */
    private static List<double[]> shape(JsonElement e) {
        List<double[]> pts = new ArrayList<double[]>();
        if (e == null || !e.isJsonObject()) {
            return pts;
        }
        JsonObject s = e.getAsJsonObject();
        double[] p = point(s.get("base"));
        if (p == null) {
            return pts;
        }
        pts.add(p);
        JsonArray xd = s.has("x_diff") ? s.getAsJsonArray("x_diff") : new JsonArray();
        JsonArray yd = s.has("y_diff") ? s.getAsJsonArray("y_diff") : new JsonArray();
        for (int i = 0; i < Math.min(xd.size(), yd.size()); i++) {
            p = new double[] {p[0] + xd.get(i).getAsInt() / 1e6, p[1] + yd.get(i).getAsInt() / 1e6};
            pts.add(p);
        }
        return pts;
    }

    private static boolean inCity(OlsStubData.Poi p, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        String adcode = String.valueOf(p.adcode);
        return city.equals(adcode) || adcode.startsWith(city.replaceAll("0+$", "")) && city.matches("\\d+")
                || p.city.startsWith(city) || city.startsWith(p.city.replace("市", ""))
                || p.province.startsWith(city) || p.district.startsWith(city);
    }

    private static boolean matches(OlsStubData.Poi p, String keyword) {
        return keyword == null || keyword.isEmpty() || p.name.contains(keyword) || p.typeName.contains(keyword)
                || p.address.contains(keyword) || p.id.equals(keyword);
    }

    private static boolean inCategory(OlsStubData.Poi p, String category) {
        if (category == null || category.isEmpty()) {
            return true;
        }
        for (String c : category.split("\\|")) {
            if (!c.isEmpty() && (p.typeName.contains(c) || String.valueOf(p.typeCode).startsWith(c.replaceAll("0+$", "")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inPolygon(double lon, double lat, List<double[]> poly) {
        if (poly.size() < 3) {
            double minX = Math.min(poly.get(0)[0], poly.get(poly.size() - 1)[0]);
            double maxX = Math.max(poly.get(0)[0], poly.get(poly.size() - 1)[0]);
            double minY = Math.min(poly.get(0)[1], poly.get(poly.size() - 1)[1]);
            double maxY = Math.max(poly.get(0)[1], poly.get(poly.size() - 1)[1]);
            return lon >= minX && lon <= maxX && lat >= minY && lat <= maxY;
        }
        boolean in = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double[] a = poly.get(i), b = poly.get(j);
            if ((a[1] > lat) != (b[1] > lat) && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return in;
    }

    /** Metres from a point to a polyline. */
    private static double toLine(double lon, double lat, List<double[]> line) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            double[] a = line.get(i);
            double[] b = i + 1 < line.size() ? line.get(i + 1) : a;
            double dx = b[0] - a[0], dy = b[1] - a[1];
            double t = dx == 0 && dy == 0 ? 0 : ((lon - a[0]) * dx + (lat - a[1]) * dy) / (dx * dx + dy * dy);
            t = Math.max(0, Math.min(1, t));
            best = Math.min(best, OlsStubData.meters(lon, lat, a[0] + t * dx, a[1] + t * dy));
        }
        return best;
    }

    private static JsonObject pcd(OlsStubData.Poi p) {
        JsonObject o = new JsonObject();
        o.addProperty("adcode", p.adcode);
        o.addProperty("province", p.province);
        o.addProperty("city", p.city);
        o.addProperty("district", p.district);
        return o;
    }

    private static JsonObject poiSpec(OlsStubData.Poi p, double[] from) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("type_code", p.typeCode);
        o.addProperty("type_name", p.typeName);
        o.add("xy", geoPoint(p.lon, p.lat));
        o.add("pcd", pcd(p));
        o.addProperty("address", p.address);
        JsonArray tel = new JsonArray();
        if (!p.tel.isEmpty()) {
            tel.add(p.tel);
        }
        o.add("tel_num", tel);
        if (from != null) {
            o.addProperty("distance", (int) Math.round(OlsStubData.meters(from[0], from[1], p.lon, p.lat)));
        }
        return o;
    }

    private static JsonObject stationSpec(OlsStubData.Station s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(s.id));
        o.addProperty("name", s.name);
        o.addProperty("type_code", 19050000);
        o.addProperty("type_name", "公交站");
        o.add("xy", geoPoint(s.lon, s.lat));
        StringBuilder lines = new StringBuilder();
        for (OlsStubData.Line l : OlsStubData.LINES) {
            if (OlsStubData.indexOf(l, s.id) >= 0) {
                lines.append(lines.length() > 0 ? ";" : "").append(baseName(l));
            }
        }
        o.addProperty("address", lines.toString());
        return o;
    }

    private static String baseName(OlsStubData.Line l) {
        int p = l.name.indexOf('(');
        return p > 0 ? l.name.substring(0, p) : l.name;
    }

    private static JsonObject busLineSpec(OlsStubData.Line l) {
        JsonObject o = new JsonObject();
        // Type as a number (1 bus, 2 metro, as in the transit data); times in minutes after midnight.
        o.addProperty("type", String.valueOf(l.type));
        o.addProperty("name", l.name);
        o.addProperty("start_time", String.valueOf(l.sTime));
        o.addProperty("end_time", String.valueOf(l.eTime));
        o.addProperty("price", String.valueOf(l.price));
        o.addProperty("length", String.valueOf(lineMeters(l, 0, l.stations.length - 1)));
        o.addProperty("id", String.valueOf(l.id));
        JsonArray platforms = new JsonArray();
        JsonArray xd = new JsonArray(), yd = new JsonArray();
        OlsStubData.Station prev = null;
        for (int id : l.stations) {
            OlsStubData.Station s = OlsStubData.station(id);
            JsonObject pf = new JsonObject();
            pf.addProperty("id", String.valueOf(s.id));
            pf.addProperty("name", s.name);
            pf.add("xy", geoPoint(s.lon, s.lat));
            platforms.add(pf);
            if (prev != null) {
                xd.add((int) Math.round((s.lon - prev.lon) * 1e6));
                yd.add((int) Math.round((s.lat - prev.lat) * 1e6));
            }
            prev = s;
        }
        JsonObject pfs = new JsonObject();
        pfs.add("platforms", platforms);
        o.add("platforms", pfs);
        OlsStubData.Station first = OlsStubData.station(l.stations[0]);
        JsonObject shape = new JsonObject();
        shape.add("base", geoPoint(first.lon, first.lat));
        shape.add("x_diff", xd);
        shape.add("y_diff", yd);
        o.add("shape", shape);
        JsonObject city = new JsonObject();
        city.addProperty("adcode", 440300);
        city.addProperty("province", "广东省");
        city.addProperty("city", "深圳市");
        o.add("city", city);
        return o;
    }

    private static JsonArray page(List<JsonObject> all, int start, int count) {
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && a.size() < count; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private JsonObject search(JsonObject p) {
        String db = str(p, "db");
        String type = str(p, "query_type");
        String keyword = str(p, "keyword");
        int start = num(p, "start", 0);
        int count = num(p, "count", 10);
        count = count > 0 ? count : 10;
        JsonObject r = new JsonObject();
        r.addProperty("type", "RESULT_SEARCH");
        r.addProperty("search_id", String.valueOf(System.currentTimeMillis())); // a number: clients parse it
        if ("busline".equals(db) || "bus".equals(db)) {
            List<JsonObject> lines = new ArrayList<JsonObject>();
            List<JsonObject> stations = new ArrayList<JsonObject>();
            String city = str(p, "city");
            boolean cityOk = city == null || city.isEmpty() || city.startsWith("4403") || city.startsWith("深圳");
            for (OlsStubData.Line l : OlsStubData.LINES) {
                boolean hit = "busline".equals(db) ? String.valueOf(l.id).equals(keyword)
                        : keyword == null || l.name.contains(keyword) || keyword.contains(baseName(l));
                if (cityOk && hit) {
                    lines.add(busLineSpec(l));
                }
            }
            if ("bus".equals(db)) {
                for (OlsStubData.Station s : OlsStubData.STATIONS) {
                    if (cityOk && keyword != null && s.name.contains(keyword)) {
                        stations.add(stationSpec(s));
                    }
                }
            }
            r.addProperty("busline_count", lines.size());
            r.add("buslines", page(lines, "busline".equals(db) ? 0 : start, count));
            r.addProperty("count", stations.size());
            r.add("pois", page(stations, start, count));
            return r;
        }
        final double[] center = point(p.get("center"));
        String city = str(p, "city");
        String category = str(p, "category");
        int range = num(p, "range", 0);
        List<double[]> bounds = new ArrayList<double[]>();
        if (p.has("bounds")) {
            for (JsonElement e : p.getAsJsonArray("bounds")) {
                bounds.add(point(e));
            }
        }
        List<double[]> shape = shape(p.get("shape"));
        List<OlsStubData.Poi> hits = new ArrayList<OlsStubData.Poi>();
        for (OlsStubData.Poi poi : OlsStubData.POIS) {
            boolean ok;
            if ("ID_QUERY".equals(type)) {
                ok = poi.id.equals(keyword);
            } else {
                ok = matches(poi, keyword) && inCategory(poi, category);
                if ("AROUND_QUERY".equals(type)) {
                    ok &= center != null && OlsStubData.meters(center[0], center[1], poi.lon, poi.lat) <= (range > 0 ? range : 5000);
                } else if ("POLYGON_QUERY".equals(type)) {
                    ok &= !shape.isEmpty() && inPolygon(poi.lon, poi.lat, shape);
                } else if ("LINE_BUFFER_QUERY".equals(type)) {
                    ok &= !shape.isEmpty() && toLine(poi.lon, poi.lat, shape) <= (range > 0 ? range : 1000);
                } else {
                    ok &= inCity(poi, city) && (bounds.size() < 2 || inPolygon(poi.lon, poi.lat, bounds));
                }
            }
            if (ok) {
                hits.add(poi);
            }
        }
        JsonObject sort = p.has("sort_rule") ? p.getAsJsonObject("sort_rule") : new JsonObject();
        if (center != null && ("AROUND_QUERY".equals(type) || "SORT_BY_DISTANCE".equals(str(sort, "type")))) {
            Collections.sort(hits, new Comparator<OlsStubData.Poi>() {
                @Override
                public int compare(OlsStubData.Poi a, OlsStubData.Poi b) {
                    return Double.compare(OlsStubData.meters(center[0], center[1], a.lon, a.lat),
                            OlsStubData.meters(center[0], center[1], b.lon, b.lat));
                }
            });
        }
        List<JsonObject> specs = new ArrayList<JsonObject>();
        for (OlsStubData.Poi poi : hits) {
            specs.add(poiSpec(poi, center));
        }
        r.addProperty("count", specs.size());
        r.add("pois", page(specs, start, count));
        return r;
    }

    private JsonObject suggest(JsonObject p) {
        String keyword = str(p, "keyword");
        String city = str(p, "city");
        JsonArray pois = new JsonArray();
        int adcode = 0;
        if (keyword != null && !keyword.isEmpty()) {
            if ("bus".equals(str(p, "db"))) {
                for (OlsStubData.Station s : OlsStubData.STATIONS) {
                    if (s.name.contains(keyword) && pois.size() < 10) {
                        pois.add(stationSpec(s));
                        adcode = 440300;
                    }
                }
            } else {
                List<OlsStubData.Poi> hits = new ArrayList<OlsStubData.Poi>();
                for (OlsStubData.Poi poi : OlsStubData.POIS) {
                    if (poi.name.contains(keyword) && inCity(poi, city)) {
                        hits.add(poi);
                    }
                }
                final String k = keyword;
                Collections.sort(hits, new Comparator<OlsStubData.Poi>() {
                    @Override
                    public int compare(OlsStubData.Poi a, OlsStubData.Poi b) {
                        return Boolean.compare(!a.name.startsWith(k), !b.name.startsWith(k));
                    }
                });
                for (OlsStubData.Poi poi : hits) {
                    if (pois.size() < 10) {
                        pois.add(poiSpec(poi, null));
                        adcode = poi.adcode / 100 * 100;
                    }
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("adcode", adcode);
        r.add("pois", pois);
        return r;
    }

    private static JsonObject geoNode(String level, String name, double lon, double lat) {
        JsonObject o = new JsonObject();
        o.addProperty("level", level);
        o.addProperty("name", name);
        o.add("xy", geoPoint(lon, lat));
        return o;
    }

    /** Geocode: the POI whose name or address the address names best, else its district or city. */
    private JsonObject geo(JsonObject p) {
        String address = str(p, "address");
        String city = str(p, "city");
        JsonArray results = new JsonArray();
        OlsStubData.Poi best = null;
        int bestLen = 0;
        String level = null;
        if (address != null && !address.isEmpty()) {
            for (OlsStubData.Poi poi : OlsStubData.POIS) {
                if (!inCity(poi, city)) {
                    continue;
                }
                String[][] keys = {{poi.name, "GEO_POI"}, {poi.address, "GEO_NUMBER"},
                        {poi.district, "GEO_COUNTY"}, {poi.city, "GEO_CITY"}};
                for (String[] k : keys) {
                    boolean hit = address.contains(k[0]) || k[1].equals("GEO_POI") && k[0].contains(address);
                    int len = k[1].equals("GEO_POI") || k[1].equals("GEO_NUMBER") ? 1000 + k[0].length() : k[0].length();
                    if (hit && len > bestLen) {
                        best = poi;
                        bestLen = len;
                        level = k[1];
                    }
                }
            }
        }
        if (best != null) {
            double lon = best.lon, lat = best.lat;
            if (level.equals("GEO_COUNTY") || level.equals("GEO_CITY")) {
                double sx = 0, sy = 0;
                int n = 0;
                for (OlsStubData.Poi poi : OlsStubData.POIS) {
                    if (level.equals("GEO_CITY") ? poi.city.equals(best.city) : poi.district.equals(best.district)) {
                        sx += poi.lon;
                        sy += poi.lat;
                        n++;
                    }
                }
                lon = sx / n;
                lat = sy / n;
            }
            JsonObject item = new JsonObject();
            JsonArray matched = new JsonArray();
            matched.add(geoNode("GEO_PROVINCE", best.province, lon, lat));
            matched.add(geoNode("GEO_CITY", best.city, lon, lat));
            if (!level.equals("GEO_CITY")) {
                matched.add(geoNode("GEO_COUNTY", best.district, lon, lat));
            }
            if (level.equals("GEO_POI") || level.equals("GEO_NUMBER")) {
                matched.add(geoNode(level, level.equals("GEO_POI") ? best.name : best.address, lon, lat));
            }
            item.add("matched", matched);
            item.addProperty("precise", level.equals("GEO_POI") || level.equals("GEO_NUMBER"));
            item.add("pcd", pcd(best));
            item.add("p", geoPoint(lon, lat));
            item.addProperty("range", level.equals("GEO_CITY") ? 20000 : level.equals("GEO_COUNTY") ? 5000 : 100);
            item.addProperty("confidence", level.equals("GEO_POI") || level.equals("GEO_NUMBER") ? 0.9f : 0.6f);
            results.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("results", results);
        return r;
    }

    /** Reverse geocode: the nearest entries to each point. */
    private JsonObject rgeo(JsonObject p) {
        JsonArray results = new JsonArray();
        if (p.has("p")) {
            for (JsonElement e : p.getAsJsonArray("p")) {
                final double[] pt = point(e);
                List<OlsStubData.Poi> near = new ArrayList<OlsStubData.Poi>(OlsStubData.POIS);
                Collections.sort(near, new Comparator<OlsStubData.Poi>() {
                    @Override
                    public int compare(OlsStubData.Poi a, OlsStubData.Poi b) {
                        return Double.compare(OlsStubData.meters(pt[0], pt[1], a.lon, a.lat),
                                OlsStubData.meters(pt[0], pt[1], b.lon, b.lat));
                    }
                });
                OlsStubData.Poi n = near.get(0);
                JsonObject item = new JsonObject();
                item.add("xy", geoPoint(pt[0], pt[1]));
                item.addProperty("address", n.province + n.city + n.address + n.name + "附近");
                item.add("pcd", pcd(n));
                JsonArray pois = new JsonArray();
                for (int i = 0; i < 5 && i < near.size(); i++) {
                    pois.add(poiSpec(near.get(i), pt));
                }
                item.add("pois", pois);
                JsonArray location = new JsonArray();
                location.add(geoNode("GEO_PROVINCE", n.province, n.lon, n.lat));
                location.add(geoNode("GEO_CITY", n.city, n.lon, n.lat));
                location.add(geoNode("GEO_COUNTY", n.district, n.lon, n.lat));
                location.add(geoNode("GEO_POI", n.name, n.lon, n.lat));
                item.add("location", location);
                results.add(item);
            }
        }
        JsonObject r = new JsonObject();
        r.add("results", results);
        return r;
    }

    // ------------------------------------------------------------------ transit (binary UMSA, little-endian)
    // Coordinates are degrees x 3 600 000; strings UTF-16LE.

    /** Little-endian block writer. */
    private static class Bin {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Bin u8(int v) { out.write(v & 0xff); return this; }
        Bin u16(int v) { return u8(v).u8(v >> 8); }
        Bin u32(long v) { return u16((int) (v & 0xffff)).u16((int) ((v >> 16) & 0xffff)); }
        Bin raw(byte[] b) { out.write(b, 0, b.length); return this; }
        int size() { return out.size(); }
        byte[] bytes() { return out.toByteArray(); }
    }

    private static byte[] utf16(String s) {
        return s.getBytes(StandardCharsets.UTF_16LE);
    }

    private static long wx(double lon) {
        return Math.round(lon * 3600000);
    }

    private static double[] coords(String value) {
        if (value == null) {
            return null;
        }
        String[] f = value.split("[+ ]");
        return f.length < 2 ? null : new double[] {Long.parseLong(f[0]) / 3600000.0, Long.parseLong(f[1]) / 3600000.0};
    }

    private static byte[] umsa(int count, byte[] payload, int status) {
        Bin data = new Bin();
        if (payload.length > 0 || count > 0) {
            data.u32(16 + 12 + payload.length).u32(0).u16(count).raw(new byte[6]);
            data.u16(0).u16(0).u32(payload.length).u32(payload.length).raw(payload);
        }
        byte[] body = data.bytes();
        CRC32 crc = new CRC32();
        crc.update(body);
        Bin all = new Bin();
        all.raw("UMSA".getBytes(StandardCharsets.US_ASCII)).u32(64 + body.length).u16(0).u16(status)
                .u32(0).u32(body.length).u32(body.length).u32(body.length).u32(crc.getValue()).raw(new byte[32]);
        return all.raw(body).bytes();
    }

    private static int lineMeters(OlsStubData.Line l, int from, int to) {
        double m = 0;
        for (int i = Math.min(from, to); i < Math.max(from, to); i++) {
            OlsStubData.Station a = OlsStubData.station(l.stations[i]), b = OlsStubData.station(l.stations[i + 1]);
            m += OlsStubData.meters(a.lon, a.lat, b.lon, b.lat);
        }
        return (int) Math.round(m);
    }

    /** Station ids of line l from station a to station b, in travel order. */
    private static List<Integer> ride(OlsStubData.Line l, int a, int b) {
        List<Integer> ids = new ArrayList<Integer>();
        int i = OlsStubData.indexOf(l, a), j = OlsStubData.indexOf(l, b);
        for (int k = i; ; k += (j >= i ? 1 : -1)) {
            ids.add(l.stations[k]);
            if (k == j) {
                break;
            }
        }
        return ids;
    }

    /** The line's name towards its terminus in travel order, "B1路(A-B)". */
    private static String directedName(OlsStubData.Line l, List<Integer> ride) {
        boolean forward = ride.size() < 2 || OlsStubData.indexOf(l, ride.get(1)) > OlsStubData.indexOf(l, ride.get(0));
        String first = OlsStubData.station(l.stations[0]).name, last = OlsStubData.station(l.stations[l.stations.length - 1]).name;
        return baseName(l) + "(" + (forward ? first + "-" + last : last + "-" + first) + ")";
    }

    private static byte[] passPath(OlsStubData.Line l) {
        byte[] name = utf16(l.name);
        return new Bin().u32(24 + name.length).u32(l.id).u32(24).u16(name.length).u16(l.sTime).u16(l.eTime)
                .u16(l.stations.length).u32(lineMeters(l, 0, l.stations.length - 1)).raw(name).bytes();
    }

    private static byte[] station(OlsStubData.Station s) {
        byte[] name = utf16(s.name);
        Bin paths = new Bin();
        int n = 0;
        for (OlsStubData.Line l : OlsStubData.LINES) {
            if (OlsStubData.indexOf(l, s.id) >= 0) {
                paths.raw(passPath(l));
                n++;
            }
        }
        return new Bin().u32(32 + name.length + paths.size()).u32(wx(s.lon)).u32(wx(s.lat)).u32(s.id)
                .u16(1).u16(name.length).u32(32).u32(n).u32(32 + name.length).raw(name).raw(paths.bytes()).bytes();
    }

    private static byte[] coordList(List<double[]> pts) {
        Bin b = new Bin();
        for (double[] p : pts) {
            b.u32(wx(p[0])).u32(wx(p[1]));
        }
        return b.bytes();
    }

    private static byte[] walk(double[] from, double[] to) {
        List<double[]> pts = new ArrayList<double[]>();
        pts.add(from);
        pts.add(to);
        int meters = (int) Math.round(OlsStubData.meters(from[0], from[1], to[0], to[1]));
        byte[] c = coordList(pts);
        return new Bin().u32(16 + c.length).u32(meters).u32(16).u16(pts.size()).u16((meters + 79) / 80).raw(c).bytes();
    }

    private static byte[] changeSegment(OlsStubData.Line l, List<Integer> ride) {
        String pathName = directedName(l, ride);
        byte[] name = utf16(pathName);
        byte[] segPath = new Bin().u32(20 + name.length).u32(l.id).u32(20).u16(name.length).u8(l.type).u8(l.price)
                .u16(l.sTime).u16(l.eTime).raw(name).bytes();
        Bin stations = new Bin();
        List<double[]> pts = new ArrayList<double[]>();
        for (int id : ride) {
            OlsStubData.Station s = OlsStubData.station(id);
            stations.raw(station(s));
            pts.add(new double[] {s.lon, s.lat});
        }
        byte[] c = coordList(pts);
        int meters = lineMeters(l, OlsStubData.indexOf(l, ride.get(0)), OlsStubData.indexOf(l, ride.get(ride.size() - 1)));
        int stOff = 32 + segPath.length, shOff = stOff + stations.size();
        return new Bin().u32(shOff + c.length).u32(meters).u32(1).u32(32).u16(ride.size()).u16(pts.size())
                .u32(stOff).u32(shOff).u16(meters / (l.type == 2 ? 600 : 400) + 1).u16(0)
                .raw(segPath).raw(stations.bytes()).raw(c).bytes();
    }

    /** Chains of lines from station a to station b with the fewest rides (at most 3), up to 3 chains. */
    private static List<List<OlsStubData.Line>> chains(int a, int b) {
        List<List<OlsStubData.Line>> found = new ArrayList<List<OlsStubData.Line>>();
        List<List<OlsStubData.Line>> level = new ArrayList<List<OlsStubData.Line>>();
        for (OlsStubData.Line l : OlsStubData.LINES) {
            if (OlsStubData.indexOf(l, a) >= 0) {
                level.add(Collections.singletonList(l));
            }
        }
        for (int depth = 0; depth < 3 && found.isEmpty(); depth++) {
            List<List<OlsStubData.Line>> next = new ArrayList<List<OlsStubData.Line>>();
            for (List<OlsStubData.Line> chain : level) {
                OlsStubData.Line last = chain.get(chain.size() - 1);
                if (OlsStubData.indexOf(last, b) >= 0) {
                    found.add(chain);
                    continue;
                }
                for (OlsStubData.Line l : OlsStubData.LINES) {
                    if (!chain.contains(l) && transfer(last, l) != 0) {
                        List<OlsStubData.Line> c = new ArrayList<OlsStubData.Line>(chain);
                        c.add(l);
                        next.add(c);
                    }
                }
            }
            level = next;
        }
        return found.size() > 3 ? found.subList(0, 3) : found;
    }

    /** A station shared by two lines, or 0. */
    private static int transfer(OlsStubData.Line x, OlsStubData.Line y) {
        for (int s : x.stations) {
            if (OlsStubData.indexOf(y, s) >= 0) {
                return s;
            }
        }
        return 0;
    }

    private static OlsStubData.Station nearest(double[] p) {
        OlsStubData.Station best = null;
        double d = 3000;
        for (OlsStubData.Station s : OlsStubData.STATIONS) {
            double m = OlsStubData.meters(p[0], p[1], s.lon, s.lat);
            if (m <= d) {
                best = s;
                d = m;
            }
        }
        return best;
    }

    private byte[] plan(Map<String, String> q) {
        double[] from = coords(q.get("ds")), to = coords(q.get("de"));
        if (from == null || to == null) {
            return umsa(0, new byte[0], 1);
        }
        OlsStubData.Station a = nearest(from), b = nearest(to);
        Bin payload = new Bin();
        int count = 0;
        if (a != null && b != null && a != b) {
            for (List<OlsStubData.Line> chain : chains(a.id, b.id)) {
                Bin segs = new Bin();
                int at = a.id;
                for (int i = 0; i < chain.size(); i++) {
                    int off = i + 1 < chain.size() ? transfer(chain.get(i), chain.get(i + 1)) : b.id;
                    segs.raw(changeSegment(chain.get(i), ride(chain.get(i), at, off)));
                    at = off;
                }
                byte[] walks = new Bin().raw(walk(from, new double[] {a.lon, a.lat}))
                        .raw(walk(new double[] {b.lon, b.lat}, to)).bytes();
                byte[] label = utf16(chain.size() == 1 ? "直达" : "换乘" + (chain.size() - 1) + "次");
                int schemeOff = 36 + walks.length, labelOff = schemeOff + segs.size();
                payload.u32(labelOff + label.length).u32(wx(from[0])).u32(wx(from[1])).u32(wx(to[0])).u32(wx(to[1]))
                        .u8(chain.size()).u8(2).u16(0).u32(36).u32(schemeOff).u16(label.length).u16(labelOff)
                        .raw(walks).raw(segs.bytes()).raw(label);
                count++;
            }
        }
        return umsa(count, payload.bytes(), 0);
    }

    private byte[] path(Map<String, String> q) {
        OlsStubData.Line l = OlsStubData.line(parseInt(q.get("pid")));
        if (l == null) {
            return umsa(0, new byte[0], 0);
        }
        int sid = parseInt(q.get("sid")), eid = parseInt(q.get("eid"));
        List<Integer> ids = OlsStubData.indexOf(l, sid) >= 0 && OlsStubData.indexOf(l, eid) >= 0
                ? ride(l, sid, eid) : ride(l, l.stations[0], l.stations[l.stations.length - 1]);
        byte[] name = utf16(directedName(l, ids));
        Bin stations = new Bin();
        List<double[]> pts = new ArrayList<double[]>();
        for (int id : ids) {
            OlsStubData.Station s = OlsStubData.station(id);
            stations.raw(station(s));
            pts.add(new double[] {s.lon, s.lat});
        }
        byte[] c = coordList(pts);
        int stOff = 40 + name.length, shOff = stOff + stations.size();
        int meters = lineMeters(l, OlsStubData.indexOf(l, ids.get(0)), OlsStubData.indexOf(l, ids.get(ids.size() - 1)));
        byte[] info = new Bin().u32(shOff + c.length).u32(l.id).u32(40).u8(name.length).u8(l.type).u8(5).u8(l.price)
                .u32(meters).u16(l.sTime).u16(l.eTime).u16(ids.size()).u16(pts.size()).u32(stOff).u32(shOff)
                .u16(0).u16(0).raw(name).raw(stations.bytes()).raw(c).bytes();
        return umsa(1, info, 0);
    }

    private byte[] stations(Map<String, String> q) {
        final double[] c = coords(q.get("c"));
        if (c == null) {
            return umsa(0, new byte[0], 1);
        }
        int r = parseInt(q.get("r"));
        int max = parseInt(q.get("s"));
        List<OlsStubData.Station> near = new ArrayList<OlsStubData.Station>();
        for (OlsStubData.Station s : OlsStubData.STATIONS) {
            if (OlsStubData.meters(c[0], c[1], s.lon, s.lat) <= (r > 0 ? r : 1000)) {
                near.add(s);
            }
        }
        Collections.sort(near, new Comparator<OlsStubData.Station>() {
            @Override
            public int compare(OlsStubData.Station a, OlsStubData.Station b) {
                return Double.compare(OlsStubData.meters(c[0], c[1], a.lon, a.lat), OlsStubData.meters(c[0], c[1], b.lon, b.lat));
            }
        });
        Bin payload = new Bin();
        int n = 0;
        for (OlsStubData.Station s : near) {
            if (max > 0 && n >= max) {
                break;
            }
            payload.raw(station(s));
            n++;
        }
        return umsa(n, payload.bytes(), 0);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ positions, versions, device

    private JsonObject posKey() {
        JsonObject r = base(0, "");
        JsonObject data = new JsonObject();
        data.addProperty("key", POS_KEY);
        r.add("data", data);
        return r;
    }

    private static JsonObject fellow(OlsStubData.Fellow f) {
        JsonObject o = new JsonObject();
        o.addProperty("x", wx(f.lon));
        o.addProperty("y", wx(f.lat));
        o.addProperty("time", System.currentTimeMillis() / 1000);
        o.addProperty("speed", f.speedKmh * 1000L);
        o.addProperty("high", 0);
        o.addProperty("direction", f.direction);
        o.addProperty("roaduid", f.roadUid);
        o.addProperty("src", 1);
        o.addProperty("cartype", 1);
        o.addProperty("remark", 0);
        o.addProperty("duid", f.duid);
        o.addProperty("kuid", f.kuid);
        o.addProperty("speedlevel", f.speedKmh > 60 ? 3 : f.speedKmh > 30 ? 2 : 1);
        o.addProperty("kuName", f.name);
        return o;
    }

    /** Fellows on the roads named in "uids" ("a-b-c" or comma separated). */
    private JsonObject routeFellows(JsonObject body) {
        String uids = str(body, "uids");
        JsonArray fellows = new JsonArray();
        for (String uid : uids == null ? new String[0] : uids.split("[-,]")) {
            for (OlsStubData.Fellow f : OlsStubData.FELLOWS) {
                if (String.valueOf(f.roadUid).equals(uid.trim())) {
                    fellows.add(fellow(f));
                }
            }
        }
        JsonObject r = base(0, "");
        r.add("fellows", fellows);
        return r;
    }

    private JsonObject areaFellows(Map<String, String> q) {
        long x1 = Long.parseLong(q.get("minx")), x2 = Long.parseLong(q.get("maxx"));
        long y1 = Long.parseLong(q.get("miny")), y2 = Long.parseLong(q.get("maxy"));
        JsonArray fellows = new JsonArray();
        for (OlsStubData.Fellow f : OlsStubData.FELLOWS) {
            long x = wx(f.lon), y = wx(f.lat);
            if (x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && y >= Math.min(y1, y2) && y <= Math.max(y1, y2)) {
                fellows.add(fellow(f));
            }
        }
        JsonObject r = base(0, "");
        r.add("fellows", fellows);
        return r;
    }

    private JsonObject krtiVersion() {
        JsonObject r = new JsonObject();
        r.addProperty("tag", "krti");
        r.addProperty("ver", KRTI_VERSION);
        return r;
    }

    private JsonObject mapVersion() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("ver", MAP_VERSION);
        map.put("onlineVer", KRTI_VERSION);
        map.put("isbn", "ISBN-LOOPBACK");
        map.put("check", "0");
        map.put("product", "loopback");
        map.put("publish", "2026-12-01");
        Map<String, Object> sp = new LinkedHashMap<String, Object>();
        sp.put("map", MAP_VERSION.substring(0, 3) + MAP_VERSION.substring(7, 11));
        sp.put("sp", "1");
        Map<String, Object> symbol = new LinkedHashMap<String, Object>();
        symbol.put("ver", "");
        symbol.put("md5", "");
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("tag", "map");
        r.put("map", map);
        r.put("camera", sp);
        r.put("close", sp);
        r.put("patch", sp);
        r.put("symbol", symbol);
        return gson.toJsonTree(r).getAsJsonObject();
    }

    private JsonObject cities() {
        JsonObject r = base(0, "");
        JsonArray data = new JsonArray();
        for (String[] c : OlsStubData.CITIES) {
            data.add(c[1]);
        }
        r.add("data", data);
        return r;
    }

    private JsonObject keyCode(Map<String, String> q) {
        JsonObject r = base(0, "");
        r.addProperty("code", "ka-" + q.get("apptype") + "-" + q.get("bussinessid"));
        return r;
    }

    /** A registered device keeps its duid; a new one gets a duid derived from its id. */
    private JsonObject registerDevice(JsonObject body) {
        long duid = body.has("duid") ? body.get("duid").getAsLong()
                : (Math.abs((long) String.valueOf(str(body, "deviceid")).hashCode()) % 900000000L) + 100000000L;
        JsonObject r = base(0, "");
        r.addProperty("deviceKey", "dk-" + duid);
        r.addProperty("duid", duid);
        return r;
    }

    private JsonObject svrTime() {
        JsonObject r = base(0, "");
        JsonObject data = new JsonObject();
        data.addProperty("time", System.currentTimeMillis() / 1000);
        r.add("data", data);
        return r;
    }
}
