package unnamed;

import zennotec.launcher.jarvis.MainActivity;

// Moves the main pager to the stored page, animated.
public final class DelayedDispatch implements Runnable {
    public final int position;

    public DelayedDispatch(int position) {
        this.position = position;
    }

    @Override
    public final void run() {
        // The static pager is read when this runs, so it must be assigned by then.
        MainActivity.viewPager.setCurrentItem(this.position, true);
    }
}
