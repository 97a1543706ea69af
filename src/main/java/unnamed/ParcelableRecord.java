/*
 * Parcelable record of eleven fields, among them three EventParcel values and a
 * ConditionalPropertyCallback. Fields are written in a tagged layout: each one carries an id from
 * 2 to 12, and the whole record sits inside an outer header. The copy constructor assigns each
 * field from the source, so both records share the same object references.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends N {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelCreator(5);
    public String description;
    public String name;
    public boolean enabled;
    /**
     * Final, so the reference chosen at construction stays for the record's lifetime, and copies
     * share it.
     */
    public final EventParcel startPoint;
    public ConditionalPropertyCallback type;
    public EventParcel endPoint;
    public long lastUpdated;
    public final long duration;
    public final EventParcel bounds;
    public long timestamp;
    public String url;

    public ParcelableRecord(String name, String description, ConditionalPropertyCallback type, long timestamp, boolean enabled, String url, EventParcel startPoint, long lastUpdated, EventParcel endPoint, long duration, EventParcel bounds) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.url = url;
        this.startPoint = startPoint;
        this.lastUpdated = lastUpdated;
        this.endPoint = endPoint;
        this.duration = duration;
        this.bounds = bounds;
    }

    public ParcelableRecord(ParcelableRecord parcelableRecord) {
        WidgetUtils.checkNotNull(parcelableRecord);
        this.name = parcelableRecord.name;
        this.description = parcelableRecord.description;
        this.type = parcelableRecord.type;
        this.timestamp = parcelableRecord.timestamp;
        this.enabled = parcelableRecord.enabled;
        this.url = parcelableRecord.url;
        this.startPoint = parcelableRecord.startPoint;
        this.lastUpdated = parcelableRecord.lastUpdated;
        this.endPoint = parcelableRecord.endPoint;
        this.duration = parcelableRecord.duration;
        this.bounds = parcelableRecord.bounds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value from beginHeader is passed back to finishHeader, so every field must be
        // written between these two calls.
        int beginHeader = ParcelWriter.beginHeader(parcel, 20293);
        // Field ids run from 2 to 12 in the order of the full constructor's parameters, from name
        // through bounds.
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.description);
        ParcelWriter.writeParcelable(parcel, 4, this.type, flags);
        long timestamp = this.timestamp;
        // Primitive fields write their own header with the field id and byte size, then the raw
        // value: 8 for each long and 4 for the int that holds the boolean.
        ParcelWriter.writeFieldHeader(parcel, 5, 8);
        parcel.writeLong(timestamp);
        // The boolean goes out as an int: 1 for true, 0 for false.
        int enabled = this.enabled ? 1 : 0;
        ParcelWriter.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(enabled);
        ParcelWriter.writeString(parcel, 7, this.url);
        ParcelWriter.writeParcelable(parcel, 8, this.startPoint, flags);
        long lastUpdated = this.lastUpdated;
        ParcelWriter.writeFieldHeader(parcel, 9, 8);
        parcel.writeLong(lastUpdated);
        ParcelWriter.writeParcelable(parcel, 10, this.endPoint, flags);
        long duration = this.duration;
        ParcelWriter.writeFieldHeader(parcel, 11, 8);
        parcel.writeLong(duration);
        ParcelWriter.writeParcelable(parcel, 12, this.bounds, flags);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }
}
