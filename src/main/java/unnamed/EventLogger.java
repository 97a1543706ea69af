/*
 * Records the last screen event into session state and answers whether a session has started or
 * timed out. logEvent checks the scheduler and the worker thread, then encodes the bundle as a URI
 * path with query parameters. It stores that string together with the current time.
 * hasSessionStart and isSessionExpired read that timestamp back, and the latter compares the
 * elapsed time against a configured timeout.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public final class EventLogger {
    public MeasurementHost owner;

    public final void logEvent(final String str, final Bundle bundle) {
        final MeasurementHost owner = this.owner;
        MeasurementHost.ensureActive(owner.scheduler);
        owner.scheduler.verifyOnWorkerThread();
        if (owner.isDisabled()) {
            return;
        }
        String string;
        // An empty bundle yields null, which the isEmpty check below treats as nothing to record,
        // so neither the params nor the time change.
        if (bundle.isEmpty()) {
            string = null;
        }
        else {
            // A null or empty name becomes the path "auto". For example, a null name with key "a"
            // mapped to "1" builds "auto?a=1".
            final String path = str == null || str.isEmpty() ? "auto" : str;
            final Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            for (final String key : bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key));
            }
            string = builder.build().toString();
        }
        if (!TextUtils.isEmpty((CharSequence)string)) {
            final SessionState session = owner.sessionState;
            MeasurementHost.ensureInitialized(session);
            session.lastScreenParams.set(string);
            MeasurementHost.ensureInitialized(session);
            // Calling getClass() on clock only forces a null check; the time itself comes from
            // System.currentTimeMillis.
            owner.clock.getClass();
            final long currentTimeMillis = System.currentTimeMillis();
            session.lastScreenTime.set(currentTimeMillis);
        }
    }

    public final boolean hasSessionStart() {
        final MeasurementHost owner = this.owner;
        final SessionState s = owner.sessionState;
        MeasurementHost.ensureInitialized(s);
        final long lastScreenTime = s.lastScreenTime.get();
        // A stored time of 0 or less counts as no screen logged yet.
        return lastScreenTime > 0L;
    }

    public final boolean isSessionExpired() {
        if (!this.hasSessionStart()) {
            return false;
        }
        final MeasurementHost owner = this.owner;
        owner.clock.getClass();
        final long currentTimeMillis = System.currentTimeMillis();
        final SessionState s = owner.sessionState;
        MeasurementHost.ensureInitialized(s);
        final long lastScreenTime = s.lastScreenTime.get();
        // Without a logged screen this is never expired. Otherwise it is expired only when
        // strictly more than the timeout has passed since the last logged screen.
        return currentTimeMillis - lastScreenTime > owner.settings.getLong(null, Flags.SCREEN_STATE_TIMEOUT);
    }
}
