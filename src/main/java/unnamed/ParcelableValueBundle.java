/*
 * Wraps a Bundle so it can cross process boundaries as a parcelable, and so it can be read, copied
 * or iterated.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

/**
 * A parcelable wrapper around a Bundle.
 */
public final class ParcelableValueBundle extends SafeParcelableBase implements Iterable {
    public final Bundle extras;

    public ParcelableValueBundle(Bundle extras) {
        this.extras = extras;
    }

    public final Double getValue() {
        // getDouble returns 0.0 for a missing key, so the boxed result is never null.
        return this.extras.getDouble("value");
    }

    public final Bundle copyExtras() {
        return new Bundle(this.extras);
    }

    @Override
    public final Iterator iterator() {
        return new BundleIterator(this);
    }

    @Override
    public final String toString() {
        return this.extras.toString();
    }

    public static final Parcelable.Creator<ParcelableValueBundle> CREATOR = new ParcelCreator(11);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here has to be passed to finishHeader, which closes the block
        // around the bundle written as field 2.
        int pos = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 2, this.copyExtras());
        ParcelWriter.finishHeader(parcel, pos);
    }
}
