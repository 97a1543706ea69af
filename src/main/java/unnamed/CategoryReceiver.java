package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts of the category page. Kind 0 ("reload_cat") reloads the categories, kind 1
 * (look changed) restyles the page, kinds 2 (icons) and 3 (badges) rebind the app tiles.
 */
public final class CategoryReceiver extends BroadcastReceiver {
    public final CategoryFragment fragment;
    public final int kind;

    public CategoryReceiver(CategoryFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        CategoryFragment f = fragment;
        if (!f.isAdded()) return;
        switch (kind) {
            case 0:
                f.loadCategories(true);
                return;
            case 1:
                f.refreshTheme();
                return;
            default:
                if (f.adapter != null) {
                    f.adapter.notifyDataSetChanged();
                }
        }
    }
}
