package unnamed;

import android.content.Context;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

/**
 * The app drawer's header buttons. Kind 0 (options) opens the order menu: A-Z, with letter
 * sections and the fast-scroll strip, or by install date ("alpha_date_list"). Kind 1 switches
 * between grid and list. Kind 2 (the title) turns the header over to the search field.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final AllAppsFragment fragment;
    public final int kind;

    public OptionClickListener(AllAppsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AllAppsFragment f = fragment;
        Context context = f.context;
        if (context == null || !f.isAdded()) return;
        switch (kind) {
            case 0: {
                boolean alphabetical = MyApplication.getPrefs(context).getBoolean("alpha_date_list", true);
                TileMenuBuilder menu = new TileMenuBuilder(context);
                menu.setAnchorView(view);
                menu.addItem(R.id.action_sort_alpha, (alphabetical ? "\u2713 " : "") + "A\u2013Z",
                        context.getDrawable(R.drawable.ic_hud_list), new SortOrderAction(f, true));
                menu.addItem(R.id.action_sort_date, (alphabetical ? "" : "\u2713 ") + "Install date",
                        context.getDrawable(R.drawable.ic_hud_grid), new SortOrderAction(f, false));
                menu.show();
                return;
            }
            case 1: {
                boolean grid = NotificationFlags.isGridMode(context);
                AllAppsFragment.setGridMode(f, !grid, NotificationFlags.getGridSpan(context));
                return;
            }
            default:
                openSearch(f);
        }
    }

    /** The header rotates away and comes back as the search field, focused. */
    public static void openSearch(AllAppsFragment f) {
        if (f.searchActive || AllAppsFragment.topHeader == null || AllAppsFragment.searchFace == null) return;
        f.searchActive = true;
        AllAppsFragment.topHeader.animate().rotationX(90f).setDuration(160).withEndAction(() -> {
            AllAppsFragment.setHeaderVisibility(false);
            AllAppsFragment.searchFace.setVisibility(View.VISIBLE);
            AllAppsFragment.topHeader.setRotationX(-90f);
            AllAppsFragment.topHeader.animate().rotationX(0f).setDuration(160).start();
            if (AllAppsFragment.searchEdit != null) {
                AllAppsFragment.searchEdit.requestFocus();
            }
        }).start();
    }

    /** Stores the drawer order and loads the app list again in it. */
    public static final class SortOrderAction implements Runnable {
        public final AllAppsFragment fragment;
        public final boolean alphabetical;

        public SortOrderAction(AllAppsFragment fragment, boolean alphabetical) {
            this.fragment = fragment;
            this.alphabetical = alphabetical;
        }

        @Override
        public void run() {
            if (fragment.context == null) return;
            MyApplication.getPrefs(fragment.context).edit().putBoolean("alpha_date_list", alphabetical).apply();
            fragment.loadApps();
        }
    }
}
