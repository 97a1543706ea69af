package unnamed;

import android.graphics.Canvas;

import zennotec.launcher.jarvis.hud.HudReactorTapeView;

/**
 * The reactor tape's "now" cursor: a short bright mark across each of the three rings (hour,
 * minute, second radius) at the top centre, in the view's stroke paint.
 */
public final class TapeDrawCallback implements Renderable {
    public final HudReactorTapeView view;
    public final Canvas canvas;
    public final float cx;
    public final float cy;
    public final float hourRadius;
    public final int height;
    public final float minuteRadius;
    public final float secondRadius;

    public TapeDrawCallback(HudReactorTapeView view, Canvas canvas, float cx, float cy, float hourRadius, int height, float minuteRadius, float secondRadius) {
        this.view = view;
        this.canvas = canvas;
        this.cx = cx;
        this.cy = cy;
        this.hourRadius = hourRadius;
        this.height = height;
        this.minuteRadius = minuteRadius;
        this.secondRadius = secondRadius;
    }

    @Override
    public final void draw() {
        float half = this.height * 0.018f;
        for (float r : new float[]{this.hourRadius, this.minuteRadius, this.secondRadius}) {
            this.canvas.drawLine(this.cx, this.cy - r - half, this.cx, this.cy - r + half, this.view.strokePaint);
        }
    }
}
