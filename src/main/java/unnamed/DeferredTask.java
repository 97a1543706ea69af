/*
 * Runnable that performs one of two deferred jobs, chosen by the constructor used. The icon-pack
 * constructor sets mode 0: run counts how many of the given activities have an icon in the
 * selected pack, then posts that total to the UI thread through runOnUiThread. The toggle
 * constructor sets mode 1: run styles two text views as an opposed pair. The generic first, second
 * and third fields hold different argument types for each job.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;

import java.io.Serializable;
import java.util.ArrayList;

public final class DeferredTask implements Runnable {

    /**
     * 0 selects the icon-count job; any other value selects the toggle-styling job.
     */
    public final int mode;
    public final Context context;
    public final Object first;
    public final Serializable second;
    public final int count;
    public final Object third;

    /**
     * Toggle job: params[0] decides which of the two views is styled as on, and size is passed
     * through as count.
     */
    public DeferredTask(Context context, TextView first, boolean[] params, int size, TextView third) {
        this.mode = 1;
        this.context = context;
        this.first = first;
        this.second = params;
        this.count = size;
        this.third = third;
    }

    /**
     * Icon job: count is the total reported when no per-app lookup is made.
     */
    public DeferredTask(IconPackActivity2 context, String type, String packageName, ArrayList<ResolveInfo> activities, int count) {
        this.mode = 0;
        this.context = context;
        this.first = type;
        this.second = packageName;
        this.third = activities;
        this.count = count;
    }

    @Override
    public void run() {
        Object third = this.third;
        int count = this.count;
        Object first = this.first;
        Context context = this.context;
        Object second = this.second;

        switch (mode) {
            case 0: {
                // Counts the apps that have an icon in the selected third-party icon pack.
                int total;
                IconPackActivity2 activity = (IconPackActivity2) context;
                if (((String) first).equals("THIRD_PARTY")) {
                    String pkg = (String) second;
                    // With the default pack every app counts as covered, so the lookup loop is
                    // skipped and count is reported unchanged.
                    if (!pkg.equals("default_app")) {
                        total = 0;
                        for (ResolveInfo resolve : (ArrayList<ResolveInfo>) third) {
                            if (PackageResolver.findIcon(activity.activity,
                                    pkg,
                                    resolve.activityInfo.packageName,
                                    resolve.activityInfo.name, null) != null) total++;
                        }
                    } else {
                        total = count;
                    }
                } else {
                    total = count;
                }
                // TaskRunnable3 receives both the matched total and count, for example 12 matched
                // out of 40 apps.
                activity.runOnUiThread(new TaskRunnable3(activity, total, count, 1));
                return;
            }
            default: {
                boolean[] flags = (boolean[]) second;
                ActivityRefresher.applyToggleStyle(context, (TextView) first, flags[0], count);
                // The third view gets the negated flag, so the two views always show opposite
                // states: with flags[0] true, the first is styled true and the third false.
                ActivityRefresher.applyToggleStyle(context, (TextView) third, (flags[0] ^ true), count);
                return;
            }
        }
    }
}
