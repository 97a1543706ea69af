/*
 * Declares measurement SDK flags at class load under the measurement package's URI: three booleans
 * and one long, with defaults true, true, false and 0. Only the campaign referrer boolean is kept
 * in the static flags field.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags2 implements FeatureFlags {
    public static final FlagValue flags;

    static {
        final Uri uri = MeasurementUri.forPackage("com.google.android.gms.measurement");
        final FlagBuilder builder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        builder.createBoolean("measurement.sdk.collection.enable_extend_user_property_size", true);
        builder.createBoolean("measurement.sdk.collection.last_deep_link_referrer2", true);
        flags = builder.createBoolean("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
        builder.createLong(0L, "measurement.id.sdk.collection.last_deep_link_referrer2");
    }
}
