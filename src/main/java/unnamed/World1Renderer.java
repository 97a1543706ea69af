package unnamed;

import android.graphics.Paint;

/**
 * Draws one HUD stroke: with the glow halo on (drawZigzag), once halo-wide at low alpha and once
 * sharp; otherwise (drawPlain) once.
 */
public final class World1Renderer {
    private World1Renderer() {
    }

    public static void drawZigzag(Paint paint, Renderable drawing) {
        int alpha = paint.getAlpha();
        paint.setAlpha(Math.round(alpha * 0.5f));
        drawing.draw();
        paint.setAlpha(alpha);
        paint.clearShadowLayer();
        drawing.draw();
    }

    public static void drawPlain(Paint paint, Renderable drawing) {
        drawing.draw();
    }
}
