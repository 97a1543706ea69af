package unnamed;

import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;

import zennotec.launcher.jarvis.settings.SettingsPage2;

/**
 * Long press on an empty part of the category page (kind 0 the empty state, 1 the content area,
 * 2 the "no categories" text): like a long press on the grid's empty space, it opens the settings.
 */
public final class CategoryLongClickListener implements View.OnLongClickListener {
    public final CategoryFragment fragment;
    public final int kind;

    public CategoryLongClickListener(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        CategoryFragment f = fragment;
        if (!f.isAdded() || f.isEditMode()) return false;
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        f.startActivity(new Intent(f.context, SettingsPage2.class));
        return true;
    }
}
