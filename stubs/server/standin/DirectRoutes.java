// Stand-in for the app's server (test sources only): the user's direct chats (list and close).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A direct chat joins two accounts; closing it hides it from the closer's list only, and
 * {@link #open} shows it again. The list is newest first, its users in objects.
 */
public final class DirectRoutes {
    public static final class Direct {
        public final String id, a, b;
        public final long createdAt = System.currentTimeMillis();
        final List<String> closedBy = new ArrayList<>();

        Direct(String id, String a, String b) {
            this.id = id;
            this.a = a;
            this.b = b;
        }
    }

    private final Snowflakes ids;
    private final Accounts accounts;
    private final List<Direct> directs = new ArrayList<>();

    DirectRoutes(Routes routes, Snowflakes ids, Accounts accounts) {
        this.ids = ids;
        this.accounts = accounts;
        routes.get("/api/v1/users/@me/directs", call -> list(call.account()));
        routes.delete("/api/v1/users/@me/directs/{user}", call -> { close(call.account(), call.param("user")); return null; });
    }

    /** The direct chat of the two accounts, made when missing and shown again to both. */
    public synchronized Direct open(Account me, Account other) {
        for (Direct d : directs) {
            if ((d.a.equals(me.id) && d.b.equals(other.id)) || (d.a.equals(other.id) && d.b.equals(me.id))) {
                d.closedBy.clear();
                return d;
            }
        }
        Direct d = new Direct(ids.next(), me.id, other.id);
        directs.add(0, d);
        return d;
    }

    /** The ids of the direct chats the account's list shows. */
    public synchronized List<String> listed(String userId) {
        List<String> out = new ArrayList<>();
        for (Direct d : directs) if ((d.a.equals(userId) || d.b.equals(userId)) && !d.closedBy.contains(userId)) out.add(d.id);
        return out;
    }

    private synchronized Map<String, Object> list(Account me) {
        List<Map<String, Object>> entries = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        for (Direct d : directs) {
            if (!listed(me.id).contains(d.id)) continue;
            Map<String, Object> j = new LinkedHashMap<>();
            j.put("id", d.id);
            j.put("recipients", List.of(d.a, d.b));
            j.put("createdAt", Json.date(d.createdAt));
            j.put("lastMessages", List.of());
            entries.add(j);
            users.put(d.a, accounts.byId(d.a).user());
            users.put(d.b, accounts.byId(d.b).user());
        }
        return Map.of("entries", entries, "objects", Map.of("users", users));
    }

    private synchronized void close(Account me, String userId) {
        for (Direct d : directs) {
            if ((d.a.equals(me.id) && d.b.equals(userId)) || (d.b.equals(me.id) && d.a.equals(userId))) {
                d.closedBy.add(me.id);
                return;
            }
        }
        throw ApiError.notFound("没有这个私聊");
    }
}
