/*
 * Maps each LifecycleEvent ordinal to a case number from 1 to 7 for integer switches; unassigned
 * slots remain 0. The table is filled in a local array and stored in the static field only at the
 * end of the initializer, so this class never exposes a half-filled table.
 */
package unnamed;

public abstract class LifecycleEventSwitchMap {
  public static final int[] $SwitchMap$unnamed$LifecycleEvent;

  static {
    int[] map = new int[LifecycleEvent.values().length];
    // A missing constant raises NoSuchFieldError, which is swallowed so the remaining entries are
    // still set.
    try {
      map[LifecycleEvent.ON_CREATE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[LifecycleEvent.ON_STOP.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[LifecycleEvent.ON_START.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[LifecycleEvent.ON_PAUSE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      map[LifecycleEvent.ON_RESUME.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      map[LifecycleEvent.ON_DESTROY.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      map[LifecycleEvent.ON_ANY.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$unnamed$LifecycleEvent = map;
  }
}
