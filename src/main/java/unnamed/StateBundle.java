/*
 * Saved view state that adds selectedIndex and expanded on top of the parent state in a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateBundle extends SavedStateBase {
    public static final Parcelable.Creator<StateBundle> CREATOR = new CreatorFactory(18);
    public int selectedIndex;
    public boolean expanded;

    public StateBundle(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        this.selectedIndex = parcel.readInt();
        // Reads must follow writeToParcel's order: parent state, then index, then expanded as an
        // int where nonzero means true.
        this.expanded = parcel.readInt() != 0;
    }

    @Override // unnamed.SavedStateBase
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.selectedIndex);
        dest.writeInt(this.expanded ? 1 : 0);
    }

    public StateBundle(Parcelable superState) {
        super(superState);
    }
}
