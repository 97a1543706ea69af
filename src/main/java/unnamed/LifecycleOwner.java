/*
 * Exposes the TransitionHandler that an implementer returns as its lifecycle.
 */
package unnamed;

public interface LifecycleOwner {
    TransitionHandler getLifecycle();
}
