/*
 * Routes several MainActivity callbacks through one object: observed icon-sync lists, window
 * insets, search panel drag events and a cross-page drop check. Insets handling pads the given
 * view by the larger of the system-bar and cutout insets and consumes them. Panel events update
 * the static HomeFragment.topPanelOpen flag and the alpha of the static RecentSearchFragment
 * layout.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.statusbar.JarvisStatusBarView;

import java.util.ArrayList;
import java.util.List;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * One listener class serves four callback roles; kind changes behaviour only in onChanged. Kind 6
 * follows the search panel above the pages.
 */
public final class MainActivityListener implements Observer<Object>, WindowInsetsListener, DragTopLayout.PanelListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        // Kind 2 passes false to updateIconSyncNotification and every other kind passes true; the
        // value must be a List or the cast fails.
        switch (this.kind) {
            case 2:
                ConstraintLayout constraintLayout = MainActivity.rootLayout;
                mainActivity.updateIconSyncNotification((List) obj, false);
                return;
            default:
                ConstraintLayout constraintLayout2 = MainActivity.rootLayout;
                mainActivity.updateIconSyncNotification((List) obj, true);
                return;
        }
    }

    /**
     * Returns 0 when the dragged item may go to pinned page i, or otherwise a string resource id
     * giving the reason.
     */
    public int getCrossPageError(int i, DragEventInfo dragEventInfo) {
        MainActivity mainActivity = this.activity;
        ConstraintLayout constraintLayout = MainActivity.rootLayout;
        mainActivity.getClass();
        HomeGridItem homeGridItem = dragEventInfo.item;
        PageConfigManager instance = PageConfigManager.getInstance(mainActivity);
        PageConfig pageConfig;
        synchronized (instance) {
            ArrayList pinnedPages = instance.getPinnedPages();
            // An index outside the pinned list gives no page, so the type falls back to 0; the
            // list is read while holding the manager's lock.
            pageConfig = (i < 0 || i >= pinnedPages.size()) ? null : (PageConfig) pinnedPages.get(i);
        }
        int pageType = pageConfig != null ? pageConfig.type : 0;
        // For type 0 or no item, widgets get the home-only message and everything else, including
        // a null item, gets the not-supported one. For example, index 5 with three pinned pages
        // and a widget gives cross_page_widgets_home_only.
        if (pageType == 0 || homeGridItem == null) {
            if (homeGridItem == null || homeGridItem.getType() != ItemType.WIDGET) {
                return R.string.cross_page_item_not_supported;
            }
            return R.string.cross_page_widgets_home_only;
        }
        // Ordinal 3 accepts any item, 2 only launchable items and 1 only items matching
        // AppCategoryUtils. A rejected item falls through to the same two messages.
        int y = StringUtils.toOrdinal(pageType);
        if (y != 1) {
            if (y != 2) {
                if (y == 3) {
                    return 0;
                }
            } else if (IconUtils.isLaunchable(homeGridItem)) {
                return 0;
            }
        } else if (AppCategoryUtils.matchesCategory(homeGridItem)) {
            return 0;
        }
        if (homeGridItem.getType() != ItemType.WIDGET) {
            return R.string.cross_page_item_not_supported;
        }
        return R.string.cross_page_widgets_home_only;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        ConstraintLayout constraintLayout = MainActivity.rootLayout;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        WindowInsetsHelper.updateWindowInsets(windowInsetsCompat);
        JarvisStatusBarView jarvisStatusBarView = mainActivity.statusBarView;
        if (jarvisStatusBarView != null) {
            jarvisStatusBarView.updateBars();
        }
        Insets f = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets f2 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        int i = f.top;
        // On large screens the system status_bar_height dimension replaces the top inset when it
        // is positive and smaller; a failed lookup keeps the inset. For example, inset 96 and
        // dimension 72 give 72, and a cutout top of 80 then raises it to 80.
        if (ViewUtils.isLargeScreen(mainActivity)) {
            int i2 = 0;
            try {
                int identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    i2 = Resources.getSystem().getDimensionPixelSize(identifier);
                }
            } catch (Exception unused) {
            }
            if (i2 > 0 && i2 < i) {
                i = i2;
            }
        }
        int max = Math.max(i, f2.top);
        // Status bar style 1 keeps the top padding at least WindowInsetsHelper's status bar
        // height.
        if (MiscUtils.getEffectiveStatusBarStyle(mainActivity) == 1) {
            max = Math.max(max, WindowInsetsHelper.getStatusBarHeight(mainActivity));
        }
        view.setPadding(Math.max(f.left, f2.left), max, Math.max(f.right, f2.right), Math.max(f.bottom, f2.bottom));
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * The search panel opened or closed: HomeFragment.topPanelOpen follows it, and the hero
     * page's corner and utility icons slide away while it is open.
     */
    @Override
    public void onPanelStateChanged(DragTopLayout.DragState state) {
        // Sliding states and repeats of the current state are dropped, so the runnable runs once
        // per real open or close. The flag changes even when HomeFragment.rootLayout is null; only
        // the runnable is skipped then, and it runs at once rather than being posted.
        if (state == DragTopLayout.DragState.SLIDING) return;
        boolean open = state == DragTopLayout.DragState.EXPANDED;
        if (open == HomeFragment.topPanelOpen) return;
        HomeFragment.topPanelOpen = open;
        if (HomeFragment.rootLayout != null) {
            new DelayedTaskRunnable(open ? 3 : 4).run();
        }
    }

    /** The recent and new apps block of the search panel fades in as the panel opens. */
    @Override
    public void onSliding(float ratio) {
        // The ratio is applied directly as alpha, and nothing happens while the layout is unset.
        if (RecentSearchFragment.mainLayout != null) RecentSearchFragment.mainLayout.setAlpha(ratio);
    }

    @Override
    public void onRefresh() {
    }
}
