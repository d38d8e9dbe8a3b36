// Stand-in for the app's server (test sources only): topic and direct chats, reactions, typing and acks.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Messages of node topics and direct chats, in memory: pages by before / after / round /
 * first_or_last, sending (MESSAGE_CREATE to the node's followers or the chat's two users), recall
 * by the author (MESSAGE_DELETE), stamp reactions (MESSAGE_ENGAGEMENT), typing (USER_TYPING),
 * and read acks. Direct chats open per user pair (list, open by user, close). A message's media ids
 * are those that the thoughts' upload store (Thoughts) gives.
 */
public final class ChatRoutes {
    public static final class Message {
        public final String id, topicId, nodeId, authorId, nonce, rootMessageId, replyToMessageId;
        /** Set back by a test for a message sent earlier. */
        public long createdAt = System.currentTimeMillis();
        public final String content, stamp;
        public final List<String> media;
        public final Map<String, Set<String>> reactions = new LinkedHashMap<>();

        Message(String id, String topicId, String nodeId, String authorId, String content, List<String> media, String stamp, String nonce, String rootMessageId, String replyToMessageId) {
            this.id = id;
            this.topicId = topicId;
            this.nodeId = nodeId;
            this.authorId = authorId;
            this.content = content;
            this.media = media;
            this.stamp = stamp;
            this.nonce = nonce;
            this.rootMessageId = rootMessageId;
            this.replyToMessageId = replyToMessageId;
        }
    }

    /** A direct chat between two users; a user who closed it sees it again at its next message. */
    public static final class Direct {
        public final String topicId;
        public final List<String> recipients;
        public final long createdAt = System.currentTimeMillis();
        public final Set<String> closedBy = new LinkedHashSet<>();

        Direct(String topicId, String a, String b) {
            this.topicId = topicId;
            this.recipients = List.of(a, b);
        }
    }

    private final Snowflakes ids;
    private final Accounts accounts;
    private final Nodes nodes;
    private final Realtime realtime;
    private final Thoughts thoughts;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Direct> directs = new LinkedHashMap<>();
    /** userId + "/" + topicId -> the last message read. */
    public final Map<String, String> acks = new LinkedHashMap<>();
    /** "userId/topicId" of each typing notice, in order. */
    public final List<String> typings = new ArrayList<>();

    private ChatRoutes(Snowflakes ids, Accounts accounts, Nodes nodes, Realtime realtime, Thoughts thoughts) {
        this.thoughts = thoughts;
        this.ids = ids;
        this.accounts = accounts;
        this.nodes = nodes;
        this.realtime = realtime;
    }

    public static ChatRoutes install(Routes routes, Snowflakes ids, Accounts accounts, Nodes nodes, Realtime realtime, Thoughts thoughts) {
        ChatRoutes chat = new ChatRoutes(ids, accounts, nodes, realtime, thoughts);
        routes.get("/api/v1/topics/{topic}/messages", chat::page);
        routes.post("/api/v1/topics/{topic}/messages", call -> chat.json(chat.send(call.account(), call.param("topic"), call.body()), call.account().id));
        routes.patch("/api/v1/topics/{topic}/messages/{ack}/ack", call -> { synchronized (chat) { chat.acks.put(call.account().id + "/" + call.param("topic"), call.param("ack")); } return null; });
        routes.delete("/api/v1/messages/{id}", call -> chat.recall(call.account(), call.param("id")));
        routes.post("/api/v1/messages/{id}/reaction/{stamp}", call -> { chat.react(call.account(), call.param("id"), call.param("stamp"), true); return null; });
        routes.delete("/api/v1/messages/{id}/reaction/{stamp}", call -> { chat.react(call.account(), call.param("id"), call.param("stamp"), false); return null; });
        routes.post("/api/v1/topics/{topic}/typing", call -> { chat.typing(call.account(), call.param("topic")); return null; });
        routes.get("/api/v1/users/@me/directs", call -> chat.directList(call.account()));
        routes.get("/api/v1/users/@me/directs/{user}", call -> chat.json(chat.direct(call.account(), call.param("user")), call.account().id));
        routes.delete("/api/v1/users/@me/directs/{user}", call -> { chat.close(call.account(), call.param("user")); return null; });
        routes.get("/api/v1/topics/{topic}", call -> chat.topic(call.account(), call.param("topic")));
        return chat;
    }

    // ---- topics ----

