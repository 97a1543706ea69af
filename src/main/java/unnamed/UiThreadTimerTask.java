/*
 * A TimerTask that runs on the timer's thread and, by kind, hands one follow-up runnable carrying
 * itself to the owning fragment's host activity so the work runs on the UI thread. When the host
 * activity is null, as for a detached fragment, that tick is dropped with no retry. The owner must
 * match the type its kind expects, or run throws a ClassCastException.
 */
package unnamed;

import java.util.TimerTask;

public final class UiThreadTimerTask extends TimerTask {
    /**
     * Picks the owner's type in run; 0 to 3 each name one fragment type, and any other value is
     * treated as the time and weather fragment.
     */
    public final int kind;
    public final Object owner;

    public UiThreadTimerTask(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CommsWidget commsWidgetFragment = (CommsWidget) owner;
                if (commsWidgetFragment.getHostActivity() != null) {
                    commsWidgetFragment.getHostActivity().runOnUiThread(new DispatchRunnable(10, this));
                    return;
                }
                return;
            case 1:
                SwitchingTextWatcher watcher = (SwitchingTextWatcher) owner;
                // Here the owner is a text watcher, and the activity checked belongs to the search
                // fragment held as its target.
                if (((SearchFragment) watcher.target).getHostActivity() != null) {
                    ((SearchFragment) watcher.target).getHostActivity().runOnUiThread(new DispatchRunnable2(17, this));
                    return;
                }
                return;
            case 2:
                HoloGlobeWidgetFragment holoGlobeFragment = (HoloGlobeWidgetFragment) owner;
                if (holoGlobeFragment.getHostActivity() != null) {
                    holoGlobeFragment.getHostActivity().runOnUiThread(new DispatchRunnable(29, this));
                    return;
                }
                return;
            case 3:
                ReactorTapeWidgetFragment reactorTapeFragment = (ReactorTapeWidgetFragment) owner;
                if (reactorTapeFragment.getHostActivity() != null) {
                    reactorTapeFragment.getHostActivity().runOnUiThread(new TaskRunnable6(29, this));
                    return;
                }
                return;
            default:
                TimeWeatherFragment weatherAndDateWidgetFragment = (TimeWeatherFragment) owner;
                if (weatherAndDateWidgetFragment.getHostActivity() != null) {
                    weatherAndDateWidgetFragment.getHostActivity().runOnUiThread(new DeferredTask2(9, this));
                    return;
                }
                return;
        }
    }
}
