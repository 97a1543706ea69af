/*
 * Loads the launcher's app list off the UI thread and then builds the picker screen from it, with
 * the mode choosing the step. Mode 0 asks LauncherApps for the launchable activities of each
 * profile that UserManager reports, sorts them, stores them in activity.entries and posts a mode 1
 * task to the UI thread. Any other mode builds the adapter and the spacing decoration from
 * activity.entries, then sets up the package filter row. The two steps share data only through
 * activity.entries, which mode 0 fills before it posts the UI step.
 */
package unnamed;

import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.settings.AppPickerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AppPickerTask implements Runnable {

    /**
     * 0 selects the loading step; any other value selects the UI-building step.
     */
    public final int mode;
    public final AppPickerActivity activity;

    public AppPickerTask(final AppPickerActivity activity, final int n) {
        this.mode = n;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final AppPickerActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // Collects launchable activities of every user profile, then builds the list on the UI thread
                final int instanceCount = AppPickerActivity.instanceCount;
                activity.getClass();
                final ArrayList<LauncherAppEntry> list = new ArrayList<LauncherAppEntry>();
                // System services are looked up by their string names; if either one is null the
                // list stays empty, but it is still sorted, stored and handed to the UI step.
                final LauncherApps launcherApps = (LauncherApps) activity.getSystemService("launcherapps");
                final UserManager userManager = (UserManager) activity.getSystemService("user");
                final UserHandle myUserHandle = Process.myUserHandle();
                if (launcherApps != null && userManager != null) {
                    for (final UserHandle userHandle : userManager.getUserProfiles()) {
                        // A failure inside one profile keeps the entries already added for it,
                        // skips the rest of that profile and moves on to the next profile.
                        try {
                            for (final LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList((String) null, userHandle)) {
                                String s = launcherActivityInfo.getLabel().toString();
                                // Only profiles other than this process's own user get the suffix,
                                // so a label "Camera" from a work or clone profile becomes "Camera
                                // (Clone)".
                                if (!userHandle.equals((Object) myUserHandle)) {
                                    s += " (Clone)";
                                }
                                list.add(new LauncherAppEntry(launcherActivityInfo, s, userHandle));
                            }
                        }
                        catch (Exception ex) {}
                    }
                }
                // The list is sorted before it is published, so the UI step only ever sees the
                // final order.
                Collections.sort(list, (Comparator<? super LauncherAppEntry>)new ActivityComparator(0));
                activity.entries = list;
                // Views may only be touched on the UI thread, so adapter and filter setup run as a
                // second task posted there.
                activity.runOnUiThread(new AppPickerTask(activity, 1));
                return;
            }
            default: {
                final AppPickerActivity ctx = activity.context;
                final ArrayList<LauncherAppEntry> mEntries = activity.entries;
                final AppPickerAdapter val = new AppPickerAdapter();
                // items starts as an empty list and is replaced two lines later by the list that
                // buildItems makes from the loaded entries.
                val.items = new ArrayList<Object>();
                val.context = ctx;
                val.iconPackPkg = NotificationFlags.resolveIconPack(ctx);
                val.items = AppPickerAdapter.buildItems(mEntries);
                activity.adapter = val;
                activity.recyclerView.setAdapter(val);
                final RecyclerView recyclerView = activity.recyclerView;
                final AppPickerActivity context = activity.context;
                final AppPickerAdapter adapter = activity.adapter;
                // The decoration takes activity.adapter, which was assigned just above, so it must
                // stay after that assignment.
                final SpacingDecoration spacingDecoration = new SpacingDecoration(context, adapter);
                recyclerView.addItemDecoration(spacingDecoration);
                activity.applyItems(activity.entries);
                final View viewById = activity.findViewById(R.id.picker_filter_scroll);
                final LinearLayout linearLayout = (LinearLayout)activity.findViewById(R.id.picker_filter_row);
                if (viewById != null) {
                    if (linearLayout != null) {
                        // A filter is created only when both filter views exist and at least one
                        // app was loaded; otherwise filterState keeps its previous value.
                        if (activity.entries != null && !activity.entries.isEmpty()) {
                            // Every filter change ignores the value it is given and re-runs
                            // filterApps on the activity.
                            activity.filterState = new TextStyleState(activity.context, viewById, linearLayout, (StyleListener) value -> activity.filterApps());
                            // Package names are collected in entry order with duplicates kept, so
                            // an app with several launcher activities, or installed in two
                            // profiles, contributes its package more than once.
                            final ArrayList<String> list2 = new ArrayList<String>(activity.entries.size());
                            final Iterator<LauncherAppEntry> iterator2 = activity.entries.iterator();
                            while (iterator2.hasNext()) {
                                list2.add(iterator2.next().activityInfo.getComponentName().getPackageName());
                            }
                            activity.filterState.applyPackages((List)list2);
                        }
                    }
                }
                return;
            }
        }
    }
}
