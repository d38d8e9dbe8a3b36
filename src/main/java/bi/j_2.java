package bi;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** kotlinx.coroutines scope factories under their short names: a = CoroutineScope(context), b = MainScope(). */
public final class j_2 {
    public static CoroutineScope a(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    public static CoroutineScope b() {
        return CoroutineScopeKt.MainScope();
    }
}
