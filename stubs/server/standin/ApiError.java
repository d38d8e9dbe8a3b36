// Stand-in for the app's server (test sources only): error replies.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A failed request: HTTP status plus the body {"code": code, "message": message} that the app's
 * socket/ApiCallAdapterFactory reads into NetworkException(status, code, message).
 */
public final class ApiError extends RuntimeException {
    /** Body codes other than the bare HTTP status. */
    public static final int WRONG_PASSWORD = 40001;
    public static final int WRONG_CODE = 40002;
    public static final int BAD_USERNAME = 40003;
    public static final int BAD_PASSWORD = 40004;
    public static final int BAD_RESET_TOKEN = 40005;
    public static final int NO_USERNAME_CHANGES = 40301;
    public static final int NOT_MEMBER = 40302;
    public static final int NO_ACCOUNT = 40401;
    public static final int USERNAME_TAKEN = 40901;
    public static final int PHONE_TAKEN = 40902;
    public static final int NODE_NAME_TAKEN = 40903;

    public final int status;
    public final int code;

    public ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    public static ApiError unauthorized() {
        return new ApiError(401, 401, "未登录或登录已失效");
    }

    public static ApiError badRequest(String message) {
        return new ApiError(400, 400, message);
    }

    public static ApiError notFound(String message) {
        return new ApiError(404, 404, message);
    }

    public Map<String, Object> body() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", getMessage());
        return body;
    }
}
