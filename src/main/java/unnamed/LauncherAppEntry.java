/*
 * Immutable record that pairs a launchable activity with its display label and the user profile it
 * belongs to, all fixed at construction.
 */
package unnamed;

import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

public final class LauncherAppEntry {
    public final LauncherActivityInfo activityInfo;
    public final String label;
    public final UserHandle user;

    public LauncherAppEntry(LauncherActivityInfo launcherActivityInfo, String label, UserHandle userHandle) {
        this.activityInfo = launcherActivityInfo;
        this.label = label;
        this.user = userHandle;
    }
}
