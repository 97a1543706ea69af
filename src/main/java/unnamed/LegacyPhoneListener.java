/*
 * Forwards each signal-strength change, with the context and telephony manager given at
 * construction, to SignalTracker.reportSignal.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/** Signal strength changes before Android 12, reported to the status bar. */
public final class LegacyPhoneListener extends PhoneStateListener {
    public final Context context;
    public final TelephonyManager telephonyManager;

    public LegacyPhoneListener(Context context, TelephonyManager telephonyManager) {
        this.context = context;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // Runs on every strength change the system reports to this listener.
        SignalTracker.reportSignal(context, telephonyManager, signalStrength);
    }
}
