/*
 * Parcelable saved state for a bottom sheet. It copies five values from a BottomSheetBehavior on
 * save and rebuilds them from a Parcel on restore. These values come after the superclass's own
 * data, and reading and writing use one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends f {
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new CreatorFactory(2);
    public final int c;
    public final int d;
    public final boolean e;
    public final boolean f;
    public final boolean r;

    public BottomSheetSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The read order must match writeToParcel exactly: c, then d, then the three booleans
        // encoded as ints.
        this.c = parcel.readInt();
        this.d = parcel.readInt();
        this.e = parcel.readInt() == 1;
        this.f = parcel.readInt() == 1;
        this.r = parcel.readInt() == 1;
    }

    public BottomSheetSavedState(AbsSavedState absSavedState, BottomSheetBehavior bottomSheetBehavior) {
        super(absSavedState);
        this.c = bottomSheetBehavior.W;
        this.d = bottomSheetBehavior.e;
        this.e = bottomSheetBehavior.b;
        this.f = bottomSheetBehavior.T;
        this.r = bottomSheetBehavior.U;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.c);
        parcel.writeInt(this.d);
        // Booleans are written as 1 or 0, and the reading constructor treats only 1 as true.
        parcel.writeInt(this.e ? 1 : 0);
        parcel.writeInt(this.f ? 1 : 0);
        parcel.writeInt(this.r ? 1 : 0);
    }
}
