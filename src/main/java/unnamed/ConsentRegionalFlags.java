/*
 * Declares the measurement flags for regional consent defaults. A builder bound to the measurement
 * package's URI defines two boolean flags, both defaulting to false and held in static fields, and
 * registers a long flag defaulting to 0.
 */
package unnamed;

import android.net.Uri;

public final class ConsentRegionalFlags implements ConsentDefaults {
    public static final FlagValue clientRegionalDefaults;
    public static final FlagValue serviceRegionalDefaults;

    static {
        Uri uri = MeasurementUri.forPackage("com.google.android.gms.measurement");
        FlagBuilder builder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        clientRegionalDefaults = builder.defineBoolean("measurement.consent_regional_defaults.client2", false);
        serviceRegionalDefaults = builder.defineBoolean("measurement.consent_regional_defaults.service", false);
        builder.defineLong(0L, "measurement.id.consent_regional_defaults.service");
    }
}
