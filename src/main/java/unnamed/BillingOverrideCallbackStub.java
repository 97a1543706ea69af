/*
 * Receives binder calls for a billing override callback interface and passes the single int result
 * of transaction code 1 to the wrapped callback.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class BillingOverrideCallbackStub extends BinderStub {
    public final BillingOverrideCallback callback;

    public BillingOverrideCallbackStub(BillingOverrideCallback callback) {
        super("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback", 0);
        this.callback = callback;
    }

    @Override
    public final boolean onTransact(Parcel data, int code) {
        // Only code 1 is handled; any other code returns false and the callback is not called.
        if (code == 1) {
            int result = data.readInt();
            int version = ParcelVersion.VERSION;
            // Any bytes left after the one int mean the parcel does not match the expected layout,
            // so the call fails with BadParcelableException before the callback runs.
            int unread = data.dataAvail();
            if (unread > 0) {
                throw new BadParcelableException(StringUtil.concat(unread, "Parcel data not fully consumed, unread size: "));
            }
            Integer boxed = result;
            callback.onResult(boxed);
            return true;
        }
        return false;
    }
}
