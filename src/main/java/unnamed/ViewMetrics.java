/*
 * Plain mutable holder for four edge coordinates, a scale and a gravity.
 */
package unnamed;

public final class ViewMetrics {
    public float bottom;
    public int gravity;
    public float left;
    public float right;
    public float scale;
    public float top;
}