    /** The node whose topic this is, or null for a direct chat; 404 when neither. */
    private Nodes.Node nodeOf(String topicId, Account viewer) {
        synchronized (this) {
            if (directs.containsKey(topicId)) return null;
        }
        List<Nodes.Node> candidates = new ArrayList<>(nodes.joined(viewer.id));
        candidates.addAll(nodes.search(""));
        for (Nodes.Node n : candidates) {
            for (Nodes.Topic t : n.topics) if (t.id.equals(topicId)) return n;
        }
        throw ApiError.notFound("话题不存在");
    }

    private synchronized Direct directOf(String topicId, Account viewer) {
        Direct d = directs.get(topicId);
        if (d != null && !d.recipients.contains(viewer.id)) throw new ApiError(403, 403, "无权访问");
        return d;
    }

    private Object topic(Account viewer, String topicId) {
        Nodes.Node node = nodeOf(topicId, viewer);
        if (node == null) return json(directOf(topicId, viewer), viewer.id);
        for (Nodes.Topic t : node.topics) if (t.id.equals(topicId)) return t.json();
        throw ApiError.notFound("话题不存在");
    }

    // ---- messages ----

    /** The topic's messages (thread replies left out unless root_message_id names their root), oldest first. */
    public synchronized List<Message> messages(String topicId, String rootId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.topicId.equals(topicId) && (rootId == null ? m.rootMessageId == null : rootId.equals(m.rootMessageId))) list.add(m);
        }
        return list;
    }

    synchronized Message message(String id) {
        for (Message m : messages) if (m.id.equals(id)) return m;
        throw ApiError.notFound("消息不存在");
    }

    private Map<String, Object> page(Routes.Call call) {
        Account viewer = call.account();
        String topicId = call.param("topic");
        if (nodeOf(topicId, viewer) == null) directOf(topicId, viewer);
        if ("true".equals(call.query("is_thread"))) return threads(viewer, topicId, call.query("before"));
        String rootId = call.query("root_message_id");
        List<Message> all = messages(topicId, rootId);
        int limit = call.query("limit") == null ? 50 : Integer.parseInt(call.query("limit"));
        String before = call.query("before"), after = call.query("after"), round = call.query("round");
        int from, to;
        if (before != null) {
            to = count(all, Long.parseLong(before));
            from = Math.max(0, to - limit);
        } else if (after != null) {
            from = count(all, Long.parseLong(after) + 1);
            to = Math.min(all.size(), from + limit);
        } else if (round != null) {
            int at = count(all, Long.parseLong(round));
            from = Math.max(0, at - limit / 2);
            to = Math.min(all.size(), at + limit / 2 + 1);
        } else if ("first".equals(call.query("first_or_last"))) {
            from = 0;
            to = Math.min(all.size(), limit);
        } else {
            to = all.size();
            from = Math.max(0, to - limit);
        }
        List<Message> listed = all.subList(from, to);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Message m : listed) entries.add(json(m, viewer.id));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("entries", entries);
        // A thread's page carries its root; a topic's page the replies its messages name.
        List<Message> carried = new ArrayList<>();
        if (rootId != null) carried.add(message(rootId));
        else for (Message m : listed) carried.addAll(messages(topicId, m.id));
        page.put("objects", objects(listed, carried, viewer.id));
        page.put("has_before", from > 0);
        page.put("has_after", to < all.size());
        return page;
    }

    /** is_thread=true: the topic's threads, latest reply first, 50 a page before a latest reply's id; their replies in objects.messages. */
    private synchronized Map<String, Object> threads(Account viewer, String topicId, String before) {
        List<Message> roots = new ArrayList<>(), replies = new ArrayList<>();
        for (Message m : messages(topicId, null)) {
            List<Message> r = messages(topicId, m.id);
            if (!r.isEmpty() && (before == null || Long.parseLong(r.get(r.size() - 1).id) < Long.parseLong(before))) roots.add(m);
        }
        roots.sort((a, b) -> Long.compare(lastReply(b), lastReply(a)));
        roots = roots.subList(0, Math.min(50, roots.size()));
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Message m : roots) {
            entries.add(json(m, viewer.id));
            replies.addAll(messages(topicId, m.id));
        }
        return Map.of("entries", entries, "objects", objects(roots, replies, viewer.id));
    }

    private long lastReply(Message root) {
        List<Message> r = messages(root.topicId, root.id);
        return Long.parseLong(r.get(r.size() - 1).id);
    }

    /** How many messages have an id below the given one. */
    private static int count(List<Message> list, long id) {
        int n = 0;
        for (Message m : list) if (Long.parseLong(m.id) < id) n++;
        return n;
    }

    /** POST /api/v1/topics/{t}/messages: members of the node, or the chat's two users; an empty message is refused. */
    public Message send(Account author, String topicId, JsonObject body) {
        Nodes.Node node = nodeOf(topicId, author);
        Direct direct = node == null ? directOf(topicId, author) : null;
        if (node != null) nodes.member(node, author.id);
        String content = Json.string(body, "content"), stamp = Json.string(body, "stamp");
        List<String> mediaIds = new ArrayList<>();
        JsonElement m = body.get("media");
        if (m != null && m.isJsonArray()) for (JsonElement e : m.getAsJsonArray()) mediaIds.add(e.getAsString());
        if ((content == null || content.isBlank()) && mediaIds.isEmpty() && (stamp == null || stamp.isEmpty()) && Json.string(body, "thought") == null) {
            throw ApiError.badRequest("消息不能为空");
        }
        // A reply joins the thread of the message it replies to.
        String replyTo = Json.string(body, "reply_to_message_id");
        String root = replyTo == null ? null : message(replyTo).rootMessageId == null ? replyTo : message(replyTo).rootMessageId;
        Message message = new Message(ids.next(), topicId, node == null ? null : node.id, author.id, content, mediaIds, stamp,
                Json.string(body, "nonce"), root, replyTo);
        synchronized (this) {
            messages.add(message);
            if (direct != null) direct.closedBy.clear();
        }
        emit(message, direct, "MESSAGE_CREATE", json(message, null));
        return message;
    }

    private Map<String, Object> recall(Account caller, String id) {
        Message m = message(id);
        if (!m.authorId.equals(caller.id)) throw new ApiError(403, 403, "只能撤回自己的消息");
        synchronized (this) {
            messages.remove(m);
        }
        Map<String, Object> json = json(m, caller.id);
        emit(m, m.nodeId == null ? directs.get(m.topicId) : null, "MESSAGE_DELETE", json);
        return json;
    }

    private void react(Account caller, String id, String stamp, boolean add) {
        Message m = message(id);
        if (m.nodeId == null) directOf(m.topicId, caller);
        int count;
        synchronized (this) {
            Set<String> users = m.reactions.computeIfAbsent(stamp, s -> new LinkedHashSet<>());
            if (add) users.add(caller.id);
            else users.remove(caller.id);
            count = users.size();
            if (count == 0) m.reactions.remove(stamp);
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("topicId", m.topicId);
        e.put("messageId", m.id);
        e.put("userId", caller.id);
        e.put("stampId", stamp);
        e.put("count", count);
        e.put("type", add ? 1 : 2);
        emit(m, m.nodeId == null ? directs.get(m.topicId) : null, "MESSAGE_ENGAGEMENT", e);
        thoughts.rootReacted(caller, m.id, stamp, add);
    }

    /** USER_TYPING to the topic's other followers. */
    public void typing(Account caller, String topicId) {
        Nodes.Node node = nodeOf(topicId, caller);
        synchronized (this) {
            typings.add(caller.id + "/" + topicId);
        }
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("topicId", topicId);
        if (node != null) e.put("nodeId", node.id);
        e.put("userId", caller.id);
        e.put("user", caller.user());
        e.put("timestamp", Json.date(System.currentTimeMillis()));
        List<String> users = new ArrayList<>();
        if (node != null) {
            for (Realtime.Client c : realtime.clients()) if (c.follows().contains(node.id) && c.userId() != null) users.add(c.userId());
        } else {
            users.addAll(directOf(topicId, caller).recipients);
        }
        for (String u : new LinkedHashSet<>(users)) if (!u.equals(caller.id)) realtime.emitToUser(u, "USER_TYPING", e);
    }


    private void emit(Message m, Direct direct, String event, Object data) {
        if (direct == null) realtime.emitToFollowers(m.nodeId, event, data);
        else for (String u : direct.recipients) realtime.emitToUser(u, event, data);
    }

    synchronized Map<String, Object> json(Message m, String viewerId) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", m.id);
        j.put("authorId", m.authorId);
        j.put("topicId", m.topicId);
        if (m.nodeId != null) j.put("nodeId", m.nodeId);
        j.put("type", 0);
        j.put("content", m.content);
        j.put("media", m.media);
        j.put("stamp", m.stamp);
        j.put("createdAt", Json.date(m.createdAt));
        j.put("nonce", m.nonce);
        List<Map<String, Object>> reactions = new ArrayList<>();
        for (Map.Entry<String, Set<String>> r : m.reactions.entrySet()) {
            reactions.add(Map.of("stamp", r.getKey(), "count", r.getValue().size(), "me", r.getValue().contains(viewerId), "createdAt", Json.date(m.createdAt)));
        }
        j.put("reactions", reactions);
        List<String> replies = new ArrayList<>();
        for (Message r : messages) if (m.id.equals(r.rootMessageId)) replies.add(r.id);
        j.put("replyMessageCount", replies.size());
        j.put("replyMessages", replies);
        if (!replies.isEmpty()) j.put("firstBeReplied", replies.get(replies.size() - 1));
        j.put("rootMessageId", m.rootMessageId);
        j.put("replyToMessageId", m.replyToMessageId);
        j.put("objects", objects(List.of(m)));
        return j;
    }

    private synchronized Map<String, Object> objects(List<Message> list) {
        return objects(list, List.of(), null);
    }

    /** The users and media of the listed messages, and the carried messages themselves (a thread's root, threads' replies). */
    private synchronized Map<String, Object> objects(List<Message> list, List<Message> carried, String viewerId) {
        Map<String, Object> users = new LinkedHashMap<>(), files = new LinkedHashMap<>(), carriedJson = new LinkedHashMap<>();
        for (Message m : carried) carriedJson.put(m.id, json(m, viewerId));
        List<Message> all = new ArrayList<>(list);
        all.addAll(carried);
        for (Message m : all) {
            Account a = accounts.byId(m.authorId);
            if (a != null) users.put(a.id, a.user());
            for (String id : m.media) if (thoughts.media(id) != null) files.put(id, thoughts.media(id));
        }
        return Map.of("users", users, "media", files, "messages", carriedJson);
    }

    // ---- direct chats ----

    /** The chat of the two users, opened on first use; 403 when the peer takes no direct messages. */
    public synchronized Direct direct(Account me, String userId) {
        Account peer = accounts.byId(userId);
        if (peer == null) throw ApiError.notFound("用户不存在");
        for (Direct d : directs.values()) if (d.recipients.contains(me.id) && d.recipients.contains(userId)) return d;
        if (!peer.canDm) throw new ApiError(403, 403, "对方不接收私信");
        Direct d = new Direct(ids.next(), me.id, userId);
        directs.put(d.topicId, d);
        return d;
    }

    private synchronized Map<String, Object> directList(Account me) {
        List<Map<String, Object>> entries = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        for (Direct d : directs.values()) {
            if (d.recipients.contains(me.id) && !d.closedBy.contains(me.id) && !messages(d.topicId, null).isEmpty()) {
                entries.add(json(d, me.id));
                for (String u : d.recipients) users.put(u, accounts.byId(u).user());
            }
        }
        return Map.of("entries", entries, "objects", Map.of("users", users));
    }

    private synchronized void close(Account me, String userId) {
        for (Direct d : directs.values()) if (d.recipients.contains(me.id) && d.recipients.contains(userId)) d.closedBy.add(me.id);
    }

    private synchronized Map<String, Object> json(Direct d, String viewerId) {
        List<Message> list = messages(d.topicId, null);
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", d.topicId);
        j.put("recipients", d.recipients);
        j.put("createdAt", Json.date(d.createdAt));
        Message last = list.isEmpty() ? null : list.get(list.size() - 1);
        j.put("updatedAt", Json.date(last == null ? d.createdAt : last.createdAt));
        String ack = acks.get(viewerId + "/" + d.topicId);
        int unread = 0;
        for (Message m : list) if (!m.authorId.equals(viewerId) && (ack == null || Long.parseLong(m.id) > Long.parseLong(ack))) unread++;
        j.put("unread", unread > 0);
        j.put("unreadCount", unread);
        if (ack != null) j.put("ack", ack);
        j.put("lastMessages", last == null ? List.of() : List.of(json(last, viewerId)));
        Map<String, Object> users = new LinkedHashMap<>();
        for (String u : d.recipients) users.put(u, accounts.byId(u).user());
        j.put("objects", Map.of("users", users));
        return j;
    }

    /** The stored bytes of a media id's upload (the uploads are the thoughts' store), or null. */
    public byte[] mediaBytes(String mediaId) {
        Map<String, Object> m = thoughts.media(mediaId);
        if (m == null) return null;
        String url = (String) m.get("url");
        return thoughts.uploaded(url.substring(url.lastIndexOf('/') + 1));
    }
}
