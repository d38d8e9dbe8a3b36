package app.services;

import android.database.Cursor;
import android.util.Base64;

import app.device.AppConfig;
import app.device.ConfigChecks;

import ca.b_2;

import cn.cyratia.mew.app.MewApplication;
import cn.cyratia.mew.core.CoreAccess;
import cn.cyratia.mew.core.models.Direct;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Permissions;

import fa.k_2;
import fa.s_2;

import ig.x_2;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import na.o_2;

import sc.g_2;

import ub.a_2;
import ub.d_2;
import ub.i_2;

/**
 * One class serves several callback interfaces, and kind picks the branch, so each constant is
 * meant for one role only.
 */
public final class TaggedCallbacks implements d_2, l.a_2, ConfigChecks.Check, o_2.a_2, a_2, Sentry.OptionsConfiguration {
    public static final TaggedCallbacks CURSOR_ROWS = new TaggedCallbacks(0);
    public static final TaggedCallbacks NODE_BLOCKED = new TaggedCallbacks(1);
    public static final TaggedCallbacks DIRECT_NAME = new TaggedCallbacks(2);
    public static final TaggedCallbacks MAP_VALUES = new TaggedCallbacks(3);
    public static final TaggedCallbacks PERMISSION_CHECK = new TaggedCallbacks(4);
    public static final TaggedCallbacks FALLBACK_5 = new TaggedCallbacks(5);
    public static final TaggedCallbacks TIMEOUT = new TaggedCallbacks(6);
    public static final TaggedCallbacks FALLBACK_7 = new TaggedCallbacks(7);
    public static final TaggedCallbacks FALLBACK_8 = new TaggedCallbacks(8);
    public static final TaggedCallbacks FALLBACK_9 = new TaggedCallbacks(9);

    public final /* synthetic */ int kind;

    @Override
    public final /* synthetic */ Object apply(Object obj) {
        String str = null;
        switch (this.kind) {
            case 1 /* NODE_BLOCKED */:
                Node node = (Node) obj;
                return node != null ? node.getBlocked() : null;
            case 2 /* DIRECT_NAME */:
                Direct room = (Direct) obj;
                if (room != null) {
                    Iterable recipients = room.getRecipients();
                    if (recipients != null) {
                        // first recipient that is not the signed-in user
                        for (Object element : recipients) {
                            if (!CurrentUserCheck.isCurrentUser((String) element)) {
                                str = (String) element;
                                break;
                            }
                        }
                    }
                }
                // If the room, its recipients or a non-current recipient is missing, an empty
                // string is observed instead of null.
                return CoreAccess.getCore().liveMap.observe(str != null ? str : "");
            case 3 /* MAP_VALUES */:
                return x_2.g0(((Map) obj).values());
            case 4 /* PERMISSION_CHECK */:
                Permissions p = (Permissions) obj;
                // Null permissions yield false rather than failing.
                return Boolean.valueOf(p != null ? p.has(Permissions.Flag.MANAGE_NODE) : false);
            case 6 /* TIMEOUT */:
                b_2 timeoutRef = o_2.f;
                // Always throws, wrapping the incoming object as the cause.
                throw new oa.a_2("Timed out while trying to open db.", (Throwable) obj);
            // Kinds 0, 5, 7, 8 and 9 all land here and must be given a Cursor, or the cast fails.
            default: // CURSOR_ROWS and all other kinds
                b_2 cursorRef = o_2.f;
                Cursor cursor = (Cursor) obj;
                List rows = new ArrayList();
                // Reads columns 1 to 3 of each row and never column 0; column 3 is Base64 decoded
                // with default flags, and null stays null.
                while (cursor.moveToNext()) {
                    k_2.a_2 output = (k_2.a_2) s_2.a();
                    output.a(cursor.getString(1));
                    output.c = qa.a_2.b(cursor.getInt(2));
                    String encoded = cursor.getString(3);
                    output.b = encoded != null ? Base64.decode(encoded, 0) : null;
                    rows.add(output.b());
                }
                return rows;
        }
    }

    @Override
    public final void b(i_2 task) {
        MewApplication.Companion companion = MewApplication.companion;
        g_2.k0(task, "task");
        // On failure only a log line is written and the stored token is left unchanged.
        if (!task.l()) {
            com.blankj.utilcode.util.b_2.a("Fetching FCM registration token failed, " + task.g());
            return;
        }
        String token = (String) task.h();
        CoreAccess.getCore().fcmToken = token;
        com.blankj.utilcode.util.b_2.a("FCM token received");
    }

    public /* synthetic */ TaggedCallbacks(int i) {
        this.kind = i;
    }

    public final boolean hasResult(AppConfig appConfig) {
        TaggedCallbacks hasResultCheck = ConfigChecks.HAS_RESULT;
        // True only when the config holds a non-null result.
        return appConfig.getResult() != null;
    }

    @Override // ub.a_2
    public final Object c(i_2 task) {
        Object ignored = ud.j_2.c;
        // Returns -1 whatever the task holds.
        return -1;
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions sentryOptions) {
        SentryAndroid.a((SentryAndroidOptions) sentryOptions);
    }
}
