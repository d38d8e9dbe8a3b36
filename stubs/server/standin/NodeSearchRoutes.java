// Stand-in for the app's server (test sources only): in-node search, its keywords and the thoughts it finds.
package standin;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keywords per node, kept in position order (POST appends, PATCH /position sets every position);
 * the node's thoughts (Thoughts', as its lists send them; {@link #think} posts one), searched by
 * substring, newest first, in pages of "limit" from the "pagination" offset; a page's "pagination"
 * is the next offset, null at the end.
 * The member search is NodeScreenRoutes'.
 */
public final class NodeSearchRoutes {
    public static final class Keyword {
        public final String id;
        public final long createdAt = System.currentTimeMillis();
        public volatile String content;
        public volatile int position;
        public volatile long updatedAt;

        Keyword(String id, String content, int position) {
            this.id = id;
            this.content = content;
            this.position = position;
        }

        Map<String, Object> json() {
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("id", id);
            k.put("content", content);
            k.put("position", position);
            k.put("createAt", Json.date(createdAt));
            k.put("lastUpdateAt", updatedAt == 0 ? null : Json.date(updatedAt));
            return k;
        }
    }

    private final Snowflakes ids;
    private final Nodes nodes;
    private final Thoughts thoughts;
    private final Map<String, List<Keyword>> keywords = new LinkedHashMap<>();

    NodeSearchRoutes(Routes routes, Snowflakes ids, Nodes nodes, Thoughts thoughts) {
        this.ids = ids;
        this.nodes = nodes;
        this.thoughts = thoughts;
        String base = "/api/v1/nodes/{node}/search-keyword";
        routes.get(base, call -> Map.of("search_keywords", keywords(node(call)).stream().map(Keyword::json).toList()));
        routes.post(base, call -> { addKeyword(node(call), call.string("content")); return null; });
        routes.patch(base + "/{kid}", call -> { keyword(node(call), call.param("kid")).content = call.string("content"); return null; });
        routes.delete(base + "/{kid}", call -> { synchronized (this) { keywords(node(call)).removeIf(k -> k.id.equals(call.param("kid"))); } return null; });
        routes.patch(base + "/position", call -> {
            String node = node(call);
            for (JsonElement e : call.body().getAsJsonArray("positions")) {
                keyword(node, e.getAsJsonObject().get("id").getAsString()).position = e.getAsJsonObject().get("position").getAsInt();
            }
            synchronized (this) { keywords(node).sort(java.util.Comparator.comparingInt(k -> k.position)); }
            return null;
        });
        routes.get("/api/v1/nodes/{node}/search-thoughts", call -> searchThoughts(node(call), call));
    }

    private String node(Routes.Call call) {
        return nodes.node(call.param("node")).id;
    }

    /** The node's keywords in position order (a live list). */
    public synchronized List<Keyword> keywords(String nodeId) {
        return keywords.computeIfAbsent(nodeId, k -> new ArrayList<>());
    }

    public synchronized Keyword addKeyword(String nodeId, String content) {
        List<Keyword> list = keywords(nodeId);
        Keyword k = new Keyword(ids.next(), content, list.size());
        list.add(k);
        return k;
    }

    private synchronized Keyword keyword(String nodeId, String id) {
        for (Keyword k : keywords(nodeId)) if (k.id.equals(id)) { k.updatedAt = System.currentTimeMillis(); return k; }
        throw ApiError.notFound("没有这个关键词");
    }

    /** Posts a thought of the author in the node's first topic; returns its id. */
    public String think(Account author, Nodes.Node node, String status) {
        return thoughts.create(author, node.topics.get(0).id, status, List.of(), List.of(), null).id;
    }

    private Map<String, Object> searchThoughts(String nodeId, Routes.Call call) {
        String keyword = call.query("keyword") == null ? "" : call.query("keyword");
        String viewer = call.account().id;
        List<Thoughts.Thought> found = thoughts.list(t -> nodeId.equals(t.nodeId) && String.valueOf(t.status).contains(keyword));
        int from = call.query("pagination") == null ? 0 : Integer.parseInt(call.query("pagination"));
        int to = Math.min(found.size(), from + Integer.parseInt(call.query("limit") == null ? "20" : call.query("limit")));
        List<Thoughts.Thought> entries = found.subList(Math.min(from, to), to);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("entries", entries.stream().map(t -> thoughts.json(t, viewer)).toList());
        page.put("objects", thoughts.objects(entries));
        page.put("pagination", to < found.size() ? to : null);
        return page;
    }
}
