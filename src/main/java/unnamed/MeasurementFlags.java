/*
 * Builds two boolean flags, both defaulting to true, once in the static initializer from a single
 * FlagBuilder bound to a package URI; the static fields expose them.
 */
package unnamed;

import android.net.Uri;

public final class MeasurementFlags implements FlagsHolder {
    public static final FlagValue itemScopedClientFlag;
    public static final FlagValue itemScopedServiceFlag;
    static {
        Uri uri = MeasurementUri.forPackage("com.google.android.gms.measurement");
        FlagBuilder flagBuilder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        itemScopedClientFlag = flagBuilder.booleanFlag("measurement.item_scoped_custom_parameters.client", true);
        itemScopedServiceFlag = flagBuilder.booleanFlag("measurement.item_scoped_custom_parameters.service", true);
    }
}
