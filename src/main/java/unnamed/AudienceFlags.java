/*
 * Registers measurement audience flags on one builder bound to the measurement content URI and
 * keeps three of them as static fields for later reads. Each of the three kept flags is created
 * with a default of false. The first flag created, with default true, is registered on the builder
 * but not stored here.
 */
package unnamed;

import android.net.Uri;

public final class AudienceFlags implements FlagsProvider

{
    public static final FlagValue refreshEventCountFilters;
    public static final FlagValue useBundleEndTimestamp;
    public static final FlagValue useBundleTimestamp;

    static {
        // Every flag below is created from this single builder, so all of them share this URI.
        final Uri uri = MeasurementUri.contentUri("com.google.android.gms.measurement");
        final FlagBuilder flagBuilder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        flagBuilder.createFlag("measurement.service.audience.fix_skip_audience_with_failed_filters", true);
        refreshEventCountFilters = flagBuilder.createFlag("measurement.audience.refresh_event_count_filters_timestamp", false);
        useBundleEndTimestamp = flagBuilder.createFlag("measurement.audience.use_bundle_end_timestamp_for_non_sequence_property_filters", false);
        useBundleTimestamp = flagBuilder.createFlag("measurement.audience.use_bundle_timestamp_for_event_count_filters", false);
    }
}
