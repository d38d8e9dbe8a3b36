// Stand-in for the app's server (test sources only): sectors, nodes, members and requests.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * All in memory. A node has default roles and one topic; its creator joins as super moderator.
 * A member's pinnedAt and position order the user's list (pinned first, latest pin first, then
 * higher position, then later join); each join takes the user's highest position plus one.
 * Realtime: the user whose list gains a node gets NODE_CREATE (the node as they see it); a change
 * to a node (member count, sector) goes to the connections following its id as NODE_UPDATE.
 * <pre>
 * Nodes.Sector recruit = server.nodes().createSector("recruit");
 * Nodes.Node node = server.nodes().createNode(alice, "Cats", recruit.id);
 * server.nodes().join(bob, node);
 * server.nodes().resolveMigration(node.id, true, "欢迎");   // answers POST /api/v1/applications
 * server.nodes().applyToJoin(carol, node, "喜欢猫");          // listed by requested-nodes
 * </pre>
 */
public final class Nodes {
    /** Permission masks of Permissions.kt: READ (view, history), WRITE (send, think, reply), MANAGE. */
    public static final long READ = 0x3, WRITE = 0x70, MANAGE = 0x3FF00000L;

    public static final class Sector {
        public final String id;
        public final long createdAt = System.currentTimeMillis();
        public volatile String sectorName, name, color = "#7b61ff", description = "", requirement = "", size = "", sizeText = "";
        public volatile int capacity = 50, minimum, order;

        Sector(String id, String sectorName, String name, int order) {
            this.id = id;
            this.sectorName = sectorName;
            this.name = name;
            this.order = order;
        }
    }

    public static final class Topic {
        public final String id, nodeId, creator;
        public final long createdAt = System.currentTimeMillis();
        public volatile String name, description = "", type = "text";
        public volatile int position;
        /** Placed in the node's space; sharing lists only deployed topics. */
        public volatile boolean deployed;

        Topic(String id, String nodeId, String creator, String name, int position) {
            this.id = id;
            this.nodeId = nodeId;
            this.creator = creator;
            this.name = name;
            this.position = position;
        }

        public Map<String, Object> json() {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", id);
            t.put("nodeId", nodeId);
            t.put("name", name);
            t.put("description", description);
            t.put("type", type);
            t.put("media", List.of());
            t.put("position", position);
            t.put("permissionOverwrites", List.of());
            t.put("creator", creator);
            t.put("archived", false);
            if (deployed) t.put("deployed", true);
            t.put("createdAt", Json.date(createdAt));
            return t;
        }
    }

    public static final class Member {
        public final String nodeId, userId;
        public final long joinedAt = System.currentTimeMillis();
        public volatile boolean superModerator, moderator, verified;
        public volatile String nick;
        public volatile int position;
        /** 0 when not pinned. */
        public volatile long pinnedAt;

        Member(String nodeId, String userId, int position) {
            this.nodeId = nodeId;
            this.userId = userId;
            this.position = position;
        }

