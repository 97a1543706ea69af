/*
 * Each instance is bound to one kind and two object slots when it is built. Every callback method
 * reads the kind to pick its body and then casts target and argument. No instance field changes
 * after construction. The only shared mutable state is the static letter index cache, which is
 * read and rebuilt under the class lock. The fast-scroll lookup maps a letter to a list position
 * through that index, and the text dialog's result is routed through onNameEntered so it shares
 * the rename bodies.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.icu.text.AlphabeticIndex;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.PageShortcutAdapter;
import zennotec.launcher.jarvis.settings.StatusBarActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * One class serves many listener interfaces. Methods that switch on kind run a different body per
 * kind, and each body casts target and argument to the types it expects. A kind paired with the
 * wrong objects fails with ClassCastException.
 * <p>
 * Kinds by use: 0 the assistant's remote-config fetch log (OnCompleteListener), 1 the app picker's
 * Done button (selection count), 2 category rename, 3 Chitr showcase items, 9 contacts fast-scroll
 * letter positions, 10 apps added to a hero folder, 11/12/13 stroke drawings (PatternDrawable,
 * PathDrawable, HudOrbitRingView), 14 page rename, 15/18 wallpaper filter bars, 16 music player
 * picks, 22 status bar toggles, 23 the theme icons chooser's choice. The library bodies that stood here beside them (datatransport
 * event store, Firebase database tokens, remote-config fetch internals, messaging intents) are
 * left to the served libraries.
 */
