// Part of the content-server stand-in (see ContentServer): the user's collections, listed by type
// (1 videos of one type_pid, 2 specials), newest first. The videos are the ones the detail screen
// collected (VideoDetailRoutes keeps them and answers their add and del); specials from the data
// file are collected with /api/collection/add {topic_id} and removed with /del {topic_ids}.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionRoutes {
    private final ContentServer server;
    private final VideoDetailRoutes videos;
    private final Set<Integer> specials = new LinkedHashSet<>();

    CollectionRoutes(ContentServer server, VideoDetailRoutes videos) {
        this.server = server;
        this.videos = videos;
    }

    void install(Map<String, ContentServer.Route> routes) {
        ContentServer.Route addVideo = routes.get("/api/collection/add");
        ContentServer.Route delVideos = routes.get("/api/collection/del");
        routes.put("/api/collection/list", this::list);
        routes.put("/api/collection/add", r -> r.body.has("topic_id") ? addSpecial(r) : addVideo.answer(r));
        routes.put("/api/collection/del", r -> r.body.has("topic_ids") ? delSpecials(r) : delVideos.answer(r));
    }

    private Object list(ContentServer.Request r) throws ContentServer.ApiError {
        JsonArray list = new JsonArray();
        if ("2".equals(r.query.get("type"))) {
            List<Integer> ids;
            synchronized (this) {
                ids = new ArrayList<>(specials);
            }
            Collections.reverse(ids);
            for (int id : ids) {
                JsonObject special = server.special(id);
                JsonObject row = new JsonObject();
                row.add("id", special.get("id"));
                row.add("name", special.get("name"));
                row.add("pic", special.get("pic"));
                row.addProperty("vod_num", special.getAsJsonArray("vod_ids").size());
                list.add(row);
            }
            return list;
        }
        List<Integer> ids = videos.collected();
        Collections.reverse(ids);
        for (int id : ids) {
            JsonObject video = server.video(String.valueOf(id));
            if (video.get("type_pid").getAsString().equals(r.query.get("type_pid"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "vod_name", "vod_pic", "type_pid", "vod_douban_score", "vod_isend", "vod_total", "vod_serial"}) {
                    row.add(key, video.get(key));
                }
                JsonArray episodes = video.getAsJsonArray("vod_collection");
                row.add("collection_new_title", episodes.get(episodes.size() - 1).getAsJsonObject().get("title"));
                list.add(row);
            }
        }
        return list;
    }

    private synchronized Object addSpecial(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject special = server.special(r.body.get("topic_id").getAsInt());
        specials.add(special.get("id").getAsInt());
        JsonObject result = new JsonObject();
        result.add("topic_id", special.get("id"));
        return result;
    }

    private synchronized Object delSpecials(ContentServer.Request r) throws ContentServer.ApiError {
        for (String id : r.body.get("topic_ids").getAsString().split(",")) {
            if (!specials.remove(id.isEmpty() ? -1 : Integer.parseInt(id.trim()))) {
                throw new ContentServer.ApiError(404, "未收藏");
            }
        }
        return "ok";
    }
}
