/*
 * Callbacks through which a coordinator grants child requests permission to act and learns of
 * their success or failure.
 */
package app.request;

public interface RequestCoordinator {
    RequestCoordinator getRoot();

    boolean canNotifyCompletion(Request2 request);

    boolean canNotifyStatusChanged(Request2 request);

    boolean canSetImage(Request2 request);

    boolean isComplete();

    void onRequestFailed(Request2 request);

    void onRequestSuccess(Request2 request);
}
