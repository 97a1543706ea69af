/*
 * Smooth scroller whose behaviour is chosen by mode. Mode 0 drives a CarouselLayoutManager: it
 * asks the manager for scroll vectors and measures snap distances from the manager's own offsets.
 * Mode 1 serves a SnapHelperWrapper, snapping each found target with a slower per-pixel speed and
 * a capped, stretched duration. Any other mode, and each method a mode does not override, falls
 * back to CenteredSmoothScroller. The owner must be the type that matches the mode, or the casts
 * throw.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class ScrollerDelegate extends CenteredSmoothScroller {
    public final int mode;
    public final Object owner;

    public ScrollerDelegate(Object owner, final Context context, final int mode) {
        super(context);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public PointF computeScrollVectorForPosition(final int position) {
        switch (this.mode) {
            case 0: {
                return ((CarouselLayoutManager)this.owner).computeScrollVectorForPosition(position);
            }
            default: {
                return super.computeScrollVectorForPosition(position);
            }
        }
    }

    @Override
    public void onTargetFound(final View view, final RecyclerState recyclerState) {
        switch (this.mode) {
            case 1: {
                final SnapHelperWrapper snapHelperWrapper = (SnapHelperWrapper)this.owner;
                final int[] distances = snapHelperWrapper.calculateSnapDistance(snapHelperWrapper.recyclerView.getLayoutManager(), view);
                final int dx = distances[0];
                final int dy = distances[1];
                // Duration is the capped time for the longer axis divided by 0.3356 and rounded
                // up. For example, a capped time of 100 becomes ceil(100 / 0.3356) = 298.
                final int time = (int)Math.ceil((double)this.timeForDistance(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
                // When the computed time is not positive, recyclerState is left unchanged and no
                // snap is set up.
                if (time > 0) {
                    recyclerState.dx = dx;
                    recyclerState.dy = dy;
                    recyclerState.duration = time;
                    recyclerState.interpolator = this.decelerateInterpolator;
                    recyclerState.changed = true;
                    break;
                }
                break;
            }
            default: {
                super.onTargetFound(view, recyclerState);
                break;
            }
        }
    }

    @Override
    public int getHorizontalDistance(final View view, final int snapPreference) {
        switch (this.mode) {
            case 0: {
                final CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager)this.owner;
                int distance;
                // The distance is non-zero only when f_2 is set and q() is true.
                // getVerticalDistance needs q() to be false, so at most one axis gets a distance.
                if (carouselLayoutManager.f_2 != null && carouselLayoutManager.q()) {
                    final int position = carouselLayoutManager.getPosition(view);
                    distance = (int)(carouselLayoutManager.a - carouselLayoutManager.n(position, carouselLayoutManager.m(position)));
                }
                else {
                    distance = 0;
                }
                return distance;
            }
            default: {
                return super.getHorizontalDistance(view, snapPreference);
            }
        }
    }

    @Override
    public int getVerticalDistance(final View view, final int snapPreference) {
        switch (this.mode) {
            case 0: {
                final CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager)this.owner;
                int distance;
                // The mirror of the horizontal case: f_2 must be set and q() false, otherwise this
                // axis reports 0.
                if (carouselLayoutManager.f_2 != null && !carouselLayoutManager.q()) {
                    final int position = carouselLayoutManager.getPosition(view);
                    distance = (int)(carouselLayoutManager.a - carouselLayoutManager.n(position, carouselLayoutManager.m(position)));
                }
                else {
                    distance = 0;
                }
                return distance;
            }
            default: {
                return super.getVerticalDistance(view, snapPreference);
            }
        }
    }

    @Override
    public float speedPerPixelFor(final DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1: {
                // Returns 100 divided by the screen density in dpi; for example, 420 dpi gives
                // about 0.238 per pixel.
                return 100.0f / displayMetrics.densityDpi;
            }
            default: {
                return super.speedPerPixelFor(displayMetrics);
            }
        }
    }

    @Override
    public int timeForDistance(final int distance) {
        switch (this.mode) {
            case 1: {
                // Caps the base time at 100, which bounds the snap duration computed in
                // onTargetFound at 298.
                return Math.min(100, super.timeForDistance(distance));
            }
            default: {
                return super.timeForDistance(distance);
            }
        }
    }
}
