// Stand-in for the app's server (test sources only): follows, blocks, bookmarks, push settings and reports.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's follows and blocks (in the order they were made, each with a seq that pages the
 * lists), bookmarked thoughts, global and per-node push settings and the reports
 * they sent. A block ends the follows both ways, and neither side can follow the other while it
 * stands. Thoughts that can be bookmarked are kept by putThought (the Thought JSON).
 */
public final class Relations {
    private final Snowflakes ids;
    private final Accounts accounts;
    private long seq;
    private final Map<String, LinkedHashMap<String, Long>> follows = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Long>> blocks = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Long>> bookmarks = new HashMap<>();
    private final Map<String, Map<String, Object>> thoughts = new HashMap<>();
    private final Map<String, JsonObject> pushSettings = new HashMap<>();
    private final Map<String, JsonObject> nodePushSettings = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    Relations(Snowflakes ids, Accounts accounts) {
        this.ids = ids;
        this.accounts = accounts;
    }

    private static LinkedHashMap<String, Long> of(Map<String, LinkedHashMap<String, Long>> map, String id) {
        return map.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    public synchronized boolean following(String user, String other) {
        return of(follows, user).containsKey(other);
    }

    public synchronized boolean blocking(String user, String other) {
        return of(blocks, user).containsKey(other);
    }

    /** Following twice keeps the first follow; a block either way refuses it. */
    public synchronized void follow(String user, String other) {
        if (user.equals(other)) throw ApiError.badRequest("不能关注自己");
        if (blocking(user, other) || blocking(other, user)) throw new ApiError(403, 403, "无法关注该用户");
        of(follows, user).putIfAbsent(other, ++seq);
    }

    public synchronized void unfollow(String user, String other) {
        of(follows, user).remove(other);
    }

    public synchronized void block(String user, String other) {
        if (user.equals(other)) throw ApiError.badRequest("不能拉黑自己");
        of(blocks, user).putIfAbsent(other, ++seq);
        unfollow(user, other);
        unfollow(other, user);
    }

    public synchronized void unblock(String user, String other) {
        of(blocks, user).remove(other);
    }

    /** The User JSON of the account with its relationship to the viewer and its counts. */
    public synchronized Map<String, Object> user(String viewer, Account account) {
        Map<String, Object> user = account.user();
        user.put("following", following(viewer, account.id));
        user.put("followedBy", following(account.id, viewer));
        user.put("blocking", blocking(viewer, account.id));
        user.put("blockedBy", blocking(account.id, viewer));
        user.put("followingCount", of(follows, account.id).size());
        int followers = 0;
        for (LinkedHashMap<String, Long> f : follows.values()) if (f.containsKey(account.id)) followers++;
        user.put("followerCount", followers);
        return user;
    }

    enum List_ { FRIENDS, FOLLOWINGS, FOLLOWERS, BLOCKS }

    /** A PageList of Relationship: the list's users with seq above after, oldest first. */
    synchronized Map<String, Object> page(String viewer, String owner, List_ list, String after, int limit) {
        Map<String, Long> entries = new LinkedHashMap<>();
        switch (list) {
            case FRIENDS:
                of(follows, owner).forEach((id, s) -> { if (following(id, owner)) entries.put(id, s); });
                break;
            case FOLLOWINGS:
                entries.putAll(of(follows, owner));
                break;
            case FOLLOWERS:
                follows.forEach((id, f) -> { if (f.containsKey(owner)) entries.put(id, f.get(owner)); });
                break;
            default:
                entries.putAll(of(blocks, owner));
        }
        long from = after == null || after.isEmpty() ? 0 : Long.parseLong(after);
        List<Map<String, Object>> page = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        entries.entrySet().stream().filter(e -> e.getValue() > from).sorted(Map.Entry.comparingByValue()).limit(limit).forEach(e -> {
            Account account = accounts.byId(e.getKey());
            Map<String, Object> user = user(viewer, account);
            users.put(account.id, user);
            Map<String, Object> relationship = new LinkedHashMap<>();
            for (String flag : new String[] {"following", "followedBy", "blocking", "blockedBy"}) relationship.put(flag, user.get(flag));
            relationship.put("requested", false);
            relationship.put("requestedBy", false);
            relationship.put("seq", String.valueOf(e.getValue()));
            relationship.put("updateAt", Json.date(System.currentTimeMillis()));
            relationship.put("userId", account.id);
            page.add(relationship);
        });
        return Map.of("entries", page, "objects", Map.of("users", users));
    }

    /** Makes a thought bookmarkable (and readable in the bookmark list's objects). */
    public synchronized void putThought(Map<String, Object> thought) {
        thoughts.put((String) thought.get("id"), thought);
    }

    public synchronized void bookmark(String user, String thoughtId) {
        if (!thoughts.containsKey(thoughtId)) throw ApiError.notFound("想法不存在");
        of(bookmarks, user).putIfAbsent(thoughtId, ++seq);
    }

    public synchronized void unbookmark(String user, String thoughtId) {
        of(bookmarks, user).remove(thoughtId);
    }

    public synchronized List<String> bookmarks(String user) {
        return new ArrayList<>(of(bookmarks, user).keySet());
    }

    /** A PageList of Bookmark, newest first, with the thoughts in objects. */
    synchronized Map<String, Object> bookmarkPage(String user, String before, int limit) {
        List<Map<String, Object>> page = new ArrayList<>();
        Map<String, Object> objects = new LinkedHashMap<>();
        long until = before == null || before.isEmpty() ? Long.MAX_VALUE : Long.parseLong(before);
        of(bookmarks, user).entrySet().stream().filter(e -> e.getValue() < until)
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(limit).forEach(e -> {
            Map<String, Object> thought = thoughts.get(e.getKey());
            objects.put(e.getKey(), thought);
            Map<String, Object> bookmark = new LinkedHashMap<>();
            bookmark.put("createdAt", Json.date(System.currentTimeMillis()));
            bookmark.put("nodeId", thought.get("nodeId"));
            bookmark.put("thoughtId", e.getKey());
            bookmark.put("userId", user);
            bookmark.put("seq", String.valueOf(e.getValue()));
            page.add(bookmark);
        });
        return Map.of("entries", page, "objects", Map.of("thoughts", objects));
    }

    /** The user's global push setting (UserSettings JSON); PATCH merges its members. */
    public synchronized JsonObject pushSetting(String user) {
        return pushSettings.computeIfAbsent(user, k -> Json.object("{\"global_push_mode\":{\"hot\":true,\"timeframe\":false},"
                + "\"timeframe\":{\"begin\":{\"hour\":22,\"minute\":0},\"end\":{\"hour\":8,\"minute\":0},\"timezone\":\""
                + ZoneId.systemDefault().getId() + "\"}}"));
    }

    /** The user's push setting for a node (NodePushSetting JSON). */
    public synchronized JsonObject nodePushSetting(String user, String node) {
        return nodePushSettings.computeIfAbsent(user + "/" + node, k ->
                Json.object("{\"node_push_mode\":\"all\",\"custom_push_setting\":{},\"is_thread_always_push\":true}"));
    }

    synchronized JsonObject merge(JsonObject setting, JsonObject patch) {
        for (Map.Entry<String, JsonElement> e : patch.entrySet()) {
            if (!e.getValue().isJsonNull()) setting.add(e.getKey(), e.getValue());
        }
        return setting;
    }

    synchronized void report(JsonObject report) {
        reports.add(report);
    }

    /** Every report sent ({type, refId, reason, comment} and the reporter as "by"). */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }
}
