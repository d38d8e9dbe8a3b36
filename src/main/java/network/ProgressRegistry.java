/*
 * Holds the URL-keyed progress listeners in a synchronized map. Also holds an empty callback that
 * the interceptor passes to each wrapped body.
 */
package network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProgressRegistry {

    /**
     * Progress listeners keyed by URL.
     */
    public static final Map<String, ProgressListener> listeners = Collections.synchronizedMap(
        new HashMap<>()
    );

    public static final ProgressResponseBody.ProgressCallback defaultListener = new ProgressResponseBody.ProgressCallback() {
    };
}
