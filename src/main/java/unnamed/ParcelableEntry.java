/*
 * Parcelable pair of a label and a count.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableEntry implements Parcelable {
   public static final Creator<ParcelableEntry> CREATOR = new ParcelableCreator(9);
   public String label;
   public int count;

   public ParcelableEntry(String label, int count) {
      this.label = label;
      this.count = count;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // Writes label then count; the CREATOR must read the two fields back in the same order, or
      // the values shift.
      dest.writeString(this.label);
      dest.writeInt(this.count);
   }

   public ParcelableEntry() {
   }
}
