/*
 * Serves both as a future resolver and as an intent result handler. onResult retries a 402 status
 * by binding to a service, and attach publishes the completer through an AtomicReference and
 * returns a "-status" label.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import db.SdkVersion;
import executors.CallerExecutor;
import futures.FutureAdapter;
import messaging.ServiceBinder;
import tasks.IntentCallback;
import tasks.IntentHandler;

public final class StatusCheckCallback  implements FutureAdapter.Resolver, IntentCallback
{
    public final Object first;
    public final Object second;

    public final int kind;

    public StatusCheckCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The kind 2 form for intent results stores the intent in first and the context in second, the
     * reverse of the parameter order, matching how onResult reads them.
     */
    public StatusCheckCallback(Context context, Intent intent) {
        this.kind = 2;
        this.second = context;
        this.first = intent;
    }

    @Override
    public final Object onResult(final IntentHandler intentHandler) {
        final Context context = (Context)this.second;
        final Intent intent = (Intent)this.first;
        final Object lock = ServiceBinder.lock;
        // A result of 402 is retried by binding to the service.
        if (SdkVersion.isSupported() && ((Integer)intentHandler.getResult()).intValue() == 402) {
            // isSupported is checked first, so the result is cast to Integer only on supported
            // versions. A non-Integer result throws ClassCastException, and a null one throws
            // NullPointerException on unboxing. The bind future is continued with CallerExecutor
            // and STATUS_FALLBACK; any other result returns the handler unchanged.
            return ServiceBinder.bind(context, intent).continueWith(CallerExecutor.INSTANCE, SharedCallbacks.STATUS_FALLBACK);
        }
        return intentHandler;
    }

    @Override
    public final Object attach(final FutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0: {
                Objects.requireNonNull((androidx.camera.core.d_2)this.first);
                SystemClock.elapsedRealtime();
                throw null;
            }
            default: {
                ((AtomicReference)this.first).set(completer);
                return (String)this.second + "-status";
            }
        }
    }
}
