/*
 * Runs one of two deferred jobs for a CategoryFragment. Mode 0 refreshes the watermark alpha. Any
 * other mode replays an entrance animation on the recycler's current children, but only if the
 * fragment is added and the list is visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class DelayedAnimationTask implements Runnable {
    public final int mode;
    public final CategoryFragment owner;

    public DelayedAnimationTask(final CategoryFragment owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                owner.updateWatermarkAlpha();
                return;
            }
            case 1:
            default: {
                if (!owner.isAdded()) {
                    return;
                }

                if (owner.recyclerView == null || owner.recyclerView.getVisibility() != View.VISIBLE) {
                    return;
                }

                // Fade and slide the visible children in with a staggered delay.
                final float density = owner.getResources().getDisplayMetrics().density;
                // This is 10 dp in pixels: on a density-3 screen each child starts 30 px lower.
                final float translationYPx = 10 * density;

                for (int i = 0; i < owner.recyclerView.getChildCount(); i++) {
                    final View child = owner.recyclerView.getChildAt(i);

                    // Cancelling first lets a repeated run restart from alpha 0 instead of
                    // competing with an animation already in flight.
                    child.animate().cancel();
                    child.setAlpha(0f);
                    child.setTranslationY(translationYPx);

                    // Each child waits 22 ms longer than the one before. With 6 children, the last
                    // starts at 110 ms and finishes at 370 ms.
                    child.animate()
                            .alpha(1f)
                            .translationY(0f)
                            .setStartDelay(i * 22L)
                            .setDuration(260)
                            .setInterpolator(new DecelerateInterpolator(1.6f))
                            .start();
                }
            }
        }
    }
}
