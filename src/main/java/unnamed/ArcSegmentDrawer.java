package unnamed;

import android.graphics.Canvas;

/**
 * Draws the dialer's keypad ring (kind 0): twelve arcs on the view's circle, one between each
 * pair of neighbouring keys, which sit every 30 degrees from the top (HeroDialerView); each arc
 * leaves a gap of gapDegrees on both sides so it stops short of the keys.
 */
public final class ArcSegmentDrawer implements Renderable {
    public final CircleProgressView view;
    public final Canvas canvas;
    public final float gapDegrees;
    public final float sweep;
    public final int kind;

    public ArcSegmentDrawer(CircleProgressView view, Canvas canvas, float gapDegrees, float sweep, int kind) {
        this.view = view;
        this.canvas = canvas;
        this.gapDegrees = gapDegrees;
        this.sweep = sweep;
        this.kind = kind;
    }

    @Override
    public void draw() {
        for (int i = 0; i < 12; i++) {
            canvas.drawArc(view.bounds, i * 30 - 90 + gapDegrees, sweep, false, view.paint);
        }
    }
}
