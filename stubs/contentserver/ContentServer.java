// Stand-in for the app's content server, which can't be had here: a small HTTP server on a
// loopback port. It answers the calls of com.ys.resemble.data.AppRepository from its data file
// (content.json beside this class) and from what the app sends it, wrapped as the app's
// BaseResponse: {"code": 200, "message": "...", "result": ...}.
// It also stands in for the on-device proxy that plays the videos (/resource.m3u8, /control),
// whose port the app reads from the setting "resemble.proxy.port".
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ContentServer {
    /** The setting the app reads the server's address from. */
    public static final String URL_SETTING = "resemble.server.url";
    /** The setting the app reads the on-device proxy's port from. */
    public static final String PROXY_PORT_SETTING = "resemble.proxy.port";
    private static ContentServer running;

    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    /** Paths of the on-device proxy, answered as plain text with an HTTP status. */
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    private final Random random = new Random();
    /** The user's profile, as the app last edited it. */
    private final JsonObject profile = new JsonObject();
    /** Every ad report received, oldest first. */
    public final List<JsonObject> adReports = new ArrayList<>();
    /** Seconds this server's clock runs ahead of the machine's. */
    public volatile long clockOffsetSeconds;
    /** The SMS check code last sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Episode play tokens handed out, each to its episode id. */
    private final Map<String, Integer> vodTokens = new ConcurrentHashMap<>();
    /** Play keys (ck) handed out, each to the server time in seconds it was issued. */
    private final Map<String, Long> playKeys = new ConcurrentHashMap<>();
    /** Every stay-time report, feedback and proxy control request received, oldest first. */
    public final List<JsonObject> stayReports = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<Map<String, String>> controlRequests = new ArrayList<>();
    /** Every play-URL load the proxy answered: its src, ck and HTTP status. */
    public final List<Map<String, String>> resourceLoads = new ArrayList<>();

    interface Route {
        Object answer(Request request) throws ApiError;
    }

    interface RawRoute {
        /** Fills status[0] with the HTTP status and returns the body. */
        String answer(Map<String, String> query, int[] status);
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A call: its query parameters and its JSON body (empty when none). */
    static class Request {
        final Map<String, String> query;
        final JsonObject body;

        Request(Map<String, String> query, JsonObject body) {
            this.query = query;
            this.body = body;
        }
    }

    public ContentServer(int port) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("content.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        routes();
        smallVideoRoutes();
        server.start();
    }

    /** Starts the server once per process on a free port and points the app's setting at it. */
    public static synchronized ContentServer startForApp() throws IOException {
        if (running == null) {
            running = new ContentServer(0);
            System.setProperty(URL_SETTING, running.url());
            System.setProperty(PROXY_PORT_SETTING, String.valueOf(running.server.getAddress().getPort()));
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user's profile as the app last saved it. */
    public JsonObject profile() {
        synchronized (profile) {
            return profile.deepCopy();
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void routes() {
        routes.put("/api/ad/info", r -> data.get("ad_info"));
        routes.put("/api/home/titles", r -> data.get("home_titles"));
        routes.put("/api/ad/report", r -> {
            synchronized (adReports) {
                adReports.add(r.body);
            }
            return null;
        });
        routes.put("/api/user/edit", r -> {
            synchronized (profile) {
                for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                    profile.add(e.getKey(), e.getValue());
                }
                return profile.deepCopy();
            }
        });
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    private static String text(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static <T> void record(List<T> list, T item) {
        synchronized (list) {
            list.add(item);
        }
    }

    private JsonObject video(int vodId) throws ApiError {
        for (JsonElement v : data.getAsJsonArray("small_videos")) {
            if (v.getAsJsonObject().get("id").getAsInt() == vodId) {
                return v.getAsJsonObject();
            }
        }
        throw new ApiError(404, "no such video");
    }

    private String issuePlayKey() {
        String ck = Long.toHexString(random.nextLong());
        playKeys.put(ck, now());
        return "&ck=" + ck;
    }

    /** An episode as the player gets it: its source URL with a fresh play key. */
    private JsonObject episode(JsonObject stored, long serverTime) {
        JsonObject e = new JsonObject();
        for (String key : new String[]{"id", "collection", "title", "title_desc", "vod_url"}) {
            e.add(key, stored.get(key));
        }
        String token = Long.toHexString(random.nextLong());
        vodTokens.put(token, stored.get("id").getAsInt());
        e.addProperty("vod_token", token);
        e.addProperty("cur_time", String.valueOf(serverTime));
        e.addProperty("ck", issuePlayKey());
        e.addProperty("vid", 0);
        return e;
    }

    /** The check a video asks for (1 slider page, 2 SMS code) and whether the request passed it. */
    private boolean passedCheck(JsonObject video, JsonObject body) {
        int check = video.get("check").getAsInt();
        if (check == 1) {
            return !text(body, "session_id").isEmpty() && !text(body, "sig").isEmpty() && !text(body, "nc_token").isEmpty();
        }
        if (check == 2) {
            String code = smsCodes.get(text(body, "phone"));
            return code != null && code.equals(text(body, "code"));
        }
        return true;
    }

    private void smallVideoRoutes() {
        routes.put("/api/video/detail/verify", r -> {
            JsonObject video = video(r.body.get("vod_id").getAsInt());
            JsonObject result = new JsonObject();
            if (!passedCheck(video, r.body)) {
                int check = video.get("check").getAsInt();
                result.addProperty("vid", check);
                result.addProperty("check_page_url", check == 1 ? url() + "check/slide?vod_id=" + video.get("id") : "");
                return result;
            }
            long serverTime = now();
            for (Map.Entry<String, JsonElement> e : video.entrySet()) {
                if (!e.getKey().equals("vod_collection") && !e.getKey().equals("check")) {
                    result.add(e.getKey(), e.getValue());
                }
            }
            result.addProperty("vid", 0);
            result.addProperty("server_time", serverTime);
            JsonArray episodes = new JsonArray();
            for (JsonElement e : video.getAsJsonArray("vod_collection")) {
                episodes.add(episode(e.getAsJsonObject(), serverTime));
            }
            result.add("vod_collection", episodes);
            return result;
        });
        routes.put("/api/video/collection", r -> {
            Integer episodeId = vodTokens.get(text(r.body, "vod_token"));
            if (episodeId == null || episodeId != r.body.get("collection_id").getAsInt()) {
                throw new ApiError(403, "invalid token");
            }
            for (JsonElement e : video(r.body.get("vod_id").getAsInt()).getAsJsonArray("vod_collection")) {
                if (e.getAsJsonObject().get("id").getAsInt() == episodeId) {
                    return episode(e.getAsJsonObject(), now());
                }
            }
            throw new ApiError(404, "no such episode");
        });
        routes.put("/api/video/verify/sms", r -> {
            smsCodes.put(text(r.body, "phone"), String.valueOf(1000 + random.nextInt(9000)));
            return null;
        });
        routes.put("/api/sys/conf", r -> {
            JsonElement value = data.getAsJsonObject("sys_conf").get(r.query.getOrDefault("conf_key", ""));
            if (value == null) {
                throw new ApiError(404, "no such setting");
            }
            return value;
        });
        routes.put("/api/video/stay", r -> {
            record(stayReports, r.body);
            return null;
        });
        routes.put("/api/feedback/submit", r -> {
            record(feedbacks, r.body);
            return null;
        });
        rawRoutes.put("/resource.m3u8", (query, status) -> {
            String ck = query.getOrDefault("ck", "");
            Long issued = playKeys.get(ck);
            JsonObject episode = null;
            for (JsonElement v : data.getAsJsonArray("small_videos")) {
                for (JsonElement e : v.getAsJsonObject().getAsJsonArray("vod_collection")) {
                    if (e.getAsJsonObject().get("vod_url").getAsString().equals(query.get("src"))) {
                        episode = e.getAsJsonObject();
                    }
                }
            }
            status[0] = episode == null ? 404 : issued == null || now() - issued > data.get("play_key_ttl").getAsLong() ? 403 : 200;
            Map<String, String> load = new HashMap<>(query);
            load.put("status", String.valueOf(status[0]));
            record(resourceLoads, load);
            return status[0] != 200 ? "" : "#EXTM3U\n#EXT-X-TARGETDURATION:" + episode.get("duration") + "\n#EXTINF:"
                + episode.get("duration") + ",\nsegment0.ts\n#EXT-X-ENDLIST\n";
        });
        rawRoutes.put("/control", (query, status) -> {
            record(controlRequests, query);
            status[0] = 200;
            return "ok";
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        RawRoute raw = rawRoutes.get(exchange.getRequestURI().getPath());
        if (raw != null) {
            int[] status = {200};
            byte[] bytes = raw.answer(query(exchange), status).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Route route = routes.get(exchange.getRequestURI().getPath());
        try {
            if (route == null) {
                throw new ApiError(404, "no such call");
            }
            Object result = route.answer(new Request(query(exchange), body(exchange)));
            reply.put("code", 200);
            reply.put("message", "ok");
            reply.put("result", result);
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length == 0) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
