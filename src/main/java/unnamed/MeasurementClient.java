/*
 * Exposes attribution measurement calls as AsyncResult futures. deleteAll, registerSource and
 * registerTrigger each start an action object in a coroutine scope on DispatcherHolder.dispatcher
 * and convert the deferred result with FutureAdapter.toListenableFuture. Each action object is
 * given this client along with the call's arguments.
 */
package unnamed;

import android.net.Uri;
import android.view.InputEvent;

public final class MeasurementClient {
    public final MeasurementBackend measurementApi;

    public MeasurementClient(MeasurementBackend measurementBackend) {
        this.measurementApi = measurementBackend;
    }

    public AsyncResult delete(DeletionRequest deletionRequest) {
        Intrinsics.k(deletionRequest, "deletionRequest");
        throw null;
    }

    public AsyncResult deleteAll() {
        return FutureAdapter.toListenableFuture(LocaleUtil.async(Coroutines.scope(DispatcherHolder.dispatcher), new DeleteAllAction(this, null)));
    }

    public AsyncResult registerSource(Uri uri, InputEvent inputEvent) {
        Intrinsics.k(uri, "attributionSource");
        // The InputEvent is handed to the action as given. Only the Uri is first passed to
        // Intrinsics.k, with the label attributionSource.
        return FutureAdapter.toListenableFuture(LocaleUtil.async(Coroutines.scope(DispatcherHolder.dispatcher), new RegisterSourceAction(this, uri, inputEvent, null)));
    }

    public AsyncResult registerTrigger(Uri uri) {
        Intrinsics.k(uri, "trigger");
        return FutureAdapter.toListenableFuture(LocaleUtil.async(Coroutines.scope(DispatcherHolder.dispatcher), new RegisterTriggerAction(this, uri, null)));
    }

    public AsyncResult registerWebSource(WebSourceRequest webSourceRequest) {
        Intrinsics.k(webSourceRequest, "request");
        throw null;
    }

    public AsyncResult registerWebTrigger(WebTriggerRequest webTriggerRequest) {
        Intrinsics.k(webTriggerRequest, "request");
        throw null;
    }
}
