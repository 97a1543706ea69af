/*
 * Draws an animated loading indicator through an IndicatorRenderer, using the segments that the
 * controller holds in its second list. The constructor points the controller back at this drawable
 * through controller.first. When a durationScaleProvider is set and the system animator duration
 * scale is 0, both visibility changes and drawing go to reducedMotionDrawable if one is set.
 * Otherwise the track and segments are drawn on each frame, and setVisible starts and resumes the
 * controller.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import java.util.ArrayList;

public final class LoadingIndicatorDrawable extends AnimatedVisibilityDrawable {
    public final IndicatorRenderer renderer;
    public BaseReceiverHelper controller;
    public Drawable reducedMotionDrawable;

    public LoadingIndicatorDrawable(Context context, LoadingIndicatorSpec indicatorSpec, IndicatorRenderer renderer, BaseReceiverHelper controller) {
        super(context, indicatorSpec);
        this.renderer = renderer;
        this.controller = controller;
        // The back-reference is set during construction, so the controller is tied to this
        // drawable before any setVisible or draw call.
        controller.first = this;
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart, boolean animate) {
        boolean visibleChanged = super.setVisible(visible, restart, animate);
        // With animations turned off and a reduced-motion drawable present, only that drawable's
        // visibility changes; the controller is not started and its result replaces the one from
        // super.
        if (this.durationScaleProvider != null && Settings.Global.getFloat(this.context.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f) {
            Drawable drawable = this.reducedMotionDrawable;
            if (drawable != null) {
                return drawable.setVisible(visible, restart);
            }
        }
        // The controller is started whenever the drawable is not running, and resumed only when
        // the call makes it visible with animation.
        if (!isRunning()) {
            this.controller.onStart();
        }
        if (visible && animate) {
            this.controller.onResume();
        }
        return visibleChanged;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        Rect clip = new Rect();
        // getClipBounds returns false for an empty clip, so nothing is drawn when the canvas clip,
        // the bounds or the visibility leaves nothing to show.
        if (getBounds().isEmpty() || !isVisible() || !canvas.getClipBounds(clip)) {
            return;
        }
        boolean systemAnimationsAreDisabled = this.durationScaleProvider != null && Settings.Global.getFloat(this.context.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f;
        LoadingIndicatorSpec spec = this.spec;
        // The full animated drawing runs unless animations are off and a reduced-motion drawable
        // exists.
        if (!systemAnimationsAreDisabled || this.reducedMotionDrawable == null) {
            canvas.save();
            Rect bounds = getBounds();
            float growFraction = getGrowFraction();
            ValueAnimator showAnimator = this.showAnimator;
            boolean showing = showAnimator != null && showAnimator.isRunning();
            ValueAnimator hideAnimator = this.hideAnimator;
            boolean hiding = hideAnimator != null && hideAnimator.isRunning();
            // The spec is validated before the renderer sets up the canvas with the grow fraction
            // and whether the show or hide animation is running.
            this.renderer.spec.validate();
            this.renderer.prepareCanvas(canvas, bounds, growFraction, showing, hiding);
            int gapSize = spec.indicatorTrackGapSize;
            int alpha = this.totalAlpha;
            // With no gap, one track covering 0 to 1 is drawn under all segments.
            if (gapSize == 0) {
                this.renderer.drawTrack(canvas, this.paint, 0.0f, 1.0f, spec.trackColor, alpha, 0);
            } else {
                // With a gap, the controller's segment list must hold at least one segment, or
                // get(0) throws.
                IndicatorSegment firstSegment = (IndicatorSegment) this.controller.second.get(0);
                IndicatorSegment lastSegment = (IndicatorSegment) StringFormatter.getFromEnd(1, (ArrayList) this.controller.second);
                // On a linear track two end pieces are drawn; for example with the first segment
                // starting at 0.2 and the last ending at 0.7, the tracks cover 0 to 0.2 and 0.7 to
                // 1.
                if (this.renderer instanceof LinearIndicatorRenderer) {
                    this.renderer.drawTrack(canvas, this.paint, 0.0f, firstSegment.startFraction, spec.trackColor, alpha, gapSize);
                    this.renderer.drawTrack(canvas, this.paint, lastSegment.endFraction, 1.0f, spec.trackColor, alpha, gapSize);
                } else {
                    // The track wraps around, so one gap runs from the last segment past the end to the first.
                    alpha = 0;
                    // For example, a last end of 0.8 and a first start of 0.1 give one track from
                    // 0.8 to 1.1.
                    this.renderer.drawTrack(canvas, this.paint, lastSegment.endFraction, 1.0f + firstSegment.startFraction, spec.trackColor, 0, gapSize);
                }
            }
            // Each segment is drawn at the total alpha; with a gap, a track piece also fills the
            // space from the previous segment's end to this one's start, at alpha 0 for wrapping
            // tracks.
            for (int i = 0; i < this.controller.second.size(); i++) {
                IndicatorSegment segment = (IndicatorSegment) this.controller.second.get(i);
                this.renderer.drawSegment(canvas, this.paint, segment, this.totalAlpha);
                if (i > 0 && gapSize > 0) {
                    this.renderer.drawTrack(canvas, this.paint, ((IndicatorSegment) this.controller.second.get(i - 1)).endFraction, segment.startFraction, spec.trackColor, alpha, gapSize);
                }
            }
            // Restores the save made before prepareCanvas, undoing any transforms the renderer
            // applied.
            canvas.restore();
            return;
        }
        // The reduced-motion drawable fills the same bounds and is tinted with the first indicator
        // colour.
        this.reducedMotionDrawable.setBounds(getBounds());
        this.reducedMotionDrawable.setTint(spec.indicatorColors[0]);
        this.reducedMotionDrawable.draw(canvas);
    }

    @Override
    public final int getIntrinsicWidth() {
        // Intrinsic width and height come from the renderer's preferred size.
        return this.renderer.getPreferredWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.renderer.getPreferredHeight();
    }
}
