/*
 * Holds the clocks, event store and scheduler of the transport layer and exposes one process-wide
 * instance through a lazily built component graph. initialize must run before getInstance, which
 * otherwise throws IllegalStateException. initialize uses double-checked locking on the volatile
 * field so the graph is built at most once. newFactory builds an EncoderFactory for a destination,
 * choosing its encodings and packing endpoint and key into the session extras.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

public final class TransportRuntime {
    public static volatile RuntimeComponent instance = null;
    public final TransportEventStore eventStore;
    public final Scheduler uptimeClock;
    public final Scheduler wallClock;
    public final Database2 workScheduler;

    public TransportRuntime(Scheduler wallClock, Scheduler uptimeClock, TransportEventStore eventStore, Database2 workScheduler, UploadTargets uploadWorker) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
        // Constructing a runtime immediately queues a task on the upload worker's executor.
        DeferredTask2 deferredTask2 = new DeferredTask2(16, uploadWorker);
        uploadWorker.executor.execute(deferredTask2);
    }

    public static TransportRuntime getInstance() {
        RuntimeComponent component = instance;
        if (component != null) {
            return (TransportRuntime) component.runtimeProvider.get();
        }
        throw new IllegalStateException("Not initialized!");
    }

    public static void initialize(Context applicationContext) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    LiveBackgroundManager contextModule = new LiveBackgroundManager();
                    // getClass() throws NullPointerException at once if the context is null,
                    // before anything is stored.
                    applicationContext.getClass();
                    contextModule.appContext = applicationContext;
                    instance = contextModule.createGraph();
                }
            }
        }
    }

    public final EncoderFactory newFactory(TransportDestination backend) {
        Set set;

        // Multi-encoding destinations get a read-only view of all supported encodings; any other
        // destination gets proto only.
        if (backend instanceof MultiEncodingDestination) {
            set = Collections.unmodifiableSet(TransportDestination.supportedEncodings);
        } else {
            set = Collections.singleton(new PayloadEncoding("proto"));
        }
        KeyUtils builder = Session.builder();
        builder.setBackendName("cct");
        String str = backend.endpoint;
        String str2 = backend.apiKey;
        byte[] bytes = null;
        // Extras stay null only when both endpoint and key are null; a null key becomes empty
        // while a null endpoint is written as the text null, e.g. endpoint E and key K give 1$E\K
        // in UTF-8.
        if (!(str == null && str2 == null)) {
            if (str2 == null) {
                str2 = "";
            }
            bytes = ("1$" + str + "\\" + str2).getBytes(Charset.forName("UTF-8"));
        }
        builder.extras = bytes;
        Session build = builder.build();
        return new EncoderFactory(set, build, this);
    }
}
