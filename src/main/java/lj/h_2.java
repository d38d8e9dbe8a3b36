/*
 * Wraps kotlinx.coroutines launch and async so callers pass a bitmask instead of optional
 * arguments. Each method resolves the defaults, then calls the builder in the given scope.
 */
package lj;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/** kotlinx.coroutines launch (i) and async (b) with a defaults mask: bit 1 = default context, bit 2 = default start. */
public final class h_2 {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job i(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int defaults) {
        // Bit 1 set or a null context gives EmptyCoroutineContext, so the scope's own context
        // applies.
        CoroutineContext ctx = (defaults & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        // start indexes CoroutineStart in declaration order (0 DEFAULT, 1 LAZY). A defaults value
        // of 3 ignores both context and start.
        CoroutineStart mode = (defaults & 2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.values()[start];
        return BuildersKt.launch(scope, ctx, mode, block);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Deferred b(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        CoroutineContext ctx = (defaults & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        // async always starts with DEFAULT; it takes no start argument.
        return BuildersKt.async(scope, ctx, CoroutineStart.DEFAULT, block);
    }
}
