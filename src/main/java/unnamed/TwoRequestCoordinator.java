/*
 * Runs a primary request and a fallback request as one PausableTask, keeping a state for each
 * under the lock and reporting outcomes to an optional parent coordinator. The fallback is resumed
 * only after the primary succeeds. A fallback success is passed to the parent, and so is any
 * failure, straight away. Until the primary succeeds, only the primary passes the image and notify
 * gates. primaryRequest and fallbackRequest must be assigned before any method runs.
 */
package unnamed;

public final class TwoRequestCoordinator implements LoadCoordinator, PausableTask {

    public final LoadCoordinator parentCoordinator;
    public final Object lock;

    /**
     * volatile, so the unlocked reads in conflictsWith see the latest assigned requests.
     */
    public volatile PausableTask primaryRequest;
    public volatile PausableTask fallbackRequest;

    // Request states: 1 running, 2 paused, 3 cleared; 4 and 5 are set by the completion callbacks.
    public int primaryState = 3;
    public int fallbackState = 3;


    public TwoRequestCoordinator(Object lock, LoadCoordinator parentCoordinator) {
        this.lock = lock;
        this.parentCoordinator = parentCoordinator;
    }

    @Override
    public final boolean isCompleted() {
        synchronized(this.lock) {
            return this.primaryRequest.isCompleted() || this.fallbackRequest.isCompleted();
        }
    }

    @Override
    public final boolean isStopped() {
        synchronized(this.lock) {
            // Counts as stopped only when both requests are cleared (3); a finished request in
            // state 4 or 5 does not count.
            return this.primaryState == 3 && this.fallbackState == 3;
        }
    }

    @Override
    public final void clear() {
        synchronized(this.lock) {
            // The primary is always cleared; the fallback is cleared only when it is not already
            // in state 3.
            primaryState = 3;
            primaryRequest.clear();
            if (fallbackState != 3) {
                fallbackState = 3;
                fallbackRequest.clear();
            }
        }
    }

    @Override
    public final void pause() {
        synchronized(this.lock) {
            if (primaryState == 1) {
                primaryState = 2;
                primaryRequest.pause();
            }

            if (fallbackState == 1) {
                fallbackState = 2;
                fallbackRequest.pause();
            }
        }
    }

    @Override
    public final boolean isPaused() {
        boolean result;
        synchronized(this.lock) {
            result = primaryState == 2 || fallbackState == 2;
        }
        return result;
    }

    @Override
    public final void resume() {
        synchronized(this.lock) {
            // Only the primary is resumed, from any state that is not running; the fallback is
            // started later by onRequestSuccess.
            if (primaryState != 1) {
                primaryState = 1;
                primaryRequest.resume();
            }
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized(this.lock) {
            return primaryState == 1 || this.fallbackState == 1;
        }
    }

    @Override
    public final boolean conflictsWith(PausableTask other) {
        if (other instanceof TwoRequestCoordinator) {
            TwoRequestCoordinator other2 = (TwoRequestCoordinator) other;
            // Two coordinators conflict only when their primaries conflict and their fallbacks
            // conflict; any other task type never conflicts.
            return this.primaryRequest.conflictsWith(other2.primaryRequest) && this.fallbackRequest.conflictsWith(other2.fallbackRequest);
        } else {
            return false;
        }
    }


    @Override
    public final boolean canSetImage(PausableTask request) {
        synchronized(this.lock) {
            LoadCoordinator coordinator = this.parentCoordinator;
            // Needs both the parent's approval of this coordinator and a request that passes
            // isPrimaryOrFallbackRequest; the two notify gates below apply the same rule.
            return (coordinator == null || coordinator.canSetImage(this)) && this.isPrimaryOrFallbackRequest(request);
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(PausableTask request) {
        synchronized(this.lock) {
            LoadCoordinator coordinator = this.parentCoordinator;
            return (coordinator == null || coordinator.canNotifyStatusChanged(this)) && this.isPrimaryOrFallbackRequest(request);
        }
    }

    @Override
    public final boolean canNotifyCleared(PausableTask request) {
        synchronized(this.lock) {
            LoadCoordinator coordinator = this.parentCoordinator;
            return (coordinator == null || coordinator.canNotifyCleared(this)) && this.isPrimaryOrFallbackRequest(request);
        }
    }

    @Override
    public final void onRequestSuccess(PausableTask request) {
        synchronized(this.lock) {
            // A fallback success completes the pair and is reported to the parent; a primary
            // success is not reported and starts the fallback instead.
            if (request.equals(this.fallbackRequest)) {
                fallbackState = 5;
                LoadCoordinator coordinator = this.parentCoordinator;
                if (coordinator != null) {
                    coordinator.onRequestSuccess(this);
                }
                return;
            }

            primaryState = 5;
            // A paused fallback (state 2), for example, is set to 1 and resumed.
            if (fallbackState != 1) {
                fallbackState = 1;
                this.fallbackRequest.resume();
            }
        }
    }

    @Override
    public final void onRequestFailed(PausableTask request) {
        synchronized(this.lock) {
            // The failed request's state is recorded and the parent is told at once; the other
            // request is left as it is.
            if (request.equals(this.primaryRequest)) {
                primaryState = 4;
            } else if (request.equals(this.fallbackRequest)) {
                fallbackState = 4;
            }

            if (parentCoordinator != null) {
                parentCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override
    public final LoadCoordinator getRoot() {
        synchronized(this.lock) {
            return parentCoordinator != null ? parentCoordinator.getRoot() : this;
        }
    }

    public final boolean isPrimaryOrFallbackRequest(PausableTask request) {
        // With primaryState 1 only primaryRequest passes; once primaryState is 5, fallbackRequest
        // passes too.
        return request.equals(primaryRequest) || primaryState == 5 && request.equals(fallbackRequest);
    }
}
