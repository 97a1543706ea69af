/*
 * A PendingResponse that reports connection outcomes to the owning ActionSink's
 * connectionCallbacks. isAllowed reports RESULT_SUCCESS and returns true, and deliverResponse
 * passes the given result through unchanged.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ConnectionCallbackTask extends PendingResponse {
    public final ActionSink host;

    public ConnectionCallbackTask(ActionSink handler, int i, Bundle bundle) {
        super(handler, i, bundle);
        this.host = (ActionSink) Objects.requireNonNull(handler);
    }

    @Override
    public final boolean isAllowed() {
        this.host.connectionCallbacks.onResult(ConnectionResultInfo.RESULT_SUCCESS);
        return true;
    }

    @Override
    public final void deliverResponse(ConnectionResultInfo result) {
        this.host.connectionCallbacks.onResult(result);
        System.currentTimeMillis();
    }
}
