/*
 * Exposes a SheetBehavior through a single getBehavior accessor.
 */
package unnamed;

public interface BehaviorProvider {
    SheetBehavior getBehavior();
}
