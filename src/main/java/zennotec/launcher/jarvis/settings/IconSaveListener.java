package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ActivityRefresher;
import unnamed.AppLockerUtils;
import unnamed.DeferredAction;
import unnamed.StringUtils;
import unnamed.ThemeUtils;

/**
 * Save click of {@link EditIconActivity}: replaces the stored custom icon entry for the edited
 * component with the selected source, clears the icon caches, refreshes the launcher and finishes
 * the activity.
 *
 * <p>Entries are stored as a JSON array of strings in the default shared preferences under
 * {@code ThemeUtils.customIconsKey}, each of the form {@code key//pack//drawableId}.
 */
public final class IconSaveListener implements View.OnClickListener {

    /** Owning editor, finished after a successful save. */
    public final EditIconActivity activity;

    /** Wraps the owning {@link EditIconActivity} for the save click. */
    public IconSaveListener(EditIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only save when the editor's check passes.
        if (!this.activity.checkPremium()) {
            return;
        }
        // The flag is set before DeferredAction(1) is queued; it runs on the main looper 2500 ms
        // later, after this click handler returns.
        ThemeUtils.iconUpdatePending = true;
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(1), 2500);
        // selectedSourceIndex must be a valid index into sourceItems; SourceListRebuilder sets it.
        EditIconActivity.SourceItem item = (EditIconActivity.SourceItem) activity.sourceItems.get(activity.selectedSourceIndex);
        ArrayList entries = ThemeUtils.getCustomIconEntries(activity.activity);
        // Keep every entry except those stored for the component being edited.
        ArrayList kept = new ArrayList();
        // Every match is removed, not just the first, so at most one entry per component remains
        // after the append below.
        for (String entry : (ArrayList<String>) entries) {
            String[] parts = entry.split("//");
            // Drop entries whose key matches the icon being saved (case-insensitive).
            if (parts.length >= 1 && activity.compareString.equalsIgnoreCase(parts[0])) {
                continue;
            }
            kept.add(entry);
        }
        // Without a host context both prefs and editor stay null and the write is skipped.
        SharedPreferences prefs = activity.activity == null
                ? null
                : PreferenceManager.getDefaultSharedPreferences(activity.activity);
        SharedPreferences.Editor editor = activity.activity == null
                ? null
                : prefs.edit();
        String prefKey = ThemeUtils.customIconsKey;
        JSONArray json = new JSONArray(kept);
        // The filtered list is written before the new entry is added.
        if (prefs != null) {
            editor.remove(prefKey);
            editor.putString(prefKey, json.toString());
            editor.apply();
        }
        // Append the picked source: "__jarvis_default__//0" for the default icon,
        // "pack//drawableId" for an icon pack, both keyed by the edited component.
        if ("DEFAULT".equals(item.type)) {
            String newEntry = StringUtils.joinTo(new StringBuilder(), activity.compareString, "//__jarvis_default__//0");
            ThemeUtils.addCustomIconEntry(activity.activity, newEntry);
        } else if ("PACK".equals(item.type)) {
            // For example key//some.pack//42; a drawableId of 0 is stored as is when the pack has
            // no matching drawable.
            String newEntry = activity.compareString + "//" + item.packPkg + "//" + item.drawableId;
            ThemeUtils.addCustomIconEntry(activity.activity, newEntry);
        }
        // The accent picked for the Jarvis icon is stored as the app's explicit colour; the theme
        // default (-1) drops it.
        if (activity.selectedColor != activity.savedColor) {
            String pkg = activity.packageName;
            SharedPreferences.Editor colors = activity.iconProvider.prefs.edit();
            if (activity.selectedColor == -1) {
                colors.remove("color_" + pkg).remove("explicit_" + pkg);
            } else {
                colors.putInt("color_" + pkg, activity.selectedColor).putBoolean("explicit_" + pkg, true);
            }
            colors.apply();
            activity.iconProvider.notifyColorChanged(pkg);
        }
        // Drop all cached icons so the new selection takes effect.
        ThemeUtils.drawableCache.evictAll();
        AppLockerUtils.getInstance(activity.activity);
        ActivityRefresher.reloadIcons(
                activity.activity);
        ActivityRefresher.refreshLauncher(activity.activity);
        activity.finish();
    }
}
