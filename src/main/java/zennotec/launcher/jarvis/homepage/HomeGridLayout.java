package zennotec.launcher.jarvis.homepage;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppListAdder;
import unnamed.BoundItemHolder;
import unnamed.GestureHandler;
import unnamed.HomeGridCallbacks;
import unnamed.GridLayoutParams;
import unnamed.ItemType;
import unnamed.KeylineProvider;
import unnamed.TouchTracker;

/**
 * Grid layout for home screen items, placed in a 4-column, 7-row grid.
 * Items may span several cells.
 */
public class HomeGridLayout extends ViewGroup {

    /**
     * The grid is fixed at 4 columns by 7 rows. The arrays below and every bounds check take their
     * size from these two constants.
     */
    private static final int COLUMNS = 4;
    private static final int ROWS = 7;

    // Item placement grid: items[row][col]
    public final HomeGridItem[][] items = new HomeGridItem[ROWS][COLUMNS];

    // Occupancy tracking: occupied[row][col]
    public final boolean[][] occupied = new boolean[ROWS][COLUMNS];
    /**
     * Cell sizes stay 0 until the first onMeasure. Helpers that divide by them check for values <=
     * 0 first.
     */
    public float cellWidth;
    public float cellHeight;

    public KeylineProvider gridListener;

    public final GestureDetector gestureDetector;

    public AppListAdder widgetCleanupCallback;

    public HomeGridLayout(Context context) {
        this(context, null);
    }

