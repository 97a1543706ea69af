/*
 * Holds eight immutable values and serialises each one under its numbered header between
 * beginObjectHeader and finishObjectHeader; instances are created back from a parcel through
 * CREATOR, a ParcelCreator constructed with 14.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

// Parcelable record written in the safe-parcel field layout, field ids 1 to 8.
public final class SafeParcelData extends SafeParcelBase {
    public static final Parcelable.Creator<SafeParcelData> CREATOR = new ParcelCreator(14);

    public final long startTime;

    public final long endTime;

    public final boolean enabled;

    public final String title;

    public final String subtitle;

    public final String iconUrl;

    public final Bundle extras;

    public final String tag;

    public SafeParcelData(long startTime, long endTime, boolean enabled, String title, String subtitle, String iconUrl, Bundle extras, String tag) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.extras = extras;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must reach finishObjectHeader after the last field, so any new
        // field belongs between the two calls under a fresh id.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        ParcelWriter.writeHeader(parcel, 2, 8);
        parcel.writeLong(this.endTime);
        // The boolean is written as an int, 1 for true and 0 for false, after a header of size 4;
        // the longs use size 8.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 4, this.title);
        ParcelWriter.writeString(parcel, 5, this.subtitle);
        ParcelWriter.writeString(parcel, 6, this.iconUrl);
        ParcelWriter.writeBundle(parcel, 7, this.extras);
        ParcelWriter.writeString(parcel, 8, this.tag);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
