/*
 * Wraps a TouchExplorationListener so AccessibilityManager can call it, and forwards each touch
 * exploration change unchanged. Equality and hash code follow the wrapped delegate, so a new
 * wrapper around the same delegate matches an earlier one wherever listeners are compared with
 * equals.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener2 implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final TouchExplorationListener delegate;

    public TouchExplorationListener2(TouchExplorationListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TouchExplorationListener2)) {
            return false;
        }
        TouchExplorationListener2 other = (TouchExplorationListener2) o;
        return this.delegate.equals(other.delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        this.delegate.onTouchExplorationStateChanged(enabled);
    }
}
