/*
 * No-op enter and exit callbacks, so subclasses override only what they need.
 */
package unnamed;

public abstract class StateCallbackAdapter implements StateCallback {
    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }
}
