package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backend's community composer: a column's topics, attachment uploads, and
 * publishing into ServiceAccountEndpoints' posts. Tests reach the state through of(server).
 */
public class CommunityEndpoints {

    private static final Map<StubServer, CommunityEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final ServiceAccountEndpoints sa;
    /** column id -> its topics {id, name} */
    public final Map<Long, List<JsonObject>> topics = new ConcurrentHashMap<>();
    /** uploaded files by id: {id, name, mimeType} */
    public final Map<Long, JsonObject> files = new ConcurrentHashMap<>();

    private CommunityEndpoints(StubServer server) {
        this.server = server;
        sa = ServiceAccountEndpoints.of(server);
    }

    public static void register(StubServer s) {
        CommunityEndpoints e = new CommunityEndpoints(s);
        BY_SERVER.put(s, e);
        s.route("GET", "api/serviceaccounts/columns/{}/topics", call ->
                e.topics.getOrDefault(e.sa.column(call.longParam(0)).get("id").getAsLong(), new ArrayList<>()));
        // body: the file's bytes, Content-Type: its mime type
        s.route("POST", "api/serviceaccounts/attachments", call -> {
            if (call.raw.length == 0) {
                throw new StubServer.Failure(400, "文件是空的");
            }
            JsonObject file = new JsonObject();
            file.addProperty("id", s.ids.incrementAndGet());
            file.addProperty("name", call.query.get("name"));
            file.addProperty("mimeType", call.exchange.getRequestHeaders().getFirst("Content-Type"));
            e.files.put(file.get("id").getAsLong(), file);
            return file;
        });
        s.route("POST", "api/serviceaccounts/columns/{}/posts", e::publish);
    }

    public static CommunityEndpoints of(StubServer s) {
        return BY_SERVER.get(s);
    }

    /** body: content, topicIds, attachments [{id, ...}], authorVisibleOnly */
    private JsonObject publish(StubServer.Call call) throws StubServer.Failure {
        JsonObject column = sa.column(call.longParam(0));
        String content = call.str("content");
        JsonArray topicIds = array(call, "topicIds");
        JsonArray attachments = array(call, "attachments");
        if ((content == null || content.isEmpty()) && attachments.size() == 0) {
            throw new StubServer.Failure(400, "发表内容不能为空");
        }
        if (column.get("topicNeeded").getAsBoolean() && topicIds.size() == 0) {
            throw new StubServer.Failure(400, "请先选择话题");
        }
        if (topicIds.size() > 5) {
            throw new StubServer.Failure(400, "最多选择5个话题");
        }
        for (JsonElement file : attachments) {
            if (!files.containsKey(file.getAsJsonObject().get("id").getAsLong())) {
                throw new StubServer.Failure(400, "附件没有上传");
            }
        }
        JsonObject post = sa.addPost(column.get("id").getAsLong(), content);
        post.add("topicIds", topicIds);
        post.add("attachments", attachments);
        post.addProperty("authorVisibleOnly", call.body.has("authorVisibleOnly") && call.body.get("authorVisibleOnly").getAsBoolean());
        return post;
    }

    private static JsonArray array(StubServer.Call call, String key) {
        return call.body.has(key) ? call.body.getAsJsonArray(key) : new JsonArray();
    }

    public JsonObject addTopic(long columnId, String name) {
        JsonObject topic = new JsonObject();
        topic.addProperty("id", server.ids.incrementAndGet());
        topic.addProperty("name", name);
        topics.computeIfAbsent(columnId, k -> new CopyOnWriteArrayList<>()).add(topic);
        return topic;
    }
}
