/*
 * Grid span lookup whose behavior depends on opType. Type 0 widens header rows of the all-apps
 * adapter to its column width, and type 1 computes span indexes by modulo.
 */
package unnamed;

import zennotec.launcher.jarvis.AppListAdapter;

public final class IntOperator extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {

    public final int opType;

    @Override
    public int getSpanIndex(int i, int i2) {
        switch (opType) {
            case 1:
                // Each item spans one cell here, so position 7 with 3 spans lands at index 1.
                return i % i2;
            default:
                return super.getSpanIndex(i, i2);
        }
    }

    @Override
    public final int getSpanSize(int i) {
        switch (opType) {
            case 0:
                AppListAdapter appListAdapter = AllAppsFragment.adapter;
                // Out-of-range positions and non-header rows take a single span.
                if (i < 0 || i >= appListAdapter.rows.size() || !((ListItem) appListAdapter.rows.get(i)).isHeader) {
                    return 1;
                }
                return appListAdapter.columnWidth;
            default:
                return 1;
        }
    }

    public IntOperator(int i) {
        super();
        this.opType = i;
    }
}
