package unnamed;

import android.view.View;

/**
 * The all-apps drawer's runnables. Kind 1 ends closing the search: the header, turned away, comes
 * back in place of the search field; kind 2 (AllAppsFragment.loadRunnable, the drawer rows' long press:
 * AppTouchListener posts it for the long-press timeout and stores the pressed row in AllAppsFragment's
 * statics) opens the app menu for that row and marks the press, so that lifting the finger launches nothing.
 */
public final class ActionRunnable implements Runnable {
    public final AllAppsFragment fragment;
    public final int kind;

    public ActionRunnable(AllAppsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (AllAppsFragment.searchFace != null) AllAppsFragment.searchFace.setVisibility(View.GONE);
            AllAppsFragment.setHeaderVisibility(true);
            if (AllAppsFragment.topHeader != null) {
                AllAppsFragment.topHeader.setRotationX(90f);
                AllAppsFragment.topHeader.animate().rotationX(0f).setDuration(160).start();
            }
            return;
        }
        if (fragment == null || !fragment.isAdded()) return;
        AllAppsFragment.pendingReload = true;
        // AppTouchListener keeps the raw Y in downX and the raw X in downY.
        AppMenuUtils.buildAppMenu(fragment.requireActivity(), AllAppsFragment.lineView, AllAppsFragment.lastGridSpan,
                AllAppsFragment.downY, AllAppsFragment.downX, AllAppsFragment.headerLetter, AllAppsFragment.lastQuery,
                "", null, false, null);
    }
}
