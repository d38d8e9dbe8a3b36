/*
 * Builds a ThreadLocal whose first get on each thread creates a new Utf8Old.Cache through
 * Utf8Supplier, so no two threads share a cache.
 */
package buffer;

import j$.util.function.Supplier$Wrapper;

public final class ThreadLocalFactory {

    public static ThreadLocal createThreadLocal() {
        ThreadLocal<Object> withInitial;
        final Utf8Supplier mutableCache = Utf8Supplier.INSTANCE;
        withInitial = ThreadLocal.withInitial(Supplier$Wrapper.convert(mutableCache));
        return withInitial;
    }
}
