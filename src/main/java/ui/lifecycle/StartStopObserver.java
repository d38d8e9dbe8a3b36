/*
 * Mirrors the owning host's lifecycle into its started flag: the flag is true after ON_START and
 * false after ON_STOP.
 */
package ui.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class StartStopObserver implements LifecycleEventObserver {
    public final /* synthetic */ LifecycleHost owner;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LifecycleHost host = this.owner;
        Intrinsics.checkNotNullParameter(host, "this$0");
        // Every other event, such as ON_RESUME or ON_DESTROY, leaves started unchanged, and the
        // source argument is never used.
        if (event == Lifecycle.Event.ON_START) {
            host.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            host.started = false;
        }
    }

    public /* synthetic */ StartStopObserver(LifecycleHost lifecycleHost) {
        this.owner = lifecycleHost;
    }
}
