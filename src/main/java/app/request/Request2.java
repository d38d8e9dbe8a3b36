/*
 * Lifecycle contract for a request: start, pause and clear it, and query its status.
 */
package app.request;

public interface Request2 {
    void begin();

    void clear();

    void pause();

    boolean isCleared();

    boolean isComplete();

    boolean isRunning();

    boolean isEquivalentTo(Request2 request);

    boolean hasFailed();
}
