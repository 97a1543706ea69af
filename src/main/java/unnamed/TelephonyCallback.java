/*
 * Adapter for the callback-style telephony API: its owner registers it with a TelephonyManager,
 * and each reported SignalStrength is passed straight to the listener, unfiltered, on whatever
 * executor was registered.
 */
package unnamed;

import android.telephony.SignalStrength;

/** Signal strength changes (Android 12+) handed to SignalTracker's ServiceListener. */
public final class TelephonyCallback extends android.telephony.TelephonyCallback
        implements android.telephony.TelephonyCallback.SignalStrengthsListener {
    public final ServiceListener listener;

    public TelephonyCallback(ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        listener.onSignalStrengths(signalStrength);
    }
}
