/*
 * Packs several unrelated callbacks into one class: kind picks the branch of apply, while then and
 * both execute methods ignore it. Each method casts first and second to its own types, so an
 * instance only works through the interface its arguments were built for, and a mismatch throws
 * ClassCastException. The apply branches observe the user's own member of a node, flag an empty
 * search result, or read a context's stored events from SQLite with their metadata merged in.
 */
package app.cache;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import app.callback.RowCallback;
import app.conversation.ConversationRepository;
import app.dispatch.EventCallback;
import app.encoding.Encoding;
import app.events.EventStore;
import app.events.SimpleStoredEvent;
import app.events.StoredEvent;
import app.function.ActionListener;
import app.guard.LockGuard;
import app.requests.PendingRequests;
import app.tasks.IntentHandler;
import app.tasks.TaskContinuation;
import app.transport.MessageRequest;
import app.transport.TransportEvent;

import cn.cyratia.mew.core.models.MemberKt;
import cn.cyratia.mew.core.models.Self;

import io.sentry.ITransaction;
import io.sentry.TransactionFinishedCallback;
import io.sentry.android.core.ActivityLifecycleIntegration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

public final class CompositeCallback implements ActionListener, LockGuard.SurfaceCallback, EventStore.Function, TaskContinuation, TransactionFinishedCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object apply(Object obj) {
        boolean z = false;
        switch (this.kind) {
            case 0:
                PermissionsRepository repository = (PermissionsRepository) first;
                String nodeId = (String) second;
                Self self = (Self) obj;

                // Own member of the node, once the signed-in user is known
                if (self != null)
                    return repository.client.members.observe(
                            MemberKt.getMemberId(
                                    nodeId,
                                    self.getId()
                            )
                    );
                // Before the signed-in user is known there is no member id to build, so null is
                // returned instead of a source.
                return null;
            case 1:
                // With first false, second true and an empty list the result is true; a non-empty
                // list, or either flag the other way, gives false.
                boolean notSearch1 = (Boolean) this.first;
                Boolean searchMode = (Boolean) this.second;
                List mutableItems = (List) obj;
                // True only in search mode with an empty result
                if (!notSearch1 && searchMode && mutableItems.isEmpty()) {
                    z = true;
                }
                return Boolean.valueOf(z);
            default:
                EventStore eventStore = (EventStore) this.first;
                MessageRequest request = (MessageRequest) this.second;
                SQLiteDatabase db = (SQLiteDatabase) obj;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                // Fails with NullPointerException before any query when the store is missing.
                Objects.requireNonNull(eventStore);
                ArrayList arrayList = new ArrayList();
                Long contextId = eventStore.getContextId(db, request);
                // Without a context id no events are read and the list stays empty.
                if (contextId != null) {
                    // Reads at most the configured batch size of rows for this context; each row
                    // goes through EventCallback, which is handed arrayList and the request.
                    EventStore.tryWithCursor(db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(eventStore.config.loadBatchSize())), new EventCallback(eventStore, arrayList, request, 2));
                }
                // Load the metadata of the events and attach it to them
                HashMap map = new HashMap();
                StringBuilder builder = new StringBuilder("event_id IN (");
                // Builds a comma-separated id list, e.g. ids 3 and 7 give event_id IN (3,7); no
                // comma follows the last id.
                for (int i = 0; i < arrayList.size(); i++) {
                    builder.append(((StoredEvent) arrayList.get(i)).getId());
                    if (i < arrayList.size() - 1) {
                        builder.append(',');
                    }
                }
                builder.append(')');
                // RowCallback fills map, which the loop below reads as event id to a set of
                // Metadata entries.
                EventStore.tryWithCursor(db.query("event_metadata", new String[]{"event_id", "name", "value"}, builder.toString(), null, null, null, null), new RowCallback(map, 16));
                // A ListIterator lets each event be replaced in place, keeping the order from the
                // first query.
                ListIterator listIterator = arrayList.listIterator();
                while (listIterator.hasNext()) {
                    StoredEvent event = (StoredEvent) listIterator.next();
                    if (map.containsKey(event.getId())) {
                        TransportEvent.Builder eventBuilder = event.getEvent().toBuilder();
                        for (EventStore.Metadata metadata : (Set<EventStore.Metadata>) map.get(event.getId())) {
                            eventBuilder.addMetadata(metadata.key, metadata.value);
                        }
                        // The event is rebuilt with the same id and request around the extended
                        // TransportEvent; events with no metadata entry stay as they were.
                        listIterator.set(new SimpleStoredEvent(event.getId(), event.getRequest(), eventBuilder.build()));
                    }
                }
                return arrayList;
        }
    }

    /**
     * Removes key from the in-flight collection while holding the requests object's lock, then
     * passes the task through unchanged so the chain continues with it.
     */
    @Override
    public final Object then(IntentHandler task) {
        PendingRequests requests = (PendingRequests) this.first;
        String key = (String) second;
        synchronized (requests) {
            requests.inFlight.remove(key);
            return task;
        }
    }

    /**
     * Returns whatever the repository's store gives back for this request.
     */
    @Override
    public final Object execute() {
        ConversationRepository conversationRepository = (ConversationRepository) this.first;
        MessageRequest messageRequest = (MessageRequest) this.second;
        return conversationRepository.store.lookup(messageRequest);
    }

    public CompositeCallback(Object obj1, Object obj2, int baseIndex) {
        this.kind = baseIndex;
        this.first = obj1;
        this.second = obj2;
    }

    /**
     * Runs when the transaction finishes and hands the captured integration, the activity and the
     * transaction to the integration's static helper.
     */
    @Override
    public final void execute(ITransaction transaction) {
        ActivityLifecycleIntegration.c((ActivityLifecycleIntegration) this.first, (Activity) this.second, transaction);
    }
}
