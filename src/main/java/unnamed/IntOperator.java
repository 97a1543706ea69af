package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.jarvis.AppListAdapter;

/**
 * Span sizes of the app drawer's grid (kind 0): a letter header row spans the whole row
 * (columnWidth spans), an app one span. (The grid layout's own span-index helpers that stood here
 * are RecyclerView's.)
 */
public final class IntOperator extends GridLayoutManager.SpanSizeLookup {

    public final int opType;

    public IntOperator(int i) {
        this.opType = i;
    }

    @Override
    public final int getSpanSize(int i) {
        switch (opType) {
            case 0: {
                // Header rows span columnWidth, while other rows and out-of-range positions span
                // 1.
                AppListAdapter appListAdapter = AllAppsFragment.adapter;
                if (appListAdapter == null || i < 0 || i >= appListAdapter.rows.size()
                        || !((ListItem) appListAdapter.rows.get(i)).isHeader) {
                    return 1;
                }
                return Math.max(1, appListAdapter.columnWidth);
            }
            default:
                return 1;
        }
    }
}
