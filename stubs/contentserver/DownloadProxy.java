// Part of the content-server stand-in (see ContentServer): the on-device download and play proxy
// the app reaches at http://127.0.0.1:<AppApplication.serverPort>, which can't be had here. It
// keeps the download list the app fills: /download_control?resource=<source>&type=2&ck=<ck> adds
// a download and answers its stream id, type=5 (resource=<stream id>) removes one,
// /control?msg=download_info lists them (other /control messages, such as update_url, are only
// kept), each with its progress: a download takes the data's "download_seconds" of the content
// server's clock (status 1 while it runs, 2 once done). /resource.m3u8?src=<source>&ck=<ck>
// answers a playlist for a source (with no media: nothing is fetched or decoded), one segment as
// long as the episode's "duration" when the data gives one, or 403 when the source has not been
// downloaded and the content server did not hand out ck or its lifetime has run out (a short
// clip, SmallVideoRoutes, plays with no ck).
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadProxy {
    private final Gson gson = new Gson();
    private final ContentServer server;
    private final JsonObject data;
    private final Map<String, Map<String, Object>> downloads = new LinkedHashMap<>();
    /** When each download began, in the content server's seconds. */
    private final Map<String, Long> started = new HashMap<>();
    /** The loads of /resource.m3u8, oldest first: src, ck and the HTTP status answered. */
    public final List<Map<String, String>> loads = new ArrayList<>();
    /** The /control requests other than download_info, oldest first. */
    public final List<Map<String, String>> controls = new ArrayList<>();
    private int nextStream = 1;

    DownloadProxy(ContentServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    void install(HttpServer server) {
        server.createContext("/download_control", this::control);
        server.createContext("/control", this::info);
        server.createContext("/resource.m3u8", this::resource);
    }

    /** The downloads as /control?msg=download_info lists them. */
    public synchronized List<Map<String, Object>> downloads() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : downloads.values()) {
            Map<String, Object> copy = new LinkedHashMap<>(d);
            long took = server.now() - started.get(d.get("streamid"));
            int progress = (int) Math.min(100, took * 100 / data.get("download_seconds").getAsLong());
            copy.put("progress", progress);
            copy.put("status", progress == 100 ? 2 : 1);
            list.add(copy);
        }
        return list;
    }

    private boolean downloaded(String src) {
        for (Map<String, Object> d : downloads()) {
            if (d.get("url").equals(src) && d.get("progress").equals(100)) {
                return true;
            }
        }
        return false;
    }

    private void control(HttpExchange exchange) throws IOException {
        Map<String, String> q = ContentServer.query(exchange);
        String resource = q.getOrDefault("resource", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            if ("2".equals(q.get("type")) && !resource.isEmpty()) {
                String stream = null;
                for (Map<String, Object> d : downloads.values()) {
                    if (d.get("url").equals(resource)) {
                        stream = (String) d.get("streamid");
                    }
                }
                if (stream == null) {
                    stream = "stream" + nextStream++;
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("streamid", stream);
                    d.put("url", resource);
                    d.put("ck", q.getOrDefault("ck", ""));
                    d.put("download_time", String.valueOf(System.currentTimeMillis()));
                    downloads.put(stream, d);
                    started.put(stream, server.now());
                }
                reply.put("resource", stream);
                reply.put("status", 1);
            } else if ("5".equals(q.get("type")) && downloads.remove(resource) != null) {
                reply.put("resource", resource);
                reply.put("status", 5);
            } else {
                reply.put("resource", "");
                reply.put("status", 0);
            }
        }
        send(exchange, "application/json", gson.toJson(reply));
    }

    private void info(HttpExchange exchange) throws IOException {
        Map<String, String> q = ContentServer.query(exchange);
        if ("download_info".equals(q.get("msg"))) {
            send(exchange, "application/json", gson.toJson(downloads()));
        } else {
            synchronized (this) {
                controls.add(q);
            }
            send(exchange, "application/json", "{\"status\":0}");
        }
    }

    private void resource(HttpExchange exchange) throws IOException {
        Map<String, String> load = new HashMap<>(ContentServer.query(exchange));
        boolean valid = (load.containsKey("ck") ? server.playKeyValid(load.get("ck")) : SmallVideoRoutes.isClip(data, load.get("src")))
            || downloaded(load.get("src"));
        load.put("status", valid ? "200" : "403");
        synchronized (this) {
            loads.add(load);
        }
        if (!valid) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        String segments = "#EXTINF:600.0,\ns0.ts\n#EXTINF:600.0,\ns1.ts\n#EXTINF:600.0,\ns2.ts\n";
        for (JsonElement v : data.getAsJsonArray("videos")) {
            for (JsonElement e : v.getAsJsonObject().getAsJsonArray("vod_collection")) {
                JsonObject episode = e.getAsJsonObject();
                if (episode.has("duration") && episode.get("vod_url").getAsString().equals(load.get("src"))) {
                    segments = "#EXTINF:" + episode.get("duration").getAsInt() + ".0,\ns0.ts\n";
                }
            }
        }
        send(exchange, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:600\n"
            + segments + "#EXT-X-ENDLIST\n");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
