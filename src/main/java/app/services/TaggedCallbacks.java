/*
 * Bundles several unrelated callbacks in one class, so one shared instance can act as a Task
 * completion listener, a mapping function, a Task continuation or a Sentry options hook. Only
 * apply reads kind: each constant picks one branch that maps a node, room, map, permission set,
 * error or database cursor to a derived value. onComplete stores a successful FCM registration
 * token on the core, and then always yields -1.
 */
package app.services;

import android.database.Cursor;
import android.util.Base64;

import cn.cyratia.mew.app.MewApplication;
import cn.cyratia.mew.core.CoreAccess;
import cn.cyratia.mew.core.models.Direct;
import cn.cyratia.mew.core.models.Node;
import cn.cyratia.mew.core.models.Permissions;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TaggedCallbacks implements OnCompleteListener<Object>, androidx.arch.core.util.Function<Object, Object>, Continuation<Object, Object>, Sentry.OptionsConfiguration {
    /**
     * Each constant is a fixed, reusable instance; kinds 5, 7, 8 and 9 have no branch of their own
     * in apply and reach the cursor-reading default, as kind 0 does.
     */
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

    /**
     * Only apply reads this; onComplete, then and configure behave the same for every kind.
     */
    public final /* synthetic */ int kind;

    @Override
    public final /* synthetic */ Object apply(Object obj) {
        String str = null;
        switch (this.kind) {
            case 1 /* NODE_BLOCKED */:
                Node node = (Node) obj;
                // A null node maps to null, not to false.
                return node != null ? node.getBlocked() : null;
            case 2 /* DIRECT_NAME */:
                Direct room = (Direct) obj;
                if (room != null) {
                    Iterable recipients = room.getRecipients();
                    if (recipients != null) {
                        // first recipient that is not the signed-in user
                        for (Object element : recipients) {
                            // isCurrentUser compares null-safely, so a null element counts as
                            // another user unless the core's user id is also null.
                            if (!CurrentUserCheck.isCurrentUser((String) element)) {
                                str = (String) element;
                                break;
                            }
                        }
                    }
                }
                // With no room, no recipients, or only the signed-in user among them, str stays
                // null and the core's users are observed under the empty id.
                return CoreAccess.getCore().getUsers().observe(str != null ? str : "");
            case 3 /* MAP_VALUES */:
                // Copies the map's current values into a list; a null map throws
                // NullPointerException at the values() call.
                return kotlin.collections.CollectionsKt.toList(((Map) obj).values());
            case 4 /* PERMISSION_CHECK */:
                Permissions p = (Permissions) obj;
                // A missing permission set counts as lacking MANAGE_NODE.
                return Boolean.valueOf(p != null ? p.has(Permissions.Flag.MANAGE_NODE) : false);
            case 6 /* TIMEOUT */:
                // This branch never returns; the incoming throwable becomes the cause of the
                // thrown SynchronizationException.
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
            default: // CURSOR_ROWS and all other kinds
                Cursor cursor = (Cursor) obj;
                List rows = new ArrayList();
                // Walks the rows from the cursor's current position and builds one
                // TransportContext per row; an empty cursor gives an empty list, and the cursor is
                // left past its last row.
                while (cursor.moveToNext()) {
                    TransportContext.Builder output = TransportContext.builder();
                    // Columns 1, 2 and 3 feed the backend name, the priority code and the Base64
                    // extras; column 0 is never read.
                    output.setBackendName(cursor.getString(1));
                    output.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String encoded = cursor.getString(3);
                    // Flag 0 is Base64.DEFAULT; a null column leaves extras null instead of being
                    // decoded.
                    output.setExtras(encoded != null ? Base64.decode(encoded, 0) : null);
                    rows.add(output.build());
                }
                return rows;
        }
    }

    @Override
    public final void onComplete(Task task) {
        MewApplication.Companion companion = MewApplication.Companion;
        Intrinsics.checkNotNullParameter(task, "task");
        // On failure only a debug log is written, and the core's previous fcmToken stays as it
        // was.
        if (!task.isSuccessful()) {
            LogUtils.d("Fetching FCM registration token failed, " + task.getException());
            return;
        }
        String token = (String) task.getResult();
        // The result is stored without a null check, so a successful task with no result sets
        // fcmToken to null.
        CoreAccess.getCore().fcmToken = token;
        LogUtils.d("FCM token received");
    }

    public /* synthetic */ TaggedCallbacks(int i) {
        this.kind = i;
    }

    // hasResult(AppConfig): ByteDance AppLog internal predicate merged here by R8; the library runs its own

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Ignores the task, so the boxed -1 is the continuation's result whether the task
        // succeeded or failed.
        return -1;
    }

    @Override // io.sentry.Sentry.OptionsConfiguration
    public final void configure(SentryOptions sentryOptions) {
        // Sets no options: the same empty configuration SentryAndroid.init(context) passes.
    }
}
