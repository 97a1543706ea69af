/*
 * Keeps a RegisteredObserver in the registry's observer list only between the event that raises
 * the lifecycle into the target state and the event that lowers it out again. Entering adds the
 * observer and runs the registry's onChanged callback, and leaving removes it and runs the
 * callback again. ON_DESTROY hands removal to removeObserver instead.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class StateAwareObserver implements LifecycleEventListener {
    public final ObserverRegistry dispatcher;
    public final LifecycleState targetState;
    public final RegisteredObserver observer;

    public StateAwareObserver(ObserverRegistry dispatcher, LifecycleState targetState, RegisteredObserver observer) {
        this.dispatcher = dispatcher;
        this.targetState = targetState;
        this.observer = observer;
    }

    @Override
    public final void onStateChanged(LifecycleHost owner, LifecycleEvent event) {
        ObserverRegistry dispatcher = this.dispatcher;
        LifecycleState targetState = this.targetState;
        // Ordinals 2, 3 and 4 map to ON_CREATE, ON_START and ON_RESUME; any other target gives
        // null, so no event ever adds the observer.
        int ordinal = targetState.ordinal();
        // event that moves the lifecycle up into the target state
        LifecycleEvent upEvent = ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? null : LifecycleEvent.ON_RESUME : LifecycleEvent.ON_START : LifecycleEvent.ON_CREATE;
        Runnable runnable = dispatcher.onChanged;
        CopyOnWriteArrayList copyOnWriteArrayList = dispatcher.observers;
        RegisteredObserver observer = this.observer;
        if (event == upEvent) {
            copyOnWriteArrayList.add(observer);
            runnable.run();
        } else if (event == LifecycleEvent.ON_DESTROY) {
            dispatcher.removeObserver(observer);
        } else if (event == LifecycleEvents.downFrom(targetState)) {
            copyOnWriteArrayList.remove(observer);
            runnable.run();
        }
    }
}
