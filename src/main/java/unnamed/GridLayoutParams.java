package unnamed;

import android.view.ViewGroup;

public final class GridLayoutParams extends ViewGroup.LayoutParams {
    public int col;
    public int row;
    /**
     * Spans default to one cell; only the four-argument constructor sets them.
     */
    public int colSpan = 1;
    public int rowSpan = 1;
    public String tag;

    public GridLayoutParams(int col, int row) {
        // Size is always WRAP_CONTENT; placement comes only from col, row and the spans.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.col = col;
        this.row = row;
    }

    public GridLayoutParams(int col, int row, int colSpan, int rowSpan) {
        this(col, row);
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }
}
