// Stand-in for the app's content server, which can't be had here: a small HTTP server on a
// loopback port. It answers the calls of com.ys.resemble.data.AppRepository from its data file
// (content.json beside this class) and from what the app sends it, wrapped as the app's
// BaseResponse: {"code": 200, "message": "...", "result": ...}.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    /** The video detail screen's calls and what the app sent them. */
    public final VideoDetailRoutes videoDetail;
    /** The feedback, share and promotion calls: uploads and invites. */
    public final FeedbackRoutes feedback;
    /** The on-device download and play proxy's stand-in, on the same port. */
    public final DownloadProxy downloadProxy;
    /** The mine area's user store: accounts, profiles, avatars and uploads. */
    public final MineRoutes mine;
    /** The short-video calls and the clip taps reported. */
    public final SmallVideoRoutes smallVideos;
    /** The user's profile, as the app last edited it. */
    private final JsonObject profile = new JsonObject();
    /** Every ad report received, oldest first. */
    public final List<JsonObject> adReports = new ArrayList<>();
    /** Every ad SDK report (AdReporter) received, decoded, oldest first. */
    public final List<JsonObject> sdkReports = new ArrayList<>();
    /** Seconds this server's clock runs ahead of the machine's. */
    public volatile long clockOffsetSeconds;
    /** VIP is paid: the activation call grants it only while a test has set this. */
    public volatile boolean grantVip;
    /** Play keys (ck) handed out, each to the server time in seconds it was last handed out. */
    private final Map<String, Long> playKeys = new ConcurrentHashMap<>();

    interface Route {
        Object answer(Request request) throws ApiError;
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer with its own message in place of "ok". */
    static class Answer {
        final Object result;
        final String message;

        Answer(Object result, String message) {
            this.result = result;
            this.message = message;
        }
    }

    /** A call: its query parameters, its JSON body (empty when none), its headers and raw body. */
    static class Request {
        final Map<String, String> query;
        final JsonObject body;
        final Headers headers;
        final byte[] raw;

        Request(Map<String, String> query, JsonObject body, Headers headers, byte[] raw) {
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.raw = raw;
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
        server.createContext("/media/", this::media);
        routes();
        videoDetail = new VideoDetailRoutes(this, data);
        videoDetail.install(routes);
        videoDetail.installPages(server);
        feedback = new FeedbackRoutes(this, data, videoDetail.feedbacks);
        feedback.install(routes);
        feedback.installPages(server);
        new HomeRoutes(this, data).install(routes);
        new CollectionRoutes(this, videoDetail).install(routes);
        new ChannelRoutes(this, data).install(routes);
        new RankRoutes(this, data).install(routes);
        new SearchRoutes(this, data).install(routes);
        downloadProxy = new DownloadProxy(this, data);
        downloadProxy.install(server);
        mine = new MineRoutes(this, data).install(routes, server);
        smallVideos = new SmallVideoRoutes(this, data).install(routes);
        server.start();
    }

    /** Starts the server once on a free port and points the app's settings at it. */
    public static synchronized ContentServer startForApp() throws IOException {
        if (running == null) {
            running = new ContentServer(0);
        }
        // Set on every call: each Robolectric sandbox loads this class anew and runs its own server.
        System.setProperty(URL_SETTING, running.url());
        System.setProperty(PROXY_PORT_SETTING, String.valueOf(running.port()));
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The user's profile as the app last saved it. */
    public JsonObject profile() {
        synchronized (profile) {
            return profile.deepCopy();
        }
    }

    /** This server's clock, in seconds. */
    long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    /** Hands out ck again: it plays for play_key_ttl seconds from now. */
    void issuePlayKey(String ck) {
        playKeys.put(ck, now());
    }

    /** True when ck was handed out and its lifetime has not run out. */
    boolean playKeyValid(String ck) {
        Long issued = playKeys.get(ck);
        return issued != null && now() - issued <= data.get("play_key_ttl").getAsLong();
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
        routes.put("/api/video/free", r -> data.get("video_free"));
        routes.put("/api/user/vip/active", r -> {
            JsonObject answer = new JsonObject();
            if (!grantVip) {
                answer.addProperty("msg", "没有可激活的VIP");
                return answer;
            }
            long until = System.currentTimeMillis() / 1000 + data.get("vip_days").getAsLong() * 86400;
            synchronized (profile) {
                profile.addProperty("is_vip", 1);
                profile.addProperty("vip_validity", until);
            }
            answer.addProperty("msg", "VIP已激活，有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(until * 1000));
            return answer;
        });
        // AdReporter's form field "data": the report base URL (this server's), then the report's
        // JSON in Base64, URL-encoded once more by some callers.
        routes.put("/report", r -> {
            String data = r.body.has("data") ? r.body.get("data").getAsString() : "";
            if (!data.startsWith(url())) {
                throw new ApiError(400, "not a report");
            }
            String text = data.substring(url().length());
            if (text.contains("%")) {
                text = URLDecoder.decode(text, StandardCharsets.UTF_8);
            }
            JsonObject report = JsonParser.parseString(
                new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (sdkReports) {
                sdkReports.add(report);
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

    /** The video with the given id, from the data file. */
    JsonObject video(String id) throws ApiError {
        for (JsonElement v : data.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) {
                return v.getAsJsonObject();
            }
        }
        throw new ApiError(404, "视频不存在");
    }

    /** The special with the given id, from the data file. */
    JsonObject special(int id) throws ApiError {
        for (JsonElement e : data.getAsJsonArray("specials")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "专题不存在");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Route route = routes.get(exchange.getRequestURI().getPath());
        try {
            if (route == null) {
                throw new ApiError(404, "no such call");
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            Object result = route.answer(new Request(query(exchange), body(exchange, raw), exchange.getRequestHeaders(), raw));
            reply.put("code", 200);
            reply.put("message", result instanceof Answer ? ((Answer) result).message : "ok");
            reply.put("result", result instanceof Answer ? ((Answer) result).result : result);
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

    /** Any /media/*.m3u8 is a playlist of three ten-second segments; other media is not found. */
    private void media(HttpExchange exchange) throws IOException {
        boolean playlist = exchange.getRequestURI().getPath().endsWith(".m3u8");
        byte[] bytes = playlist ? ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\na.ts\n#EXTINF:10.0,\nb.ts\n"
            + "#EXTINF:10.0,\nc.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.sendResponseHeaders(playlist ? 200 : 404, playlist ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> query(HttpExchange exchange) {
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

    private static JsonObject body(HttpExchange exchange, byte[] bytes) {
        if (bytes.length == 0) {
            return new JsonObject();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            return multipart(bytes, type.substring(type.indexOf("boundary=") + 9));
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            JsonObject form = new JsonObject();
            for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return form;
        }
        JsonElement element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** A multipart form: each text field by its name; a file by its file name, with its length as "<name>_size". */
    private static JsonObject multipart(byte[] bytes, String boundary) {
        JsonObject form = new JsonObject();
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            if (name.group(3) != null) {
                form.addProperty(name.group(1), new String(name.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                form.addProperty(name.group(1) + "_size", value.length());
            } else {
                form.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
