/*
 * Drives one view animation frame by frame. Each update advances progress by the elapsed
 * wall-clock time, maps it through the optional interpolator and hands the position to the target
 * controller. The object adds itself to the host's listeners when built and runs a first update at
 * once. Before start() progress climbs toward 1; after start() it falls toward 0. On reaching
 * either end it stamps or clears view tags and may add itself to the host's widgetStore. An
 * unfinished frame invalidates the host's MotionLayout to request another draw.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.MotionLayout;

import java.util.ArrayList;

public final class MotionAnimation
{
    public float progress;

    public float rate;

    public final int durationMs;

    public long lastTimeNanos;

    public final Interpolator interpolator;

    public final PageConfigManager host;

    public final AnimatedViewController target;

    public final int startTag;

    public final int endTag;
    public final TimeCycleCurve timeBuffer = new TimeCycleCurve(1);
    public boolean started = false;

    public final Rect bounds = new Rect();
    public boolean stopAtEnd = false;

    public MotionAnimation(PageConfigManager motionController, AnimatedViewController target, int duration, int transition, int curveType, Interpolator interpolator, int timeToStart, int timeToEnd) {
        this.host = motionController;
        this.target = target;
        this.durationMs = transition;
        this.lastTimeNanos = System.nanoTime();
        // The listeners list is created on first registration.
        if (motionController.listeners == null) {
            motionController.listeners = new ArrayList<>();
        }
        ((ArrayList) motionController.listeners).add(this);
        this.interpolator = interpolator;
        this.startTag = timeToStart;
        this.endTag = timeToEnd;
        // Mode 3 keeps the animation registered once it reaches the end.
        if (curveType == 3) {
            stopAtEnd = true;
        }

        // rate is progress per millisecond. Example: a duration of 300 with a 16 ms frame gives dt
        // = 16 / 300, about 0.053. A duration of 0 uses Float.MAX_VALUE, so the first frame with
        // any elapsed time jumps to the clamped end.
        this.rate = (duration == 0) ? Float.MAX_VALUE : (1.0f / (float) duration);
        update();
    }

    public void update() {
        if (started) {
            long now = System.nanoTime();
            long delta = now - lastTimeNanos;
            lastTimeNanos = now;
            // delta is in nanoseconds; multiplying by 1E-6 turns it into milliseconds to match
            // rate.
            float dt = ((float) (delta * 1E-6)) * rate;
            progress -= dt;
            if (progress < 0.0) {
                progress = 0.0f;
            }

            float position = interpolator == null ? progress : interpolator.getInterpolation(progress);

             View view = target.view;
             boolean hasTouchHandler = target.interpolate(position, now, timeBuffer, view);

             if (progress <= 0.0) {
                 // -1 marks an unused tag id. Otherwise the start tag gets the finishing nanoTime
                 // and the end tag is cleared.
                 if (startTag != -1) {
                     target.view.setTag(startTag, System.nanoTime());
                 }
                 if (endTag != -1) {
                     target.view.setTag(endTag, null);
                 }
                 ((ArrayList) host.widgetStore).add(this);
             }
             // Redraws are requested while progress is above 0 or while interpolate returns true.
             if (progress > 0.0f || hasTouchHandler) {
                 ((MotionLayout) host.context).invalidate();
             }
         } else {
             long now = System.nanoTime();
             long delta = now - lastTimeNanos;
             lastTimeNanos = now;
             float dt = ((float) (delta * 1E-6)) * rate;

             progress += dt;

             if (progress >= 1.0) {
                 progress = 1.0f;
             }

             float position = interpolator == null ? progress : interpolator.getInterpolation(progress);

             View view = target.view;
             boolean hasTouchHandler = target.interpolate(position, now, timeBuffer, view);

             if (progress >= 1.0f) {

                 if (startTag != -1) {
                     target.view.setTag(startTag, System.nanoTime());
                 }
                 if (endTag != -1) {
                     target.view.setTag(endTag, null);
                 }
                 // With stopAtEnd, set for curve type 3, the forward end does not add the
                 // animation to widgetStore. The reverse end always adds it.
                 if (!stopAtEnd) {
                     ((ArrayList) host.widgetStore).add(this);
                 }
             }
             if (progress < 1.0f || hasTouchHandler) {
                 ((MotionLayout) host.context).invalidate();
             }
         }
     }

    /**
     * Switches update to the falling direction. Unless durationMs is -1, rate is recomputed from
     * durationMs, which holds the constructor's transition argument. lastTimeNanos is reset so
     * time spent before start() is not counted in the next step.
     */
    public void start() {
        started = true;
        if (durationMs != -1) {
            rate = (durationMs == 0) ? Float.MAX_VALUE : (1.0f / (float) durationMs);
        }
        ((MotionLayout) host.context).invalidate();
        lastTimeNanos = System.nanoTime();
    }
}
