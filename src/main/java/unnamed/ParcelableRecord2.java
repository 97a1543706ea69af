/*
 * Immutable record of nine values, created through a ParcelCreator with id 29. It writes itself to
 * a Parcel as a framed object with numbered fields 1 to 9.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord2 extends N {
    public static final Parcelable.Creator<ParcelableRecord2> CREATOR = new ParcelCreator(29);
    public final int level;
    public final int major;
    public final int minor;
    public final int patch;
    public final int priority;
    public final long startTime;
    public final long endTime;
    public final String title;
    public final String subtitle;

    public ParcelableRecord2(int major, int minor, int patch, long startTime, long endTime, String title, String subtitle, int priority, int level) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.subtitle = subtitle;
        this.priority = priority;
        this.level = level;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to finishObjectHeader after the last field, so
        // the fields in between are framed inside the object.
        int first = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each primitive is preceded by a header giving its field number and byte size, 4 for an
        // int and 8 for a long. Strings go through writeString with only their number.
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(major);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(minor);
        ParcelWriter.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(patch);
        ParcelWriter.writeFieldHeader(parcel, 4, 8);
        parcel.writeLong(startTime);
        ParcelWriter.writeFieldHeader(parcel, 5, 8);
        parcel.writeLong(endTime);
        ParcelWriter.writeString(parcel, 6, title);
        ParcelWriter.writeString(parcel, 7, subtitle);
        // Priority and level are fields 8 and 9, while their declarations come earlier. A reader
        // must go by these numbers, not by declaration order.
        ParcelWriter.writeFieldHeader(parcel, 8, 4);
        parcel.writeInt(priority);
        ParcelWriter.writeFieldHeader(parcel, 9, 4);
        parcel.writeInt(level);
        ParcelWriter.finishObjectHeader(parcel, first);
    }
}
