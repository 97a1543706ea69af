/*
 * Mutable holder of a fragment node, mode, resolved flag, size and ratio.
 */
package unnamed;

public final class DependencyState {
    public BaseFragment node;
    public int mode;
    public boolean resolved;
    public float size;
    public float ratio;

    public DependencyState() {
    }
}
