// Stand-in for the app's server (test sources only): sign-in, registration and passwords.
package standin;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The auth endpoints of SelfApi: codes, check, login (password, code or token), register, reset
 * token, password change and logout.
 */
final class AuthRoutes {
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]+");

    private AuthRoutes() {
    }

    static void install(Routes routes, Accounts accounts, Realtime realtime) {
        // {phone, type: "login" | "register" | "reset"}: sends one code, the reply has no body
        routes.post("/api/v2/auth/verification", call -> {
            String phone = required(call.string("phone"), "phone");
            String type = call.string("type");
            if ("register".equals(type) && accounts.byPhone(phone) != null) {
                throw new ApiError(409, ApiError.PHONE_TAKEN, "该手机号已注册");
            }
            accounts.sendCode(phone, type == null ? "" : type);
            return null;
        });
        // {phone, code}: 2xx when the code is right; it stays usable
        routes.post("/api/v1/auth/verification/check", call -> {
            if (!accounts.checkCode(call.string("phone"), call.string("code"))) {
                throw new ApiError(400, ApiError.WRONG_CODE, "验证码错误或已过期");
            }
            return null;
        });
        // {username?, phone?, password?, code?, token?} -> Self with a token
        routes.post("/api/v2/auth/login", call -> {
            String token = call.string("token");
            if (token != null) {
                Account account = accounts.account(token);
                if (account == null) throw ApiError.unauthorized();
                return account.self(token);
            }
            String username = call.string("username");
            String phone = call.string("phone");
            String password = call.string("password");
            String code = call.string("code");
            Account account;
            if (password != null) {
                account = phone != null ? accounts.byPhone(phone) : username == null ? null : accounts.byUsername(username);
                if (account == null && username != null) account = accounts.byPhone(username);
                if (account == null || !password.equals(account.password)) {
                    throw new ApiError(400, ApiError.WRONG_PASSWORD, "账号或密码错误");
                }
            } else if (phone != null && code != null) {
                account = accounts.byPhone(phone);
                if (account == null) throw new ApiError(404, ApiError.NO_ACCOUNT, "该手机号未注册");
                accounts.useCode(phone, code);
            } else {
                throw ApiError.badRequest("需要密码、验证码或令牌");
            }
            return account.self(accounts.signIn(account));
        });
        // {username, phone, password, code} -> Self with a token
        routes.post("/api/v2/auth/register", call -> {
            String username = required(call.string("username"), "username");
            String phone = required(call.string("phone"), "phone");
            String password = required(call.string("password"), "password");
            checkUsername(accounts, username, null);
            checkPassword(password);
            if (accounts.byPhone(phone) != null) throw new ApiError(409, ApiError.PHONE_TAKEN, "该手机号已注册");
            accounts.useCode(phone, call.string("code"));
            Account account = accounts.create(username, phone, password);
            return account.self(accounts.signIn(account));
        });
        // {phone, code} -> {token} for PATCH /api/v1/auth/password {reset}
        routes.post("/api/v1/auth/password/reset", call -> {
            String phone = required(call.string("phone"), "phone");
            Account account = accounts.byPhone(phone);
            if (account == null) throw new ApiError(404, ApiError.NO_ACCOUNT, "该手机号未注册");
            accounts.useCode(phone, call.string("code"));
            return Map.of("token", accounts.resetToken(account));
        });
        // {reset, newPassword} (forgotten password: every session ends, a new one is made) or
        // {password, newPassword} with a bearer token (change): -> Self
        routes.patch("/api/v1/auth/password", call -> {
            String newPassword = required(call.string("newPassword"), "newPassword");
            String reset = call.string("reset");
            if (reset != null) {
                Account account = accounts.takeReset(reset);
                if (account == null) throw new ApiError(400, ApiError.BAD_RESET_TOKEN, "重置链接无效或已使用");
                checkPassword(newPassword);
                account.password = newPassword;
                account.updatedAt = System.currentTimeMillis();
                accounts.signOutAll(account);
                realtime.signOutAll(account.id);
                return account.self(accounts.signIn(account));
            }
            Account account = call.account();
            if (!account.password.equals(String.valueOf(call.string("password")))) {
                throw new ApiError(400, ApiError.WRONG_PASSWORD, "原密码错误");
            }
            checkPassword(newPassword);
            account.password = newPassword;
            account.updatedAt = System.currentTimeMillis();
            return account.self(call.token());
        });
        // {vendor, token} (push state): ends this session -> Self without a token
        routes.post("/api/v2/auth/logout", call -> {
            Account account = call.account();
            accounts.signOut(call.token());
            realtime.signOut(call.token());
            return account.self("");
        });
    }

    static String required(String value, String name) {
        if (value == null || value.isEmpty()) throw ApiError.badRequest("缺少 " + name);
        return value;
    }

    /** Letters, digits and underscores (as the register screen says), not digits only, and free (the account's own name counts as free). */
    static void checkUsername(Accounts accounts, String username, Account self) {
        if (!USERNAME.matcher(username).matches() || username.chars().allMatch(Character::isDigit)) {
            throw new ApiError(400, ApiError.BAD_USERNAME, "用户名只能包含字母、数字和下划线，且不能全是数字");
        }
        Account owner = accounts.byUsername(username);
        if (owner != null && owner != self) throw new ApiError(409, ApiError.USERNAME_TAKEN, "用户名已被占用");
    }

    static void checkPassword(String password) {
        if (password.length() < 6) throw new ApiError(400, ApiError.BAD_PASSWORD, "密码至少 6 位");
    }
}
