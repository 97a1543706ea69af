/*
 * Carries one int read from a SideSheetBehavior along with the inherited view saved state, so it
 * can be written to and restored from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Saved state of a side sheet. */
public final class SideSheetSavedState extends ViewSavedState {

    public static final Parcelable.Creator<SideSheetSavedState> CREATOR =
            new SavedStateCreator(
                    16);
    public final int sideSheetState;

    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // Read after super so the order matches writeToParcel, which writes the inherited state
        // first and this int last. Changing either order would misread the parcel.
        sideSheetState = source.readInt();
    }

    public SideSheetSavedState(AbsSavedState superState, SideSheetBehavior<?> behavior) {
        super(superState);
        sideSheetState = behavior.s;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(sideSheetState);
    }
}
