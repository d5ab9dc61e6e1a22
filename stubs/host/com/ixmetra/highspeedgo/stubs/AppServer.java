/*
 * Stands for the app's server (every address of config.ApiUrls), replaced on 127.0.0.1. Answers are
 * computed from the request and a small data set (roads, stations, messages): road sections, car-number
 * limits from the date, weather, version info and the APK, messages, and stores what it is sent
 * (feedback, text reports, uploads) in lists that tests can look at.
 */
package com.ixmetra.highspeedgo.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AppServer {

    /** Roads: code|name|stations (name:lon:lat, in road order)|service areas. X00 is the all-roads entry. */
    static final String[] ROADS = {
            "X00|高速多路段||",
            "G1|京哈高速|宜兴埠:117.21:39.21,宝坻:117.31:39.72,马伸桥:117.63:40.05|宝坻服务区,马伸桥停车区",
            "G2|京沪高速|杨村:117.06:39.38,静海:116.93:38.95,唐官屯:116.85:38.72|静海服务区",
            "G18|荣乌高速|塘沽:117.65:39.03,大港:117.45:38.83|大港服务区",
            "S30|京津高速|北辰:117.13:39.22,东丽:117.31:39.09,滨海新区:117.70:39.02|东丽服务区"};
    /** Messages: id|road|event type (0 interrupt, 1 task, 2 station)|text|start stake|end stake|minutes ago. */
    static final String[] MESSAGES = {
            "1|G1|0|宝坻至宜兴埠方向因交通事故临时封闭，请绕行。|12|18|30",
            "2|G2|1|静海段道路施工，占用超车道，请减速慢行。|30|36|120",
            "3|S30|2|北辰收费站入口临时关闭。|5|5|45",
            "4|G18|0|大港段团雾，能见度低于100米，限速60公里。|40|52|10"};
    static final String[] WEATHER = {"晴", "多云", "阴", "小雨"};
    static final String[] WIND = {"北风", "东北风", "南风", "西北风"};
    static final String[] LIMITS = {"1-6", "2-7", "3-8", "4-9", "5-0"};
    /** Monday from which the weekday limit pairs move on by one every 13 weeks. */
    static final LocalDate LIMIT_EPOCH = LocalDate.of(2026, 1, 5);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What the server was sent: path, form/query params and (uploads) the file part. */
    public static class Received {
        public final String path;
        public final Map<String, String> params;
        public String field, fileName, contentType;
        public byte[] data;

        Received(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public final List<Received> feedbacks = new CopyOnWriteArrayList<>();
    public final List<Received> reports = new CopyOnWriteArrayList<>();
    public final List<Received> uploads = new CopyOnWriteArrayList<>();
    /** Messages served to a first install; tests may add rows (keys as the server sends them). */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    public volatile int versionCode = 2;
    public volatile String versionName = "1.1", versionDescribe = "路况推送更快，修复已知问题";
    /** The APK file served: an empty zip archive whose comment pads it to 3 KB. */
    public final byte[] apk = new byte[3072];

    private HttpServer server;

    public AppServer() {
        apk[0] = 'P';
        apk[1] = 'K';
        apk[2] = 5;
        apk[3] = 6;
        apk[20] = (byte) ((apk.length - 22) & 0xff);
        apk[21] = (byte) ((apk.length - 22) >> 8);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (String m : MESSAGES) {
            String[] f = m.split("\\|");
            double[] at = station(f[1], 0);
            JsonObject o = new JsonObject();
            o.addProperty("FINT_ID", Integer.parseInt(f[0]));
            o.addProperty("FSTR_SEND_CONTENT", f[3]);
            o.addProperty("FINT_EVENT_TYPE", Integer.parseInt(f[2]));
            o.addProperty("ROAD_NUMBER", f[1]);
            o.addProperty("START_NUM", Integer.parseInt(f[4]));
            o.addProperty("END_NUM", Integer.parseInt(f[5]));
            o.addProperty("DETECTION_TIME", now.minusMinutes(Long.parseLong(f[6])).format(TIME));
            o.addProperty("LONGITUDE", at[0]);
            o.addProperty("LATITUDE", at[1]);
            o.addProperty("PLAN_TIME", now.plusHours(2).format(TIME));
            messages.add(o);
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "app-server");
            t.setDaemon(true);
            return t;
        }));
        s.server.start();
        return s;
    }

    /** The setting api_base_url (ApiUrls adds "/getAllSections" and so on). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The setting weather_base_url (ApiUrls adds "?location=city&output=json"). */
    public String getWeatherUrl() {
        return getBaseUrl() + "/weather";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("api_base_url=" + s.getBaseUrl() + "\nweather_base_url=" + s.getWeatherUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Received r = new Received(path, p);
            if (type.startsWith("multipart/form-data")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.contains("/apk/")) {
                sendApk(ex);
                return;
            }
            switch (name) {
            case "getAllSections": reply(ex, ok(sections())); break;
            case "getLimitCarNumber": reply(ex, ok(limit(p.get("date")))); break;
            case "weather": reply(ex, cityWeather(p.get("location"), p.get("date"))); break;
            case "getVersionCode": reply(ex, ok(version())); break;
            case "getFirstInstallation": reply(ex, ok(list(messages))); break;
            case "getAllStations": reply(ex, ok(stations())); break;
            case "getWeatherBySection": reply(ex, roadWeather(p.get("roadNum"), p.get("date"))); break;
            case "feedback": reply(ex, feedback(r)); break;
            case "uploadTraffic": reply(ex, upload(r)); break;
            case "map.html": case "appFiles.html": case "restAreas.html": page(ex, name, p.get("id")); break;
            default: send(ex, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- replies

    private JsonArray sections() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < ROADS.length; i++) {
            String[] f = ROADS[i].split("\\|", -1);
            JsonObject o = new JsonObject();
            o.addProperty("FINT_ID", String.valueOf(i + 1));
            o.addProperty("FSTR_LXBM", f[0]);
            o.addProperty("FSTR_LXMC", f[1]);
            o.addProperty("FSTR_DESC", f[2].isEmpty() ? f[1] : f[2].replaceAll(":[^,]*", "").replace(",", "-"));
            a.add(o);
        }
        return a;
    }

    /** "today,tomorrow": weekday pairs of last plate digits joined by "-", "$" on weekends. */
    static String limitText(LocalDate day) {
        if (day.getDayOfWeek().getValue() > 5) {
            return "$";
        }
        long turn = Math.floorDiv(ChronoUnit.WEEKS.between(LIMIT_EPOCH, day.with(DayOfWeek.MONDAY)), 13);
        return LIMITS[Math.floorMod(day.getDayOfWeek().getValue() - 1 + turn, 5)];
    }

    private JsonArray limit(String date) {
        LocalDate d = day(date);
        JsonObject o = new JsonObject();
        o.addProperty("LIMIT_CAR_NUMBER", limitText(d) + "," + limitText(d.plusDays(1)));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private JsonArray version() {
        JsonObject o = new JsonObject();
        o.addProperty("FINT_VERSIONCODE", versionCode);
        o.addProperty("FSTR_VERSIONNAME", versionName);
        o.addProperty("FSTR_DESCRIBE", versionDescribe);
        o.addProperty("FSTR_DOWNLOADURL", getBaseUrl() + "/apk/highspeedgo-" + versionName + ".apk");
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private JsonArray stations() {
        JsonArray a = new JsonArray();
        for (String road : ROADS) {
            String[] f = road.split("\\|", -1);
            for (String st : f[2].isEmpty() ? new String[0] : f[2].split(",")) {
                String[] s = st.split(":");
                JsonObject o = new JsonObject();
                o.addProperty("FSTR_DESC", s[1] + "," + s[2]);
                o.addProperty("FSTR_LXBM", f[0]);
                o.addProperty("FSTR_STATION", s[0]);
                o.addProperty("FSTR_LXMC", f[1]);
                a.add(o);
            }
        }
        return a;
    }

    /** Weather of a place on a day: the same inputs always give the same weather; temperature follows the season. */
    private static int[] weatherOf(String place, LocalDate d, int night) {
        int h = Math.abs((place + d).hashCode());
        int base = (int) Math.round(12 - 15 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 20) / 365.0));
        return new int[]{(h + night * 7) % WEATHER.length, base + 5 + h % 3, base - 5 - h % 4, h % WIND.length, 1 + h % 4};
    }

    /** Baidu-style city weather for the main menu: today and three more days. */
    private JsonObject cityWeather(String city, String date) {
        JsonObject r = new JsonObject();
        if (city == null || city.isEmpty()) {
            r.addProperty("error", -3);
            r.addProperty("status", "No result available");
            return r;
        }
        LocalDate d = day(date);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 4; i++) {
            LocalDate di = d.plusDays(i);
            int[] w = weatherOf(city, di, 0);
            int n = (w[0] + w[4] % 2) % WEATHER.length;
            JsonObject o = new JsonObject();
            o.addProperty("date", di.toString());
            o.addProperty("weather", w[0] == n ? WEATHER[w[0]] : WEATHER[w[0]] + "转" + WEATHER[n]);
            o.addProperty("wind", WIND[w[3]] + w[4] + "-" + (w[4] + 1) + "级");
            o.addProperty("temperature", w[1] + " ~ " + w[2] + "℃");
            o.addProperty("dayPictureUrl", "day/" + w[0] + ".png");
            o.addProperty("nightPictureUrl", "night/" + n + ".png");
            days.add(o);
        }
        JsonObject tip = new JsonObject();
        tip.addProperty("title", "穿衣");
        tip.addProperty("zs", weatherOf(city, d, 0)[1] < 10 ? "冷" : "舒适");
        tip.addProperty("tipt", "穿衣指数");
        tip.addProperty("des", "请根据气温增减衣物。");
        JsonArray index = new JsonArray();
        index.add(tip);
        JsonObject res = new JsonObject();
        res.addProperty("currentCity", city);
        res.addProperty("pm25", 20 + Math.abs((city + d).hashCode()) % 150);
        res.add("index", index);
        res.add("weather_data", days);
        JsonArray results = new JsonArray();
        results.add(res);
        r.addProperty("error", 0);
        r.addProperty("status", "success");
        r.addProperty("date", d.toString());
        r.add("results", results);
        return r;
    }

    /** Weather by road: per section (two stations), today/tomorrow/day after, day then night. */
    private JsonObject roadWeather(String roadNum, String date) {
        String[] f = road(roadNum);
        if (f == null || f[2].isEmpty()) {
            return fail("没有该路段的天气");
        }
        String[] st = f[2].split(",");
        LocalDate d = day(date);
        JsonArray a = new JsonArray();
        for (int s = 0; s + 1 < st.length; s++) {
            String section = st[s].split(":")[0] + "-" + st[s + 1].split(":")[0];
            for (int i = 0; i < 6; i++) {
                int[] w = weatherOf(section, d.plusDays(i / 2), i % 2);
                JsonObject o = new JsonObject();
                o.addProperty("FINT_ID", String.valueOf(a.size() + 1));
                o.addProperty("FSTR_WEATHER", WEATHER[w[0]]);
                o.addProperty("FSTR_DESCRIPTION", WEATHER[w[0]] + "，" + w[2] + "~" + w[1] + "℃");
                o.addProperty("FSTR_HIGHT_TEMPERATURE", String.valueOf(w[1]));
                o.addProperty("FSTR_LOWER_TEMPERATURE", String.valueOf(w[2]));
                o.addProperty("FSTR_WIND_DIRECTION", WIND[w[3]]);
                o.addProperty("FSTR_WIND_GRADE", w[4] + "级");
                o.addProperty("FSTR_WIND_SPEED", (w[4] * 2 + 1) + "m/s");
                o.addProperty("FSTR_HEIGHT_HUMIDITY", String.valueOf(60 + w[0] * 10));
                o.addProperty("FSTR_LOW_HUMIDITY", String.valueOf(30 + w[0] * 10));
                o.addProperty("FSTR_LXBM", f[0]);
                o.addProperty("FSTR_CITY_CODE", f[0] + "-" + (s + 1));
                o.addProperty("FSTR_CITY_NAME", section);
                a.add(o);
            }
        }
        return ok(a);
    }

    private JsonObject feedback(Received r) {
        if (blank(r.params.get("feedback"))) {
            return fail("反馈内容为空");
        }
        feedbacks.add(r);
        return ok(new JsonArray());
    }

    /** Type 5: text report in the URL; 6 image, 7 voice, 8 video: one multipart file part of that name. */
    private JsonObject upload(Received r) {
        String type = String.valueOf(r.params.get("type"));
        try {
            Double.parseDouble(r.params.get("longitude"));
            Double.parseDouble(r.params.get("latitude"));
        } catch (RuntimeException e) {
            return fail("位置无效");
        }
        if ("5".equals(type)) {
            if (blank(r.params.get("content"))) {
                return fail("上报内容为空");
            }
            reports.add(r);
            return ok(new JsonArray());
        }
        String field = "6".equals(type) ? "image" : "7".equals(type) ? "voice" : "8".equals(type) ? "video" : null;
        if (field == null || !field.equals(r.field) || r.data == null || r.data.length == 0) {
            return fail("上传的文件无效");
        }
        uploads.add(r);
        return ok(new JsonArray());
    }

    private void page(HttpExchange ex, String name, String id) throws IOException {
        StringBuilder b = new StringBuilder();
        String title;
        if ("appFiles.html".equals(name)) {
            String[] laws = {"中华人民共和国道路交通安全法", "中华人民共和国公路法", "收费公路管理条例"};
            if (id == null) {
                title = "法律法规";
                for (int i = 0; i < laws.length; i++) {
                    b.append("<li><a href=\"appFiles.html?id=").append(i).append("\">").append(laws[i]).append("</a></li>");
                }
            } else {
                title = laws[Math.floorMod(Integer.parseInt(id), laws.length)];
                b.append("<p>").append(title).append("（节选）：高速公路上行驶，请遵守限速与车距规定。</p>");
            }
        } else {
            title = "map.html".equals(name) ? "高速路网地图" : "服务区";
            for (String road : ROADS) {
                String[] f = road.split("\\|", -1);
                if (!f[2].isEmpty()) {
                    b.append("<li>").append(f[0]).append(' ').append(f[1]).append("：")
                            .append("map.html".equals(name) ? f[2].replaceAll(":[^,]*", "").replace(",", " - ") : f[3])
                            .append("</li>");
                }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><ul>" + b + "</ul></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void sendApk(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = apk.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0].trim());
            if (!r[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(r[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] part = Arrays.copyOfRange(apk, from, to + 1);
        send(ex, range == null ? 200 : 206, "application/vnd.android.package-archive", part);
    }

    // ---- helpers

    private static JsonObject ok(JsonArray value) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", "true");
        o.addProperty("resultHint", "");
        o.add("resultValue", value);
        return o;
    }

    private static JsonObject fail(String hint) {
        JsonObject o = new JsonObject();
        o.addProperty("successful", "false");
        o.addProperty("resultHint", hint);
        o.add("resultValue", new JsonArray());
        return o;
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static String[] road(String code) {
        for (String r : ROADS) {
            if (r.startsWith(code + "|")) {
                return r.split("\\|", -1);
            }
        }
        return null;
    }

    /** Position of a road's n-th station, {lon, lat}. */
    static double[] station(String code, int n) {
        String[] s = road(code)[2].split(",")[n].split(":");
        return new double[]{Double.parseDouble(s[1]), Double.parseDouble(s[2])};
    }

    private static LocalDate day(String date) {
        return blank(date) ? LocalDate.now() : LocalDate.parse(date);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    /** Reads multipart/form-data: text parts into params, the (first) file part into field/fileName/data. */
    private static void multipart(Received r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file == null && name != null) {
                r.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else if (r.field == null) {
                r.field = name;
                r.fileName = new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                int ct = headers.toLowerCase().indexOf("content-type:");
                r.contentType = ct < 0 ? null : headers.substring(ct + 13).split("\r\n")[0].trim();
                r.data = data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void reply(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
