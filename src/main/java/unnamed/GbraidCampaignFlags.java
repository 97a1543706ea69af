/*
 * Creates a flag builder over the measurement content URI and registers two boolean flags, both
 * defaulting to false and kept in fields. It also registers one long flag defaulting to 0, whose
 * result is discarded.
 */
package unnamed;

public final class GbraidCampaignFlags implements ServiceImpl {
    public static final FlagValue GBRAID_CAMPAIGN_CLIENT_DEV;
    public static final FlagValue GBRAID_CAMPAIGN_SERVICE;

    static {
        FlagBuilder flagBuilder = new FlagBuilder(null, MeasurementUri.contentUriFor("com.google.android.gms.measurement"), "", "", true, false, true, false, null);
        GBRAID_CAMPAIGN_CLIENT_DEV = flagBuilder.booleanFlag("measurement.gbraid_campaign.gbraid.client.dev", false);
        GBRAID_CAMPAIGN_SERVICE = flagBuilder.booleanFlag("measurement.gbraid_campaign.gbraid.service", false);
        flagBuilder.longFlag(0L, "measurement.id.gbraid_campaign.service");
    }
}
