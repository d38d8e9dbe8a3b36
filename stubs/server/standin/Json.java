// Stand-in for the app's server (test sources only): JSON as the app's GsonProvider reads it.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Field names are written as the app's models name them (app.routing.GsonProvider keeps field
 * names as written); dates are ISO 8601 with milliseconds and offset, the GsonProvider's
 * "yyyy-MM-dd'T'HH:mm:ss.SSSXXX". Null values are left out, as Gson does by default.
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);

    private Json() {
    }

    public static String date(long millis) {
        return DATE.format(Instant.ofEpochMilli(millis));
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }

    /** An object body, or an empty object when the text is empty or not an object. */
    public static JsonObject object(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw ApiError.badRequest("body is not JSON");
        }
    }

    /** A string member, or null when it is absent, null or not a primitive. */
    public static String string(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }
}
