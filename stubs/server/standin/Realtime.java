// Stand-in for the app's server (test sources only): the socket.io side.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * socket.io on the default namespace. The client sends "identity" (a JSON string
 * {"token", "platform", "active", "push"}): a valid token joins the connection to its user, and
 * the server answers "identity_finished" {"ok", "userId"}; "active" updates the same payload;
 * "subscription" {"node": {"op": "set" | "add" | "remove", "items": [ids]}} sets the ids it
 * follows. The server sends "dispatch" with {"event": NAME, "data": object}.
 * One lock guards the engine.io sockets: the servlet, the WebSocket adapter and the emits here.
 */
public final class Realtime {
    /** One connection. */
    public static final class Client {
        final SocketIoSocket socket;
        volatile String userId;
        volatile String token;
        volatile boolean active;
        final Set<String> follows = ConcurrentHashMap.newKeySet();

        Client(SocketIoSocket socket) {
            this.socket = socket;
        }

        public String id() {
            return socket.getId();
        }

        public String userId() {
            return userId;
        }

        public boolean active() {
            return active;
        }

        public Set<String> follows() {
            return Set.copyOf(follows);
        }
    }

    final Object lock = new Object();
    private final Accounts accounts;
    private final Map<String, Client> clients = new ConcurrentHashMap<>();

    Realtime(SocketIoServer io, Accounts accounts) {
        this.accounts = accounts;
        io.namespace("/").on("connection", args -> connected((SocketIoSocket) args[0]));
    }

    private void connected(SocketIoSocket socket) {
        Client client = new Client(socket);
        clients.put(socket.getId(), client);
        socket.on("identity", args -> identify(client, payload(args), true));
        socket.on("active", args -> identify(client, payload(args), false));
        socket.on("subscription", args -> subscribe(client, payload(args)));
        socket.on("disconnect", args -> clients.remove(socket.getId()));
    }

    private void identify(Client client, JsonObject payload, boolean answer) {
        String token = Json.string(payload, "token");
        Account account = accounts.account(token);
        client.token = account == null ? null : token;
        client.userId = account == null ? null : account.id;
        JsonElement active = payload.get("active");
        client.active = active != null && active.isJsonPrimitive() && active.getAsBoolean();
        if (!answer) return;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ok", account != null);
        result.put("userId", client.userId);
        send(client, "identity_finished", result);
    }

    private void subscribe(Client client, JsonObject payload) {
        JsonElement node = payload.get("node");
        if (node == null || !node.isJsonObject()) return;
        String op = Json.string(node.getAsJsonObject(), "op");
        JsonElement items = node.getAsJsonObject().get("items");
        List<String> ids = new ArrayList<>();
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : (JsonArray) items) if (item.isJsonPrimitive()) ids.add(item.getAsString());
        }
        if (op == null || "set".equals(op)) {
            client.follows.clear();
            client.follows.addAll(ids);
        } else if ("add".equals(op)) {
            client.follows.addAll(ids);
        } else if ("remove".equals(op)) {
            ids.forEach(client.follows::remove);
        }
    }

    private static JsonObject payload(Object[] args) {
        if (args.length == 0 || args[0] == null) return new JsonObject();
        try {
            return Json.object(args[0].toString());
        } catch (ApiError e) {
            return new JsonObject();
        }
    }

    /** Sends {"event": event, "data": data} to every connection of the user. */
    public void emitToUser(String userId, String event, Object data) {
        for (Client client : clients.values()) {
            if (userId.equals(client.userId)) dispatch(client, event, data);
        }
    }

    /** Sends {"event": event, "data": data} to every signed-in connection that follows the id. */
    public void emitToFollowers(String id, String event, Object data) {
        for (Client client : clients.values()) {
            if (client.userId != null && client.follows.contains(id)) dispatch(client, event, data);
        }
    }

    /** Sends {"event": event, "data": data} to every signed-in connection. */
    public void emitToAll(String event, Object data) {
        for (Client client : clients.values()) {
            if (client.userId != null) dispatch(client, event, data);
        }
    }

    /** The open connections. */
    public List<Client> clients() {
        return new ArrayList<>(clients.values());
    }

    /** The open connections joined to the user. */
    public List<Client> clientsOf(String userId) {
        List<Client> list = new ArrayList<>();
        for (Client client : clients.values()) if (userId.equals(client.userId)) list.add(client);
        return list;
    }

    /** A signed-out token's connections stay open but leave their user. */
    void signOut(String token) {
        for (Client client : clients.values()) {
            if (token != null && token.equals(client.token)) {
                client.userId = null;
                client.token = null;
            }
        }
    }

    void signOutAll(String userId) {
        for (Client client : clientsOf(userId)) {
            client.userId = null;
            client.token = null;
        }
    }

    private void dispatch(Client client, String event, Object data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("event", event);
        message.put("data", data);
        send(client, "dispatch", message);
    }

    private void send(Client client, String event, Map<String, Object> body) {
        JSONObject json;
        try {
            json = new JSONObject(Json.write(body));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        synchronized (lock) {
            if (client.socket.isConnected()) client.socket.send(event, json);
        }
    }
}
