/*
 * Defers one stroke of a HUD arc view onto a stored canvas: the constructor captures the view,
 * canvas and kind, and draw later paints view.arcPath with view.strokePaint. Both kind branches
 * issue the same call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import zennotec.launcher.jarvis.hud.HudArcLineView;

public final class ArcDrawable implements Renderable {

    public final int kind;
    public final HudArcLineView view;
    public final Canvas canvas;

    public ArcDrawable(HudArcLineView view, Canvas canvas, int kind) {
        this.kind = kind;
        this.view = view;
        this.canvas = canvas;
    }

    @Override
    public void draw() {
        Canvas canvas = this.canvas;
        HudArcLineView view = this.view;
        // The path and paint are read from the view at draw time, so any changes made to them
        // after construction are what gets drawn.
        switch (kind) {
            case 0: {
                Paint paint = view.strokePaint;
                canvas.drawPath(view.arcPath, paint);
                return;
            }
            default: {
                Paint paint = view.strokePaint;
                canvas.drawPath(view.arcPath, paint);
                return;
            }
        }
    }
}
