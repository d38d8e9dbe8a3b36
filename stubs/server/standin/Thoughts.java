// Stand-in for the app's server (test sources only): thoughts, their stamps, embeds and media.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All in memory. A thought is written to the user's own timeline (no topic) or to a topic of a
 * node the author joined; lists run newest reply first and page by lastReply (the thought's id
 * until a reply). Changes go as THOUGHT_CREATE / UPDATE / DELETE (the Thought) and
 * THOUGHT_ENGAGEMENT {thoughtId, stampId, nodeId, topicId, userId, type: +1 | -1, count} to the
 * node's members, or to the author for a thought of their own timeline.
 * <pre>
 * Thoughts.Thought t = server.thoughts().create(alice, topic.id, "你好", List.of(), List.of(), null);
 * server.thoughts().media(mediaId)
 * </pre>
 */
public final class Thoughts {
    public static final class Thought {
        public final String id, authorId, nodeId, createdAt;
        public volatile String topicId, status, quotedThoughtId, lastReply, sunkBy;
        /** The chat message a thread thought grew from: its stamps go to that message. */
        public volatile String threadRootId;
        public volatile List<String> media, embeds;
        public volatile long editedAt, sunkAt;
        public volatile boolean deleted;
        /** stamp id -> the users who gave it, in order. */
        public final Map<String, Set<String>> reactions = new LinkedHashMap<>();

        Thought(String id, String authorId, String nodeId, String topicId) {
            this.id = id;
            this.authorId = authorId;
            this.nodeId = nodeId;
            this.topicId = topicId;
            this.lastReply = id;
            this.createdAt = Json.date(System.currentTimeMillis());
        }
    }

    private final Snowflakes ids;
    private final Accounts accounts;
    private final Nodes nodes;
    private final Realtime realtime;
    private final Map<String, Thought> thoughts = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> media = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> embeds = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Relations relations;
    /** A chat message's JSON by id (ChatRoutes), for the thread roots in objects. */
    volatile java.util.function.Function<String, Object> rootMessage = id -> null;

    Thoughts(Snowflakes ids, Accounts accounts, Nodes nodes, Realtime realtime, Relations relations) {
        this.relations = relations;
        this.ids = ids;
        this.accounts = accounts;
        this.nodes = nodes;
        this.realtime = realtime;
    }

    /** Writes a thought to the topic (null: the author's own timeline); THOUGHT_CREATE. */
    public Thought create(Account author, String topicId, String status, List<String> media, List<String> embeds, String quotedThoughtId) {
        Thought t;
        synchronized (this) {
            Nodes.Topic topic = topicId == null ? null : nodes.topic(topicId);
            if (topic != null) nodes.member(nodes.node(topic.nodeId), author.id);
            boolean empty = (status == null || status.isBlank()) && media.isEmpty() && embeds.isEmpty();
            if (empty && quotedThoughtId == null) throw ApiError.badRequest("内容不能为空");
            for (String m : media) if (!this.media.containsKey(m)) throw ApiError.badRequest("媒体不存在");
            for (String e : embeds) if (!this.embeds.containsKey(e)) throw ApiError.badRequest("链接不存在");
            if (quotedThoughtId != null) thought(quotedThoughtId);
            t = new Thought(ids.next(), author.id, topic == null ? null : topic.nodeId, topicId);
            t.status = status;
            t.media = List.copyOf(media);
            t.embeds = List.copyOf(embeds);
            t.quotedThoughtId = quotedThoughtId;
            thoughts.put(t.id, t);
        }
        emit(t, "THOUGHT_CREATE", json(t, null));
        // Bookmarks are the user's (Relations), which lists the thought.
        relations.putThought(json(t, null));
        return t;
    }

    /** PATCH /thoughts/{id}: the author changes the text, media and embeds; THOUGHT_UPDATE. */
    public Thought edit(Account caller, String id, String status, List<String> media, List<String> embeds) {
        Thought t;
        synchronized (this) {
            t = thought(id);
            if (!t.authorId.equals(caller.id)) throw new ApiError(403, 403, "只能编辑自己的想法");
            if ((status == null || status.isBlank()) && media.isEmpty() && embeds.isEmpty()) throw ApiError.badRequest("内容不能为空");
            t.status = status;
            t.media = List.copyOf(media);
            t.embeds = List.copyOf(embeds);
            t.editedAt = System.currentTimeMillis();
        }
        emit(t, "THOUGHT_UPDATE", json(t, null));
        return t;
    }

