// Stand-in for the app's server (test sources only): each user's notifications.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notifications as the app's Notification model reads them (snake_case keys; payload is a JSON
 * string). add() keeps one unread and sends it to the user's connections as NOTIFICATION.
 * Types (NotificationType): 1 system, 2 like, 3 comment, 4 quote, 5 im, 6 follow, 7 reaction,
 * 8 broadcast, 9 message; sub types of type 1 in NotificationSubType.
 */
public final class Notifications {
    private final Snowflakes ids;
    private final Realtime realtime;
    private final Map<String, List<Map<String, Object>>> byUser = new HashMap<>();

    Notifications(Snowflakes ids, Realtime realtime) {
        this.ids = ids;
        this.realtime = realtime;
    }

    /** Adds one for the user (refType "user", "thought", "comment" or "node"; payload may be null). */
    public Map<String, Object> add(String userId, int type, Integer subType, String refType, String refId,
                                   Map<String, Object> payload, List<String> involvedUsers) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", ids.next());
        n.put("user_id", userId);
        n.put("type", type);
        n.put("sub_type", subType);
        n.put("ref_type", refType);
        n.put("ref_id", refId);
        n.put("payload", payload == null ? null : Json.write(payload));
        n.put("created_at", Json.date(System.currentTimeMillis()));
        n.put("unread", true);
        n.put("involved_users", involvedUsers == null ? List.of() : involvedUsers);
        synchronized (this) {
            byUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, n);
        }
        realtime.emitToUser(userId, "NOTIFICATION", copy(n));
        return n;
    }

    /** The user's notifications, newest first (copies). */
    public synchronized List<Map<String, Object>> list(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : byUser.getOrDefault(userId, List.of())) list.add(copy(n));
        return list;
    }

    /** Marks it and every older one read (the app acks the newest to read all); 404 when the user has no such notification. */
    public synchronized void ack(String userId, String id) {
        List<Map<String, Object>> list = byUser.getOrDefault(userId, List.of());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("id").equals(id)) {
                for (Map<String, Object> older : list.subList(i, list.size())) older.put("unread", false);
                return;
            }
        }
        throw ApiError.notFound("通知不存在");
    }

    public synchronized int unreadCount(String userId) {
        int count = 0;
        for (Map<String, Object> n : byUser.getOrDefault(userId, List.of())) if (Boolean.TRUE.equals(n.get("unread"))) count++;
        return count;
    }

    private static Map<String, Object> copy(Map<String, Object> n) {
        return new LinkedHashMap<>(n);
    }
}
