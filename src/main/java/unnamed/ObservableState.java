/*
 * Dispatch happens from a list copy made while the lock is held, not from the live listener set.
 * Subclasses provide readValue and the startTracking and stopTracking pair. The executor used is
 * the one held inside the given ThumbnailLoader.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Holds a value and, when it changes, hands a snapshot of the listeners to the task
 * executor.
 */
public abstract class ObservableState {

  public final ThumbnailLoader taskExecutor;
  public final Context appContext;
  public final LinkedHashSet listeners;
  public final Object lock;
  /**
   * Null until the first setState, and read and written only under lock.
   */
  public Object cachedValue;

  public ObservableState(Context context, ThumbnailLoader taskExecutor) {
    Checks.notNullParameter(taskExecutor, "taskExecutor");
    this.taskExecutor = taskExecutor;
    // Only the application context is kept, so this object holds no reference to the context
    // passed in.
    Context applicationContext = context.getApplicationContext();
    Checks.notNullValue(applicationContext, "context.applicationContext");
    this.appContext = applicationContext;
    this.lock = new Object();
    this.listeners = new LinkedHashSet();
  }

  public abstract Object readValue();

  public final void setState(Object next) {
    synchronized (this.lock) {
      Object existing = this.cachedValue;
      // A null cached value never counts as equal, so the first call always dispatches, and so
      // does any call made while the cached value is still null, even when next is null too.
      if (existing != null && Checks.areEqual(existing, next)) {
        return;
      }
      this.cachedValue = next;
      List snapshot = CollectionUtils.toList(this.listeners);
      TaskExecutor executor = ((TaskExecutor) this.taskExecutor.executor);
      // The runnable gets the copy taken above, so listeners added or removed afterwards do not
      // change this dispatch.
      executor.execute(new DispatchRunnable3(snapshot, 18, this));
    }
  }

  public abstract void startTracking();

  public abstract void stopTracking();
}
