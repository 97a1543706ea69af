package unnamed;

import android.view.ViewGroup;

public final class GridLayoutParams extends ViewGroup.LayoutParams {
    public int row;
    public int column;
    /**
     * Spans default to one cell; only the four-argument constructor sets them.
     */
    public int columnSpan = 1;
    public int rowSpan = 1;
    public String tag;

    public GridLayoutParams(int row, int column) {
        // Size is always WRAP_CONTENT; placement comes only from row, column and the spans.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.row = row;
        this.column = column;
    }

    public GridLayoutParams(int row, int column, int columnSpan, int rowSpan) {
        this(row, column);
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }
}
