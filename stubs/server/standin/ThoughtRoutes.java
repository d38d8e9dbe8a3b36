// Stand-in for the app's server (test sources only): the thought endpoints, uploads and the thought page.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * NodeApi's thought lists, publish, quote, edit, delete, move and embeds; ThoughtApi (stamps,
 * sink); UserApi's timeline; MediaApi; the uploader's
 * POST /uploads/{image|video} (TTUploadEndpoint) and GET /uploads/{key}; and the web page of a
 * thought, /{username}/thoughts/{id}. Node and topic lists are {entries, member_info, objects},
 * paged by before = a lastReply; the timeline is {entries, objects, pagination: the next
 * before, absent at the end}.
 */
final class ThoughtRoutes {
    private ThoughtRoutes() {
    }

    static void install(Routes routes, MewServer server, Thoughts thoughts, Nodes nodes, Accounts accounts) {
        routes.get("/api/v1/nodes/{node}/thoughts", call -> {
            Nodes.Node node = nodes.node(call.param("node"));
            String author = call.query("author");
            return list(thoughts, nodes, call, t -> node.id.equals(t.nodeId) && (author == null || author.equals(t.authorId)), node);
        });
        routes.get("/api/v1/topics/{topic}/thoughts", call -> {
            Nodes.Topic topic = nodes.topic(call.param("topic"));
            return list(thoughts, nodes, call, t -> topic.id.equals(t.topicId), nodes.node(topic.nodeId));
        });
        routes.get("/api/v1/users/{user}/timeline", call -> {
            Account viewer = call.account();
            Account user = accounts.byId(call.param("user"));
            if (user == null) throw ApiError.notFound("用户不存在");
            boolean media = "true".equals(call.query("media"));
            List<Thoughts.Thought> all = thoughts.list(t -> t.authorId.equals(user.id) && (!media || !t.media.isEmpty()));
            List<Thoughts.Thought> page = Nodes.page(all, t -> t.lastReply, call.query("before"), null, call.query("limit"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("entries", page.stream().map(t -> thoughts.json(t, viewer.id)).toList());
            reply.put("objects", thoughts.objects(page));
            if (!page.isEmpty() && all.indexOf(page.get(page.size() - 1)) < all.size() - 1) reply.put("pagination", page.get(page.size() - 1).lastReply);
            return reply;
        });
        // PublishRequest {status, media, embeds, topic_id}
        routes.post("/api/v1/users/@me/thoughts", call -> publish(thoughts, call, call.string("topic_id"), null));
        routes.post("/api/v1/topics/{topic}/thoughts", call -> publish(thoughts, call, call.param("topic"), null));
        routes.post("/api/v1/users/@me/quote/{thought}", call -> publish(thoughts, call, call.string("topic_id"), call.param("thought")));
        routes.post("/api/v1/topics/{topic}/quote/{thought}", call -> publish(thoughts, call, call.param("topic"), call.param("thought")));
        routes.patch("/api/v1/thoughts/{thought}", call -> {
            Account account = call.account();
            return thoughts.json(thoughts.edit(account, call.param("thought"), call.string("status"), strings(call.body(), "media"), strings(call.body(), "embeds")), account.id);
        });
        routes.delete("/api/v1/thoughts/{thought}", call -> { thoughts.delete(call.account(), call.param("thought")); return null; });
        routes.patch("/api/v1/thoughts/{thought}/move", call -> { thoughts.move(call.account(), call.param("thought"), AuthRoutes.required(call.string("topicId"), "topicId")); return null; });
        routes.post("/api/v1/thoughts/{thought}/sink", call -> { thoughts.sink(call.account(), call.param("thought"), call.body().has("sink") && call.body().get("sink").getAsBoolean()); return null; });
        routes.post("/api/v1/thoughts/{thought}/reaction/{stamp}", call -> { thoughts.react(call.account(), call.param("thought"), call.param("stamp"), true); return null; });
        routes.delete("/api/v1/thoughts/{thought}/reaction/{stamp}", call -> { thoughts.react(call.account(), call.param("thought"), call.param("stamp"), false); return null; });
        routes.post("/api/v1/embeds", call -> { call.account(); return thoughts.embed(AuthRoutes.required(call.string("url"), "url")); });
        routes.get("/api/v1/medias/{type}/STSToken", call -> {
            call.account();
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("currentTime", Json.date(System.currentTimeMillis()));
            token.put("expiredTime", Json.date(System.currentTimeMillis() + 3_600_000));
            token.put("sessionToken", "standin-" + server.nextId());
            token.put("accessKeyId", "standin");
            token.put("secretAccessKey", "standin");
            return token;
        });
        routes.post("/api/v1/medias/{type}/{key}", call -> {
            call.account();
            Map<String, Object> media = thoughts.addMedia(call.param("type"), call.param("key"), server.baseUrl());
            return Map.of("id", media.get("id"), "volc_type", media.get("volcType"), "type", media.get("type"));
        });
        routes.post("/uploads/{type}", call -> new Routes.Reply(200, "text/plain", thoughts.upload(call.request.getInputStream().readAllBytes()).getBytes()));
        routes.get("/uploads/{key}", call -> new Routes.Reply(200, "application/octet-stream", thoughts.uploaded(call.param("key"))));
        routes.get("/{user}/thoughts/{thought}", call -> {
            Thoughts.Thought t = thoughts.thought(call.param("thought"));
            String text = String.valueOf(t.status).replace("&", "&amp;").replace("<", "&lt;");
            return Routes.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>想法</title></head><body><article>" + text + "</article></body></html>");
        });
    }

    private static Object list(Thoughts thoughts, Nodes nodes, Routes.Call call, Predicate<Thoughts.Thought> filter, Nodes.Node node) {
        Account viewer = call.account();
        List<Thoughts.Thought> page = Nodes.page(thoughts.list(filter), t -> t.lastReply, call.query("before"), null, call.query("limit"));
        Map<String, Object> members = new LinkedHashMap<>();
        for (Thoughts.Thought t : page) {
            Nodes.Member m = node.members.get(t.authorId);
            if (m == null) continue;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isModerator", m.moderator || m.superModerator);
            info.put("isSuperModerator", m.superModerator);
            info.put("nodeId", node.id);
            members.put(t.authorId, info);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("entries", page.stream().map(t -> thoughts.json(t, viewer.id)).toList());
        reply.put("member_info", members);
        reply.put("objects", thoughts.objects(page));
        return reply;
    }

    private static Object publish(Thoughts thoughts, Routes.Call call, String topicId, String quoted) throws Exception {
        Account account = call.account();
        JsonObject body = call.body();
        return thoughts.json(thoughts.create(account, topicId, call.string("status"), strings(body, "media"), strings(body, "embeds"), quoted), account.id);
    }

    private static List<String> strings(JsonObject body, String name) {
        List<String> list = new ArrayList<>();
        JsonElement e = body.get(name);
        if (e != null && e.isJsonArray()) for (JsonElement item : (JsonArray) e) list.add(item.getAsString());
        return list;
    }
}
