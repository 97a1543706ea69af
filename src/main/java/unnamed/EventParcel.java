/*
 * An immutable record of an event name, its parameters, an origin string and a millisecond
 * timestamp, which can be written to a Parcel, with CREATOR rebuilding instances. The second
 * constructor copies name, params and origin from another instance, sharing the same params
 * object, but takes a new timestamp.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcel extends N {

    public static final  Parcelable.Creator<EventParcel> CREATOR = new R20(12);

    public final String name;

    public final w40 params;

    public final String origin;

    public final long timestampMillis;

    public EventParcel(String name, w40 params, String origin, long timestampMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
    }

    public EventParcel(EventParcel ep, long timestampMillis) {
        wg.s(ep);
        this.name = ep.name;
        this.params = ep.params;
        this.origin = ep.origin;
        this.timestampMillis = timestampMillis;
    }

    @Override
    public final String toString() {
        String params = String.valueOf(this.params);
        // Produces text such as "origin=app,name=open,params=...", with params passed through
        // String.valueOf so that null prints as "null".
        return StringUtils.concat(new StringBuilder("origin=").append(this.origin).append(",name="), this.name, ",params=", params);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written with ids 2 to 5 between the b0 and f0 calls, which share the ds
        // value; the timestamp is written directly with writeLong after the Y call for id 5.
        int ds = p40.b0(dest, 20293);
        p40.J(dest, 2, this.name);
        p40.H(dest, 3, this.params, flags);
        p40.J(dest, 4, this.origin);
        p40.Y(dest, 5, 8);
        dest.writeLong(this.timestampMillis);
        p40.f0(dest, ds);
    }
}
