/*
 * Runs up to three follow-up steps in a fixed order: it clears the default_app flag, triggers
 * DelayedTask4, and queues package names into JarvisHomeFragment.pendingReloadPages before a
 * single refresh call. The first two steps are switched on by their constructor flags, and the
 * last one runs only for a non-empty list.
 */
package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ApplyHomeChangesTask implements Runnable {

    public final boolean resetDefaultApp;
    public final Context context;
    public final boolean clearPinned;
    /**
     * Must not be null, because run() calls isEmpty on it.
     */
    public final List packageNames;

    public ApplyHomeChangesTask(boolean resetDefaultApp, Context context, boolean clearPinned, ArrayList packageNames) {
        this.resetDefaultApp = resetDefaultApp;
        this.context = context;
        this.clearPinned = clearPinned;
        this.packageNames = packageNames;
    }

    @Override
    public final void run() {
        if (this.resetDefaultApp) {
            AppLockerUtils.get(context).setBoolean("default_app", false);
        }

        if (this.clearPinned) {
            DelayedTask4.trigger(this.context);
        }

        // The refresh runs once for any non-empty list, even when every entry was null or empty
        // and nothing was queued, as with a list holding only "".
        if (!packageNames.isEmpty()) {
            Iterator iterator = this.packageNames.iterator();
            while (iterator.hasNext()) {
                String pkg = (String)iterator.next();
                if (pkg != null && !pkg.isEmpty()) {
                    JarvisHomeFragment.pendingReloadPages.add(pkg);
                }
            }
            ActivityRefresher.refresh(context, null);
        }
    }
}
