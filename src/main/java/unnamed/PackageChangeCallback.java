/*
 * LauncherApps callback that reacts only to package removal; added, changed, available and
 * unavailable events are ignored. For each removal with a non-null package name and user, a
 * BackgroundTask2 with code 2 is queued on HomeAppCleaner's cleanup executor, so the cleanup runs
 * off the callback thread. The stored context is passed along to that task.
 */
package unnamed;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

public final class PackageChangeCallback extends LauncherApps.Callback {
    public final Context context;

    public PackageChangeCallback(Context context) {
        this.context = context;
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackageAdded(String packageName, UserHandle user) {
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackageChanged(String packageName, UserHandle user) {
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
    }

    @Override // android.content.pm.LauncherApps.Callback
    public final void onPackageRemoved(String packageName, UserHandle user) {
        // Removal events with a null package name or user are dropped without queuing cleanup.
        if (packageName == null || user == null) {
            return;
        }
        HomeAppCleaner.cleanupExecutor.execute(new BackgroundTask2(this.context, packageName, user, 2));
    }
}
