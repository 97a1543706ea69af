/*
 * Adapts an EventTarget to EventCallback2. logEvent hands all four arguments unchanged to the
 * delegate, and identityHash reports the delegate's identity hash.
 */
package unnamed;

import android.os.Bundle;

// Forwards events to a delegate; its identity hash is the delegate's.
public final class EventForwarder extends EventCallback2 {

    public final EventTarget delegate;

    public EventForwarder(EventTarget delegate) {
        this.delegate = delegate;
    }

    /**
     * The delegate must also be an InsetsAnimationBounds, or the cast throws.
     */
    @Override
    public final void logEvent(String name, String origin, Bundle bundle, long timestamp) {
        ((InsetsAnimationBounds) delegate).sendEvent(name, origin, bundle, timestamp);
    }

    @Override
    public final int identityHash() {
        return System.identityHashCode(delegate);
    }
}
