/*
 * Runnable that carries out one of several deferred camera, account and task-completion steps on
 * stored target and argument objects, chosen by kind. Each case casts target and argument to the
 * types it needs, so the three constructor values must agree. Kind 4 flushes queued account user
 * data into the account manager. Kind 5 builds a payload and settles a completion source with the
 * result or the exception.
 */
package app.callback;

import android.accounts.Account;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCapture$a;
import androidx.camera.core.impl.LiveDataObservable;

import delegation.PayloadBuilder;
import tasks.CompletionSource;
import app.device.AccountDataStore;
import app.device.ErrorReporter;

import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryOptions;

import java.util.Iterator;
import java.util.Map;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object argument;
    public final Object target;

    public DeferredTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:

                androidx.camera.core.d_2 supplier = (androidx.camera.core.d_2) target;

                synchronized (supplier.b) {
                    throw null;
                }
            case 1:
                // Kind 1 reports a saved image to the listener held by the capture callback,
                // passing a newly created result object.
                androidx.camera.core.l_2.a_2 listener = ((androidx.camera.core.l_2) target).e;
                ImageCapture.k_2 result = new ImageCapture.k_2();
                ((ImageCapture$a) listener).val$a.onImageSaved(result);

                return;
            case 2:

                ((app.dispatch.ResultCallback) target).onResult((androidx.camera.core.p_2.g_2) argument);
                return;
            case 3:

                LiveDataObservable observable = (LiveDataObservable) target;
                LiveDataObservable.a_2 observer = (LiveDataObservable.a_2) argument;
                observable.a.j(observer);

                return;
            case 4:

                AccountDataStore store = (AccountDataStore) target;
                Account account = (Account) argument;
                try {
                    // Nothing is written when no data is pending or no account manager is set.
                    // Once every entry is written the queue is cleared, so the same data is not
                    // written twice.
                    if (store.pendingData.size() > 0 && store.accountManager != null) {
                        Iterator iter = store.pendingData.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();

                            // Null entries are skipped rather than written.
                            if (entry == null) {
                                continue;
                            }
                            String key = (String) entry.getKey();

                            String value = (String) entry.getValue();
                            store.accountManager.setUserData(account, key, value);
                        }

                        store.pendingData.clear();
                    }
                } catch (Exception e) {
                    // A failure while writing is reported and swallowed. Because clear is then
                    // never reached, pendingData stays queued.
                    ErrorReporter.report(e);
                }
                return;
            case 5:

                PayloadBuilder builder = (PayloadBuilder) target;
                CompletionSource completion = (CompletionSource) argument;

                try {

                    // If build throws, the exception goes to the completion source instead of the
                    // caller, so anyone waiting on it still gets an outcome.
                    completion.setResult(builder.build());
                } catch (Exception e) {

                    completion.setException(e);
                }
                return;
            default:

                SendCachedEnvelopeFireAndForgetIntegration.a((SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget) target,
                        (SentryOptions) argument);
        }
    }
}
