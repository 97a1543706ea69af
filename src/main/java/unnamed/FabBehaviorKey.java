/*
 * Pairs a floating action button with a behavior for use as a key. Equality and hashing look only
 * at the behavior, so two keys holding different buttons but equal behaviors are equal.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabBehaviorKey {
    public final FloatingActionButton fab;
    public final TaggedDelegate behavior;

    public FabBehaviorKey(FloatingActionButton fab, TaggedDelegate behavior) {
        this.fab = fab;
        this.behavior = behavior;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof FabBehaviorKey && ((FabBehaviorKey) o).behavior.equals(behavior);
    }

    @Override
    public final int hashCode() {
        return behavior.hashCode();
    }
}
