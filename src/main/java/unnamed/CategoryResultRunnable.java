package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The categories page's loaded categories, on the main thread (DeferredAction3 kind 0 posts it):
 * the rail gets them, keeping the shown category by name (else by position, else the first), and
 * the page shows the rail's selection. An unforced load whose summary matches the last one shown
 * leaves the page as it is.
 */
public final class CategoryResultRunnable implements Runnable {
    private static final Map<CategoryFragment, String> lastSummary = new WeakHashMap<>();

    public final CategoryFragment fragment;
    public final boolean force;
    public final String summary;
    public final ArrayList<AppEntry4> categories;

    public CategoryResultRunnable(CategoryFragment fragment, boolean force, String summary, ArrayList categories) {
        this.fragment = fragment;
        this.force = force;
        this.summary = summary;
        this.categories = categories;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.railView == null) {
            return;
        }
        if (!force && summary != null && summary.equals(lastSummary.get(fragment))) {
            return;
        }
        lastSummary.put(fragment, summary);
        fragment.railView.setCategories(categories, fragment.selectedCategoryName);
        AppEntry4 selected = fragment.railView.getSelectedCategory();
        if (selected != null) {
            fragment.showCategory(selected);
        }
    }
}