        public Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("nodeId", nodeId);
            m.put("userId", userId);
            m.put("roles", List.of());
            m.put("isSuperModerator", superModerator);
            m.put("isModerator", moderator || superModerator);
            m.put("isVerified", verified);
            m.put("nick", nick);
            m.put("permissionsAllow", 0);
            m.put("permissionsDeny", 0);
            m.put("joinedAt", Json.date(joinedAt));
            return m;
        }
    }

    public static final class Node {
        public final String id, mewCode;
        public volatile long createdAt = System.currentTimeMillis();
        public volatile String nodeName, name, icon, banner, description, superModerator, sectorId;
        public volatile boolean isPublic, autoCreateLibrary;
        /** The question a user answers to apply (NodeScreenRoutes' applications/join); null: joining is open. */
        public volatile String joinQuestion;
        /** Set by tests: GET /api/v1/nodes/{id} answers 403 (the node is banned) or 500 (the server fails on it). */
        public volatile boolean banned, failing;
        public volatile long updatedAt;
        public final List<Topic> topics = new ArrayList<>();
        public final List<Map<String, Object>> roles = new ArrayList<>();
        public final Map<String, Member> members = new LinkedHashMap<>();
        /** Set by tests: the node's modules {id, modName, level, maxLevel, upgradable}; empty: none sent. */
        public final List<Map<String, Object>> mods = new ArrayList<>();

        Node(String id, String mewCode) {
            this.id = id;
            this.mewCode = mewCode;
        }
    }

    /** A request to move a node into a sector (NodeMigration; status APPROVED, PENDING or REJECTED). */
    public static final class Migration {
        public final String id, applicantId, nodeId, sectorId, message;
        public final long createdAt = System.currentTimeMillis();
        public volatile String status = "PENDING";
        public volatile long updatedAt = createdAt;

        Migration(String id, String applicantId, String nodeId, String sectorId, String message) {
            this.id = id;
            this.applicantId = applicantId;
            this.nodeId = nodeId;
            this.sectorId = sectorId;
            this.message = message;
        }

        public Map<String, Object> json() {
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("nodeId", nodeId);
            meta.put("sectorId", sectorId);
            meta.put("message", message);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("applicantId", applicantId);
            m.put("Status", status);
            m.put("type", "migrateNodeToSector");
            m.put("createdAt", Json.date(createdAt));
            m.put("updatedAt", Json.date(updatedAt));
            m.put("meta", meta);
            return m;
        }
    }

    /** A user's application to join a node: status "pending" until a moderator refuses it ("rejected"). */
    public static final class JoinApplication {
        public final String nodeId, userId, reason;
        public volatile String status = "pending";

        JoinApplication(String nodeId, String userId, String reason) {
            this.nodeId = nodeId;
            this.userId = userId;
            this.reason = reason;
        }
    }

    private final Snowflakes ids;
    private final Accounts accounts;
    private final Realtime realtime;
    private final Notifications notifications;
    private final Random random = new Random();
    private final Map<String, Sector> sectors = new LinkedHashMap<>();
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final List<Migration> migrations = new ArrayList<>();
    private final List<JoinApplication> applications = new ArrayList<>();

    Nodes(Snowflakes ids, Accounts accounts, Realtime realtime, Notifications notifications) {
        this.ids = ids;
        this.accounts = accounts;
        this.realtime = realtime;
        this.notifications = notifications;
    }

    /** A sector whose sectorName and name are both the name ("recruit" gets the recruit button). */
    public Sector createSector(String name) {
        return createSector(name, name);
    }

    public synchronized Sector createSector(String sectorName, String name) {
        Sector sector = new Sector(ids.next(), sectorName, name, sectors.size());
        sectors.put(sector.id, sector);
        return sector;
    }

    /** A public node named after its name (letters and digits kept), in the sector (null: none). */
    public Node createNode(Account owner, String name, String sectorId) {
        String nodeName = name.replaceAll("[^A-Za-z0-9_]", "");
        return createNode(owner, name, nodeName.isEmpty() ? "node" + (nodes.size() + 1) : nodeName, true, null, sectorId, false);
    }

    /** POST /api/v1/nodes: roles, the topic 大厅, the owner as super moderator; NODE_CREATE to the owner. */
    public Node createNode(Account owner, String name, String nodeName, boolean isPublic, String icon, String sectorId, boolean autoCreateLibrary) {
        Node node;
        synchronized (this) {
            if (byIdOrName(nodeName) != null) throw new ApiError(409, ApiError.NODE_NAME_TAKEN, "据点代号已存在");
            if (sectorId != null && !sectors.containsKey(sectorId)) throw ApiError.notFound("板块不存在");
            String code;
            do code = String.valueOf(10000000 + random.nextInt(90000000)); while (byIdOrName(code) != null);
            node = new Node(ids.next(), code);
            node.name = name;
            node.nodeName = nodeName;
            node.isPublic = isPublic;
            node.icon = icon;
            node.sectorId = sectorId;
            node.autoCreateLibrary = autoCreateLibrary;
            node.superModerator = owner.id;
            String[][] roles = {{"moderator", "管理员"}, {"verified", "认证成员"}, {"everyone", "成员"}, {"guest", "访客"}, {"anonymous", "游客"}};
            long[] permissions = {READ | WRITE | MANAGE, READ | WRITE, READ | WRITE, isPublic ? READ : 0, isPublic ? READ : 0};
            for (int i = 0; i < roles.length; i++) {
                Map<String, Object> role = new LinkedHashMap<>();
                role.put("id", ids.next());
                role.put("nodeId", node.id);
                role.put("type", roles[i][0]);
                role.put("name", roles[i][1]);
                role.put("color", 0);
                role.put("permissions", permissions[i]);
                role.put("position", roles.length - i);
                role.put("hoist", false);
                node.roles.add(role);
            }
            node.topics.add(new Topic(ids.next(), node.id, owner.id, "大厅", 0));
            nodes.put(node.id, node);
            addMember(node, owner).superModerator = true;
        }
        realtime.emitToUser(owner.id, "NODE_CREATE", json(node, owner.id, true));
        return node;
    }

    /** POST /api/v1/nodes/{id}/join: NODE_CREATE to the user, NODE_UPDATE to the followers; a member stays. */
    public Member join(Account account, Node node) {
        Member member;
        synchronized (this) {
            member = node.members.get(account.id);
            if (member != null) return member;
            member = addMember(node, account);
        }
        realtime.emitToUser(account.id, "NODE_CREATE", json(node, account.id, true));
        changed(node);
        return member;
    }

    /** DELETE /api/v1/users/@me/nodes/{id}: the super moderator can't leave. */
    public void leave(Account account, Node node) {
        synchronized (this) {
            Member member = node.members.get(account.id);
            if (member == null) throw new ApiError(403, ApiError.NOT_MEMBER, "你不是该据点的成员");
            if (member.superModerator) throw new ApiError(403, 403, "领主不能退出据点");
            node.members.remove(account.id);
        }
        changed(node);
    }

    /** PUT /api/v1/nodes/{id}/pin {target}: pins (now) or unpins the node in the user's list. */
    public synchronized void pin(Account account, Node node, boolean target) {
        member(node, account.id).pinnedAt = target ? System.currentTimeMillis() : 0;
    }

    /** Marks the node changed and sends it as NODE_UPDATE to the connections following it. */
    public void changed(Node node) {
        node.updatedAt = System.currentTimeMillis();
        realtime.emitToFollowers(node.id, "NODE_UPDATE", json(node, null, false));
    }

    /** POST /api/v1/applications (migrateNodeToSector): by a moderator of the node, one pending per node. */
    public synchronized Migration requestMigration(Account account, String nodeId, String sectorId, String message) {
        Node node = node(nodeId);
        Member member = node.members.get(account.id);
        if (member == null || !(member.moderator || member.superModerator)) throw new ApiError(403, 403, "只有管理员可以申请");
        if (!sectors.containsKey(sectorId)) throw ApiError.notFound("板块不存在");
        if (sectorId.equals(node.sectorId)) throw ApiError.badRequest("据点已在该板块");
        for (Migration m : migrations) {
            if (m.nodeId.equals(nodeId) && "PENDING".equals(m.status)) throw new ApiError(409, 409, "已有待审核的申请");
        }
        Migration migration = new Migration(ids.next(), account.id, nodeId, sectorId, message);
        migrations.add(migration);
        return migration;
    }

    /**
     * Approves (the node moves to the sector, NODE_UPDATE) or rejects the node's pending
     * migration; the applicant gets a system notification (sub type 15 or 16) with the message.
     */
    public Migration resolveMigration(String nodeId, boolean approve, String message) {
        Migration migration = null;
        Node node;
        synchronized (this) {
            node = node(nodeId);
            for (Migration m : migrations) if (m.nodeId.equals(nodeId) && "PENDING".equals(m.status)) migration = m;
            if (migration == null) throw ApiError.notFound("没有待审核的申请");
            migration.status = approve ? "APPROVED" : "REJECTED";
            migration.updatedAt = System.currentTimeMillis();
            if (approve) node.sectorId = migration.sectorId;
        }
        if (approve) changed(node);
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("node_id", node.id);
        payload.put("node_name", node.name);
        payload.put("message", message);
        notifications.add(migration.applicantId, 1, approve ? 15 : 16, "node", node.id, payload, List.of());
        return migration;
    }

    /** Applies to join the node (not yet a member, one application a node). */
    public synchronized JoinApplication applyToJoin(Account account, Node node, String reason) {
        if (node.members.containsKey(account.id)) throw ApiError.badRequest("已是该据点成员");
        for (JoinApplication a : applications) {
            if (a.nodeId.equals(node.id) && a.userId.equals(account.id)) throw new ApiError(409, 409, "已有加入申请");
        }
        JoinApplication application = new JoinApplication(node.id, account.id, reason);
        applications.add(application);
        return application;
    }

    /** A moderator refuses the user's application; it stays listed until the user withdraws it. */
    public synchronized void rejectApplication(Node node, String userId) {
        for (JoinApplication a : applications) if (a.nodeId.equals(node.id) && a.userId.equals(userId)) a.status = "rejected";
    }

    /** DELETE .../nodes/{id}/user/{user_id}/applications/join: the user (or a moderator) withdraws the application. */
    public synchronized void cancelRequests(Account caller, Node node, String userId) {
        Member member = node.members.get(caller.id);
        boolean moderator = member != null && (member.moderator || member.superModerator);
        if (!caller.id.equals(userId) && !moderator) throw new ApiError(403, 403, "不能取消他人的申请");
        if (!applications.removeIf(a -> a.nodeId.equals(node.id) && a.userId.equals(userId))) {
            throw ApiError.notFound("没有加入申请");
        }
    }

    /**
     * GET /users/@me/requested-nodes?type=pending: the nodes the user has applied to join and not
     * joined (pending or rejected, until withdrawn), newest first, with requestStatus and
     * requestReason.
     */
    public synchronized List<Map<String, Object>> requested(String userId, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = applications.size() - 1; i >= 0; i--) {
            JoinApplication a = applications.get(i);
            if (!a.userId.equals(userId) || (type != null && !type.equals("pending"))) continue;
            Map<String, Object> node = json(nodes.get(a.nodeId), userId, false);
            node.put("requestStatus", a.status);
            node.put("requestReason", a.reason == null ? "" : a.reason);
            list.add(node);
        }
        return list;
    }

    /** The migration requests, oldest first. */
    public synchronized List<Migration> migrations() {
        return new ArrayList<>(migrations);
    }

    /** The node by id, node name (any case) or mew code; 404 when none. */
    public synchronized Node node(String idOrName) {
        Node node = byIdOrName(idOrName);
        if (node == null) throw ApiError.notFound("据点不存在");
        return node;
    }

    public synchronized Sector sector(String id) {
        Sector sector = sectors.get(id);
        if (sector == null) throw ApiError.notFound("板块不存在");
        return sector;
    }

    /** The topic by id, in any node; 404 when none. */
    public synchronized Topic topic(String id) {
        for (Node n : nodes.values()) for (Topic t : n.topics) if (t.id.equals(id)) return t;
        throw ApiError.notFound("话题不存在");
    }

    /** Adds a topic at the end of the node's topics. */
    public synchronized Topic addTopic(Node node, Account creator, String name) {
        Topic topic = new Topic(ids.next(), node.id, creator.id, name, node.topics.size());
        node.topics.add(topic);
        return topic;
    }

    /** The user's member record of the node; 403 when not a member. */
    public synchronized Member member(Node node, String userId) {
        Member member = node.members.get(userId);
        if (member == null) throw new ApiError(403, ApiError.NOT_MEMBER, "你不是该据点的成员");
        return member;
    }

    /** The nodes the user joined, in the order of their list. */
    public synchronized List<Node> joined(String userId) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) if (n.members.containsKey(userId)) list.add(n);
        list.sort(Comparator.<Node>comparingLong(n -> n.members.get(userId).pinnedAt)
                .thenComparingInt(n -> n.members.get(userId).position)
                .thenComparingLong(n -> n.members.get(userId).joinedAt).reversed());
        return list;
    }

    /** The sector's nodes, newest first. */
    public synchronized List<Node> inSector(String sectorId) {
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) if (sectorId.equals(n.sectorId)) list.add(0, n);
        return list;
    }

    /** Public nodes whose name, node name or description holds the keyword, or whose mew code is it. */
    public synchronized List<Node> search(String keyword) {
        String k = keyword.toLowerCase();
        List<Node> list = new ArrayList<>();
        for (Node n : nodes.values()) {
            String text = (n.name + "\n" + n.nodeName + "\n" + (n.description == null ? "" : n.description)).toLowerCase();
            if ((n.isPublic && text.contains(k)) || n.mewCode.equals(keyword)) list.add(n);
        }
        return list;
    }

    public synchronized List<Sector> sectors() {
        List<Sector> list = new ArrayList<>(sectors.values());
        list.sort(Comparator.comparingInt(s -> s.order));
        return list;
    }

    /** The Sector JSON; count is the number of nodes in it. */
    public synchronized Map<String, Object> json(Sector s) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", s.id);
        j.put("color", s.color);
        j.put("name", s.name);
        j.put("sectorName", s.sectorName);
        j.put("description", s.description);
        j.put("capacity", s.capacity);
        j.put("count", inSector(s.id).size());
        j.put("minimum", s.minimum);
        j.put("size", s.size);
        j.put("size_icon", "0");
        j.put("size_text", s.sizeText);
        j.put("selectWeight", 0);
        j.put("order", s.order);
        j.put("requirement", s.requirement);
        j.put("createdAt", Json.date(s.createdAt));
        return j;
    }

    /**
     * The Node JSON as the viewer (a user id, or null) sees it: their member record, join time,
     * position and pin time; with embed, the roles and (for members and public nodes) the topics.
     */
    public synchronized Map<String, Object> json(Node n, String viewerId, boolean embed) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", n.id);
        j.put("nodeName", n.nodeName);
        j.put("name", n.name);
        j.put("icon", n.icon);
        j.put("banner", n.banner);
        j.put("description", n.description);
        j.put("superModerator", n.superModerator);
        j.put("createdAt", Json.date(n.createdAt));
        if (n.updatedAt != 0) j.put("updatedAt", Json.date(n.updatedAt));
        j.put("tags", List.of());
        j.put("enableJoinQuestion", n.joinQuestion != null);
        if (n.joinQuestion != null) j.put("joinQuestions", List.of(Map.of("id", n.id + "0", "nodeId", n.id, "type", 0, "operatorId", n.superModerator, "content", n.joinQuestion, "createdAt", Json.date(n.createdAt), "updatedAt", Json.date(n.createdAt))));
        j.put("enableSpeakQuestion", false);
        j.put("searchable", n.isPublic);
        j.put("memberCount", n.members.size());
        j.put("sectorId", n.sectorId);
        j.put("viewMode", 0);
        j.put("nodeType", n.isPublic ? 1 : 0);
        j.put("mewCode", n.mewCode);
        if (!n.mods.isEmpty()) j.put("mods", new ArrayList<>(n.mods));
        Member member = viewerId == null ? null : n.members.get(viewerId);
        if (member != null) {
            j.put("member", member.json());
            j.put("joinedAt", Json.date(member.joinedAt));
            j.put("position", member.position);
            if (member.pinnedAt != 0) j.put("pinnedAt", Json.date(member.pinnedAt));
        }
        if (embed) {
            j.put("roles", new ArrayList<>(n.roles));
            if (member != null || n.isPublic) {
                List<Map<String, Object>> topics = new ArrayList<>();
                for (Topic t : n.topics) topics.add(t.json());
                j.put("topics", topics);
            }
        }
        return j;
    }

    /** {entries: nodes as the viewer sees them, objects: {users: the super moderators}}. */
    public synchronized Map<String, Object> page(Collection<Node> list, String viewerId) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Node n : list) entries.add(json(n, viewerId, false));
        return Map.of("entries", entries, "objects", objects(list));
    }

    synchronized Map<String, Object> objects(Collection<Node> list) {
        Map<String, Object> users = new LinkedHashMap<>();
        for (Node n : list) {
            Account owner = accounts.byId(n.superModerator);
            if (owner != null) users.put(owner.id, owner.user());
        }
        return Map.of("users", users);
    }

    private Member addMember(Node node, Account account) {
        int position = 0;
        for (Node n : nodes.values()) {
            Member m = n.members.get(account.id);
            if (m != null) position = Math.max(position, m.position + 1);
        }
        Member member = new Member(node.id, account.id, position);
        node.members.put(account.id, member);
        return member;
    }

    private Node byIdOrName(String key) {
        if (key == null) return null;
        Node node = nodes.get(key);
        if (node != null) return node;
        for (Node n : nodes.values()) if (key.equalsIgnoreCase(n.nodeName) || key.equals(n.mewCode)) return n;
        return null;
    }

    /**
     * One page of a newest-first list: before keeps ids below it, after ids above it (the ones
     * nearest to it); limit 1..100, 50 when absent.
     */
    static <T> List<T> page(List<T> newestFirst, Function<T, String> id, String before, String after, String limit) {
        int n = limit == null || limit.isEmpty() ? 50 : Math.max(1, Math.min(100, Integer.parseInt(limit)));
        List<T> kept = new ArrayList<>();
        for (T t : newestFirst) {
            long v = Long.parseLong(id.apply(t));
            if ((before == null || v < Long.parseLong(before)) && (after == null || v > Long.parseLong(after))) kept.add(t);
        }
        return after != null ? kept.subList(Math.max(0, kept.size() - n), kept.size()) : kept.subList(0, Math.min(n, kept.size()));
    }
}
