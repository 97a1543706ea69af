/*
 * Creates measurement flags from one builder bound to a measurement content URI when the class
 * loads. Four boolean sgtm flags are kept as static fields: preview mode and service default to
 * true, while google signal and upload queue default to false. A long id flag defaulting to 0 is
 * also built.
 */
package unnamed;

import android.net.Uri;

public final class SgtmFlags implements SgtmFlagsApi {
    public static final FlagValue sgtmGoogleSignalEnabled;
    public static final FlagValue sgtmPreviewModeEnabled;
    public static final FlagValue sgtmService;
    public static final FlagValue sgtmUploadQueue;

    static {
        Uri uri = MeasurementUri.contentUri("com.google.android.gms.measurement");
        FlagBuilder builder = new FlagBuilder(null, uri, "", "", true, false, true, false, null);
        sgtmGoogleSignalEnabled = builder.booleanFlag("measurement.sgtm.google_signal.enable", false);
        sgtmPreviewModeEnabled = builder.booleanFlag("measurement.sgtm.preview_mode_enabled", true);
        sgtmService = builder.booleanFlag("measurement.sgtm.service", true);
        sgtmUploadQueue = builder.booleanFlag("measurement.sgtm.upload_queue", false);
        // For longFlag the default value comes before the key, the reverse of booleanFlag's
        // argument order.
        builder.longFlag(0L, "measurement.id.sgtm");
    }
}
