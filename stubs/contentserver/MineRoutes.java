// Part of the content-server stand-in (see ContentServer): the mine area's user store. Accounts are
// registered and logged in through the app, each with a token the app sends back in the "token"
// header; a call without a known token is the device's guest, whose profile is ContentServer's.
// Seed accounts and the preset avatars come from content.json ("mine"); uploaded files are kept and
// served at /files/; a user's uploads are the "videos" rows whose upload_user_id is theirs.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MineRoutes {
    /** Videos per page of an uploader's list. */
    static final int UPLOAD_PAGE = 3;
    /** The profile fields the app may edit. */
    private static final String[] EDITABLE = {"nickname", "sex", "intro", "head_img"};

    private final ContentServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 1;

    MineRoutes(ContentServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        for (JsonElement e : data.getAsJsonObject("mine").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            accounts.put(user.get("account").getAsString(), user);
            nextUserId = Math.max(nextUserId, user.get("user_id").getAsInt() + 1);
        }
    }

    MineRoutes install(Map<String, ContentServer.Route> routes, HttpServer http) {
        ContentServer.Route guestEdit = routes.get("/api/user/edit");
        routes.put("/api/user/register", this::register);
        routes.put("/api/user/login", this::login);
        routes.put("/api/user/info", r -> info(user(r)));
        routes.put("/api/user/edit", r -> user(r) == null ? guestEdit.answer(r) : edit(user(r), r.body));
        routes.put("/api/user/head_images", r -> data.getAsJsonObject("mine").get("head_images"));
        routes.put("/api/upload", this::upload);
        // The same call lists a channel's videos (ChannelRoutes) unless it names an uploader.
        ContentServer.Route channel = routes.get("/api/video/search_list");
        routes.put("/api/video/search_list", r -> r.query.containsKey("upload_user_id") || channel == null
            ? uploads(r) : channel.answer(r));
        http.createContext("/files/", exchange -> {
            byte[] bytes;
            synchronized (this) {
                bytes = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            }
            exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
        });
        return this;
    }

    /** The stored account (with its password and token), or null. */
    public synchronized JsonObject account(String account) {
        JsonObject user = accounts.get(account);
        return user == null ? null : user.deepCopy();
    }

    private synchronized Object register(ContentServer.Request r) throws ContentServer.ApiError {
        String account = VideoDetailRoutes.text(r, "account");
        String password = VideoDetailRoutes.text(r, "password");
        if (account.isEmpty() || password.isEmpty()) {
            throw new ContentServer.ApiError(400, "用户名和密码不能为空");
        }
        if (accounts.containsKey(account)) {
            throw new ContentServer.ApiError(400, "该用户名已被注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", nextUserId++);
        user.addProperty("account", account);
        user.addProperty("password", password);
        user.addProperty("nickname", account);
        user.addProperty("head_img", "");
        accounts.put(account, user);
        return new ContentServer.Answer(signIn(user), "注册成功");
    }

    private synchronized Object login(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject user = accounts.get(VideoDetailRoutes.text(r, "account"));
        if (user == null || !user.get("password").getAsString().equals(VideoDetailRoutes.text(r, "password"))) {
            throw new ContentServer.ApiError(400, "用户名或密码错误");
        }
        return new ContentServer.Answer(signIn(user), "登录成功");
    }

    /** Gives the user a new token; the answer is the account without its password. */
    private JsonObject signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        user.addProperty("token", token);
        tokens.put(token, user);
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        return answer;
    }

    private synchronized JsonObject user(ContentServer.Request r) {
        String token = r.headers.getFirst("token");
        return token == null ? null : tokens.get(token);
    }

    /** The device's profile (VIP state, onboarding answers) under the signed-in user's own fields. */
    private synchronized JsonObject info(JsonObject user) {
        JsonObject info = server.profile();
        if (user != null) {
            for (Map.Entry<String, JsonElement> e : user.entrySet()) {
                if (!e.getKey().equals("password") && !e.getKey().equals("token")) {
                    info.add(e.getKey(), e.getValue());
                }
            }
        }
        return info;
    }

    /** An empty head_img keeps the current avatar. */
    private Object edit(JsonObject user, JsonObject body) {
        synchronized (this) {
            for (String key : EDITABLE) {
                JsonElement value = body.get(key);
                if (value != null && !(key.equals("head_img") && value.getAsString().isEmpty())) {
                    user.add(key, value);
                }
            }
        }
        return new ContentServer.Answer(info(user), "保存成功");
    }

    /** Keeps the multipart body's first file and answers with the address it is served at. */
    private Object upload(ContentServer.Request r) throws ContentServer.ApiError {
        String type = r.headers.getFirst("Content-Type");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        int boundary = type == null ? -1 : type.indexOf("boundary=");
        int start = body.indexOf("\r\n\r\n");
        int end = boundary < 0 ? -1 : body.indexOf("\r\n--" + type.substring(boundary + 9), start);
        if (start < 0 || end < 0 || !body.substring(0, start).contains("name=\"file\"")) {
            throw new ContentServer.ApiError(400, "没有文件");
        }
        if (end == start + 4) {
            throw new ContentServer.ApiError(400, "文件为空");
        }
        String name;
        synchronized (this) {
            name = (files.size() + 1) + ".img";
            files.put(name, Arrays.copyOfRange(r.raw, start + 4, end));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("file_name", server.url() + "files/" + name);
        return answer;
    }

    /** One page (pn, from 1) of the videos uploaded by upload_user_id. */
    private Object uploads(ContentServer.Request r) {
        int page = Math.max(1, VideoDetailRoutes.num(r, "pn"));
        int uploader = VideoDetailRoutes.num(r, "upload_user_id");
        JsonArray mine = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            JsonElement id = v.getAsJsonObject().get("upload_user_id");
            if (id != null && id.getAsInt() == uploader) {
                mine.add(v);
            }
        }
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * UPLOAD_PAGE; i < Math.min(mine.size(), page * UPLOAD_PAGE); i++) {
            answer.add(mine.get(i));
        }
        return answer;
    }
}
