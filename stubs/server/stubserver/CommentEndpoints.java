package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Comment, like and favourite endpoints of the stand-in backend. Comments are kept newest first;
 * one whose ref_comment_id is the id of another comment on the same content is a reply to it. Likes and favourites are
 * kept per user.
 */
public class CommentEndpoints {
    /** The data of the server started last; tests add comments through add(). */
    public static CommentEndpoints data;
    final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    /** comment or content id -> users who liked / favourited it */
    final Map<Long, Set<Long>> commentLikes = new ConcurrentHashMap<>(), contentLikes = new ConcurrentHashMap<>(),
            favourites = new ConcurrentHashMap<>();
    StubServer server;

    public JsonObject add(long contentId, long userId, String text, long refCommentId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", server.ids.incrementAndGet());
        c.addProperty("content_id", contentId);
        c.addProperty("user_id", userId);
        c.addProperty("nickname", "用户" + userId);
        c.addProperty("text", text);
        c.addProperty("ref_comment_id", refCommentId);
        c.addProperty("create_time", System.currentTimeMillis());
        comments.add(0, c);
        return c;
    }

    static Set<Long> users(Map<Long, Set<Long>> map, long id) {
        return map.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
    }

    static long id(JsonObject c, String key) {
        return c.get(key).getAsLong();
    }

    JsonObject find(long id) throws StubServer.Failure {
        return comments.stream().filter(c -> id(c, "id") == id).findFirst()
                .orElseThrow(() -> new StubServer.Failure(404, "评论不存在"));
    }

    /** The comment as the caller sees it, with its like count and the caller's like state. */
    JsonObject view(JsonObject c, Long userId) {
        JsonObject out = c.deepCopy();
        Set<Long> likes = users(commentLikes, id(c, "id"));
        out.addProperty("like_count", likes.size());
        out.addProperty("attitude_state", userId != null && likes.contains(userId) ? 1 : 0);
        return out;
    }

    static long content(StubServer.Call call) throws StubServer.Failure {
        if (!CmsEndpoints.data.contents.containsKey(call.longParam(0))) throw new StubServer.Failure(404, "内容不存在");
        return call.longParam(0);
    }

    /** Puts the caller in (or takes out of) the set of the path's content; true when that changed it. */
    static boolean mark(Map<Long, Set<Long>> map, StubServer.Call call, boolean on) throws StubServer.Failure {
        Set<Long> set = users(map, content(call));
        return on ? set.add(call.userOrFail()) : set.remove(call.userOrFail());
    }

    public boolean liked(long contentId, long userId) {
        return users(contentLikes, contentId).contains(userId);
    }

    static void register(StubServer s) {
        CommentEndpoints d = data = new CommentEndpoints();
        d.server = s;
        s.route("GET", "api/cms/content/{}/comments", call -> {
            long content = content(call);
            List<JsonObject> all = d.comments.stream().filter(c -> id(c, "content_id") == content).collect(Collectors.toList());
            List<JsonObject> top = all.stream().filter(c -> all.stream().noneMatch(o -> id(o, "id") == id(c, "ref_comment_id")))
                    .collect(Collectors.toList());
            int page = Integer.parseInt(call.query.getOrDefault("page", "1"));
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, page - 1) * 10; i < Math.min(top.size(), page * 10); i++) {
                JsonObject c = d.view(top.get(i), call.userId);
                JsonArray replies = new JsonArray();
                for (JsonObject r : all)
                    if (id(r, "ref_comment_id") == id(c, "id")) replies.add(d.view(r, call.userId));
                c.add("replies", replies);
                list.add(c);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", top.size());
            out.add("list", list);
            return out;
        });
        s.route("POST", "api/cms/content/{}/comments", call -> {
            String text = call.str("text");
            if (text == null || text.trim().isEmpty()) throw new StubServer.Failure(400, "评论内容不能为空");
            d.add(content(call), call.userOrFail(), text, call.body.has("ref_comment_id") ? id(call.body, "ref_comment_id") : -1);
            return "评论成功";
        });
        s.route("DELETE", "api/cms/comment/{}", call -> {
            JsonObject c = d.find(call.longParam(0));
            if (id(c, "user_id") != call.userOrFail()) throw new StubServer.Failure(403, "只能删除自己的评论");
            d.comments.removeIf(o -> o == c || id(o, "ref_comment_id") == id(c, "id") && id(o, "content_id") == id(c, "content_id"));
            return "删除成功";
        });
        for (boolean on : new boolean[]{true, false}) {
            String method = on ? "POST" : "DELETE";
            // 评论点赞/取消：返回状态是否改变
            s.route(method, "api/cms/comment/{}/like", call -> {
                Set<Long> set = users(d.commentLikes, id(d.find(call.longParam(0)), "id"));
                return String.valueOf(on ? set.add(call.userOrFail()) : set.remove(call.userOrFail()));
            });
            s.route(method, "api/cms/content/{}/like", call -> {
                if (!mark(d.contentLikes, call, on)) throw new StubServer.Failure(400, on ? "已经点过赞了" : "还没有点赞");
                JsonObject content = CmsEndpoints.data.contents.get(call.longParam(0));
                synchronized (content) {
                    content.addProperty("like_count", (content.has("like_count") ? content.get("like_count").getAsInt() : 0) + (on ? 1 : -1));
                }
                return "ok";
            });
            s.route(method, "api/cms/content/{}/favorite", call -> String.valueOf(mark(d.favourites, call, on)));
        }
        s.route("GET", "api/cms/content/{}/favorite", call -> String.valueOf(users(d.favourites, content(call)).contains(call.userOrFail())));
    }
}
