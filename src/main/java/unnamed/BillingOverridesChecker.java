/*
 * Reads a boolean flag from the application's manifest metadata to decide whether billing
 * overrides testing is on. Any failure while reading it logs a warning and yields false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Checks whether the application metadata enables billing overrides testing.
 */
public final class BillingOverridesChecker {
    public final Object context;
	public volatile Object listener;
    public volatile Object serviceConnection;

    public BillingOverridesChecker(Object context) {
        this.context = context;
    }

    public boolean isOverridesTestingEnabled() {
        try {
            Context ctx = (Context) this.context;
            PackageManager pm = ctx.getPackageManager();
            String pkg = ctx.getPackageName();
            // Without GET_META_DATA the metaData field is null. A null bundle here throws and is
            // handled by the catch below.
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            return metaData.getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);

        } catch (Exception ex) {
            android.util.Log.w("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", ex);
        }
        return false;
    }
}
