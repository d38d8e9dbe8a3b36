// Stand-in for the app's server (test sources only): a user's relationships, bookmarks, push settings and reports.
package standin;

/**
 * The endpoints of SelfApi, UserApi, SettingApi and the report call that act on
 * Relations. Installed before UserRoutes, so GET /api/v1/users/{id} answers with the viewer's
 * relationship flags and the user's counts.
 */
final class RelationRoutes {
    private RelationRoutes() {
    }

    static void install(Routes routes, Accounts accounts, Relations relations) {
        routes.get("/api/v1/users/{id}", call -> relations.user(call.account().id, target(accounts, call.param("id"))));
        routes.put("/api/v1/users/@me/followings/{user}", call -> {
            Account me = call.account();
            Account other = target(accounts, call.param("user"));
            relations.follow(me.id, other.id);
            return relations.user(me.id, other);
        });
        routes.delete("/api/v1/users/@me/followings/{user}", call -> {
            relations.unfollow(call.account().id, target(accounts, call.param("user")).id);
            return null;
        });
        routes.put("/api/v1/users/@me/blocks/{user}", call -> {
            relations.block(call.account().id, target(accounts, call.param("user")).id);
            return null;
        });
        routes.delete("/api/v1/users/@me/blocks/{user}", call -> {
            relations.unblock(call.account().id, target(accounts, call.param("user")).id);
            return null;
        });
        // ?before&after&limit: Relationship pages, "after" is the last seq the app holds
        routes.get("/api/v1/users/@me/friends", call -> page(call, relations, call.account().id, Relations.List_.FRIENDS));
        routes.get("/api/v1/users/@me/blocks", call -> page(call, relations, call.account().id, Relations.List_.BLOCKS));
        routes.get("/api/v1/users/{id}/followings", call -> page(call, relations, owner(accounts, call), Relations.List_.FOLLOWINGS));
        routes.get("/api/v1/users/{id}/followers", call -> page(call, relations, owner(accounts, call), Relations.List_.FOLLOWERS));
        routes.get("/api/v1/users/@me/bookmarks", call -> relations.bookmarkPage(call.account().id, call.query("before"), limit(call)));
        routes.put("/api/v1/users/@me/bookmarks/{thought}", call -> {
            relations.bookmark(call.account().id, call.param("thought"));
            return null;
        });
        routes.delete("/api/v1/users/@me/bookmarks/{thought}", call -> {
            relations.unbookmark(call.account().id, call.param("thought"));
            return null;
        });
        routes.get("/api/v1/users/@me/push-setting", call -> relations.pushSetting(call.account().id));
        routes.patch("/api/v1/users/@me/push-setting", call ->
                relations.merge(relations.pushSetting(call.account().id), call.body()));
        routes.get("/api/v1/users/@me/nodes/{node}/push-setting", call ->
                relations.nodePushSetting(call.account().id, call.param("node")));
        routes.patch("/api/v1/users/@me/nodes/{node}/push-setting", call ->
                relations.merge(relations.nodePushSetting(call.account().id, call.param("node")), call.body()));
        // raw {type, refId, reason, comment}
        routes.post("/api/v1/users/@me/reports", call -> {
            Account me = call.account();
            call.body().addProperty("by", me.id);
            relations.report(call.body());
            return null;
        });
    }

    private static Account target(Accounts accounts, String id) {
        Account account = accounts.byId(id);
        if (account == null) throw ApiError.notFound("用户不存在");
        return account;
    }

    private static String owner(Accounts accounts, Routes.Call call) {
        return "@me".equals(call.param("id")) ? call.account().id : target(accounts, call.param("id")).id;
    }

    private static Object page(Routes.Call call, Relations relations, String owner, Relations.List_ list) {
        return relations.page(call.account().id, owner, list, call.query("after"), limit(call));
    }

    private static int limit(Routes.Call call) {
        String limit = call.query("limit");
        return limit == null ? 50 : Integer.parseInt(limit);
    }
}
