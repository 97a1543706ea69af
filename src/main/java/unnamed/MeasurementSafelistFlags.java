/*
 * Creates two boolean measurement flags, both defaulting to true, from one FlagBuilder bound to a
 * measurement content URI. They are exposed as static fields once the class initializes.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementSafelistFlags implements SafelistFlagsApi {
    public static final FlagValue storeNullSafelistFlag;
    public static final FlagValue storeSafelistFlag;

    static {
        Uri uri = MeasurementUri.contentUri("com.google.android.gms.measurement");
        FlagBuilder builder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        builder.booleanFlag("measurement.collection.event_safelist", true);
        storeNullSafelistFlag = builder.booleanFlag("measurement.service.store_null_safelist", true);
        storeSafelistFlag = builder.booleanFlag("measurement.service.store_safelist", true);
    }
}
