// Part of the content-server stand-in (see ContentServer): the home channels' calls. The data
// file's "home" holds the topics (ordered video ids) and the modules (row type, name, channels
// shown on, topics shown as blocks); the videos are those of "videos". A block shows the first
// "block_size" videos of its topic; lists are paged by "page_size" unless the app sends a size.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomeRoutes {
    private final ContentServer server;
    private final JsonObject home;
    private final JsonArray videos;

    HomeRoutes(ContentServer server, JsonObject data) {
        this.server = server;
        this.home = data.getAsJsonObject("home");
        this.videos = data.getAsJsonArray("videos");
    }

    void install(Map<String, ContentServer.Route> routes) {
        routes.put("/api/home/modules", r -> {
            List<JsonElement> modules = new ArrayList<>();
            for (JsonElement m : home.getAsJsonArray("modules")) {
                if (m.getAsJsonObject().getAsJsonArray("channels").contains(new JsonPrimitive(VideoDetailRoutes.num(r, "channel_id")))) {
                    modules.add(module(m.getAsJsonObject()));
                }
            }
            return page(modules, VideoDetailRoutes.num(r, "pn"), VideoDetailRoutes.num(r, "psize"));
        });
        // A change batch: the topic's videos other than those the app shows (not_vod_ids).
        routes.put("/api/home/change", r -> {
            List<String> shown = Arrays.asList(r.query.getOrDefault("not_vod_ids", "").split(","));
            List<JsonElement> others = new ArrayList<>();
            for (JsonElement v : topic(VideoDetailRoutes.num(r, "topic_id"), 0)) {
                if (!shown.contains(v.getAsJsonObject().get("id").getAsString())) {
                    others.add(v);
                }
            }
            return page(others, 1, VideoDetailRoutes.num(r, "psize"));
        });
        routes.put("/api/home/guess_like", r -> page(list(0), VideoDetailRoutes.num(r, "pn"), 0));
        routes.put("/api/home/topic", r -> {
            JsonObject answer = new JsonObject();
            answer.add("vod_list", page(topic(VideoDetailRoutes.num(r, "topic_id"), 0), VideoDetailRoutes.num(r, "pn"), 0));
            return answer;
        });
        routes.put("/api/home/slides", r -> page(list(VideoDetailRoutes.num(r, "videoType")), 1, home.get("block_size").getAsInt()));
        routes.put("/api/home/videos", r -> {
            List<JsonElement> all = list(VideoDetailRoutes.num(r, "videoType"));
            JsonObject answer = new JsonObject();
            answer.addProperty("pageNum", VideoDetailRoutes.num(r, "curPage"));
            answer.addProperty("hasNextPage", VideoDetailRoutes.num(r, "curPage") * VideoDetailRoutes.num(r, "pageSize") < all.size());
            answer.add("list", page(all, VideoDetailRoutes.num(r, "curPage"), VideoDetailRoutes.num(r, "pageSize")));
            return answer;
        });
    }

    /** A module as the app reads it: each of its topics a block of the topic's first videos. */
    private JsonObject module(JsonObject m) throws ContentServer.ApiError {
        JsonObject module = new JsonObject();
        for (String key : new String[]{"type", "module_id", "module_name"}) {
            module.add(key, m.get(key));
        }
        JsonArray blocks = new JsonArray();
        for (JsonElement t : m.getAsJsonArray("topics")) {
            JsonObject block = new JsonObject();
            block.add("topic_id", t);
            block.add("vod_list", page(topic(t.getAsInt(), m.get("module_id").getAsInt()), 1, home.get("block_size").getAsInt()));
            blocks.add(block);
        }
        module.add("block_list", blocks);
        return module;
    }

    /** A topic's videos in order, each marked with moduleId. */
    private List<JsonElement> topic(int id, int moduleId) throws ContentServer.ApiError {
        for (JsonElement t : home.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                List<JsonElement> list = new ArrayList<>();
                for (JsonElement v : t.getAsJsonObject().getAsJsonArray("vod_ids")) {
                    JsonObject video = row(server.video(v.getAsString()));
                    video.addProperty("module_id", moduleId);
                    list.add(video);
                }
                return list;
            }
        }
        throw new ContentServer.ApiError(404, "专题不存在");
    }

    /** The videos of one type_pid, or all for 0. */
    private List<JsonElement> list(int type) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement v : videos) {
            if (type == 0 || v.getAsJsonObject().get("type_pid").getAsInt() == type) {
                list.add(row(v.getAsJsonObject()));
            }
        }
        return list;
    }

    /** A video as a list shows it, without its episodes. */
    private static JsonObject row(JsonObject video) {
        JsonObject row = video.deepCopy();
        row.remove("vod_collection");
        row.remove("verify");
        return row;
    }

    /** Page pn (from 1) of size items, or of "page_size" when size is 0; empty past the end. */
    private JsonArray page(List<JsonElement> all, int pn, int size) {
        int n = size > 0 ? size : home.get("page_size").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, pn - 1) * n; i < Math.min(all.size(), pn * n); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
