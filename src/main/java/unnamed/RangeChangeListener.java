/*
 * Callback told the start and end of a range that changed.
 */
package unnamed;

public interface RangeChangeListener {
    void onRangeChanged(int start, int end);
}
