// Stand-in for the app's server (test sources only): a node's own screens (pins, members, join applications).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * NodeApi's pins (GET /nodes/{n}/pins, POST and DELETE /nodes/{n}/pins/{t} {color, icon, title};
 * THOUGHT_PIN / THOUGHT_UNPIN to the node's followers), active members (the members, last joined
 * first, as {entries: users, member_info}), members (pages of 50 by user id with next_cursor,
 * search by name, one member, with the viewer's follows from Relations) and the join application
 * with answers.
 * <pre>
 * server.nodeScreens().pin(alice, node, thoughtId, "RED", "STAR", "规则");
 * server.nodeScreens().pins(node.id)
 * </pre>
 */
public final class NodeScreenRoutes {
    /** A thought pinned in a node: color and icon are PinColor and PinIcon names. */
    public static final class Pin {
        public final String nodeId, thoughtId, userId, seq, color, icon, title;

        Pin(String nodeId, String thoughtId, String userId, String seq, String color, String icon, String title) {
            this.nodeId = nodeId;
            this.thoughtId = thoughtId;
            this.userId = userId;
            this.seq = seq;
            this.color = color;
            this.icon = icon;
            this.title = title;
        }

        Map<String, Object> json() {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("nodeId", nodeId);
            p.put("thoughtId", thoughtId);
            p.put("seq", seq);
            p.put("color", color);
            p.put("icon", icon);
            p.put("title", title);
            p.put("user", userId);
            return p;
        }
    }

    static final int MEMBER_PAGE = 50, TITLE_LIMIT = 20;

    private final Snowflakes ids;
    private final Accounts accounts;
    private final Nodes nodes;
    private final Realtime realtime;
    private final Map<String, List<Pin>> pins = new LinkedHashMap<>();
    private final Relations relations;
    /** node id -> user id -> the answers of their join application. */
    private final Map<String, Map<String, List<String>>> answers = new LinkedHashMap<>();

    NodeScreenRoutes(Snowflakes ids, Accounts accounts, Nodes nodes, Realtime realtime, Relations relations) {
        this.relations = relations;
        this.ids = ids;
        this.accounts = accounts;
        this.nodes = nodes;
        this.realtime = realtime;
    }

    void install(Routes routes) {
        routes.get("/api/v1/nodes/{node}/pins", call -> Map.of("entries", pins(nodes.node(call.param("node")).id).stream().map(Pin::json).toList()));
        routes.post("/api/v1/nodes/{node}/pins/{thought}", call -> {
            JsonObject body = call.body();
            pin(call.account(), nodes.node(call.param("node")), call.param("thought"), Json.string(body, "color"), Json.string(body, "icon"), Json.string(body, "title"));
            return null;
        });
        routes.delete("/api/v1/nodes/{node}/pins/{thought}", call -> { unpin(call.account(), nodes.node(call.param("node")), call.param("thought")); return null; });
        routes.get("/api/v1/nodes/{node}/active-members", call -> activeMembers(nodes.node(call.param("node")), call.query("limit")));
        routes.get("/api/v1/nodes/{node}/members/search", call -> memberPage(search(nodes.node(call.param("node")), AuthRoutes.required(call.query("keyword"), "keyword")), call.account().id, null));
        routes.get("/api/v1/nodes/{node}/members/{user}", call -> nodes.member(nodes.node(call.param("node")), call.param("user")).json());
        routes.get("/api/v1/nodes/{node}/members", call -> members(nodes.node(call.param("node")), call.account().id, call.query("after")));
        routes.post("/api/v1/users/@me/nodes/{node}/applications/join", call -> { apply(call.account(), nodes.node(call.param("node")), call.body()); return null; });
    }

    /** The node's pins, latest first. */
    public synchronized List<Pin> pins(String nodeId) {
        return new ArrayList<>(pins.getOrDefault(nodeId, List.of()));
    }

    /** POST /nodes/{n}/pins/{t}: a moderator pins (or re-pins) a thought; the title is at most 20 characters. */
    public Pin pin(Account account, Nodes.Node node, String thoughtId, String color, String icon, String title) {
        Nodes.Member member = nodes.member(node, account.id);
        if (!member.moderator && !member.superModerator) throw new ApiError(403, 403, "只有管理员可以置顶");
        if (color == null || icon == null) throw ApiError.badRequest("缺少 color 或 icon");
        if (title != null && title.length() > TITLE_LIMIT) throw ApiError.badRequest("标题最多 20 个字");
        Pin pin = new Pin(node.id, thoughtId, account.id, ids.next(), color, icon, title);
        synchronized (this) {
            List<Pin> list = pins.computeIfAbsent(node.id, k -> new ArrayList<>());
            list.removeIf(p -> p.thoughtId.equals(thoughtId));
            list.add(0, pin);
        }
        realtime.emitToFollowers(node.id, "THOUGHT_PIN", pin.json());
        return pin;
    }

    /** DELETE /nodes/{n}/pins/{t}: a moderator unpins it; 404 when it isn't pinned. */
    public void unpin(Account account, Nodes.Node node, String thoughtId) {
        Nodes.Member member = nodes.member(node, account.id);
        if (!member.moderator && !member.superModerator) throw new ApiError(403, 403, "只有管理员可以取消置顶");
        Pin removed = null;
        synchronized (this) {
            for (Pin p : pins.getOrDefault(node.id, List.of())) if (p.thoughtId.equals(thoughtId)) removed = p;
            if (removed == null) throw ApiError.notFound("没有置顶");
            pins.get(node.id).remove(removed);
        }
        realtime.emitToFollowers(node.id, "THOUGHT_UNPIN", removed.json());
    }


    /** The answers of the user's join application to the node, null when none. */
    public synchronized List<String> answers(String nodeId, String userId) {
        return answers.getOrDefault(nodeId, Map.of()).get(userId);
    }

    private void apply(Account account, Nodes.Node node, JsonObject body) {
        JsonElement list = body.get("answers");
        List<String> texts = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement a : (JsonArray) list) texts.add(Json.string(a.getAsJsonObject(), "content"));
        }
        if (texts.isEmpty() || texts.get(0) == null || texts.get(0).isBlank()) throw ApiError.badRequest("请填写回答");
        nodes.applyToJoin(account, node, texts.get(0));
        synchronized (this) {
            answers.computeIfAbsent(node.id, k -> new LinkedHashMap<>()).put(account.id, texts);
        }
    }

    private List<Nodes.Member> membersOf(Nodes.Node node) {
        synchronized (nodes) {
            return new ArrayList<>(node.members.values());
        }
    }

    private Object activeMembers(Nodes.Node node, String limit) {
        List<Nodes.Member> list = membersOf(node);
        java.util.Collections.reverse(list);
        int n = limit == null ? 20 : Integer.parseInt(limit);
        List<Object> users = new ArrayList<>();
        Map<String, Object> info = new LinkedHashMap<>();
        for (Nodes.Member m : list.subList(0, Math.min(n, list.size()))) {
            Account user = accounts.byId(m.userId);
            if (user == null) continue;
            users.add(user.user());
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("nodeId", node.id);
            i.put("isModerator", m.moderator || m.superModerator);
            i.put("isSuperModerator", m.superModerator);
            i.put("lastActiveTime", Json.date(m.joinedAt));
            info.put(user.id, i);
        }
        return Map.of("entries", users, "member_info", info, "objects", Map.of());
    }

    private List<Nodes.Member> search(Nodes.Node node, String keyword) {
        String k = keyword.trim().toLowerCase();
        List<Nodes.Member> found = new ArrayList<>();
        for (Nodes.Member m : membersOf(node)) {
            Account user = accounts.byId(m.userId);
            if (user != null && (user.username.toLowerCase().contains(k) || user.name.toLowerCase().contains(k))) found.add(m);
        }
        return found;
    }

    /** Pages of 50 members by ascending user id after the cursor; next_cursor is the last id, null at the end. */
    private Object members(Nodes.Node node, String viewerId, String after) {
        List<Nodes.Member> list = membersOf(node);
        list.sort(java.util.Comparator.comparing((Nodes.Member m) -> Long.parseLong(m.userId)));
        if (after != null && !after.isEmpty()) list.removeIf(m -> Long.parseLong(m.userId) <= Long.parseLong(after));
        List<Nodes.Member> page = list.subList(0, Math.min(MEMBER_PAGE, list.size()));
        String next = list.size() > page.size() ? page.get(page.size() - 1).userId : null;
        return memberPage(page, viewerId, next);
    }

    /** {entries: members, objects: {users, members keyed nodeId_userId}, next_cursor}. */
    private Object memberPage(List<Nodes.Member> list, String viewerId, String next) {
        List<Object> entries = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>(), members = new LinkedHashMap<>();
        for (Nodes.Member m : list) {
            entries.add(m.json());
            members.put(m.nodeId + "_" + m.userId, m.json());
            Account user = accounts.byId(m.userId);
            if (user != null) users.put(user.id, relations.user(viewerId, user));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("entries", entries);
        page.put("objects", Map.of("users", users, "members", members));
        page.put("next_cursor", next);
        page.put("prev_cursor", null);
        return page;
    }
}
