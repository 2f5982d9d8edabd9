package com.caldario.apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app maker's API server: a plain HTTP server on loopback that answers every
 * request MeDao and EpaperApi make, from JSON files in a data folder (read again on each request):
 * services.json (services for sale, "id" is the service type), prices.json (serviceType -> prices),
 * service-details.json, classes.json, schools.json, works.json (userId -> list), reports.json
 * (userId -> periodCode -> list), books.json (list, each with serviceType and optional schoolId),
 * packages.json (list, each with cId and packageId), files/ (served for downloads), and
 * upgrade.json (the newest app version, answered as it is at /upgrade).
 * Answers are {"errorCode":0,"msg":"","data":...}; lists asked by page come as {"pageIndex",
 * "pageSize","totalCount","pageList"}; a string value "/files/..." gets the server's address in
 * front. Per-user calls without a user id answer HTTP 401. Opened trials are kept in memory.
 */
public class ApiServer {

    private final File dataDir;
    private final Map<String, JsonObject> trials = new ConcurrentHashMap<String, JsonObject>();
    private HttpServer server;

    public ApiServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the loopback address; port 0 takes a free one. */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL for AppConfig's setting, ending in '/'. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: the data folder, and optionally the port (default 8080). */
    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer(new File(args.length > 0 ? args[0] : "stubs/sample-data"))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("API server at " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File f = new File(dataDir, path.substring(1));
                if (!f.isFile() || path.contains("..")) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            if (path.equals("/upgrade")) {
                send(ex, 200, "application/json; charset=utf-8",
                        new Gson().toJson(read("upgrade.json", new JsonObject())).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = params(ex);
            JsonElement data;
            try {
                data = answer(path, p);
            } catch (NumberFormatException e) {
                reply(ex, 1, "参数错误", null);
                return;
            } catch (ApiError e) {
                if (e.code == 401) {
                    send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, e.code, e.getMessage(), null);
                }
                return;
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 0, "", data);
            }
        } finally {
            ex.close();
        }
    }

    /** The answer's data for one action, or null for an unknown path. */
    private JsonElement answer(String path, Map<String, String> p) throws IOException, ApiError {
        switch (path) {
            case "/me/services":
                return read("services.json", new JsonArray());
            case "/me/servicePrice":
                return get(read("prices.json", new JsonObject()), num(p, "serviceType"));
            case "/me/serviceDetails":
                return serviceDetails(user(p));
            case "/me/openExperiment":
                return openExperiment(user(p), num(p, "serviceId"), (int) num(p, "days"));
            case "/me/classes":
                return get(read("classes.json", new JsonObject()), user(p));
            case "/me/schools":
                return get(read("schools.json", new JsonObject()), user(p));
            case "/me/doWorkReport": {
                JsonElement r = get(read("reports.json", new JsonObject()), user(p));
                String period = p.get("periodCode");
                if (period == null || period.isEmpty()) {
                    throw new ApiError(1, "参数错误");
                }
                return r.isJsonObject() && r.getAsJsonObject().has(period) ? r.getAsJsonObject().get(period) : new JsonArray();
            }
            case "/epaper/list":
                return page(books(num(p, "serviceType"), num(p, "schoolId")), p);
            case "/epaper/serviceBooks":
                return page(books(num(p, "serviceType"), 0), p);
            case "/work/page":
                return page(get(read("works.json", new JsonObject()), user(p)).getAsJsonArray(), p);
            case "/work/answers":
                for (JsonElement e : read("packages.json", new JsonArray()).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "cId").equals(p.get("cId")) && str(o, "packageId").equals(p.get("packageId"))) {
                        return o;
                    }
                }
                throw new ApiError(5, "没有找到作业资源");
            default:
                return null;
        }
    }

    /** The user's service details, with the trials opened since start in place of stored ones. */
    private JsonArray serviceDetails(long userId) throws IOException {
        JsonArray list = get(read("service-details.json", new JsonObject()), userId).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (!trials.containsKey(userId + "/" + e.getAsJsonObject().get("serviceType").getAsLong())) {
                out.add(e);
            }
        }
        for (Map.Entry<String, JsonObject> t : trials.entrySet()) {
            if (t.getKey().startsWith(userId + "/")) {
                out.add(t.getValue());
            }
        }
        return out;
    }

    private JsonElement openExperiment(long userId, long serviceType, int days) throws IOException, ApiError {
        JsonObject service = null;
        for (JsonElement e : read("services.json", new JsonArray()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsLong() == serviceType) {
                service = e.getAsJsonObject();
            }
        }
        if (service == null || days <= 0) {
            throw new ApiError(2, "服务不存在");
        }
        JsonObject detail = null;
        for (JsonElement e : serviceDetails(userId)) {
            if (e.getAsJsonObject().get("serviceType").getAsLong() == serviceType) {
                detail = e.getAsJsonObject().deepCopy();
            }
        }
        if (detail == null) {
            detail = new JsonObject();
            detail.addProperty("serviceType", serviceType);
            detail.addProperty("serviceTypeName", str(service, "name"));
            detail.addProperty("isShow", 1);
        } else if (detail.has("ontrialCount") && detail.get("ontrialCount").getAsInt() > 0) {
            throw new ApiError(3, "已经试用过该服务");
        } else if (detail.has("bExpired") && !detail.get("bExpired").getAsBoolean()) {
            throw new ApiError(3, "服务尚未到期");
        }
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, days);
        String expire = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(end.getTime());
        detail.addProperty("ontrialCount", 1);
        detail.addProperty("bExpired", false);
        detail.addProperty("expireTime", expire);
        detail.addProperty("surplusData", days);
        trials.put(userId + "/" + serviceType, detail);
        return new JsonPrimitive(expire.substring(0, expire.indexOf('T')) + "到期");
    }

    private JsonArray books(long serviceType, long schoolId) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : read("books.json", new JsonArray()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            boolean school = schoolId == 0 || !o.has("schoolId") || o.get("schoolId").getAsLong() == schoolId;
            if (o.get("serviceType").getAsLong() == serviceType && school) {
                out.add(o);
            }
        }
        return out;
    }

    /** Page pageIndex (from 1) of pageSize items. */
    private static JsonObject page(JsonArray all, Map<String, String> p) throws ApiError {
        int index = (int) num(p, "pageIndex");
        int size = (int) num(p, "pageSize");
        if (index < 1 || size < 1) {
            throw new ApiError(1, "参数错误");
        }
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", index);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", all.size());
        page.add("pageList", list);
        return page;
    }

    private JsonElement read(String name, JsonElement empty) throws IOException {
        File f = new File(dataDir, name);
        if (!f.isFile()) {
            return empty;
        }
        try (Reader r = new FileReader(f, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /** The per-key entry of a map file, an empty list when missing. */
    private static JsonElement get(JsonElement map, long key) {
        JsonElement e = map.getAsJsonObject().get(String.valueOf(key));
        return e == null ? new JsonArray() : e;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static long num(Map<String, String> p, String name) {
        String v = p.get(name);
        return Long.parseLong(v == null ? "" : v);
    }

    /**
     * The user asked about: the userId parameter, else the signed-in user of the request's verify
     * info (userid); none (or 0) is an authentication failure.
     */
    private static long user(Map<String, String> p) throws ApiError {
        String v = p.containsKey("userId") ? p.get("userId") : p.get("userid");
        if (v == null || v.isEmpty() || v.equals("0")) {
            throw new ApiError(401, "");
        }
        return Long.parseLong(v);
    }

    /** Query and form parameters together. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : ((q == null ? "" : q) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        String json = new Gson().toJson(o).replace("\"/files/", "\"" + getBaseUrl() + "files/");
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
