/*
 * Parcelable wrapper around one Bundle: writeToParcel writes it with writeBundle, and the Parcel
 * constructor, reached through CREATOR, reads it back with readBundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleHolder implements Parcelable {
    public static final Creator<BundleHolder> CREATOR = new CreatorFactory(7);
    public final Bundle bundle;

    @Override
    public int describeContents() {
        return 0;
    }

    public BundleHolder(Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleHolder(Parcel parcel, ClassLoader loader) {
        bundle = parcel.readBundle();
        // The class loader lets Parcelable values inside the bundle resolve their classes when it
        // is unparcelled; a null bundle or loader skips this.
        if (loader != null && bundle != null) {
            bundle.setClassLoader(loader);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }
}
