/*
 * Carries a float progress and an int position across view state restore, on top of the parent's
 * saved state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ScrollSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ScrollSavedState> CREATOR = new ParcelableCreator(20);
    public float progress;
    public int position;

    public ScrollSavedState(Parcel parcel) {
        // The reads mirror writeToParcel: parent state, then the float, then the int; changing one
        // order without the other corrupts the restored values.
        super(parcel.readParcelable(ScrollSavedState.class.getClassLoader()));
        this.progress = parcel.readFloat();
        this.position = parcel.readInt();
    }

    public ScrollSavedState(ParentSavedState parentSavedState) {
        // Progress and position stay 0 until the owner sets them.
        super(parentSavedState);
    }

    @Override // android.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeFloat(this.progress);
        parcel.writeInt(this.position);
    }
}
