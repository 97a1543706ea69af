/*
 * Client side of a Binder measurement service. Each method packs its arguments into a Parcel in a
 * fixed order and sends it with a numeric transaction code. The write order and code of each
 * method must match what the remote side reads, or the arguments are misread. Void methods go
 * through transactVoid. Methods with results go through transactWithReply, read typed lists, a
 * byte array, a string or a single parcelable from the reply, then recycle it. The constructor
 * hands the remote binder, the interface descriptor and 4 to BinderProxyBase.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends BinderProxyBase implements MeasurementService {
    @Override
    public final List getEvents(Bundle bundle, ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        // The profile record is written before the bundle here, while logEvent writes them the
        // other way round. Each order belongs to its own transaction code.
        ParcelUtils.writeParcelable(p, profileRecord);
        ParcelUtils.writeParcelable(p, bundle);
        Parcel r = transactWithReply(p, 24);
        // The reply holds a list of TriggerEntry, rebuilt with its creator.
        ArrayList result = r.createTypedArrayList(TriggerEntry.CREATOR);
        r.recycle();
        return result;
    }

    @Override
    public final void logEvent(Bundle bundle, ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, bundle);
        ParcelUtils.writeParcelable(p, profileRecord);
        // Code 19 sends the request without reading a reply.
        transactVoid(p, 19);
    }

    public MeasurementServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.measurement.internal.IMeasurementService", 4);
    }

    @Override
    public final void resetData(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 26);
    }

    @Override
    public final byte[] getSerializedBatch(EventParcel eventParcel, String str) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, eventParcel);
        // The string follows the event parcel. createByteArray returns null if the remote side
        // wrote a null array.
        p.writeString(str);
        Parcel r = transactWithReply(p, 9);
        byte[] result = r.createByteArray();
        r.recycle();
        return result;
    }

    @Override
    public final void registerCallback(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 4);
    }

    @Override
    public final void unregisterCallback(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 6);
    }

    @Override
    public final void setConsent(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 18);
    }

    @Override
    public final void clearConditionalUserProperties(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 25);
    }

    @Override
    public final List getUserProperties(String str, boolean z, String str2, String str3) {
        Parcel p = obtainParcel();
        p.writeString(str);
        p.writeString(str2);
        p.writeString(str3);
        ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
        // The boolean is written as int 1 or 0 after the three strings, even though it is the
        // second parameter. For example, getUserProperties(a, true, b, c) sends a, b, c, 1.
        p.writeInt(z ? 1 : 0);
        Parcel r = transactWithReply(p, 15);
        ArrayList result = r.createTypedArrayList(ConditionalEvent.CREATOR);
        r.recycle();
        return result;
    }

    @Override
    public final void setConditionalUserProperty(ConditionalEvent event, ProfileRecord record) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, event);
        ParcelUtils.writeParcelable(p, record);
        transactVoid(p, 2);
    }

    @Override
    public final List getFilteredUserProperties(String s, String s1, boolean z, ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        p.writeString(s);
        p.writeString(s1);
        ClassLoader classLoader = ParcelUtils.CLASS_LOADER;
        // Here the boolean goes after the two strings and before the profile record.
        p.writeInt(z ? 1 : 0);
        ParcelUtils.writeParcelable(p, profileRecord);
        Parcel r = transactWithReply(p, 14);
        ArrayList result = r.createTypedArrayList(ConditionalEvent.CREATOR);
        r.recycle();
        return result;
    }

    @Override
    public final SessionInfoParcel getSessionInfo(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        Parcel r = transactWithReply(p, 21);
        // A single SessionInfoParcel is read through ParcelUtils with its creator.
        SessionInfoParcel result = (SessionInfoParcel) ParcelUtils.readParcelable(r, SessionInfoParcel.CREATOR);
        r.recycle();
        return result;
    }

    @Override
    public final void resetAnalyticsData(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 20);
    }

    @Override
    public final void clearConditionalUserProperty(ConditionalProperty conditionalProperty, ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, conditionalProperty);
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 12);
    }

    @Override
    public final void sendEvent(EventParcel eventParcel, ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, eventParcel);
        ParcelUtils.writeParcelable(p, profileRecord);
        transactVoid(p, 1);
    }

    @Override
    public final void recordTimestampedEvent(long j, String str, String str2, String str3) {
        Parcel p = obtainParcel();
        // The long timestamp goes first, then three strings, all under code 10.
        p.writeLong(j);
        p.writeString(str);
        p.writeString(str2);
        p.writeString(str3);
        transactVoid(p, 10);
    }

    @Override
    public final String getCurrentAppId(ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        ParcelUtils.writeParcelable(p, profileRecord);
        Parcel r = transactWithReply(p, 11);
        // The reply carries only a string, which is read before the parcel is recycled.
        String id = r.readString();
        r.recycle();
        return id;
    }

    @Override
    public final List getConditionalUserPropertiesList(String origin, String namespace, String name) {
        Parcel p = obtainParcel();
        // Sends three plain strings and no profile record under code 17. By contrast,
        // getConditionalUserPropertiesFor sends two strings plus the record under code 16. Both
        // read ConditionalProperty lists.
        p.writeString(origin);
        p.writeString(namespace);
        p.writeString(name);
        Parcel r = transactWithReply(p, 17);
        ArrayList<ConditionalProperty> result = r.createTypedArrayList(ConditionalProperty.CREATOR);
        r.recycle();
        return result;
    }

    @Override
    public final List getConditionalUserPropertiesFor(String str, String str2, ProfileRecord profileRecord) {
        Parcel p = obtainParcel();
        p.writeString(str);
        p.writeString(str2);
        ParcelUtils.writeParcelable(p, profileRecord);
        Parcel r = transactWithReply(p, 16);
        ArrayList result = r.createTypedArrayList(ConditionalProperty.CREATOR);
        r.recycle();
        return result;
    }

}
