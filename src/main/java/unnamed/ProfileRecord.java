/*
 * Immutable profile entry that writes itself to an Android Parcel as numbered fields. The first
 * constructor builds new records: it checks recordId, turns an empty sourceTag into null, and
 * forces lastSyncedAt to 0 and parentId to null. The second constructor copies every value as
 * given. Its arguments follow the same order as the field ids written by writeToParcel, so it maps
 * one to one onto the parcel layout.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProfileRecord extends AbstractSafeParcelable {
    /**
     * Android looks up this static CREATOR field to rebuild records from a Parcel.
     */
    public static final Parcelable.Creator<ProfileRecord> CREATOR = new ParcelCreator(20);
    public final String recordId;
    public final String sourceTag;
    public final String title;
    public final long createdAt;
    public final String description;
    public final long startTime;
    public final long endTime;
    public final String location;
    public final boolean enabled;
    public final boolean pinned;
    public final String category;
    public final long lastSyncedAt;
    public final long durationMs;
    public final int priority;
    public final boolean visible;
    public final boolean archived;
    public final String iconName;
    public final Boolean favorite;
    public final long updatedAt;
    public final List tags;
    public final String parentId;
    public final String owner;
    public final String color;
    public final String note;
    public final boolean locked;
    public final long version;
    public final int kind;
    public final String source;
    public final int count;
    public final long expiresAt;
    public final String token;
    public final String signature;

    public ProfileRecord(String recordId, String sourceTag, String title, long createdAt, String description, long startTime, long endTime, String location, boolean enabled, boolean pinned, String category, long durationMs, int priority, boolean visible, boolean archived, String iconName, Boolean favorite, long updatedAt, List tags, String owner, String color, String note, boolean locked, long version, int kind, String source, int count, long expiresAt, String token, String signatureBase64) {
        // This is the only place recordId is checked; the second constructor accepts any value.
        WidgetUtils.checkNotEmpty(recordId);
        this.recordId = recordId;
        // A null or empty sourceTag is stored as null, so "" and null both become null while "a"
        // is kept.
        this.sourceTag = true != TextUtils.isEmpty(sourceTag) ? sourceTag : null;
        this.title = title;
        this.createdAt = createdAt;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.enabled = enabled;
        this.pinned = pinned;
        this.category = category;
        // New records start as never synced and without a parent, because this parameter list has
        // no slot for either value.
        this.lastSyncedAt = 0L;
        this.durationMs = durationMs;
        this.priority = priority;
        this.visible = visible;
        this.archived = archived;
        this.iconName = iconName;
        this.favorite = favorite;
        this.updatedAt = updatedAt;
        this.tags = tags;
        this.parentId = null;
        this.owner = owner;
        this.color = color;
        this.note = note;
        this.locked = locked;
        this.version = version;
        this.kind = kind;
        this.source = source;
        this.count = count;
        this.expiresAt = expiresAt;
        this.token = token;
        this.signature = signatureBase64;
    }

    /**
     * Here createdAt comes after pinned, while in the first constructor it comes after title, so
     * positional calls differ between the two.
     */
    public ProfileRecord(String recordId, String sourceTag, String title, String description, long startTime, long endTime, String location, boolean enabled, boolean pinned, long createdAt, String category, long lastSyncedAt, long durationMs, int priority, boolean visible, boolean archived, String iconName, Boolean favorite, long updatedAt, ArrayList tags, String parentId, String owner, String color, String note, boolean locked, long version, int kind, String source, int count, long expiresAt, String token, String signature) {
        this.recordId = recordId;
        this.sourceTag = sourceTag;
        this.title = title;
        this.createdAt = createdAt;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.location = location;
        this.enabled = enabled;
        this.pinned = pinned;
        this.category = category;
        this.lastSyncedAt = lastSyncedAt;
        this.durationMs = durationMs;
        this.priority = priority;
        this.visible = visible;
        this.archived = archived;
        this.iconName = iconName;
        this.favorite = favorite;
        this.updatedAt = updatedAt;
        // The passed list is stored by reference, so later changes to it show through in this
        // record.
        this.tags = tags;
        this.parentId = parentId;
        this.owner = owner;
        this.color = color;
        this.note = note;
        this.locked = locked;
        this.version = version;
        this.kind = kind;
        this.source = source;
        this.count = count;
        this.expiresAt = expiresAt;
        this.token = token;
        this.signature = signature;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position goes to finishVariableData at the end, and every field is
        // written between those two calls.
        int start = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.recordId);
        ParcelWriter.writeString(parcel, 3, this.sourceTag);
        ParcelWriter.writeString(parcel, 4, this.title);
        ParcelWriter.writeString(parcel, 5, this.description);
        // Each fixed-size field writes a header holding its id and byte size, 8 for a long and 4
        // for an int, followed by the raw value.
        ParcelWriter.writeHeader(parcel, 6, 8);
        parcel.writeLong(this.startTime);
        ParcelWriter.writeHeader(parcel, 7, 8);
        parcel.writeLong(this.endTime);
        ParcelWriter.writeString(parcel, 8, this.location);
        ParcelWriter.writeHeader(parcel, 9, 4);
        // Booleans are written as ints, 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 10, 4);
        parcel.writeInt(this.pinned ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 11, 8);
        parcel.writeLong(this.createdAt);
        ParcelWriter.writeString(parcel, 12, this.category);
        ParcelWriter.writeHeader(parcel, 13, 8);
        parcel.writeLong(this.lastSyncedAt);
        ParcelWriter.writeHeader(parcel, 14, 8);
        parcel.writeLong(this.durationMs);
        ParcelWriter.writeHeader(parcel, 15, 4);
        parcel.writeInt(this.priority);
        ParcelWriter.writeHeader(parcel, 16, 4);
        parcel.writeInt(this.visible ? 1 : 0);
        // Ids 17, 20 and 33 are never written, and the ids do not follow the declaration order of
        // the fields.
        ParcelWriter.writeHeader(parcel, 18, 4);
        parcel.writeInt(this.archived ? 1 : 0);
        ParcelWriter.writeString(parcel, 19, this.iconName);
        Boolean bool = this.favorite;
        // A null favorite leaves field 21 out entirely instead of writing false, so null is told
        // apart from false by the field's absence.
        if (bool != null) {
            ParcelWriter.writeHeader(parcel, 21, 4);
            parcel.writeInt(bool.booleanValue() ? 1 : 0);
        }
        ParcelWriter.writeHeader(parcel, 22, 8);
        parcel.writeLong(this.updatedAt);
        List<String> list = this.tags;
        // A null tags list omits field 23; otherwise the list sits between its own begin and
        // finish calls. Elements must be Strings, because writeStringList reads each element as
        // one.
        if (list != null) {
            int listStart = ParcelWriter.beginVariableData(parcel, 23);
            parcel.writeStringList(list);
            ParcelWriter.finishVariableData(parcel, listStart);
        }
        ParcelWriter.writeString(parcel, 24, this.parentId);
        ParcelWriter.writeString(parcel, 25, this.owner);
        ParcelWriter.writeString(parcel, 26, this.color);
        ParcelWriter.writeString(parcel, 27, this.note);
        ParcelWriter.writeHeader(parcel, 28, 4);
        parcel.writeInt(this.locked ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 29, 8);
        parcel.writeLong(this.version);
        ParcelWriter.writeHeader(parcel, 30, 4);
        parcel.writeInt(this.kind);
        ParcelWriter.writeString(parcel, 31, this.source);
        ParcelWriter.writeHeader(parcel, 32, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeHeader(parcel, 34, 8);
        parcel.writeLong(this.expiresAt);
        ParcelWriter.writeString(parcel, 35, this.token);
        ParcelWriter.writeString(parcel, 36, this.signature);
        ParcelWriter.finishVariableData(parcel, start);
    }
}
