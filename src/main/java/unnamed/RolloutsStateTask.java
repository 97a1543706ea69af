/*
 * Runnable that hands a rollouts state to a subscriber through one of two static helpers on
 * RolloutsStateSubscriptionsHandler, chosen by the mode given at construction.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

/** A task for notifying a rollouts state update. */
public final class RolloutsStateTask implements Runnable {

  public final int mode;
  public final RolloutsStateSubscriber subscriber;
  public final RolloutsState state;

  public RolloutsStateTask(
      RolloutsStateSubscriber subscriber, RolloutsState state, int mode) {
    this.mode = mode;
    this.subscriber = subscriber;
    this.state = state;
  }

  @Override
  public final void run() {
    // Mode 0 calls b. Every other mode, not only 1, falls through to c.
    switch (mode) {
      case 0:
        RolloutsStateSubscriptionsHandler.b(
            subscriber, state);
        return;
      default:
        RolloutsStateSubscriptionsHandler.c(
            subscriber, state);
        return;
    }
  }
}
