package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved view state that adds one isIconified flag to the parent state.
 */
public final class SearchViewSavedState extends SavedStateBase {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new CreatorFactory(15);
    public boolean isIconified;

    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SearchView.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" isIconified=");
        sb.append(this.isIconified);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The parent state is written first and the flag after it. The reading constructor follows
        // the same order, so the two must stay in step.
        super.writeToParcel(out, flags);
        out.writeValue(Boolean.valueOf(this.isIconified));
    }

    public SearchViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // The value is read back as a boxed Boolean, and a null loader is enough for that type.
        this.isIconified = ((Boolean) source.readValue((ClassLoader) null)).booleanValue();
    }
}
