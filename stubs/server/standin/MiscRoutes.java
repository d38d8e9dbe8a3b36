// Stand-in for the app's server (test sources only): stamps, the version file and web pages.
package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /api/v1/stamps ({"stamps": [Stamp]}, one per sticker the app knows, images under
 * /stamps/NAME.png), GET /versions/version.android.json (the app's CDN file, absolute in
 * VersionApi) and a plain HTML page for any other GET outside /api/ (the web views' pages).
 */
final class MiscRoutes {
    static final String[] STICKERS = {
        "comfort", "helpful", "kusa", "like", "niubi", "salute", "lance", "okashii", "question", "az", "uhhuh", "tear"
    };
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4XmP4ukz5PzJmIF0AANVXK9E3vSX+AAAAAElFTkSuQmCC");

    private MiscRoutes() {
    }

    static void install(Routes routes, MewServer server, Snowflakes ids) {
        List<String> stampIds = new ArrayList<>();
        for (String ignored : STICKERS) stampIds.add(ids.next());
        routes.get("/api/v1/stamps", call -> {
            List<Map<String, Object>> stamps = new ArrayList<>();
            for (int i = 0; i < STICKERS.length; i++) {
                Map<String, Object> stamp = new LinkedHashMap<>();
                stamp.put("id", stampIds.get(i));
                stamp.put("stickerName", STICKERS[i]);
                stamp.put("url", server.baseUrl() + "/stamps/" + STICKERS[i] + ".png");
                stamp.put("width", 4);
                stamp.put("height", 4);
                stamps.add(stamp);
            }
            return Map.of("stamps", stamps);
        });
        routes.get("/stamps/{file}", call -> new Routes.Reply(200, "image/png", PNG));
        // ?t=<ms>: every field is sent, Version has no defaults for most of them
        routes.get("/versions/version.android.json", call -> {
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("version", server.version);
            version.put("required", server.versionRequired);
            version.put("updatedAt", Json.date(server.versionUpdatedAt));
            version.put("description", server.versionDescription);
            version.put("url", server.baseUrl() + "/download/mew.apk");
            return version;
        });
        routes.fallback(call -> {
            if (!"GET".equals(call.request.getMethod())) throw ApiError.notFound("没有这个页面");
            String path = call.request.getRequestURI().replace("&", "&amp;").replace("<", "&lt;");
            return Routes.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Mew</title></head>"
                    + "<body><h1>Mew</h1><p>" + path + "</p></body></html>");
        });
    }
}
