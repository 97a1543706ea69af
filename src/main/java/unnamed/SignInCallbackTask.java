/*
 * An ApiCallTask, built with 4, that settles a TokenListener: execute calls unregister, which
 * removes the null-keyed entry from the connection manager's registry, passes it to
 * Easing.checkNotNull and completes the listener with false. accepts always returns false and
 * getFeatures null, each after the same null-key lookup, and failures go to the listener's fail.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class SignInCallbackTask extends ApiCallTask {
    public final TokenListener completionSource;

    public SignInCallbackTask(TokenListener completionSource) {
        super(4);
        this.completionSource = completionSource;
    }

    @Override
    public final boolean accepts(ConnectionManager connectionManager) {
        Easing.checkNotNull(connectionManager.registry.get(null));
        return false;
    }

    @Override
    public final Feature[] getFeatures(ConnectionManager connectionManager) {
        Easing.checkNotNull(connectionManager.registry.get(null));
        return null;
    }

    @Override
    public final void onFailure(Status status) {
        this.completionSource.fail(new ApiException(status));
    }

    @Override
    public final void onException(RuntimeException runtimeException) {
        this.completionSource.fail(runtimeException);
    }

    @Override
    public final void execute(ConnectionManager connectionManager) throws DeadObjectException {
        try {
            // Lets the compiler accept the remote exception handlers below.
            if (false) {
                throw (DeadObjectException) null;
            }
            unregister(connectionManager);
        } catch (DeadObjectException e) {
            onFailure(ApiCallTask.statusFrom(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiCallTask.statusFrom(e));
        } catch (RuntimeException e) {
            // Runtime errors fail the listener with the exception itself rather than a Status.
            this.completionSource.fail(e);
        }
    }

    @Override
    public final void notifyListener(PlayerClassifier playerClassifier, boolean z) {
    }

    public final void unregister(ConnectionManager connectionManager) {
        Easing.checkNotNull(connectionManager.registry.remove(null));
        Boolean bool = Boolean.FALSE;
        this.completionSource.complete(bool);
    }
}