public final class TaskDispatcher
        implements ResultListener2, CallbackHandler, LetterPositionResolver, ResultHandler2, Renderable,
        RangeChangeListener, OnToggleListener, OnCompleteListener<Boolean> {

    /**
     * The cached index and the locale it was built for are shared by all instances. Both are
     * written only inside the synchronized letterIndex, so they stay consistent with each other.
     */
    private static AlphabeticIndex.ImmutableIndex letterIndex;
    private static Locale letterIndexLocale;

    public final int kind; // selects which callback body runs
    /**
     * Their types depend on kind, and each body casts them to what it needs.
     */
    public final Object target;
    public final Object argument;

    public TaskDispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * In this argument order the String key goes into target, where bodies that need a key, such
     * as a toggle's preference key, cast it back to String.
     */
    public TaskDispatcher(Object argument, String key, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = key;
    }

    /** The platform's alphabetic index for the current locale (letter buckets in index order). */
    private static synchronized AlphabeticIndex.ImmutableIndex letterIndex(Context context) {
        // Only the first, preferred locale of the configuration decides the buckets.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // The index is rebuilt when none exists yet or the locale has changed, so a language
        // switch takes effect on the next lookup.
        if (letterIndex == null || !locale.equals(letterIndexLocale)) {
            // English labels are added so that Latin-letter sections still get their own buckets
            // under a non-Latin locale.
            letterIndex = new AlphabeticIndex(locale).addLabels(Locale.ENGLISH).buildImmutableIndex();
            letterIndexLocale = locale;
        }
        return letterIndex;
    }

    /**
     * Returns the adapter position of the section whose letter bucket matches. Otherwise it
     * returns the nearest section's position, or -1 when there is none.
     */
    @Override
    public int positionForName(String letter) {
        FastScrollStripView strip = (FastScrollStripView) this.target;
        SectionIndexer indexer = (SectionIndexer) this.argument;
        Object[] sections = indexer.getSections();
        int section;
        // With no sections at all there is no position, so the result is -1.
        if (sections != null && sections.length != 0) {
            AlphabeticIndex.ImmutableIndex helper = letterIndex(strip.getContext());
            // The letter and the labels are compared by index bucket rather than by text, so both
            // sides are grouped the same way.
            int wanted = helper.getBucketIndex(letter);
            int nearestAbove = Integer.MAX_VALUE;
            int nearestBelow = Integer.MIN_VALUE;
            int aboveSection = -1;
            int belowSection = -1;
            for (section = 0; section < sections.length; section++) {
                Object item = sections[section];
                String label = null;
                if (item != null) {
                    String trimmed = item.toString().trim();
                    // Null or blank labels are skipped and can never match.
                    if (!trimmed.isEmpty()) {
                        label = trimmed;
                    }
                }
                if (label != null) {
                    int bucket = helper.getBucketIndex(label);
                    if (bucket == wanted) {
                        // The first section in the exact bucket wins, even if later sections share
                        // that bucket.
                        return indexer.getPositionForSection(section);
                    }
                    // otherwise remember the closest section on each side
                    if (bucket > wanted && bucket < nearestAbove) {
                        aboveSection = section;
                        nearestAbove = bucket;
                    } else if (bucket < wanted && bucket > nearestBelow) {
                        belowSection = section;
                        nearestBelow = bucket;
                    }
                }
            }
            // The nearest section after the letter is preferred, and the nearest section before it
            // is the fallback. With sections A, C, F: D gives F, Z gives F (nothing above, F is
            // nearest below), and A matches A directly.
            section = aboveSection >= 0 ? aboveSection : belowSection;
        } else {
            section = -1;
        }
        // The result is also -1 when every label was null or blank, since neither side was found.
        return section >= 0 ? indexer.getPositionForSection(section) : -1;
    }

    /**
     * Kind 1 uses only argument. Kind 15 and the default both save the filter values against the
     * activity passed as target.
     */
    @Override
    public void onRangeChanged(int progress, int total) {
        switch (this.kind) {
            case 1: {
                // The app picker's selection count: Done is usable once something is picked.
                View done = (View) this.argument;
                // Done is enabled only for a positive count. At 0 it is disabled and dimmed to 0.4
                // alpha.
                done.setEnabled(progress > 0);
                done.setAlpha(progress > 0 ? 1.0F : 0.4F);
                break;
            }
            case 15: {
                LiveWallpaperPreview preview = (LiveWallpaperPreview) this.target;
                WallpaperFilterSettings settings = (WallpaperFilterSettings) this.argument;
                settings.saveFilter(preview, progress, total);
                // The filter is read back from the store after saving, so the renderer gets what
                // was persisted.
                GLWallpaperRenderer renderer = preview.renderer;
                // Without a live renderer the values are only saved.
                if (renderer != null) {
                    renderer.videoFilter.apply(settings.loadFilter(preview));
                    GLSurfaceView surfaceView = preview.glSurfaceView;
                    if (surfaceView != null) {
                        // Queues a frame so the applied filter is drawn.
                        surfaceView.requestRender();
                    }
                }
                break;
            }
            default: {
                // Any other kind only saves the values, and no preview is refreshed here.
                ParallaxPreviewActivity activity = (ParallaxPreviewActivity) this.target;
                ((WallpaperFilterSettings) this.argument).saveFilter(activity, progress, total);
                break;
            }
        }
    }

    /**
     * Kind 10 adds chosen apps to a stored home folder list. Any other kind rebuilds the music
     * player pick list.
     */
    @Override
    public void updateList(ArrayList list) {
        switch (this.kind) {
            case 10: {
                HomeFragment fragment = (HomeFragment) this.argument;
                // Nothing happens for an empty pick, a missing context, or an app list that has
                // not been loaded yet.
                if (!list.isEmpty() && fragment.context != null && AllAppsFragment.appList != null) {
                    ArrayList entries = new ArrayList<>();
                    for (String packageName : (ArrayList<String>) list) {
                        if (packageName == null) {
                            continue;
                        }
                        // Each package is found by a linear search. The first matching app wins,
                        // and packages not in the app list are dropped.
                        for (AppEntry3 app : (ArrayList<AppEntry3>) AllAppsFragment.appList) {
                            if (packageName.equals(app.packageName)) {
                                // Entries take the form TAG_APP//package//class.
                                entries.add("TAG_APP//" + app.packageName + "//" + app.className);
                                break;
                            }
                        }
                    }
                    if (!entries.isEmpty()) {
                        PreferenceStore store = new PreferenceStore(fragment.context, 2);
                        String key = (String) this.target;
                        // The new entries come first, followed by whatever the key already held.
                        entries.addAll(store.getList(key));
                        store.putList(key, entries);
                        // The list is reloaded only while the fragment is attached. The store has
                        // already been written either way.
                        if (fragment.isAdded()) {
                            fragment.reloadHomeSlots();
                        }
                    }
                }
                break;
            }
            default: {
                MediaWidgetActivity activity = (MediaWidgetActivity) this.target;
                List current = (List) this.argument;
                ArrayList updated = new ArrayList<>();
                // new packages first, then the ones still present in the old order
                for (String packageName : (ArrayList<String>) list) {
                    // Skips packages that are already listed, as well as this app's own package.
                    if (!current.contains(packageName) && !packageName.equals(activity.getPackageName())) {
                        updated.add(packageName);
                    }
                }
                for (String packageName : (List<String>) current) {
                    // An old entry survives only if it is still in the new list, and survivors
                    // keep their old order.
                    if (list.contains(packageName)) {
                        updated.add(packageName);
                    }
                }
                // The list is capped at 12 by trimming from the end, so old entries go before new
                // ones. For example, 3 new plus 11 kept gives 14, and the last 2 kept entries are
                // dropped.
                while (updated.size() > 12) {
                    updated.remove(updated.size() - 1);
                }
                // List.equals is order-sensitive, so a reorder alone also triggers a save.
                if (!updated.equals(current)) {
                    Context applicationContext = activity.getApplicationContext();
                    SaveAppListTask task = new SaveAppListTask(applicationContext, updated);
                    Executor executor = MusicPlayerFinder.EXECUTOR;
                    executor.execute(task);
                    // This is submitted to the same executor right after the save task.
                    executor.execute(new ActivityRunnable(activity, 3));
                }
                break;
            }
        }
    }

    /**
     * Kind 23 applies a theme. Every other kind stores the switch as a boolean preference keyed by
     * target.
     */
    @Override
    public void onToggled(boolean isOn) {
        if (this.kind == 23) {
            // The theme icons chooser's Continue: apply the downloaded theme, with the Jarvis line
            // icons when isOn.
            ((ThemePreviewActivity) this.target).applyTheme((java.io.File) this.argument, isOn);
            return;
        }
        StatusBarActivity activity = (StatusBarActivity) this.argument;
        // apply() writes to disk asynchronously, but the in-memory preferences hold the new value
        // at once, before the preview is reset.
        MyApplication.getPrefs(activity).edit().putBoolean((String) this.target, isOn).apply();
        activity.statusBarPreview.resetRenderer();
    }

    /**
     * Kind 11 draws two parallel edges of a rectangle, kind 12 draws a path, and any other kind
     * draws two arcs of a ring.
     */
    @Override
    public void draw() {
        switch (this.kind) {
            case 11: {
                PatternDrawable drawable = (PatternDrawable) this.target;
                int mode = drawable.shape;
                Paint paint = drawable.strokePaint;
                RectF bounds = drawable.rect;
                Canvas canvas = (Canvas) this.argument;
                // Shape 6 draws the top and bottom edges. Any other shape draws the left and right
                // edges.
                if (mode == 6) {
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, paint);
                    canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, paint);
                } else {
                    canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, paint);
                    canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom, paint);
                }
                break;
            }
            case 12: {
                PathDrawable drawable = (PathDrawable) this.target;
                Path path = drawable.path;
                Paint paint = drawable.paint;
                ((Canvas) this.argument).drawPath(path, paint);
                break;
            }
            default: {
                HudOrbitRingView view = (HudOrbitRingView) this.target;
                Canvas canvas = (Canvas) this.argument;
                // Both arcs share bounds, sweep and paint and differ only in start angle. Passing
                // useCenter as false draws open strokes with no wedge to the centre.
                canvas.drawArc(view.arcBounds, view.firstArcStart, view.arcSweep, false, view.strokePaint);
                canvas.drawArc(view.arcBounds, view.secondArcStart, view.arcSweep, false, view.strokePaint);
                break;
            }
        }
    }

    @Override
    public void onItemsLoaded(List list) {
        Activity activity = (Activity) this.target;
        // Loads that finish after the screen is closing or gone are dropped instead of being
        // pushed into its strip.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ((ChitrShowcaseStrip) this.argument).setItems(list);
        }
    }

    /**
     * Kind 2 renames a category, kind 14 renames the current home page, and any other kind renames
     * a page from the shortcut list. Each body refuses some names with a toast.
     */
    public void onNameEntered(String name) {
        switch (this.kind) {
            case 2: {
                CategoryFragment fragment = (CategoryFragment) this.target;
                String trimmed;
                // A null name counts as empty.
                if (name == null) {
                    trimmed = "";
                } else {
                    trimmed = name.trim();
                }
                AppEntry4 category = (AppEntry4) this.argument;
                // An empty name skips the uniqueness check and is saved as it is.
                if (!trimmed.isEmpty()) {
                    for (AppEntry4 other : (ArrayList<AppEntry4>) CategoryStore.getCategories(fragment.context)) {
                        // The category itself is skipped by key, ignoring case. Any other category
                        // that shows the same name, also ignoring case, blocks the rename.
                        if (other.key.equalsIgnoreCase(category.key)
                                || !CategoryStore.getDisplayName(fragment.context, other.key).equalsIgnoreCase(trimmed)) {
                            continue;
                        }
                        Toast.makeText(fragment.context, R.string.category_name_taken, Toast.LENGTH_SHORT).show();
                        // Returning here leaves the name unchanged and skips the reload.
                        return;
                    }
                }
                CategoryStore.setDisplayName(fragment.context, category.key, trimmed);
                // The categories are reloaded after saving so the list shows the new name.
                fragment.loadCategories(true);
                break;
            }
            case 14: {
                JarvisHomeFragment fragment = (JarvisHomeFragment) this.target;
                // Blank names are refused, and accepted names are trimmed before saving.
                if (name != null && !name.trim().isEmpty()) {
                    ((PageConfigManager) this.argument).renamePage(fragment.pageId, name.trim());
                    return;
                }
                Toast.makeText(fragment.requireContext(),
                        fragment.requireContext().getString(R.string.name_cant_be_empty), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                PageShortcutAdapter adapter = (PageShortcutAdapter) this.target;
                // Only a null or empty name is refused here. The name is stored untrimmed, so a
                // whitespace-only name passes.
                if (name != null && !name.isEmpty()) {
                    String pageId = ((PageConfig) this.argument).id;
                    PageConfigManager.getInstance(adapter.context).renamePage(pageId, name);
                    return;
                }
                Context context = adapter.context;
                Toast.makeText(context, context.getString(R.string.name_cant_be_empty), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /** The input dialog's confirm: the entered name. */
    @Override
    public void onResult(String text) {
        // Routes the dialog's text through the same kind switch as direct calls.
        onNameEntered(text);
    }

    /**
     * Only kind 0 acts; every other kind ignores the task.
     */
    @Override
    public void onComplete(Task<Boolean> task) {
        switch (this.kind) {
            case 0: {
                boolean successful = task.isSuccessful();
                String source = (String) this.target;
                if (successful) {
                    // The task's Boolean result is logged as the activation flag. The log also
                    // reads the assistant_enabled value from the config held in argument.
                    Log.i("AssistantRC", "fetch(" + source + ") ok, activated=" + task.getResult()
                            + " enabled=" + ((FirebaseRemoteConfig) this.argument).getBoolean("assistant_enabled"));
                } else {
                    // A failed fetch logs the task's exception instead of reading the config.
                    Log.w("AssistantRC", "fetch(" + source + ") failed", task.getException());
                }
                break;
            }
            default:
                break;
        }
    }
}
