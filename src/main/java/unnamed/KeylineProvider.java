package unnamed;

/** Listener of a home grid: maps a point in the grid to its cell {col, row}, or null. */
public interface KeylineProvider {
    int[] computeCell(int x, int y);
}
