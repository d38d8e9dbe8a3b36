/*
 * Adapts one pair of objects to three callback interfaces, and each method casts first and second
 * to what its interface needs. execute hands an iterable to the repository's store and returns
 * null. run forwards the Sentry scope with the integration and transaction. attach saves the
 * completer in an AtomicReference and returns a label such as "load-cancellation" when second is
 * "load".
 */
package app.callback;

import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.ActivityLifecycleIntegration;

import java.util.concurrent.atomic.AtomicReference;

import data.ConversationRepository;
import futures.FutureAdapter;
import sync.SyncGuard;

public final class MultiCallback  implements FutureAdapter.Resolver, SyncGuard.SurfaceCallback, ScopeCallback
{
    public final Object first;

    public final Object second;

    public final int kind;

    public MultiCallback(Object a, Object b, int kind) {
        this.kind = kind;
        this.first = a;
        this.second = b;
    }

    @Override
    public final Object execute() {
        final ConversationRepository repository = (ConversationRepository)this.first;
        final Iterable items = (Iterable) this.second;
        repository.store.record(items);
        return null;
    }

    @Override
    public final void run(final Scope scope) {
        ActivityLifecycleIntegration.d((ActivityLifecycleIntegration)this.first, (ITransaction)this.second, scope);
    }

    @Override
    public final Object attach(final FutureAdapter.Completer completer) {
        ((AtomicReference)this.first).set(completer);
        return (String)this.second + "-cancellation";
    }
}
