/*
 * Runs two child requests one after the other: begin starts only the primary, and the primary's
 * success starts the secondary. Children must get permission before setting an image or notifying.
 * The primary may do so at any time, and the secondary only once the primary has succeeded; the
 * parent coordinator, when there is one, must also allow it. Every change to the two state codes
 * happens while holding the shared lock. The parent learns of success only when the secondary
 * finishes, and of failure from either child.
 */
package app.request;

public final class CoordinatedRequest implements RequestCoordinator, Request2 {
    /**
     * Supplied by the caller; every state change and status query here synchronizes on it.
     */
    public final Object lock;
    public final RequestCoordinator parent;

    /**
     * Must be assigned before begin, clear or the status queries run, since they dereference it
     * without a null check.
     */
    public volatile Request2 primary;
    public volatile Request2 secondary;

    // 1 running, 2 paused, 3 cleared, 4 failed, 5 succeeded
    public int primaryState = 3;
    /**
     * Both children start as cleared, so isCleared is true on a fresh instance.
     */
    public int secondaryState = 3;

    public CoordinatedRequest(Object requestLock, RequestCoordinator requestCoordinator) {
        this.lock = requestLock;
        this.parent = requestCoordinator;
    }

    @Override
    public final void begin() {
        synchronized (this.lock) {
            // Skips if the primary is already running, so repeated begin calls don't restart it;
            // the secondary is left for onRequestSuccess to start.
            if (this.primaryState != 1) {
                this.primaryState = 1;
                this.primary.begin();
            }
        }
    }

    @Override
    public final boolean canNotifyCompletion(Request2 result) {
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // A null parent means this is the root and grants permission; otherwise the parent
            // must first approve this coordinator as a whole before the child itself is checked.
            return (requestCoordinator == null || requestCoordinator.canNotifyCompletion(this)) && isRequestAllowed(result);
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request2 result) {
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            return (requestCoordinator == null || requestCoordinator.canNotifyStatusChanged(this)) && isRequestAllowed(result);
        }
    }

    @Override
    public final boolean canSetImage(Request2 result) {
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            return (requestCoordinator == null || requestCoordinator.canSetImage(this)) && isRequestAllowed(result);
        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            // The primary is cleared unconditionally, while the secondary is cleared only if its
            // state isn't already cleared.
            this.primaryState = 3;
            this.primary.clear();
            if (this.secondaryState != 3) {
                this.secondaryState = 3;
                this.secondary.clear();
            }
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // Walks up through parents until one has none; with no parent, this instance is the
            // root.
            return requestCoordinator != null ? requestCoordinator.getRoot() : this;
        }
    }

    @Override
    public final boolean hasFailed() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 4 || this.secondaryState == 4;
        }
        return z;
    }

    @Override
    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 3 && this.secondaryState == 3;
        }
        return z;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            // Completion is asked of the children directly rather than taken from the stored state
            // codes.
            z = this.primary.isComplete() && this.secondary.isComplete();
        }
        return z;
    }

    @Override
    public final boolean isEquivalentTo(Request2 thatRequest) {
        // Equivalence needs both children to be pairwise equivalent, and is checked without taking
        // the lock.
        if (!(thatRequest instanceof CoordinatedRequest)) {
            return false;
        }
        CoordinatedRequest coordinatedRequest = (CoordinatedRequest) thatRequest;
        return this.primary.isEquivalentTo(coordinatedRequest.primary) && this.secondary.isEquivalentTo(coordinatedRequest.secondary);
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryState == 1 || this.secondaryState == 1;
        }
        return z;
    }

    /**
     * Not synchronized itself; the can methods call it while holding the lock. Before the primary
     * succeeds the secondary is refused, and once primaryState is 5 it is allowed.
     */
    public final boolean isRequestAllowed(Request2 result) {
        return result.equals(this.primary) || (this.primaryState == 5 && result.equals(this.secondary));
    }

    @Override
    public final void onRequestFailed(Request2 result) {
        synchronized (this.lock) {
            // A result matching neither child changes no state, but failure of this coordinator is
            // still reported to the parent.
            if (result.equals(this.primary)) {
                this.primaryState = 4;
            }
            else if (result.equals(this.secondary)) {
                this.secondaryState = 4;
            }
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override
    public final void onRequestSuccess(Request2 result) {
        synchronized (this.lock) {
            // Any result other than the secondary is treated as the primary: it is marked
            // succeeded and the secondary is started unless already running, without telling the
            // parent. Trace: primary succeeds, so primaryState becomes 5 and the secondary begins;
            // secondary succeeds, so secondaryState becomes 5 and the parent is notified.
            if (!result.equals(this.secondary)) {
                this.primaryState = 5;
                if (this.secondaryState != 1) {
                    this.secondaryState = 1;
                    this.secondary.begin();
                }
                return;
            }
            this.secondaryState = 5;
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                requestCoordinator.onRequestSuccess(this);
            }
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Only running children are paused; cleared, failed or finished ones keep their state.
            if (this.primaryState == 1) {
                this.primaryState = 2;
                this.primary.pause();
            }
            if (this.secondaryState == 1) {
                this.secondaryState = 2;
                this.secondary.pause();
            }
        }
    }
}
