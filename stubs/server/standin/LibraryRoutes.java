// Stand-in for the app's server (test sources only): a node's library (shelves and their entries).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shelves have no parent, entries a shelf as parent; GET lists a node's shelves and entries in creation order. */
public final class LibraryRoutes {
    public static final class Library {
        public final String id, nodeId, parentId;
        public final long createdAt = System.currentTimeMillis();
        public volatile String name, description = "", icon;
        public volatile int thoughtCount;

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
    private final List<Library> libraries = new ArrayList<>();

    LibraryRoutes(Routes routes, Snowflakes ids, Nodes nodes) {
        this.ids = ids;
        this.nodes = nodes;
        routes.get("/api/v1/nodes/{node}/libraries", call -> Map.of("entries", list(nodes.node(call.param("node")).id).stream().map(Library::json).toList()));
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
