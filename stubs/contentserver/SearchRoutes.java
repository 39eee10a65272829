// Part of the content-server stand-in (see ContentServer): the search screen's calls. A video of
// the data's "videos" matches a keyword (kw) when its name, director or actor holds it; directors,
// actors and the row icon (icon_type) come from the data's "search" credits, by video id. The live
// search answers the first matches' names; the search list answers the matches of one type_pid
// (every type when none is sent), a page at a time (pn from 1), each row with its update text
// (collection_new_title) and the number of its newest episode (comicPosition).
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchRoutes {
    /** Rows per page of the search list. */
    static final int PAGE = 2;
    /** Names the live search answers at most. */
    static final int SUGGESTIONS = 5;

    private final JsonObject data;

    SearchRoutes(ContentServer server, JsonObject data) {
        this.data = data;
    }

    void install(Map<String, ContentServer.Route> routes) {
        routes.put("/api/search/suggest", this::suggest);
        routes.put("/api/search/list", this::list);
    }

    private List<JsonObject> suggest(ContentServer.Request r) {
        List<JsonObject> names = new ArrayList<>();
        for (JsonObject row : matches(r)) {
            if (names.size() < SUGGESTIONS) {
                names.add(VideoDetailRoutes.card(row));
            }
        }
        return names;
    }

    private List<JsonObject> list(ContentServer.Request r) {
        List<JsonObject> rows = matches(r);
        int from = Math.max(0, VideoDetailRoutes.num(r, "pn") - 1) * PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
    }

    private List<JsonObject> matches(ContentServer.Request r) {
        String kw = VideoDetailRoutes.text(r, "kw").trim();
        int type = VideoDetailRoutes.num(r, "type_pid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject row = row(e.getAsJsonObject());
            boolean found = !kw.isEmpty() && (field(row, "vod_name").contains(kw)
                || field(row, "vod_director").contains(kw) || field(row, "vod_actor").contains(kw));
            if (found && (type == 0 || type == row.get("type_pid").getAsInt())) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The video without its episode and season lists, with its credits and update. */
    private JsonObject row(JsonObject video) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> e : video.entrySet()) {
            if (!e.getKey().equals("vod_collection") && !e.getKey().equals("extra_list")) {
                row.add(e.getKey(), e.getValue());
            }
        }
        for (JsonElement e : data.getAsJsonObject("search").getAsJsonArray("credits")) {
            if (e.getAsJsonObject().get("id").equals(video.get("id"))) {
                e.getAsJsonObject().entrySet().forEach(c -> row.add(c.getKey(), c.getValue()));
            }
        }
        int episodes = video.has("vod_collection") ? video.getAsJsonArray("vod_collection").size() : 0;
        row.addProperty("comicPosition", episodes);
        row.addProperty("collection_new_title", field(video, "vod_isend").equals("1")
            ? "全" + field(video, "vod_total") + "集" : "更新至" + field(video, "vod_serial") + "集");
        return row;
    }

    private static String field(JsonObject video, String key) {
        return video.has(key) ? video.get(key).getAsString() : "";
    }
}