    public HomeGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The detector gets every event that reaches onTouchEvent.
        this.gestureDetector = new GestureDetector(context, new GestureHandler(3, this));
    }

    public void setInterceptTouches(boolean intercept) {
        this.interceptTouches = intercept;
    }

    // ── Grid helpers ─────────────────────────────────────────────────

    public float getCellWidth() {
        return cellWidth;
    }

    public float getCellHeight() {
        return cellHeight;
    }

    /**
     * Check if a point lies within this view's bounds.
     */
    public final boolean isInside(float x, float y) {
        // Bounds are half-open, so x == getWidth() counts as outside.
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    /**
     * Clamps to 0..ROWS-1 instead of failing, unlike pointToCell. With cellHeight 100, y = 750
     * gives floor 7, clamped to 6, and y = -20 gives -1, clamped to 0.
     */
    public final int rowForY(float y) {
        if (cellHeight <= 0)
            return 0;
        return Math.max(0, Math.min((int) Math.floor(y / cellHeight), ROWS - 1));
    }

    /**
     * Same clamping as rowForY, into 0..COLUMNS-1.
     */
    public final int columnForX(float x) {
        if (cellWidth <= 0)
            return 0;
        return Math.max(0, Math.min((int) Math.floor(x / cellWidth), COLUMNS - 1));
    }

    /**
     * The result is truncated. With cellHeight 137.5, row 3 gives 412.5, which becomes 412.
     */
    public final int toPixelY(int row) {
        return (int) (row * cellHeight);
    }

    public final int toPixelX(int col) {
        return (int) (col * cellWidth);
    }

    /**
     * Takes (col, row), like getItemAt. Out-of-range cells give null.
     */
    public final HomeGridItem getCellItem(int col, int row) {
        if (row < 0 || row >= ROWS || col < 0 || col >= COLUMNS)
            return null;
        return items[row][col];
    }

    /**
     * Linear scan over children, matching by the item id in their layout params. Children with a
     * null id never match, and the first match wins.
     */
    public final View findViewForItem(HomeGridItem item) {
        if (item == null)
            return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            String itemId = lp.tag;
            if (itemId != null && itemId.equals(item.getId())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Only matches a child whose top-left cell is (col, row). A cell inside a larger span gives
     * null, and so does a matching child that is not a BoundItemHolder.
     */
    public final HomeGridItem getItemAt(int col, int row) {
        // Check all children for those starting at this cell
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            if (lp.col == col && lp.row == row) {
                // Found the child starting at this cell
                if (child instanceof BoundItemHolder) {
                    return ((BoundItemHolder) child).getBoundItem();
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Mark cells as occupied and remember which item occupies them.
     */
    public final void markCells(HomeGridItem item, int col, int row, int spanCols, int spanRows) {
        // Cells outside the grid are skipped silently. The previous owner is overwritten without a
        // check, and item may be null.
        for (int r = row; r < row + spanRows; r++) {
            for (int c = col; c < col + spanCols; c++) {
                if (r >= 0 && r < ROWS && c >= 0 && c < COLUMNS) {
                    occupied[r][c] = true;
                    items[r][c] = item;
                }
            }
        }
    }

    /**
     * Clear occupancy and item references for a rectangular area.
     */
    public final void clearCells(int col, int row, int spanCols, int spanRows) {
        // Clips to the grid like markCells and clears cells no matter which item owns them.
        for (int r = row; r < row + spanRows; r++) {
            for (int c = col; c < col + spanCols; c++) {
                if (r >= 0 && r < ROWS && c >= 0 && c < COLUMNS) {
                    occupied[r][c] = false;
                    items[r][c] = null;
                }
            }
        }
    }

    /**
     * Reads the children's layout params, not the occupied array.
     */
    public final boolean isCellCovered(int col, int row) {
        // Check all children to see if they occupy this cell
        for (int i = 0; i < getChildCount(); i++) {
            GridLayoutParams lp = (GridLayoutParams) getChildAt(i).getLayoutParams();
            if (col >= lp.col && col < lp.col + lp.colSpan &&
                    row >= lp.row && row < lp.row + lp.rowSpan) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an item fits at the given position. Cells already occupied
     * by the same item count as free.
     */
    public final boolean canPlaceItem(HomeGridItem item, int col, int row, int spanCols, int spanRows) {
        // Ownership is compared by reference. A span of 0 or less skips the loops, so any
        // in-bounds origin passes.
        if (col < 0 || row < 0 || col + spanCols > COLUMNS || row + spanRows > ROWS) {
            return false;
        }
        // Occupied cells are only allowed when they belong to the same item
        for (int r = row; r < row + spanRows; r++) {
            for (int c = col; c < col + spanCols; c++) {
                if (occupied[r][c] && items[r][c] != item) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Check if an area lies inside the grid and none of its cells is occupied.
     */
    public final boolean isAreaFree(int col, int row, int spanCols, int spanRows) {
        // Unlike canPlaceItem, any occupant blocks, even the item being placed.
        if (col < 0 || row < 0 || col + spanCols > COLUMNS || row + spanRows > ROWS) {
            return false;
        }
        for (int r = row; r < row + spanRows; r++) {
            for (int c = col; c < col + spanCols; c++) {
                if (occupied[r][c]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Find the first free area, scanning row by row, where an item of the
     * given spans fits. Returns {col, row} or null if none.
     */
    public final int[] findFreeSpot(int spanCols, int spanRows) {
        // Row-major scan, so the topmost, then leftmost, free area wins.
        for (int r = 0; r + spanRows <= ROWS; r++) {
            for (int c = 0; c + spanCols <= COLUMNS; c++) {
                if (isAreaFree(c, r, spanCols, spanRows)) {
                    return new int[] { c, r };
                }
            }
        }
        return null;
    }

    /**
     * Find the first unoccupied cell, scanning row by row.
     * Returns {col, row} or null if the grid is full.
     */
    public final int[] findFirstFreeCell() {
        // Checks single cells only, not spans.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                if (!occupied[r][c]) {
                    return new int[] { c, r };
                }
            }
        }
        return null;
    }

    /**
     * Find the free spot closest to (startCol, startRow) where an item of the
     * given spans can be placed.
     *
     * @param startCol Desired column
     * @param startRow Desired row
     * @param spanCols Number of columns this item spans
     * @param spanRows Number of rows this item spans
     * @return {col, row} of the nearest free position, or null if none
     */
    public final int[] findNearestFreeSpot(int startCol, int startRow, int spanCols, int spanRows) {
        // Uses squared distance. Ties keep the first hit in row-major order because the comparison
        // is strict: from (1,1), free spots (0,1) and (2,1) both score 1, and (0,1) is returned.
        // The start may lie outside the grid.
        int[] bestPos = null;
        int bestDist = Integer.MAX_VALUE;
        for (int r = 0; r + spanRows <= ROWS; r++) {
            for (int c = 0; c + spanCols <= COLUMNS; c++) {
                if (isAreaFree(c, r, spanCols, spanRows)) {
                    int dist = (r - startRow) * (r - startRow) + (c - startCol) * (c - startCol);
                    if (dist < bestDist) {
                        bestDist = dist;
                        bestPos = new int[] { c, r };
                    }
                }
            }
        }
        return bestPos;
    }

    /**
     * Move an item to a new position, updating all bookkeeping.
     */
    public final void moveItem(HomeGridItem item, int newCol, int newRow) {
        // Does nothing when no child view is bound to the item. The target is not checked for fit.
        View child = findViewForItem(item);
        if (child == null)
            return;

        // The old cells must be cleared from these params before they are overwritten below.
        // Otherwise stale occupancy remains.
        GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();

        // 1. Clear old cells
        clearCells(lp.col, lp.row, lp.colSpan, lp.rowSpan);

        // 2. Update position in layout params and item
        lp.col = newCol;
        lp.row = newRow;
        item.setCol(newCol);
        item.setRow(newRow);

        // 3. Mark new cells
        markCells(item, lp.col, lp.row, lp.colSpan, lp.rowSpan);
    }

    /**
     * Remove an item from the grid.
     */
    public final void removeItem(HomeGridItem item) {
        // removeView triggers onViewRemoved, which clears the cells. If no view is found, the
        // cells stay marked.
        if (item == null)
            return;

        View child = findViewForItem(item);
        if (child != null) {
            removeView(child);
        }

        // Release the widget id if applicable
        if (item.getType() == ItemType.WIDGET && item.getWidgetId() != 0) {
            // The widget id is released only for widgets with a non-zero id and a callback set.
            // The callback must be a HomeGridCallbacks, or the cast throws.
            if (widgetCleanupCallback != null) {
                int widgetId = item.getWidgetId();
                AppWidgetHost host = ((HomeGridCallbacks) widgetCleanupCallback).f.appWidgetHost;
                if (host != null && widgetId != 0) {
                    host.deleteAppWidgetId(widgetId);
                }
            }
        }
    }

    // ── LayoutParams ─────────────────────────────────────────────────

    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutParams(0, 0);
    }

    /**
     * The passed params' fields are not copied. Converted children start from the default params.
     */
    @Override
    public final LayoutParams generateLayoutParams(LayoutParams lp) {
        return new GridLayoutParams(0, 0);
    }

    @Override
    public final boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof GridLayoutParams;
    }

    /**
     * Occupancy is updated on every add, so the arrays follow the child list.
     */
    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        // A callback made during the superclass constructor would see this field still null.
        if (occupied == null || !(child.getLayoutParams() instanceof GridLayoutParams))
            return;

        GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
        // Use existing logic to mark cells
        int col = lp.col;
        int row = lp.row;
        int spanCols = lp.colSpan;
        int spanRows = lp.rowSpan;

        // Children that are not BoundItemHolders mark their cells with a null owner. For any
        // non-null item, canPlaceItem treats those cells as taken.
        HomeGridItem item = null;
        if (child instanceof BoundItemHolder) {
            item = ((BoundItemHolder) child).getBoundItem();
        }
        markCells(item, col, row, spanCols, spanRows);
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (occupied == null || !(child.getLayoutParams() instanceof GridLayoutParams))
            return;

        GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
        clearCells(lp.col, lp.row, lp.colSpan, lp.rowSpan);
    }

    // ── Measure & Layout ─────────────────────────────────────────────

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Uses the spec size whatever the mode. A 1080x1820 spec gives 270x260 cells.
        cellWidth = width / (float) COLUMNS;
        cellHeight = height / (float) ROWS;

        setMeasuredDimension(width, height);

        // Measure all children to their cell dimensions
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            // Children are measured EXACTLY to span times cell, truncated. Two columns of 270 give
            // 540.
            int childW = (int) (cellWidth * lp.colSpan);
            int childH = (int) (cellHeight * lp.rowSpan);
            int wSpec = MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY);
            child.measure(wSpec, hSpec);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();

            int x = (int) (lp.col * cellWidth);
            int y = (int) (lp.row * cellHeight);
            // Size uses the same formula as onMeasure, so layout and measure agree.
            int w = (int) (cellWidth * lp.colSpan);
            int h = (int) (cellHeight * lp.rowSpan);

            child.layout(x, y, x + w, y + h);
        }
    }

    // ── Touch handling ───────────────────────────────────────────────

    /**
     * When true, onInterceptTouchEvent returns true, preventing children
     * from receiving touch events.
     */
    public boolean interceptTouches = false;

    /**
     * While interceptTouches is set, every event goes to this view's onTouchEvent and none reach
     * children.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouches) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Record the press only when the touch starts outside any child's cells.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A null cell, when the touch is outside the grid or before measure, counts as
            // uncovered, so the press is still recorded.
            int[] cell = pointToCell(ev.getX(), ev.getY());
            if (cell == null || !isCellCovered(cell[0], cell[1])) {
                TouchTracker.recordPress(ev);
            }
        }
        // The detector sees every event whether or not a press was recorded. Returning true keeps
        // the rest of the gesture coming after DOWN.
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    // ── pointToCell ──────────────────────────────────────────────────

    /**
     * Convert pixel coordinates to grid cell [col, row], or null if outside the grid.
     */
    public final int[] pointToCell(float x, float y) {
        // Does not clamp. floor before the cast maps -0.5 to -1, which is rejected, instead of
        // truncating it to 0.
        if (cellWidth <= 0 || cellHeight <= 0)
            return null;
        int col = (int) Math.floor(x / cellWidth);
        int row = (int) Math.floor(y / cellHeight);
        if (col < 0 || col >= COLUMNS || row < 0 || row >= ROWS)
            return null;
        return new int[] { col, row };
    }

    public void setWidgetCleanupCallback(AppListAdder callback) {
        this.widgetCleanupCallback = callback;
    }

    public void setGridListener(KeylineProvider listener) {
        this.gridListener = listener;
    }
}
