/*
 * Refreshes the page manager's list when the observed configuration changes. It copies the
 * manager's page list under the manager's lock, replaces the adapter's rows with that copy and
 * redraws.
 */
package unnamed;

import java.util.ArrayList;

import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.PageShortcutAdapter;

/** Keeps the page manager's list in step with PageConfigManager: on each change the rows are copied anew. */
public final class PageChangeListener implements Observer {
    public final PageManagerActivity activity;
    public final int kind;

    public PageChangeListener(PageManagerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        PageShortcutAdapter adapter = activity.mAdapter;
        if (adapter == null) return;
        PageConfigManager manager = (PageConfigManager) adapter.source;
        ArrayList<PageConfig> snapshot;
        // The copy is taken under the same lock the drag callback uses to write pages, so it never
        // sees a half-rewritten list.
        synchronized (manager) {
            snapshot = new ArrayList<>((ArrayList<PageConfig>) manager.pages);
        }
        ArrayList<PageConfig> items = (ArrayList<PageConfig>) adapter.items;
        items.clear();
        items.addAll(snapshot);
        adapter.notifyDataSetChanged();
    }
}
