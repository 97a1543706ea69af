/*
 * Parcelable carrier for an activity result (request code, result code and an optional Intent),
 * written as numbered fields through ParcelWriter.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultData extends N {
    public static final Parcelable.Creator<ActivityResultData> CREATOR = new ParcelableCreator(25);
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultData(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // endObject is given the value startObject returned, so the pair must bracket every field
        // write; fields 1 and 2 are 4-byte ints, and field 3 is the Intent written with the
        // caller's flags.
        int header = ParcelWriter.startObject(parcel, 20293);
        int requestCode = this.requestCode;
        ParcelWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(requestCode);
        int resultCode = this.resultCode;
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(resultCode);
        ParcelWriter.putParcelable(parcel, 3, this.data, flags);
        ParcelWriter.endObject(parcel, header);
    }
}
