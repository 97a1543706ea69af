/*
 * Runs one of two steps of a menu animation, chosen by mode. Any mode other than 0 starts eleven
 * 300 ms view animations on the static views of IconFanLayout (the centre line plus ten icons) and
 * attaches a new mode-0 DelayedTask, holding the same task, as the end action of the last one.
 * Mode 0 just runs the held task if there is one, so a null task is allowed and the chain simply
 * stops there.
 */
package unnamed;

// Mode 1 moves the menu icons to their horizontal offsets and collapses the
// centre line; mode 0 runs the continuation once the last animation ends.
public final class DelayedTask implements Runnable {
    public final int mode;
    public final Runnable task;

    public DelayedTask(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (this.task != null) {
                    this.task.run();
                }
                return;
            // Reached for every mode except 0, not only 1; all eleven animations start in this
            // same call with the same duration, so they run side by side.
            default: {
                // Offsets are fractions of the screen width, mirrored for each left/right pair.
                IconFanLayout.lineCenterLeft.animate()
                        .scaleX(0.0f)
                        .translationX(IconFanLayout.screenWidth * 10 / 100)
                        .setDuration(300L);

                // Multiplying before dividing keeps precision: on a 1080-pixel screen this is
                // 19440 / 100 = 194, and Java's truncation toward zero makes the mirrored -19440 /
                // 100 exactly -194, so each pair stays symmetric.
                final int topLeft = IconFanLayout.screenWidth * 18 / 100;
                IconFanLayout.topLeftIcon.animate().translationX(topLeft).setDuration(300L);

                final int topRight = IconFanLayout.screenWidth * -18 / 100;
                IconFanLayout.topRightIcon.animate().translationX(topRight).setDuration(300L);

                final int midLeft = IconFanLayout.screenWidth * 32 / 100;
                IconFanLayout.midLeftIcon.animate().translationX(midLeft).setDuration(300L);

                final int midRight = IconFanLayout.screenWidth * -32 / 100;
                IconFanLayout.midRightIcon.animate().translationX(midRight).setDuration(300L);

                final int outerLeft = IconFanLayout.screenWidth * 37 / 100;
                IconFanLayout.outerLeftIcon.animate().translationX(outerLeft).setDuration(300L);

                final int outerRight = IconFanLayout.screenWidth * -37 / 100;
                IconFanLayout.outerRightIcon.animate().translationX(outerRight).setDuration(300L);

                final int lowerLeft = IconFanLayout.screenWidth * 32 / 100;
                IconFanLayout.lowerLeftIcon.animate().translationX(lowerLeft).setDuration(300L);

                final int lowerRight = IconFanLayout.screenWidth * -32 / 100;
                IconFanLayout.lowerRightIcon.animate().translationX(lowerRight).setDuration(300L);

                final int bottomLeft = IconFanLayout.screenWidth * 18 / 100;
                IconFanLayout.bottomLeftIcon.animate().translationX(bottomLeft).setDuration(300L);

                final int bottomRight = IconFanLayout.screenWidth * -18 / 100;
                // Only this last animation carries the end action, so the continuation waits on it
                // rather than on the other ten.
                IconFanLayout.bottomRightIcon.animate()
                        .translationX(bottomRight)
                        .setDuration(300L)
                        .withEndAction(new DelayedTask(0, this.task));
                return;
            }
        }
    }
}
