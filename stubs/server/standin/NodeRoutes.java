// Stand-in for the app's server (test sources only): the home screen's endpoints.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * NodeApi (my nodes, pin, sectors, node, create, join, leave, cancel), ApplicantApi, the
 * requested nodes and notifications of UserApi / NotificationApi, SearchApi, and the web host's
 * new-node page. Lists are {entries, objects}; search pages are {entries, objects, pagination}
 * with pagination the next offset ("" at the end).
 */
final class NodeRoutes {
    static final int SEARCH_PAGE = 20;

    private NodeRoutes() {
    }

    static void install(Routes routes, Nodes nodes, Notifications notifications, Accounts accounts) {
        // with their topics and roles: the thought composer's topic selector lists them
        routes.get("/api/v1/users/@me/mynodes", call -> {
            List<Nodes.Node> mine = nodes.joined(call.account().id);
            return Map.of("entries", mine.stream().map(n -> nodes.json(n, call.account().id, true)).toList(), "objects", nodes.objects(mine));
        });
        // {target}: true pins, false unpins
        routes.put("/api/v1/nodes/{node}/pin", call -> pin(nodes, call));
        routes.get("/api/v1/sectors", call -> Map.of("entries", nodes.sectors().stream().map(nodes::json).toList()));
        routes.get("/api/v1/sectors/{sector}/nodes", call -> nodes.page(page(nodes.inSector(nodes.sector(call.param("sector")).id), n -> n.id, call), viewerId(call)));
        // id, node name or mew code; roles, topics and the caller's member embedded
        routes.get("/api/v1/nodes/{node}", call -> nodes.json(fetched(nodes.node(call.param("node"))), call.account().id, true));
        // {name, nodeName, isPublic, icon, autoCreateLibrary}
        routes.post("/api/v1/nodes", call -> create(nodes, call));
        routes.post("/api/v1/nodes/{node}/join", call -> { nodes.join(call.account(), nodes.node(call.param("node"))); return null; });
        routes.delete("/api/v1/users/@me/nodes/{node}", call -> { nodes.leave(call.account(), nodes.node(call.param("node"))); return null; });
        // {meta: {nodeId, sectorId, message?}, type: "migrateNodeToSector"} -> PageList<NodeMigration>
        routes.post("/api/v1/applications", call -> migrate(nodes, call));
        routes.get("/api/v1/users/@me/requested-nodes", call -> Map.of("entries", page(nodes.requested(call.account().id, call.query("type")), n -> (String) n.get("id"), call)));
        routes.delete("/api/v1/users/@me/nodes/{node}/user/{user}/applications/join", call -> { nodes.cancelRequests(call.account(), nodes.node(call.param("node")), call.param("user")); return null; });
        routes.get("/api/v1/users/@me/notifications", call -> notificationPage(page(notifications.list(call.account().id), n -> (String) n.get("id"), call), accounts));
        routes.patch("/api/v1/users/@me/notifications/{id}/ack", call -> { notifications.ack(call.account().id, call.param("id")); return null; });
        routes.get("/api/v1/users/@me/notifications/unread-count", call -> Map.of("unread_count", notifications.unreadCount(call.account().id)));
        routes.get("/api/v1/search/nodes", call -> search(nodes.search(keyword(call)), call, n -> nodes.json(n, viewerId(call), false), nodes::objects));
        routes.get("/api/v1/search/users", call -> search(users(accounts, keyword(call)), call, Account::user, list -> null));
        // the web host's page behind NodeCreateWebViewActivity (?type=bonfire|pivot)
        routes.get("/new-node", call -> Routes.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>创建据点</title></head>"
                + "<body><h1>创建据点</h1><p>" + String.valueOf(call.query("type")).replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>"));
    }

    /** 500 for a node a test set failing, 403 for a banned one. */
    private static Nodes.Node fetched(Nodes.Node node) {
        if (node.failing) throw new ApiError(500, 500, "服务器错误");
        if (node.banned) throw new ApiError(403, 403, "据点已被封禁");
        return node;
    }

    private static Object pin(Nodes nodes, Routes.Call call) throws Exception {
        JsonElement target = call.body().get("target");
        if (target == null || !target.isJsonPrimitive()) throw ApiError.badRequest("缺少 target");
        nodes.pin(call.account(), nodes.node(call.param("node")), target.getAsBoolean());
        return null;
    }

    private static Object create(Nodes nodes, Routes.Call call) throws Exception {
        Account account = call.account();
        JsonObject body = call.body();
        String name = AuthRoutes.required(call.string("name"), "name");
        String nodeName = AuthRoutes.required(call.string("nodeName"), "nodeName");
        boolean isPublic = !body.has("isPublic") || body.get("isPublic").getAsBoolean();
        boolean library = !body.has("autoCreateLibrary") || body.get("autoCreateLibrary").getAsBoolean();
        Nodes.Node node = nodes.createNode(account, name, nodeName, isPublic, call.string("icon"), null, library);
        return nodes.json(node, account.id, true);
    }

    private static Object migrate(Nodes nodes, Routes.Call call) throws Exception {
        Account account = call.account();
        if (!"migrateNodeToSector".equals(call.string("type"))) throw ApiError.badRequest("不支持的申请类型");
        JsonElement meta = call.body().get("meta");
        JsonObject m = meta != null && meta.isJsonObject() ? meta.getAsJsonObject() : new JsonObject();
        String nodeId = AuthRoutes.required(Json.string(m, "nodeId"), "meta.nodeId");
        String sectorId = AuthRoutes.required(Json.string(m, "sectorId"), "meta.sectorId");
        return Map.of("entries", List.of(nodes.requestMigration(account, nodeId, sectorId, Json.string(m, "message")).json()));
    }

    private static String viewerId(Routes.Call call) {
        Account viewer = call.viewer();
        return viewer == null ? null : viewer.id;
    }

    private static <T> List<T> page(List<T> newestFirst, Function<T, String> id, Routes.Call call) {
        return Nodes.page(newestFirst, id, call.query("before"), call.query("after"), call.query("limit"));
    }

    private static Object notificationPage(List<Map<String, Object>> entries, Accounts accounts) {
        Map<String, Object> users = new LinkedHashMap<>();
        for (Map<String, Object> n : entries) {
            for (Object id : (List<?>) n.get("involved_users")) {
                Account user = accounts.byId(String.valueOf(id));
                if (user != null) users.put(user.id, user.user());
            }
        }
        return Map.of("entries", entries, "objects", Map.of("users", users));
    }

    private static String keyword(Routes.Call call) {
        return AuthRoutes.required(call.query("keyword"), "keyword").trim();
    }

    private static List<Account> users(Accounts accounts, String keyword) {
        List<Account> list = new ArrayList<>();
        String k = keyword.toLowerCase();
        for (Account a : accounts.all()) {
            if (!a.deactivated && (a.username.toLowerCase().contains(k) || a.name.toLowerCase().contains(k))) list.add(a);
        }
        return list;
    }

    /** One page from the offset in pagination; the next offset, or "" when none is left. */
    private static <T> Object search(List<T> all, Routes.Call call, Function<T, Object> entry, Function<List<T>, Object> objects) {
        String pagination = call.query("pagination");
        int from = pagination == null || pagination.isEmpty() ? 0 : Math.min(all.size(), Integer.parseInt(pagination));
        List<T> slice = all.subList(from, Math.min(all.size(), from + SEARCH_PAGE));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("entries", slice.stream().map(entry).toList());
        page.put("objects", objects.apply(slice));
        page.put("pagination", from + slice.size() < all.size() ? String.valueOf(from + slice.size()) : "");
        return page;
    }
}