    /** DELETE /thoughts/{id}: the author or a moderator of its node; THOUGHT_DELETE. */
    public void delete(Account caller, String id) {
        Thought t;
        synchronized (this) {
            t = thought(id);
            if (!t.authorId.equals(caller.id)) moderator(caller, t);
            t.deleted = true;
        }
        emit(t, "THOUGHT_DELETE", json(t, null));
    }

    /** POST /thoughts/{id}/sink {sink}: a moderator sinks or restores it; THOUGHT_UPDATE. */
    public void sink(Account caller, String id, boolean sink) {
        Thought t;
        synchronized (this) {
            t = thought(id);
            moderator(caller, t);
            t.sunkBy = sink ? caller.id : null;
            t.sunkAt = sink ? System.currentTimeMillis() : 0;
        }
        emit(t, "THOUGHT_UPDATE", json(t, null));
    }

    /** PATCH /thoughts/{id}/move {topicId}: a moderator moves it to another topic of the node. */
    public void move(Account caller, String id, String topicId) {
        Thought t;
        synchronized (this) {
            t = thought(id);
            moderator(caller, t);
            Nodes.Topic topic = nodes.topic(topicId);
            if (!topic.nodeId.equals(t.nodeId)) throw ApiError.badRequest("只能移动到同一据点的话题");
            t.topicId = topicId;
        }
        emit(t, "THOUGHT_UPDATE", json(t, null));
    }

