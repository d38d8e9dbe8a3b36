// Stand-in for the app's server (test sources only): the route table.
package standin;

import com.google.gson.JsonObject;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Method + path pattern -> handler. A pattern segment "{name}" takes any one segment, readable as
 * call.param("name"); where several routes match, the one with more literal segments wins, so
 * "/api/v1/users/@me" goes before "/api/v1/users/{id}". Adding an endpoint is one line:
 * {@code routes.get("/api/v1/nodes/{id}", call -> ...)}.
 */
public final class Routes {
    /** Returns the reply: a Reply, null for 204, or any other object written as JSON. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final int literals;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            this.literals = n;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }
    }

    private final List<Route> routes = Collections.synchronizedList(new ArrayList<>());
    private final Accounts accounts;
    private volatile Handler fallback;

    Routes(Accounts accounts) {
        this.accounts = accounts;
    }

    public Routes add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    public Routes get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Routes post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    public Routes put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    public Routes patch(String pattern, Handler handler) {
        return add("PATCH", pattern, handler);
    }

    public Routes delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    /** Answers a request no route matches (the plain pages for the web views). */
    public void fallback(Handler handler) {
        this.fallback = handler;
    }

    void dispatch(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String method = request.getMethod();
        String path = request.getRequestURI();
        String[] segments = split(path);
        Route best = null;
        Map<String, String> params = null;
        synchronized (routes) {
            for (Route route : routes) {
                if (!route.method.equals(method)) continue;
                Map<String, String> p = route.match(segments);
                if (p != null && (best == null || route.literals > best.literals)) {
                    best = route;
                    params = p;
                }
            }
        }
        Object result;
        try {
            Call call = new Call(request, params == null ? Map.of() : params, accounts);
            if (best != null) result = best.handler.handle(call);
            else if (fallback != null && !path.startsWith("/api/")) result = fallback.handle(call);
            else throw ApiError.notFound("没有这个接口: " + method + " " + path);
        } catch (ApiError e) {
            result = new Reply(e.status, "application/json; charset=utf-8", Json.write(e.body()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ApiError error = new ApiError(500, 500, String.valueOf(e));
            result = new Reply(500, "application/json; charset=utf-8", Json.write(error.body()).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = result instanceof Reply ? (Reply) result : result == null ? Reply.EMPTY : Reply.json(result);
        response.setStatus(reply.status);
        if (reply.body.length > 0 || reply.status != 204) {
            response.setContentType(reply.type);
            response.setContentLength(reply.body.length);
            try (OutputStream out = response.getOutputStream()) {
                out.write(reply.body);
            }
        }
    }

    private static String[] split(String path) {
        return java.util.Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final HttpServletRequest request;
        private final Map<String, String> params;
        private final Accounts accounts;
        private JsonObject body;

        Call(HttpServletRequest request, Map<String, String> params, Accounts accounts) {
            this.request = request;
            this.params = params;
            this.accounts = accounts;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return request.getParameter(name);
        }

        public JsonObject body() throws IOException {
            if (body == null) body = Json.object(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            return body;
        }

        /** A string member of the JSON body, or null. */
        public String string(String name) throws IOException {
            return Json.string(body(), name);
        }

        /** The bearer token of the Authorization header, or null. */
        public String token() {
            String header = request.getHeader("Authorization");
            if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
            String token = header.substring(7).trim();
            return token.isEmpty() ? null : token;
        }

        /** The signed-in account; a missing or unknown token ends the request with 401. */
        public Account account() {
            Account account = accounts.account(token());
            if (account == null) throw ApiError.unauthorized();
            return account;
        }

        /** The signed-in account, or null for a missing or unknown token. */
        public Account viewer() {
            return accounts.account(token());
        }
    }

    /** A reply other than plain JSON: status, content type and bytes. */
    public static final class Reply {
        static final Reply EMPTY = new Reply(204, "text/plain", new byte[0]);

        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }
}
