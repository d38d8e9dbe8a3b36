// Stand-in for the app's server (test sources only): a node's library (shelves and their entries).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shelves have no parent, entries a shelf as parent; GET lists a node's shelves and entries in creation order.
 * An entry holds thoughts (POST /thoughts/{t}/libraries/{l} adds one, 409 when it is there already), listed by
 * GET .../libraries/{l} in pages of "limit" by thought id ("order" asc or desc, "before" / "after" an id).
 * Deleting a shelf deletes its entries.
 */
public final class LibraryRoutes {
    public static final class Library {
        public final String id, nodeId, parentId;
        public final long createdAt = System.currentTimeMillis();
        public volatile String name, description = "", icon;
        public volatile int thoughtCount;
        public final List<String> thoughts = new ArrayList<>();

        Library(String id, String nodeId, String parentId, String name) {
            this.id = id;
            this.nodeId = nodeId;
            this.parentId = parentId;
            this.name = name;
        }

        Map<String, Object> json() {
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", id);
            j.put("nodeId", nodeId);
            j.put("parentId", parentId);
            j.put("name", name);
            j.put("description", description);
            j.put("icon", icon);
            j.put("thoughtCount", thoughtCount);
            j.put("createdAt", Json.date(createdAt));
            return j;
        }
    }

    private final Snowflakes ids;
    private final Nodes nodes;
    private final Thoughts thoughts;
    private final List<Library> libraries = new ArrayList<>();

    LibraryRoutes(Routes routes, Snowflakes ids, Nodes nodes, Thoughts thoughts) {
        this.ids = ids;
        this.nodes = nodes;
        this.thoughts = thoughts;
        String base = "/api/v1/nodes/{node}/libraries";
        routes.get(base, call -> Map.of("entries", list(nodes.node(call.param("node")).id).stream().map(Library::json).toList()));
        routes.post(base, call -> {
            call.account();
            Library l = create(nodes.node(call.param("node")).id, Json.string(call.body(), "parent_id"), AuthRoutes.required(call.string("name"), "name"));
            edit(l, call.body());
            return l.json();
        });
        routes.patch(base + "/{lib}", call -> { call.account(); return edit(library(call), call.body()).json(); });
        routes.delete(base + "/{lib}", call -> {
            call.account();
            Library l = library(call);
            synchronized (this) { libraries.removeIf(x -> x == l || l.id.equals(x.parentId)); }
            return null;
        });
        routes.get(base + "/{lib}", call -> page(library(call), call));
        routes.post("/api/v1/thoughts/{thought}/libraries/{lib}", call -> {
            call.account();
            String t = thoughts.thought(call.param("thought")).id;
            Library l = library(call.param("lib"));
            synchronized (l) {
                if (l.thoughts.contains(t)) throw new ApiError(409, 409, "词条中已存在该想法");
                l.thoughts.add(t);
                l.thoughtCount = l.thoughts.size();
            }
            return null;
        });
        routes.delete("/api/v1/thoughts/{thought}/libraries/{lib}", call -> {
            call.account();
            Library l = library(call.param("lib"));
            synchronized (l) {
                if (!l.thoughts.remove(call.param("thought"))) throw ApiError.notFound("词条中没有该想法");
                l.thoughtCount = l.thoughts.size();
            }
            return null;
        });
    }

    private Library library(Routes.Call call) {
        Library l = library(call.param("lib"));
        if (!l.nodeId.equals(nodes.node(call.param("node")).id)) throw ApiError.notFound("没有这个词条");
        return l;
    }

    public synchronized Library library(String id) {
        for (Library l : libraries) if (l.id.equals(id)) return l;
        throw ApiError.notFound("没有这个词条");
    }

    private static Library edit(Library l, com.google.gson.JsonObject body) {
        if (Json.string(body, "name") != null) l.name = Json.string(body, "name");
        if (Json.string(body, "description") != null) l.description = Json.string(body, "description");
        if (Json.string(body, "icon") != null) l.icon = Json.string(body, "icon");
        return l;
    }

    /** A page of the entry's thoughts (deleted ones left out) by id, with their objects. */
    private Map<String, Object> page(Library l, Routes.Call call) {
        boolean asc = "asc".equals(call.query("order"));
        String before = call.query("before"), after = call.query("after");
        int limit = call.query("limit") == null ? 20 : Integer.parseInt(call.query("limit"));
        List<Thoughts.Thought> found;
        synchronized (l) {
            found = thoughts.list(t -> l.thoughts.contains(t.id)
                    && (before == null || Long.parseLong(t.id) < Long.parseLong(before))
                    && (after == null || Long.parseLong(t.id) > Long.parseLong(after)));
        }
        List<Thoughts.Thought> sorted = new ArrayList<>(found);
        sorted.sort((a, b) -> asc ? Long.compare(Long.parseLong(a.id), Long.parseLong(b.id)) : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        List<Thoughts.Thought> entries = sorted.subList(0, Math.min(limit, sorted.size()));
        String viewer = call.viewer() == null ? null : call.viewer().id;
        return Map.of("entries", entries.stream().map(t -> thoughts.json(t, viewer)).toList(), "objects", thoughts.objects(entries));
    }

    /** A shelf (parentId null) or an entry of the shelf. */
    public synchronized Library create(String nodeId, String parentId, String name) {
        Library l = new Library(ids.next(), nodeId, parentId, name);
        libraries.add(l);
        return l;
    }

    public synchronized List<Library> list(String nodeId) {
        return libraries.stream().filter(l -> l.nodeId.equals(nodeId)).toList();
    }
}
