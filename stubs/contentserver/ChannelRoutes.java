// Part of the content-server stand-in (see ContentServer): the channel, category and specials
// screens' calls. Each of the data's "channels" ({id, name}) holds the "videos" whose type_pid is
// its id, and offers filter rows taken from them: type (vod_tag), area (vod_area) and year
// (vod_year, newest first), each after "全部", and the sort row. The video list is one channel's
// videos that match every filter the app sent ("" matches all), in the data's order or sorted by
// 最新 (vod_year) or 评分 (vod_douban_score), a page at a time (pn from 1). The specials list pages
// the "specials" of one type_id (all of them when no pn is sent); a special's detail carries its
// videos.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class ChannelRoutes {
    /** Videos and specials per page. */
    static final int PAGE = 2;
    /** The sort options after "排序" (data order), each with the field it sorts by, highest first. */
    private static final Map<String, String> SORTS = new LinkedHashMap<>();

    static {
        SORTS.put("最新", "vod_year");
        SORTS.put("评分", "vod_douban_score");
    }

    private final ContentServer server;
    private final JsonObject data;

    ChannelRoutes(ContentServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    void install(Map<String, ContentServer.Route> routes) {
        routes.put("/api/channel/filter", r -> filters());
        routes.put("/api/video/search_list", this::videos);
        routes.put("/api/special/list", this::specials);
        routes.put("/api/special/detail", this::special);
    }

    private JsonArray filters() {
        JsonArray channels = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject().deepCopy();
            Set<String> types = new LinkedHashSet<>();
            Set<String> areas = new LinkedHashSet<>();
            Set<String> years = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject v : channelVideos(channel.get("id").getAsInt())) {
                types.add(field(v, "vod_tag"));
                areas.add(field(v, "vod_area"));
                years.add(field(v, "vod_year"));
            }
            JsonArray msg = new JsonArray();
            msg.add(row("type", "全部", types));
            msg.add(row("area", "全部", areas));
            msg.add(row("year", "全部", years));
            msg.add(row("sort", "排序", SORTS.keySet()));
            channel.add("msg", msg);
            channels.add(channel);
        }
        return channels;
    }

    private static JsonObject row(String name, String none, Collection<String> options) {
        JsonArray values = new JsonArray();
        values.add(none);
        options.stream().filter(o -> !o.isEmpty()).forEach(values::add);
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.add("data", values);
        return row;
    }

    private List<JsonObject> videos(ContentServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : channelVideos(VideoDetailRoutes.num(r, "type_id"))) {
            if (matches(r, "type", v, "vod_tag") && matches(r, "area", v, "vod_area") && matches(r, "year", v, "vod_year")) {
                list.add(v);
            }
        }
        String key = SORTS.get(VideoDetailRoutes.text(r, "sort"));
        if (key != null) {
            list.sort(Comparator.comparing((JsonObject v) -> Double.valueOf(field(v, key))).reversed());
        }
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject v : page(list, r)) {
            cards.add(VideoDetailRoutes.card(v));
        }
        return cards;
    }

    private static boolean matches(ContentServer.Request r, String filter, JsonObject video, String key) {
        String value = VideoDetailRoutes.text(r, filter);
        return value.isEmpty() || value.equals(field(video, key));
    }

    /** The video's value of key, "" when it has none. */
    private static String field(JsonObject video, String key) {
        return video.has(key) ? video.get(key).getAsString() : "";
    }

    private List<JsonObject> channelVideos(int channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("type_pid").getAsInt() == channel) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private List<JsonObject> specials(ContentServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("specials")) {
            if (e.getAsJsonObject().get("type_id").getAsInt() == VideoDetailRoutes.num(r, "type_id")) {
                list.add(summary(e.getAsJsonObject()));
            }
        }
        return VideoDetailRoutes.text(r, "pn").isEmpty() ? list : page(list, r);
    }

    private JsonObject special(ContentServer.Request r) throws ContentServer.ApiError {
        JsonObject special = server.special(VideoDetailRoutes.num(r, "id"));
        JsonArray videos = new JsonArray();
        for (JsonElement id : special.getAsJsonArray("vod_ids")) {
            videos.add(VideoDetailRoutes.card(server.video(id.getAsString())));
        }
        JsonObject detail = summary(special);
        detail.add("vod_list", videos);
        return detail;
    }

    private static JsonObject summary(JsonObject special) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "pic"}) {
            row.add(key, special.get(key));
        }
        return row;
    }

    private static List<JsonObject> page(List<JsonObject> list, ContentServer.Request r) {
        int from = Math.max(0, VideoDetailRoutes.num(r, "pn") - 1) * PAGE;
        return list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size()));
    }
}
