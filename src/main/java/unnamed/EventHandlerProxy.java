/*
 * Client-side binder proxy for the named measurement interface. logEvent writes two strings, a
 * bundle and a long into a parcel and sends it as transaction 1. getVersion sends an empty request
 * as transaction 2 and reads a single int from the reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends BinderProxyBase implements IMeasurementService {
    public EventHandlerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", 4);
    }

    @Override
    public final void logEvent(final String s, final String s2, final Bundle bundle, final long n) {
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(s);
        obtainParcel.writeString(s2);
        ParcelUtils.writeBundle(obtainParcel, bundle);
        obtainParcel.writeLong(n);
        this.transact(obtainParcel, 1);
    }

    @Override
    public final int getVersion() {
        final Parcel transactForResult = this.transactForResult(this.obtainParcel(), 2);
        // The reply parcel is recycled once its one int has been read, so it must not be used
        // after this method returns.
        final int int1 = transactForResult.readInt();
        transactForResult.recycle();
        return int1;
    }
}
