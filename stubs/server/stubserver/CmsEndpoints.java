package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Content detail endpoints of the stand-in backend: a content by id (each read adds a view) with
 * the detail page's ads and the content's video segments, and reports of a content.
 */
public class CmsEndpoints {
    /** The data of the server started last; tests put their contents here. */
    public static CmsEndpoints data;
    public final Map<Long, JsonObject> contents = new ConcurrentHashMap<>();
    /** ad position -> ads shown on detail pages, e.g. "1" -> [{"ad": {...}}] */
    public final Map<String, JsonArray> ads = new ConcurrentHashMap<>();
    public final Map<Long, JsonArray> segments = new ConcurrentHashMap<>();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    static void register(StubServer s) {
        CmsEndpoints d = data = new CmsEndpoints();
        s.route("GET", "api/cms/content/{}", call -> {
            long id = call.longParam(0);
            JsonObject content = d.contents.get(id);
            if (content == null) {
                throw new StubServer.Failure(404, "内容不存在");
            }
            synchronized (content) {
                long views = content.has("view_count") ? content.get("view_count").getAsLong() : 0;
                content.addProperty("view_count", views + 1);
            }
            JsonObject out = content.deepCopy();
            JsonObject adMap = new JsonObject();
            d.ads.forEach(adMap::add);
            out.add("adMap", adMap);
            out.add("segments", d.segments.getOrDefault(id, new JsonArray()));
            out.addProperty("attitude_state", call.userId != null && CommentEndpoints.data.liked(id, call.userId) ? 1 : 0);
            return out;
        });
        s.route("POST", "api/report", call -> {
            if (call.str("type") == null || !call.body.has("id") || !d.contents.containsKey(call.body.get("id").getAsLong())) {
                throw new StubServer.Failure(400, "举报的内容不存在");
            }
            d.reports.add(call.body);
            return "举报成功";
        });
    }
}
