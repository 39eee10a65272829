// Part of the content-server stand-in (see ContentServer): the short-video calls. The clips are
// the data file's "small_videos"; each names its video (vod_id) in "videos", whose name, poster
// and score it is answered with. The feed pages through every clip, a video's commentary list
// through its own, ten a page (pn from 1). The user info gains the invite count and whether the
// profile was filled in (is_update), and the proxy plays a clip with no key. A report of a clip
// tapped through to its video is kept apart from the ad reports.
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallVideoRoutes {
    static final int PAGE = 10;
    private final ContentServer server;
    private final JsonObject data;
    /** Clip taps reported (small_video_id, vod_id), oldest first. */
    public final List<JsonObject> clipReports = new ArrayList<>();

    SmallVideoRoutes(ContentServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    SmallVideoRoutes install(Map<String, ContentServer.Route> routes) {
        ContentServer.Route report = routes.get("/api/ad/report");
        routes.put("/api/ad/report", r -> {
            if (!r.body.has("small_video_id")) {
                return report.answer(r);
            }
            synchronized (clipReports) {
                clipReports.add(r.body);
            }
            return null;
        });
        routes.put("/api/small_video/list", r -> page(r, 0));
        routes.put("/api/video/small_list", r -> page(r, VideoDetailRoutes.num(r, "vod_id")));
        ContentServer.Route info = routes.get("/api/user/info");
        ContentServer.Route invite = routes.get("/api/extension/info");
        routes.put("/api/user/info", r -> {
            JsonObject user = (JsonObject) info.answer(r);
            user.add("invited_count", ((JsonObject) invite.answer(r)).get("invited_count"));
            user.addProperty("is_update", user.has("birthday") ? 1 : 0);
            return user;
        });
        return this;
    }

    /** Page pn of the clips of video vodId, or of all clips when vodId is 0. */
    private List<JsonObject> page(ContentServer.Request r, int vodId) throws ContentServer.ApiError {
        List<JsonObject> clips = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("small_videos")) {
            JsonObject clip = e.getAsJsonObject();
            if (vodId == 0 || clip.get("vod_id").getAsInt() == vodId) {
                clips.add(clip);
            }
        }
        int from = Math.max(0, VideoDetailRoutes.num(r, "pn") - 1) * PAGE;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject clip : clips.subList(Math.min(from, clips.size()), Math.min(from + PAGE, clips.size()))) {
            JsonObject video = server.video(clip.get("vod_id").getAsString());
            JsonObject answer = clip.deepCopy();
            answer.add("vod_name", video.get("vod_name"));
            answer.add("vod_pic", video.get("vod_pic"));
            answer.add("vod_douban_score", video.get("vod_douban_score"));
            page.add(answer);
        }
        return page;
    }

    /** True when src is a clip's play address: those play with no key. */
    static boolean isClip(JsonObject data, String src) {
        for (JsonElement e : data.getAsJsonArray("small_videos")) {
            if (e.getAsJsonObject().get("play_url").getAsString().equals(src)) {
                return true;
            }
        }
        return false;
    }
}
