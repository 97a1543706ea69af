package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import zennotec.launcher.jarvis.CategoryAdapter;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;

/**
 * Click listeners with three arguments, chosen by kind:
 * 0  Icon Studio showcase card (activity, IconPack, the card's open action): feedback, then open;
 * 2  CategoryFragment "new collection" dialog (fragment, name field, dialog): adds the collection;
 * 4  wallpaper favourite button (context, WallpaperEntry, button): toggles the favourite;
 * 5  FolderFragment "add category" dialog (fragment, CategoryAdapter, dialog): adds the installed
 *    apps of the ticked categories to the folder;
 * 7  Icon Studio backup row (activity, StudioState, package): picks the fallback pack;
 * 8  an app in a home folder page (JarvisHomeFragment, context, HomeGridItem): launches it;
 * 11 the "theme downloaded" dialog's Apply (ThemePreviewActivity, dialog, theme file);
 * 12 Cancel on the premium try-on bar (activity, container, JarvisTheme).
 */
public final class ChipClickListener implements View.OnClickListener {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public ChipClickListener(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                ThemeUtils.performClickFeedback(view);
                ((View.OnClickListener) second).onClick(view);
                return;
            }
            case 2:
                addCollection((CategoryFragment) target, (EditText) first, (Dialog) second);
                return;
            case 4: {
                Context context = (Context) target;
                boolean favourite = WallpaperFavoritesManager.getInstance(context).toggleFavorite((WallpaperEntry) first);
                AppUiUtils.setFavouriteIcon((ImageView) second, favourite);
                DispatcherHolder.dispatch(6, view);
                return;
            }
            case 5:
                addCategoryApps((FolderFragment) target, (CategoryAdapter) first, (Dialog) second);
                return;
            case 7: {
                IconStudioActivity activity = (IconStudioActivity) target;
                ((StudioState) first).recipe.fallback = (String) second;
                activity.refreshScreen();
                return;
            }
            case 8: {
                JarvisHomeFragment fragment = (JarvisHomeFragment) target;
                // A tap that ends a drag or a tile menu does not launch.
                if (fragment.pendingDragReset) return;
                IconUtils.launchGridItem((Context) first, (HomeGridItem) second, view);
                return;
            }
            case 11: {
                ((Dialog) first).dismiss();
                ((ThemePreviewActivity) target).applyWithIconChoice((File) second, true);
                return;
            }
            case 12: {
                ThemePreviewController.onPremiumCancelClick((Activity) target, (FrameLayout) first,
                        (JarvisTheme) second, view);
                return;
            }
            default:
        }
    }

    /** Kind 2: a new, empty collection with the typed name, selected at once. */
    private static void addCollection(CategoryFragment fragment, EditText field, Dialog dialog) {
        Context context = fragment.getContext();
        String name = field.getText() == null ? "" : field.getText().toString().trim();
        if (context == null || fragment.railView == null) {
            dialog.dismiss();
            return;
        }
        if (name.isEmpty()) {
            field.setError(context.getString(R.string.collection_name));
            return;
        }
        List<AppEntry4> categories = new ArrayList<>(fragment.railView.getCategories());
        for (AppEntry4 entry : categories) {
            if (entry.name != null && entry.name.equalsIgnoreCase(name)) {
                fragment.railView.setCategories(categories, entry.name);
                fragment.updateCategoryViews();
                dialog.dismiss();
                return;
            }
        }
        categories.add(new AppEntry4(name, new ArrayList<>()));
        fragment.railView.setCategories(categories, name);
        fragment.persistCategories();
        fragment.updateCategoryViews();
        dialog.dismiss();
    }

    /** Kind 5: the installed apps of each ticked category go to the top of the folder. */
    private static void addCategoryApps(FolderFragment fragment, CategoryAdapter adapter, Dialog dialog) {
        HashSet<String> keys = new HashSet<>();
        if (adapter.categories != null) {
            for (Object o : adapter.categories) {
                KeyValueEntry entry = (KeyValueEntry) o;
                if (entry.enabled && entry.value != null) {
                    String key = entry.value.toLowerCase(Locale.ROOT);
                    keys.add("personalization".equals(key) ? "personalisation" : key);
                }
            }
        }
        List apps = AllAppsFragment.appList;
        if (keys.isEmpty() || apps == null) {
            dialog.dismiss();
            return;
        }
        ArrayList<String> current = fragment.folderItems == null ? new ArrayList<>() : new ArrayList<String>(fragment.folderItems);
        HashSet<String> present = new HashSet<>();
        for (String item : current) {
            String[] parts = item.split("//");
            if (parts.length > 1) present.add(parts[1]);
        }
        ArrayList<String> added = new ArrayList<>();
        for (Object o : apps) {
            AppEntry3 app = (AppEntry3) o;
            Object category = PackageCategories.categories.get(app.packageName);
            if (category == null || !keys.contains(category.toString()) || !present.add(app.packageName)) continue;
            added.add("TAG_APP//" + app.packageName + "//" + app.className);
        }
        dialog.dismiss();
        if (added.isEmpty()) return;
        added.addAll(current);
        fragment.folderStore.saveItems(fragment.folderName, added);
        FolderFragment.reloadPending = true;
        fragment.populateFolder();
    }
}
