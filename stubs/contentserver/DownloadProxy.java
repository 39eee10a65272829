// Part of the content-server stand-in (see ContentServer): the on-device download and play proxy
// the app reaches at http://127.0.0.1:<AppApplication.serverPort>, which can't be had here. It
// keeps the download list the app fills: /download_control?resource=<source>&type=2&ck=<ck> adds
// a download and answers its stream id, type=5 (resource=<stream id>) removes one,
// /control?msg=download_info lists them, and /resource.m3u8?src=<source>&ck=<ck> answers a
// playlist for a source (with no media: nothing is fetched or decoded).
package contentserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadProxy {
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> downloads = new LinkedHashMap<>();
    /** The sources asked for through /resource.m3u8, oldest first. */
    public final List<String> played = new ArrayList<>();
    private int nextStream = 1;

    void install(HttpServer server) {
        server.createContext("/download_control", this::control);
        server.createContext("/control", this::info);
        server.createContext("/resource.m3u8", this::resource);
    }

    /** The downloads as /control?msg=download_info lists them. */
    public synchronized List<Map<String, Object>> downloads() {
        return new ArrayList<>(downloads.values());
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
                    d.put("status", 1);
                    d.put("progress", 0);
                    d.put("download_time", String.valueOf(System.currentTimeMillis()));
                    downloads.put(stream, d);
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
        if ("download_info".equals(ContentServer.query(exchange).get("msg"))) {
            send(exchange, "application/json", gson.toJson(downloads()));
        } else {
            send(exchange, "application/json", "{\"status\":0}");
        }
    }

    private void resource(HttpExchange exchange) throws IOException {
        synchronized (this) {
            played.add(ContentServer.query(exchange).getOrDefault("src", ""));
        }
        send(exchange, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:600\n"
            + "#EXTINF:600.0,\ns0.ts\n#EXTINF:600.0,\ns1.ts\n#EXTINF:600.0,\ns2.ts\n#EXT-X-ENDLIST\n");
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
