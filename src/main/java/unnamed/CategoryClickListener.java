package unnamed;

import android.view.View;

/**
 * Taps on the category page. Kind 0 (the "no categories" text) loads the categories again; kinds
 * 1 (the empty state), 2 (the add button) and 5 (the empty state's add) open the app picker of the
 * shown category; kind 3 (the edit button) and 4 (the overflow button) switch edit mode.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryFragment fragment;
    public final int kind;

    public CategoryClickListener(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        CategoryFragment f = fragment;
        if (!f.isAdded()) return;
        switch (kind) {
            case 0:
                f.loadCategories(true);
                return;
            case 1:
            case 2:
            case 5:
                if (f.isEditMode()) {
                    f.setEditMode(false);
                    return;
                }
                f.showAppPicker();
                return;
            default:
                f.setEditMode(!f.isEditMode());
        }
    }
}