    /** POST / DELETE /thoughts/{id}/reaction/{stamp}: one stamp of a kind per user; THOUGHT_ENGAGEMENT. */
    public void react(Account caller, String id, String stampId, boolean add) {
        Thought t;
        int count;
        synchronized (this) {
            t = thought(id);
            Set<String> users = t.reactions.computeIfAbsent(stampId, k -> new LinkedHashSet<>());
            boolean changed = add ? users.add(caller.id) : users.remove(caller.id);
            count = users.size();
            if (count == 0) t.reactions.remove(stampId);
            if (!changed) return;
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("thoughtId", t.id);
        e.put("stampId", stampId);
        e.put("nodeId", t.nodeId);
        e.put("topicId", t.topicId);
        e.put("userId", caller.id);
        e.put("type", add ? 1 : -1);
        e.put("count", count);
        emit(t, "THOUGHT_ENGAGEMENT", e);
    }

    /** A stamp on a thread's root message counts on the thread's thoughts too. */
    public void rootReacted(Account caller, String rootId, String stampId, boolean add) {
        for (Thought t : list(t -> rootId.equals(t.threadRootId))) react(caller, t.id, stampId, add);
    }

    /** The thought; 404 when unknown or deleted. */
    public synchronized Thought thought(String id) {
        Thought t = thoughts.get(id);
        if (t == null || t.deleted) throw ApiError.notFound("想法不存在");
        return t;
    }

    /** Thoughts kept (not deleted) that the filter takes, newest reply first. */
    public synchronized List<Thought> list(java.util.function.Predicate<Thought> filter) {
        List<Thought> list = new ArrayList<>();
        for (Thought t : thoughts.values()) if (!t.deleted && filter.test(t)) list.add(t);
        list.sort((a, b) -> Long.compare(Long.parseLong(b.lastReply), Long.parseLong(a.lastReply)));
        return list;
    }

    /** Stores uploaded bytes under a new key (the uploader's store URI). */
    public synchronized String upload(byte[] bytes) {
        String key = "upload-" + ids.next();
        uploads.put(key, bytes);
        return key;
    }

    /** POST /medias/{type}/{key}: the uploaded bytes become a Media; its url serves them. */
    public synchronized Map<String, Object> addMedia(String type, String key, String baseUrl) {
        if (!uploads.containsKey(key)) throw ApiError.notFound("上传不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ids.next());
        m.put("type", type);
        m.put("totalBytes", uploads.get(key).length);
        m.put("volcType", "video".equals(type) ? 2 : 1);
        m.put("width", 4);
        m.put("height", 4);
        m.put("url", baseUrl + "/uploads/" + key);
        m.put("createdAt", Json.date(System.currentTimeMillis()));
        media.put((String) m.get("id"), m);
        return m;
    }

    public synchronized byte[] uploaded(String key) {
        byte[] bytes = uploads.get(key);
        if (bytes == null) throw ApiError.notFound("上传不存在");
        return bytes;
    }

    public synchronized Map<String, Object> media(String id) {
        return media.get(id);
    }

    /** POST /embeds {url}: the link as an embed, titled by its host. */
    public synchronized Map<String, Object> embed(String url) {
        java.net.URI uri;
        try {
            uri = new java.net.URI(url.trim());
        } catch (java.net.URISyntaxException e) {
            throw ApiError.badRequest("链接无效");
        }
        if (uri.getHost() == null) throw ApiError.badRequest("链接无效");
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", ids.next());
        e.put("url", uri.toString());
        e.put("title", uri.getHost());
        e.put("description", uri.toString());
        e.put("provider", uri.getHost());
        embeds.put((String) e.get("id"), e);
        return e;
    }

    /** The Thought JSON as the viewer (a user id or null) sees it. */
    public synchronized Map<String, Object> json(Thought t, String viewerId) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", t.id);
        j.put("topicId", t.topicId);
        j.put("nodeId", t.nodeId);
        j.put("authorId", t.authorId);
        j.put("createdAt", t.createdAt);
        if (t.editedAt != 0) j.put("editedAt", Json.date(t.editedAt));
        j.put("status", t.status);
        j.put("media", t.media);
        j.put("embeds", t.embeds);
        j.put("quotedThoughtId", t.quotedThoughtId);
        j.put("threadRootId", t.threadRootId);
        j.put("replyMessages", List.of());
        j.put("replyMessageCount", 0);
        j.put("bookmarked", viewerId != null && relations.bookmarks(viewerId).contains(t.id));
        List<Map<String, Object>> reactions = new ArrayList<>();
        for (Map.Entry<String, Set<String>> r : t.reactions.entrySet()) {
            Map<String, Object> reaction = new LinkedHashMap<>();
            reaction.put("count", r.getValue().size());
            reaction.put("me", viewerId != null && r.getValue().contains(viewerId));
            reaction.put("createdAt", t.createdAt);
            reaction.put("stamp", r.getKey());
            reactions.add(reaction);
        }
        j.put("reactions", reactions);
        j.put("lastReply", t.lastReply);
        j.put("deleted", t.deleted);
        j.put("restricted", false);
        if (t.sunkBy != null) {
            j.put("sunkBy", t.sunkBy);
            j.put("sunkAt", Json.date(t.sunkAt));
        }
        j.put("messages", List.of());
        j.put("objects", objects(List.of(t)));
        return j;
    }

    /** {users, media, embeds, thoughts (the quoted ones), topics} of the thoughts. */
    public synchronized Map<String, Object> objects(List<Thought> list) {
        Map<String, Object> users = new LinkedHashMap<>(), medias = new LinkedHashMap<>(), links = new LinkedHashMap<>(),
                quoted = new LinkedHashMap<>(), topics = new LinkedHashMap<>(), roots = new LinkedHashMap<>();
        List<Thought> all = new ArrayList<>(list);
        for (Thought t : list) if (t.quotedThoughtId != null && thoughts.containsKey(t.quotedThoughtId)) all.add(thoughts.get(t.quotedThoughtId));
        for (Thought t : all) {
            Account author = accounts.byId(t.authorId);
            if (author != null) users.put(author.id, author.user());
            for (String m : t.media) if (media.containsKey(m)) medias.put(m, media.get(m));
            for (String e : t.embeds) if (embeds.containsKey(e)) links.put(e, embeds.get(e));
            if (t.topicId != null) topics.put(t.topicId, nodes.topic(t.topicId).json());
            if (t.threadRootId != null) roots.put(t.threadRootId, rootMessage.apply(t.threadRootId));
            if (!list.contains(t)) {
                Map<String, Object> q = new LinkedHashMap<>(json(t, null));
                q.remove("objects");
                quoted.put(t.id, q);
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("users", users);
        o.put("media", medias);
        o.put("embeds", links);
        o.put("thoughts", quoted);
        o.put("topics", topics);
        o.put("messages", roots);
        return o;
    }

    private void moderator(Account caller, Thought t) {
        Nodes.Member m = t.nodeId == null ? null : nodes.node(t.nodeId).members.get(caller.id);
        if (m == null || !(m.moderator || m.superModerator)) throw new ApiError(403, 403, "没有权限");
    }

    private void emit(Thought t, String event, Object data) {
        if (t.nodeId == null) {
            realtime.emitToUser(t.authorId, event, data);
            return;
        }
        for (String userId : new ArrayList<>(nodes.node(t.nodeId).members.keySet())) realtime.emitToUser(userId, event, data);
    }
}
