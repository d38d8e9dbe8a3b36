package socket;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.socket.emitter.Emitter;

import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import lj.q0_2;
import app.routing.GsonProvider;
import app.routing.JsonObjectThunk;
import app.routing.JsonStringThunk;

public final class OnMessage implements Emitter.Listener {
    public final Socket session;

    public OnMessage(Socket session) {
        this.session = session;
    }

    @Override
    public final void call(Object... args) {
        Socket session = this.session;
        Object body = ArraysKt.firstOrNull(args);
        // Null and empty bodies are dropped before any JSON parsing.
        if (body == null) {
            return;
        }
        String string = body.toString();
        int length = string.length();
        if ((length > 0 ? 1 : 0) == 0) {
            return;
        }
        kotlin.Lazy lazy = GsonProvider.lazy;
        JsonObject jsonObject = (JsonObject) GsonProvider.resolve(new JsonObjectThunk(new JsonParser().parse(string)));
        String str = null;
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get("event");
            if (jsonElement != null) {
                str = (String) GsonProvider.resolve(new JsonStringThunk(jsonElement));
            }
        }
        // A missing, non-string-resolved or empty "event" field ends handling here.
        boolean isEmpty = true;
        if (str != null) {
            isEmpty = str.length() == 0;
        }
        if (isEmpty) {
            return;
        }
        try {
            // A fixed locale keeps the case mapping the same on every device, so "message" always
            // becomes "MESSAGE".
            Locale locale = Locale.ENGLISH;
            String upperCase = str.toUpperCase(locale);
            // Unknown names throw IllegalArgumentException and reach the catch below.
            EventType type = EventType.valueOf(upperCase);
            // The whole message object goes to the job, not just the event name.
            lj.h_2.i(bi.j_2.a(q0_2.b), null, 0, (Function2) (scope, continuation) -> new DispatchJob(session, type, jsonObject).run((Continuation) continuation), 3);
        }
        catch (Exception e) {
            // events without a matching type are ignored
            return;
        }
    }
}
