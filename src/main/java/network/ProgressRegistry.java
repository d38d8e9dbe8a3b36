package network;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.Map;

public final class ProgressRegistry {

    /**
     * Progress listeners keyed by URL.
     */
    public static final Map<String, ProgressListener> listeners = DesugarCollections.synchronizedMap(
        new HashMap<>()
    );

    /**
     * Has no methods, but being non-null it lets ProgressSource post updates.
     */
    public static final ProgressResponseBody.ProgressCallback defaultListener = new ProgressResponseBody.ProgressCallback() {
    };
}
