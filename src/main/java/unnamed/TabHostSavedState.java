/*
 * View saved state that carries the current tab name alongside the superclass state. writeToParcel
 * writes the superclass state and then curTab, and the Parcel constructor reads them back in the
 * same order, so the two must change together. CREATOR comes from ParcelableCreator built with 12.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class TabHostSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<TabHostSavedState> CREATOR = new ParcelableCreator(12);
    public String curTab;

    public TabHostSavedState(Parcel parcel) {
        super(parcel);
        this.curTab = parcel.readString();
    }

    public TabHostSavedState(Parcelable parcelable) {
        // Built from a superclass state, curTab stays null until assigned.
        super(parcelable);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FragmentTabHost.SavedState{");
        // The identity hash in hex tells instances apart in logs.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" curTab=");
        sb.append(this.curTab);
        sb.append("}");

        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.curTab);
    }
}
