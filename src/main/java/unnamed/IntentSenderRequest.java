/*
 * Bundles an IntentSender, an Intent, a request code and flags into one Parcelable value.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentSenderRequest implements Parcelable {
    public final IntentSender intentSender;
    public final Intent intent;
    public final int requestCode;
    public final int flags;

    /**
     * The creator must read the fields back in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new IndexedParcelCreator(13);

    public IntentSenderRequest(IntentSender intentSender, Intent intent, int requestCode, int flags) {
        this.intentSender = intentSender;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.intentSender, flags);
        parcel.writeParcelable(this.intent, flags);
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.flags);
    }
}
