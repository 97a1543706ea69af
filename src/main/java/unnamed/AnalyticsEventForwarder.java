/*
 * Adapts an analytics listener to the event callback. Each logged event is passed on unchanged,
 * and the identity hash is the listener's, so two forwarders wrapping one listener hash alike.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsEventForwarder extends EventCallback2 {
    public final AnalyticsEventListener analyticsEventListener;

    public AnalyticsEventForwarder(AnalyticsEventListener listener) {
        analyticsEventListener = listener;
    }

    @Override
    public final void logEvent(String eventId, String name, Bundle params, long ts) {
        this.analyticsEventListener.onEvent(eventId, name, params, ts);
    }

    @Override
    public final int identityHash() {
        return System.identityHashCode(this.analyticsEventListener);
    }
}
