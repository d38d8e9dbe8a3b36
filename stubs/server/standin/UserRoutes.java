// Stand-in for the app's server (test sources only): the signed-in user and other users.
package standin;

import com.google.gson.JsonObject;

/**
 * GET/PATCH /api/v1/users/@me (Self) and GET /api/v1/users/{id} (User). A profile change reaches
 * the user's own realtime clients as USER_UPDATE with the User as data.
 */
final class UserRoutes {
    private UserRoutes() {
    }

    static void install(Routes routes, Accounts accounts, Realtime realtime) {
        routes.get("/api/v1/users/@me", call -> call.account().self(call.token()));
        // raw JSON {name?, username?, avatar?, background?, description?}: members left out stay
        routes.patch("/api/v1/users/@me", call -> {
            Account account = call.account();
            JsonObject body = call.body();
            String name = text(body, "name");
            String username = text(body, "username");
            if (name != null && name.isBlank()) throw ApiError.badRequest("昵称不能为空");
            if (username != null && !username.equals(account.username)) {
                AuthRoutes.checkUsername(accounts, username, account);
                if (account.usernameChanges <= 0 || System.currentTimeMillis() < account.usernameAvailableAt) {
                    throw new ApiError(403, ApiError.NO_USERNAME_CHANGES, "用户名修改次数已用完");
                }
                account.username = username;
                account.usernameChanges--;
            }
            if (name != null) account.name = name;
            if (body.has("avatar")) account.avatar = text(body, "avatar");
            if (body.has("background")) account.background = text(body, "background");
            if (body.has("description")) account.description = text(body, "description");
            account.updatedAt = System.currentTimeMillis();
            realtime.emitToUser(account.id, "USER_UPDATE", account.user());
            return account.self(call.token());
        });
        routes.get("/api/v1/users/{id}", call -> {
            call.account();
            Account user = accounts.byId(call.param("id"));
            if (user == null) throw ApiError.notFound("用户不存在");
            return user.user();
        });
    }

    private static String text(JsonObject body, String name) {
        return Json.string(body, name);
    }
}
