// Part of the content-server stand-in (see ContentServer): the calls of the feedback, share and
// promotion screens. Feedback is the store VideoDetailRoutes keeps from /api/feedback/submit; the
// records are the user's own (type 1), newest first, with the reply content.json holds for the
// tag. Uploads are kept by name and size. The share texts, the invite code and its rewards come
// from content.json. The stand-in serves one device, bound to the first invite code its ad
// reports carry, as a new device is bound to its inviter once; "{server}" stands for this server.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FeedbackRoutes {
    private final ContentServer server;
    private final JsonObject data;
    private final List<JsonObject> feedbacks;
    /** Uploaded files: the name given back, and the bytes received. */
    /** This device's invite {invited_by, nickname, invited_at}, once an ad report carried a code. */
    private JsonObject invite;

    FeedbackRoutes(ContentServer server, JsonObject data, List<JsonObject> feedbacks) {
        this.server = server;
        this.data = data;
        this.feedbacks = feedbacks;
    }

    void install(Map<String, ContentServer.Route> routes) {
        ContentServer.Route submit = routes.get("/api/feedback/submit");
        routes.put("/api/feedback/submit", r -> new ContentServer.Answer(submit.answer(r), "感谢您的反馈"));
        ContentServer.Route report = routes.get("/api/ad/report");
        routes.put("/api/ad/report", r -> {
            bind(text(r.body, "invite_code"));
            return report.answer(r);
        });
        routes.put("/api/feedback/record", r -> records());
        routes.put("/api/device/init", r -> device());
        routes.put("/api/extension/info", r -> info());
        routes.put("/api/extension/record", r -> {
            JsonObject result = new JsonObject();
            result.add("invited_list", invited());
            return result;
        });
    }

    /** /share/*.png: the QR code of the download link (the share picture and the QR page use it). */
    void installPages(HttpServer http) {
        http.createContext("/share/", exchange -> {
            byte[] bytes = qrPng();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    private Object records() {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (feedbacks) {
            for (JsonObject f : feedbacks) {
                if (text(f, "type").equals("1")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("content", text(f, "content"));
                    row.addProperty("tags", text(f, "tags"));
                    row.addProperty("reply", text(data.getAsJsonObject("feedback_replies"), text(f, "tags")));
                    rows.add(row);
                }
            }
        }
        Collections.reverse(rows);
        return rows;
    }

    private Object device() {
        JsonObject conf = new JsonObject();
        conf.addProperty("share_pic_url", server.url() + "share/pic.png");
        conf.addProperty("share_content", text(data.getAsJsonObject("share"), "content") + downloadUrl());
        conf.addProperty("share_qrcode_url", server.url() + "share/qrcode.png");
        JsonObject result = new JsonObject();
        result.add("sys_conf", conf);
        return result;
    }

    private Object info() {
        JsonObject conf = data.getAsJsonObject("invite");
        JsonObject result = new JsonObject();
        result.addProperty("wx_app_url", downloadUrl() + "?code=" + text(conf, "code"));
        result.addProperty("invited_by", text(conf, "code"));
        result.addProperty("invited_count", invited().size());
        result.add("invited_reward", conf.get("reward"));
        result.add("invited_conf", conf.get("conf"));
        return result;
    }

    /** The users invited with the user's code. */
    private synchronized JsonArray invited() {
        JsonArray list = new JsonArray();
        if (invite != null && text(invite, "invited_by").equals(text(data.getAsJsonObject("invite"), "code"))) {
            list.add(invite);
        }
        return list;
    }

    private synchronized void bind(String code) {
        if (invite == null && !code.isEmpty()) {
            JsonObject profile = server.profile();
            invite = new JsonObject();
            invite.addProperty("invited_by", code);
            invite.addProperty("nickname", profile.has("nickname") ? profile.get("nickname").getAsString() : "新用户");
            invite.addProperty("invited_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        }
    }

    private String downloadUrl() {
        return text(data.getAsJsonObject("share"), "download_url").replace("{server}", server.url());
    }

    private byte[] qrPng() throws IOException {
        try {
            BitMatrix qr = new QRCodeWriter().encode(downloadUrl(), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    image.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
