/*
 * Removes an item from the category currently selected in the owner's rail view, then saves and
 * redraws.
 */
package unnamed;

import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryRailView;

import java.util.ArrayList;

public final class ItemRemovalHandler {
    public final CategoryFragment owner;

    public ItemRemovalHandler(CategoryFragment categoryFragment) {
        this.owner = categoryFragment;
    }

    public void removeItem(AppFolderItem appFolderItem) {
        AppEntry4 selectedCategory;
        CategoryFragment categoryFragment = this.owner;
        CategoryRailView categoryRailView = categoryFragment.railView;
        if (categoryRailView != null) {
            selectedCategory = categoryRailView.getSelectedCategory();
        } else {
            selectedCategory = null;
        }
        // No rail view or no selected category leaves nothing to remove from, and a short toast
        // reports the failure.
        if (selectedCategory == null) {
            Toast.makeText(categoryFragment.context, R.string.unable_to_remove_item, 0).show();
            return;
        }
        int index = selectedCategory.indexOf(appFolderItem);
        // A negative index means the item is not in that category, and it gets the same toast.
        if (index < 0) {
            Toast.makeText(categoryFragment.context, R.string.unable_to_remove_item, 0).show();
            return;
        }
        ArrayList items = selectedCategory.apps;
        // Removal changes the category's own apps list, which is then persisted and handed to the
        // adapter as its new items.
        items.remove(index);
        categoryFragment.persistCategories();
        categoryFragment.adapter.setItems(items);
        categoryFragment.updateCategoryViews();
    }
}
