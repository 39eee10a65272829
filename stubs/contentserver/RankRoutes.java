// Part of the content-server stand-in (see ContentServer): the rank lists. A rank list is one of
// the data's "specials" of type_id 1 (the specials list route serves their titles); it ranks the
// "videos" whose type_pid is the rank's, highest vod_douban_score first (data order among equals),
// a page at a time (pn from 1).
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RankRoutes {
    /** Videos per page. */
    static final int PAGE = 2;

    private final ContentServer server;
    private final JsonObject data;

    RankRoutes(ContentServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    void install(Map<String, ContentServer.Route> routes) {
        routes.put("/api/rank/list", this::rank);
    }

    private JsonObject rank(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject rank = server.special(VideoDetailRoutes.num(r, "topic_id"));
        if (rank.get("type_id").getAsInt() != 1) {
            throw new ContentServer.ApiError(404, "榜单不存在");
        }
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("type_pid").getAsInt() == rank.get("type_pid").getAsInt()) {
                videos.add(e.getAsJsonObject());
            }
        }
        videos.sort(Comparator.comparingDouble((JsonObject v) -> v.has("vod_douban_score") ? v.get("vod_douban_score").getAsDouble() : 0).reversed());
        int from = Math.min(videos.size(), Math.max(0, VideoDetailRoutes.num(r, "pn") - 1) * PAGE);
        JsonArray page = new JsonArray();
        for (JsonObject v : videos.subList(from, Math.min(from + PAGE, videos.size()))) {
            page.add(VideoDetailRoutes.card(v));
        }
        JsonObject result = new JsonObject();
        result.add("vod_list", page);
        return result;
    }
}
