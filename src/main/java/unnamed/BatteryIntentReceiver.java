package unnamed;

import android.content.Intent;

import java.util.function.Consumer;

/** Hands each battery broadcast to the status bar's battery level. */
public final class BatteryIntentReceiver implements Consumer {
    @Override
    public final void accept(Object intent) {
        SystemStateReceiver.postBatteryLevel((Intent) intent);
    }
}
