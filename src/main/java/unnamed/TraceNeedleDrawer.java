package unnamed;

import android.graphics.Canvas;

import zennotec.launcher.jarvis.hud.HudWeatherArcView;

/**
 * The weather arc's "now" needle: a line at the top centre across the temperature trace band,
 * reaching a little past both of its edges, in the view's stroke paint.
 */
public final class TraceNeedleDrawer implements Renderable {
    public final HudWeatherArcView view;
    public final Canvas canvas;
    public final float cx;
    public final float cy;
    public final float innerRadius;
    public final float height;
    public final float outerRadius;

    public TraceNeedleDrawer(HudWeatherArcView view, Canvas canvas, float cx, float cy, float innerRadius, float height, float outerRadius) {
        this.view = view;
        this.canvas = canvas;
        this.cx = cx;
        this.cy = cy;
        this.innerRadius = innerRadius;
        this.height = height;
        this.outerRadius = outerRadius;
    }

    @Override
    public final void draw() {
        float overshoot = this.height * 0.012f;
        this.canvas.drawLine(this.cx, this.cy - this.innerRadius + overshoot, this.cx, this.cy - this.outerRadius - overshoot, this.view.strokePaint);
    }
}
