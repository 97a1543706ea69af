/*
 * Runs one of several Icon Studio jobs, chosen by the taskId given at construction. Id 0 scans the
 * installed icon packs and counts the apps that have server icons, then posts a list update
 * followed by an id-1 task through the activity's mainHandler. Ids 1 and 3 refresh the screen when
 * no state is shown. Id 2 clears the stored history, and id 4 performs a back press. Any other id
 * picks up to eight apps and posts them together with their labels.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class IconStudioTask implements Runnable
{
    public final int taskId;
    public final IconStudioActivity activity;

    public IconStudioTask(IconStudioActivity activity, int taskId)
    {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        switch (taskId)
        {
            case 0:
            {
                IconStudioActivity activity = this.activity;
                PackageManager pm = ((Context) activity.packRepository.context).getPackageManager();
                HashSet seen = new HashSet();
                ArrayList root = new ArrayList();
                String[] actions = KeyUtils.queries;

                // This loop reads the first six entries of KeyUtils.queries, so that array must
                // hold at least six actions. A query that throws is skipped rather than aborting
                // the scan.
                for (int i = 0; i < 6; i++)
                {
                    String action = actions[i];
                    List list;
                    try
                    {
                        list = pm.queryIntentActivities(new Intent(action), PackageManager.GET_META_DATA);
                    }
                    catch (Exception skip)
                    {
                        continue;
                    }

                    Iterator iterator = list.iterator();

                    while(iterator.hasNext())
                    {
                        ResolveInfo info = (ResolveInfo)iterator.next();
                        String pkg = info.activityInfo.packageName;
                        // The HashSet keeps one entry per package, even when a package answers
                        // several actions. If a label fails to load, the package name is used
                        // instead.
                        if(seen.add(pkg))
                        {
                            String label;
                            try
                            {
                                label = String.valueOf(info.loadLabel(pm));
                            }
                            catch (Exception labelError)
                            {
                                label = pkg;
                            }

                            root.add(new IconPackEntry(pkg, label));
                        }
                    }
                }

                // The list is sorted before it is posted, so the UI receives it in comparator
                // order; the same sorted list then drives loadPackInfo for each pack.
                Collections.sort(root, new ActivityComparator(6));
                activity.mainHandler.post(new StudioUpdateTask(activity, 4, root));
                Iterator iterator = root.iterator();

                while(iterator.hasNext())
                {
                    IconPackEntry entry = (IconPackEntry)iterator.next();
                    activity.loadPackInfo(entry.packageName);
                }

                // The root variable is reused to hold the installed components. tick receives
                // their total and lastSelection receives the number that have a server icon, for
                // example 40 and 12.
                root = activity.packRepository.getInstalledComponents();
                activity.tick = root.size();
                int count = 0;

                for(ComponentName comp : (ArrayList<ComponentName>)root)
                {
                    boolean b = IconUtils.hasServerIcon(activity, comp.getPackageName());
                    if(b)
                    {
                        count = count + 1;
                    }
                }

                activity.lastSelection = count;
                // This task is posted only after both counts are stored, so the id-1 refresh sees
                // them.
                activity.mainHandler.post(new IconStudioTask(activity, 1));
                break;
            }
            case 1:
                // Refreshes only when the activity has no currentState set.
                if(activity.currentState == null)
                {
                    activity.refreshScreen();
                }
                break;
            case 2:
            {
                IconStudioActivity activity = this.activity;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

                SharedPreferences.Editor editor = prefs.edit();
                String key = ThemeUtils.HISTORY_PREF_KEY;
                ArrayList emptyList = new ArrayList();
                // A JSONArray built from an empty list serializes as [], so the history key ends
                // up holding an empty array rather than being absent.
                JSONArray arr = new JSONArray(emptyList);
                editor.remove(key);
                editor.putString(key, arr.toString());
                editor.apply();
                LabelUpdater.update(activity);
                activity.refreshScreen();
                break;
            }
            case 3:
            {
                IconStudioActivity activity = this.activity;
                // Skips the refresh once the activity is finishing or destroyed.
                if(activity.isFinishing() || activity.isDestroyed())
                {
                    break;
                }

                if(activity.currentState == null)
                {
                    activity.refreshScreen();
                }
                break;
            }
            case 4:
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
            {
                IconStudioActivity activity = this.activity;
                ArrayList installed = activity.packRepository.getInstalledComponents();
                ArrayList picked = new ArrayList();
                String[] suggested = IconStudioActivity.suggestedPackages;

                // Walks the first ten suggested packages in order, so suggestedPackages must hold
                // at least ten entries. For each one it adds the first installed component with
                // that package, and it stops as soon as eight are picked.
                for (int i = 0; i < 10; i++)
                {
                    String suggestedPackage = suggested[i];
                    Iterator installedIterator = installed.iterator();

                    while(installedIterator.hasNext())
                    {
                        ComponentName candidate = (ComponentName)installedIterator.next();
                        if(candidate.getPackageName().equals(suggestedPackage))
                        {
                            picked.add(candidate);
                            break;
                        }
                    }

                    if(picked.size() == 8)
                    {
                        break;
                    }
                }

                // Fills the remaining places with other installed components in list order,
                // skipping any already picked, until eight are reached or the list ends. For
                // example, three suggested matches among twenty installed apps give those three
                // plus the first five others.
                Iterator remaining = installed.iterator();

                while(remaining.hasNext())
                {
                    ComponentName component = (ComponentName)remaining.next();
                    if(picked.size() >= 8)
                    {
                        break;
                    }

                    if(!picked.contains(component))
                    {
                        picked.add(component);
                    }
                }

                ArrayList labels = new ArrayList();
                PackageManager pm = activity.getPackageManager();

                // labels is built in the same order as picked, so index i in each list describes
                // the same app. An unreadable label falls back to the package name.
                for (Object appComponent : picked)
                {
                    String label;
                    try
                    {
                        ComponentName component = (ComponentName) appComponent;
                        label = String.valueOf(pm.getActivityInfo(component, 0)
                                .loadLabel(pm));
                    }
                    catch (Exception labelError)
                    {
                        label = ((ComponentName) appComponent).getPackageName();
                    }

                    labels.add(label);
                }

                activity.mainHandler.post(new PostedTask((Object) activity, (Object) picked, (Object) labels, 20));
                break;
            }
        }
    }
}
