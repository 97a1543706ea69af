/*
 * Writes a name and an optional string list into a Parcel as a safe-parcelable object. A shared
 * ParcelableCreator serves as its CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StringListParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringListParcelable> CREATOR = new ParcelableCreator(27);
    public final List items;
    public final String name;

    public StringListParcelable(String str, ArrayList arrayList) {
        this.items = arrayList;
        this.name = str;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginHeader(parcel, 20293);
        List list = this.items;
        // Field 1, the list, is written under its own header only when non-null, so a null list
        // leaves no field 1. Field 2, the name, is always written.
        if (list != null) {
            int listHeader = ParcelWriter.beginHeader(parcel, 1);
            parcel.writeStringList(list);
            ParcelWriter.endHeader(parcel, listHeader);
        }
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.endHeader(parcel, header);
    }
}
