// Stand-in for the app's server (test sources only): image uploads and the media they become.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The uploader's endpoint (TTUploadEndpoint.url = baseUrl + "/uploads": POST /uploads/image with
 * the file's bytes answers the key they are stored under), the STS token the app asks for first,
 * and POST /api/v1/medias/image/{key}, which makes an uploaded key a media id
 * ({id, volc_type, type}). GET /uploads/file/{key} serves the bytes back.
 */
final class MediaRoutes {
    private MediaRoutes() {
    }

    static void install(Routes routes, Snowflakes ids) {
        Map<String, byte[]> uploads = new ConcurrentHashMap<>();
        routes.get("/api/v1/medias/image/STSToken", call -> {
            call.account();
            Map<String, Object> sts = new LinkedHashMap<>();
            sts.put("currentTime", Json.date(System.currentTimeMillis()));
            sts.put("expiredTime", Json.date(System.currentTimeMillis() + 3600_000));
            sts.put("sessionToken", UUID.randomUUID().toString());
            sts.put("accessKeyId", UUID.randomUUID().toString());
            sts.put("secretAccessKey", UUID.randomUUID().toString());
            return sts;
        });
        routes.post("/uploads/{type}", call -> {
            String key = call.param("type") + "-" + UUID.randomUUID();
            uploads.put(key, call.request.getInputStream().readAllBytes());
            return new Routes.Reply(200, "text/plain", key.getBytes(StandardCharsets.UTF_8));
        });
        routes.get("/uploads/file/{key}", call -> {
            byte[] bytes = uploads.get(call.param("key"));
            if (bytes == null) throw ApiError.notFound("没有这个文件");
            return new Routes.Reply(200, "application/octet-stream", bytes);
        });
        routes.post("/api/v1/medias/image/{key}", call -> {
            call.account();
            if (!uploads.containsKey(call.param("key"))) throw ApiError.notFound("没有这个文件");
            return Map.of("id", ids.next(), "volc_type", 1, "type", "image");
        });
    }
}
