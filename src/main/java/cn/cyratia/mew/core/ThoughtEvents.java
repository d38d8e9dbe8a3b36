/*
 * Static helpers: one names thought event codes, the other supplies the coroutine main-dispatcher
 * factories as a fixed iterator.
 */
package cn.cyratia.mew.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ThoughtEvents {
    public static String thoughtEventName(int value) {
        // Codes 1 to 4 map to names in order; 0, negatives and values above 4 return the text
        // "null".
        if (value == 1) {
            return "THOUGHT_MOVED";
        }
        if (value == 2) {
            return "THOUGHT_DELETED";
        }
        if (value == 3) {
            return "THOUGHT_SUNKEN";
        }
        if (value != 4) {
            return "null";
        }
        return "THOUGHT_RESTORED";
    }

    // Fixed service list used in place of a ServiceLoader lookup.
    public static Iterator loadServices() {
        try {
            // The list holds exactly one factory.
            return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            // Any failure is rethrown as the same error type a ServiceLoader lookup reports, and
            // the cause is kept.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
