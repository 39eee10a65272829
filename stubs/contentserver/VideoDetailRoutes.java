// Part of the content-server stand-in (see ContentServer): the calls of the video detail screen.
// Videos, episodes, specials, seed comments and barrage and the settings come from content.json;
// comments, replies, barrage, collections, feedback and watch reports are kept as the app sends
// them. A video with "verify" 2 asks for an SMS code, one with "verify" 1 for the slider page
// this server serves at /check; "{server}" in the data stands for this server's address. Each
// episode handed out carries a play key (ck: its own from the data, else a fresh one) that the
// proxy (DownloadProxy) plays for play_key_ttl seconds; a video carries the server's time.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.sun.net.httpserver.HttpServer;

public class VideoDetailRoutes {
    /** Comments (and replies) per page. */
    static final int COMMENT_PAGE = 3;

    private final ContentServer server;
    private final JsonObject data;
    private final Random random = new Random();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> barrages = new ArrayList<>();
    private final Map<Integer, JsonObject> collections = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> checkSessions = new HashSet<>();
    private int nextCommentId = 1;
    /** Feedback, suggestions, watch-time and parse reports, as received, oldest first. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<JsonObject> suggestions = new ArrayList<>();
    public final List<JsonObject> stayTimes = new ArrayList<>();
    public final List<JsonObject> parseReports = new ArrayList<>();

    VideoDetailRoutes(ContentServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.get("id").getAsInt() + 1);
        }
        for (JsonElement e : data.getAsJsonArray("barrages")) {
            barrages.add(e.getAsJsonObject().deepCopy());
        }
    }

    void install(Map<String, ContentServer.Route> routes) {
        routes.put("/api/video/detail", this::detail);
        routes.put("/api/video/other_collection", r -> video(num(r, "vod_id")));
        routes.put("/api/video/collection", this::episode);
        routes.put("/api/video/share", this::share);
        routes.put("/api/video/guess", this::guess);
        routes.put("/api/video/similar", this::similar);
        routes.put("/api/video/stay_time", r -> keep(stayTimes, r.body));
        routes.put("/api/video/lelink_stat", r -> {
            video(num(r, "vod_id"));
            return "ok";
        });
        routes.put("/api/video/parse_report", r -> keep(parseReports, r.body));
        routes.put("/api/video/suggest", r -> {
            if (text(r, "suggestContent").isEmpty()) {
                throw new ContentServer.ApiError(400, "请输入内容");
            }
            keep(suggestions, r.body);
            return new ContentServer.Answer("ok", "感谢您的建议");
        });
        routes.put("/api/feedback/submit", r -> keep(feedbacks, r.body));
        routes.put("/api/verify/sms", this::sendSms);
        routes.put("/api/sys/conf", r -> {
            JsonElement value = data.getAsJsonObject("sys_conf").get(text(r, "conf_key"));
            if (value == null) {
                throw new ContentServer.ApiError(404, "no such setting");
            }
            return value;
        });
        routes.put("/api/collection/add", this::collect);
        routes.put("/api/collection/del", this::uncollect);
        routes.put("/api/comment/list", this::commentList);
        routes.put("/api/comment/add", this::addComment);
        routes.put("/api/comment/del", this::deleteComment);
        routes.put("/api/barrage/list", this::barrageList);
        routes.put("/api/barrage/add", this::addBarrage);
    }

    /** The slider check page: passing it hands the page's session to the app's bridge. */
    void installPages(HttpServer http) {
        http.createContext("/check", exchange -> {
            String session = Integer.toHexString(random.nextInt());
            synchronized (this) {
                checkSessions.add(session);
            }
            String json = "{\"session_id\":\"" + session + "\",\"sig\":\"slid\",\"nc_token\":\"" + session.hashCode() + "\"}";
            String page = "<html><body><div id=\"slider\">拖动滑块完成验证</div><script>"
                + "document.getElementById('slider').onclick=function(){(window.verify||window.SlideVerifyJsInterface).getSlideVerifyData('" + json + "');};"
                + "</script></body></html>";
            byte[] bytes = page.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.createContext("/parse", exchange -> {
            String url = ContentServer.query(exchange).getOrDefault("url", "");
            String body = exchange.getRequestURI().getPath().equals("/parse") && !url.isEmpty()
                ? "{\"code\":200,\"url\":\"" + url.replace(".html", ".m3u8") + "\"}"
                : "{\"code\":404,\"msg\":\"解析失败\"}";
            byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /** The SMS code last sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The ids of the videos collected, in order. */
    public synchronized List<Integer> collected() {
        return new ArrayList<>(collections.keySet());
    }

    /** The barrage of one episode, in the order sent. */
    public synchronized List<String> barrage(int vodId, int collection) {
        List<String> list = new ArrayList<>();
        for (JsonObject b : barrages) {
            if (b.get("vod_id").getAsInt() == vodId && b.get("collection").getAsInt() == collection) {
                list.add(b.get("content").getAsString());
            }
        }
        return list;
    }

    /** The text of every comment and reply of a video, oldest first. */
    public synchronized List<String> comments(int vodId) {
        List<String> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("vod_id").getAsInt() == vodId) {
                list.add(c.get("content").getAsString());
            }
        }
        return list;
    }

    private Object detail(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject video = video(num(r, "vod_id"));
        JsonObject raw = server.video(String.valueOf(num(r, "vod_id")));
        int verify = raw.has("verify") ? raw.get("verify").getAsInt() : 0;
        boolean passed;
        synchronized (this) {
            passed = verify == 0
                || verify == 1 && checkSessions.contains(text(r, "session_id")) && !text(r, "nc_token").isEmpty()
                || verify == 2 && !text(r, "code").isEmpty() && text(r, "code").equals(smsCodes.get(text(r, "phone")));
        }
        if (passed) {
            video.addProperty("server_time", server.now());
            for (JsonElement e : video.getAsJsonArray("vod_collection")) {
                issueKey(e.getAsJsonObject());
            }
            return video;
        }
        JsonObject check = new JsonObject();
        check.addProperty("id", video.get("id").getAsInt());
        check.addProperty("vid", verify);
        if (verify == 1) {
            check.addProperty("check_page_url", server.url() + "check?vod_id=" + video.get("id").getAsInt());
        }
        return check;
    }

    private Object episode(ContentServer.Request r) throws ContentServer.ApiError {
        for (JsonElement e : video(num(r, "vod_id")).getAsJsonArray("vod_collection")) {
            JsonObject episode = e.getAsJsonObject();
            if (episode.get("id").getAsInt() == num(r, "collection_id")) {
                if (episode.has("vod_token") && !episode.get("vod_token").getAsString().equals(text(r, "vod_token"))) {
                    throw new ContentServer.ApiError(403, "播放凭证无效");
                }
                issueKey(episode);
                return episode;
            }
        }
        throw new ContentServer.ApiError(404, "剧集不存在");
    }

    /** Gives the episode its play key (its own, else a fresh one) and starts the key's lifetime. */
    private void issueKey(JsonObject episode) {
        if (!episode.has("ck")) {
            episode.addProperty("ck", Long.toHexString(random.nextLong()));
        }
        server.issuePlayKey(episode.get("ck").getAsString());
    }

    private Object share(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject video = video(num(r, "vod_id"));
        JsonObject share = new JsonObject();
        share.addProperty("share_title", video.get("vod_name").getAsString());
        share.addProperty("share_content", "我在看《" + video.get("vod_name").getAsString() + "》，一起来看吧");
        share.addProperty("share_url", server.url() + "share/" + video.get("id").getAsInt() + "?from=" + text(r, "vod_from_id"));
        share.add("share_pic", video.get("vod_pic"));
        return share;
    }

    private Object guess(ContentServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.has("type_id") && v.get("type_id").getAsInt() == num(r, "type_id")
                && (text(r, "area").isEmpty() || text(r, "area").equals(v.get("vod_area").getAsString()))) {
                list.add(card(v));
            }
        }
        if (num(r, "is_random") == 1) {
            Collections.shuffle(list, random);
        }
        return list.subList(0, Math.min(list.size(), Math.max(1, num(r, "psize"))));
    }

    private Object similar(ContentServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("specials")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("vod_ids")) {
                continue;
            }
            for (JsonElement id : s.getAsJsonArray("vod_ids")) {
                if (id.getAsInt() == num(r, "vod_id")) {
                    JsonObject item = new JsonObject();
                    item.add("id", s.get("id"));
                    item.add("name", s.get("name"));
                    item.add("pic", s.get("pic"));
                    list.add(item);
                }
            }
        }
        return list;
    }

    private synchronized Object sendSms(ContentServer.Request r) throws ContentServer.ApiError {
        String phone = text(r, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ContentServer.ApiError(400, "手机号格式不正确");
        }
        smsCodes.put(phone, String.format("%04d", random.nextInt(10000)));
        return "ok";
    }

    private Object collect(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject video = video(num(r, "vod_id"));
        JsonObject entry = new JsonObject();
        entry.add("vod_id", video.get("id"));
        entry.add("type_pid", video.get("type_pid"));
        synchronized (this) {
            collections.put(video.get("id").getAsInt(), entry);
        }
        return entry;
    }

    private synchronized Object uncollect(ContentServer.Request r) throws ContentServer.ApiError {
        for (String id : text(r, "vod_ids").split(",")) {
            if (collections.remove(id.isEmpty() ? -1 : Integer.parseInt(id.trim())) == null) {
                throw new ContentServer.ApiError(404, "未收藏");
            }
        }
        return "ok";
    }

    private synchronized Object commentList(ContentServer.Request r) {
        int parent = num(r, "discuss_id");
        int last = num(r, "last_discuss_id");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : comments) {
            if (parent > 0 ? c.get("pid").getAsInt() == parent
                : c.get("pid").getAsInt() == 0 && c.get("vod_id").getAsInt() == num(r, "vod_id")) {
                all.add(c);
            }
        }
        if (parent == 0) {
            Collections.reverse(all);
        }
        JsonArray page = new JsonArray();
        for (JsonObject c : all) {
            int id = c.get("id").getAsInt();
            boolean after = last == 0 || (parent > 0 ? id > last : id < last);
            if (after && page.size() < COMMENT_PAGE) {
                JsonObject row = c.deepCopy();
                row.addProperty("discuss_count", replies(id));
                page.add(row);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_discuss_num", all.size());
        result.add("list", page);
        return result;
    }

    private synchronized Object addComment(ContentServer.Request r) throws ContentServer.ApiError {
        String content = text(r, "content").trim();
        if (content.isEmpty()) {
            throw new ContentServer.ApiError(400, "评论内容不能为空");
        }
        int parent = num(r, "discuss_id");
        int vodId = num(r, "vod_id");
        if (parent > 0 && find(parent) == null) {
            throw new ContentServer.ApiError(404, "评论不存在");
        }
        video(vodId);
        JsonObject profile = server.profile();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", profile.has("user_id") ? profile.get("user_id").getAsInt() : 0);
        user.addProperty("nickname", profile.has("nickname") ? profile.get("nickname").getAsString() : "游客");
        user.addProperty("head_img", profile.has("head_img") ? profile.get("head_img").getAsString() : "");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId++);
        c.addProperty("vod_id", vodId);
        c.addProperty("pid", parent);
        c.add("user_id", user.get("user_id"));
        c.addProperty("content", content);
        c.addProperty("create_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        c.add("user_info", user);
        comments.add(c);
        JsonObject result = new JsonObject();
        result.add("id", c.get("id"));
        result.addProperty("pid", parent);
        result.addProperty("discuss_count", parent > 0 ? replies(parent) : 0);
        return result;
    }

    private synchronized Object deleteComment(ContentServer.Request r) throws ContentServer.ApiError {
        int id = num(r, "discuss_id");
        if (find(id) == null) {
            throw new ContentServer.ApiError(404, "评论不存在");
        }
        comments.removeIf(c -> c.get("id").getAsInt() == id || c.get("pid").getAsInt() == id);
        return "ok";
    }

    private synchronized Object barrageList(ContentServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : barrages) {
            int at = b.get("send_time").getAsInt();
            if (b.get("vod_id").getAsInt() == num(r, "vod_id") && b.get("collection").getAsInt() == num(r, "collection")
                && at >= num(r, "start_time") && at <= num(r, "end_time")) {
                JsonObject row = new JsonObject();
                row.add("content", b.get("content"));
                row.add("send_time", b.get("send_time"));
                list.add(row);
            }
        }
        return list;
    }

    private Object addBarrage(ContentServer.Request r) throws ContentServer.ApiError {
        if (text(r, "content").trim().isEmpty()) {
            throw new ContentServer.ApiError(400, "弹幕内容不能为空");
        }
        video(num(r, "vod_id"));
        JsonObject b = new JsonObject();
        b.addProperty("vod_id", num(r, "vod_id"));
        b.addProperty("collection", num(r, "collection"));
        b.addProperty("content", text(r, "content").trim());
        b.addProperty("send_time", num(r, "send_time"));
        synchronized (this) {
            barrages.add(b);
        }
        return "ok";
    }

    private int replies(int id) {
        int n = 0;
        for (JsonObject c : comments) {
            n += c.get("pid").getAsInt() == id ? 1 : 0;
        }
        return n;
    }

    private JsonObject find(int id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    /** The video with "{server}" filled in, or a 404 answer. */
    private JsonObject video(int id) throws ContentServer.ApiError {
        String json = server.video(String.valueOf(id)).toString().replace("{server}", server.url());
        JsonObject video = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
        video.remove("verify");
        return video;
    }

    static JsonObject card(JsonObject v) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"id", "vod_name", "vod_pic", "type_pid", "type_id", "vod_area", "vod_douban_score", "is_selected"}) {
            card.add(key, v.get(key));
        }
        return card;
    }

    private static Object keep(List<JsonObject> list, JsonObject body) {
        synchronized (list) {
            list.add(body);
        }
        return "ok";
    }

    static String text(ContentServer.Request r, String key) {
        JsonElement e = r.body.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.getAsString();
        }
        return r.query.getOrDefault(key, "");
    }

    static int num(ContentServer.Request r, String key) {
        String value = text(r, key);
        try {
            return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
