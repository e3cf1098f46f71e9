package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backend's service accounts: columns and the posts published in them, in memory.
 * Tests reach a server's state through of(server).
 */
public class ServiceAccountEndpoints {

    private static final Map<StubServer, ServiceAccountEndpoints> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    /** column id -> {id, templeteType, topicNeeded} */
    public final Map<Long, JsonObject> columns = new ConcurrentHashMap<>();
    /** every post in publishing order; each has id, columnId, content */
    public final List<JsonObject> posts = new CopyOnWriteArrayList<>();

    private ServiceAccountEndpoints(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer s) {
        ServiceAccountEndpoints e = new ServiceAccountEndpoints(s);
        BY_SERVER.put(s, e);
        s.route("GET", "api/serviceaccounts/columns/{}", call -> e.column(call.longParam(0)));
        // newest first; page from 1
        s.route("GET", "api/serviceaccounts/columns/{}/posts", call -> {
            long columnId = e.column(call.longParam(0)).get("id").getAsLong();
            List<JsonObject> list = new ArrayList<>();
            for (int i = e.posts.size() - 1; i >= 0; i--) {
                if (e.posts.get(i).get("columnId").getAsLong() == columnId) {
                    list.add(e.posts.get(i));
                }
            }
            int size = Integer.parseInt(call.query.get("size"));
            int from = Math.min((Integer.parseInt(call.query.get("page")) - 1) * size, list.size());
            return list.subList(from, Math.min(from + size, list.size()));
        });
    }

    public static ServiceAccountEndpoints of(StubServer s) {
        return BY_SERVER.get(s);
    }

    JsonObject column(long id) throws StubServer.Failure {
        JsonObject column = columns.get(id);
        if (column == null) {
            throw new StubServer.Failure(404, "栏目不存在");
        }
        return column;
    }

    public long addColumn(int templeteType, boolean topicNeeded) {
        JsonObject column = new JsonObject();
        column.addProperty("id", server.ids.incrementAndGet());
        column.addProperty("templeteType", templeteType);
        column.addProperty("topicNeeded", topicNeeded);
        columns.put(column.get("id").getAsLong(), column);
        return column.get("id").getAsLong();
    }

    public JsonObject addPost(long columnId, String content) {
        JsonObject post = new JsonObject();
        post.addProperty("id", server.ids.incrementAndGet());
        post.addProperty("columnId", columnId);
        post.addProperty("content", content);
        posts.add(post);
        return post;
    }
}
