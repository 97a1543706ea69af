/*
 * Captures one frame's ellipse geometry and canvas for a HudOrbitRingView so that draw can stroke
 * tick marks with the view's strokePaint. draw treats the first count angles as a closed loop,
 * pairing each with the next and the last with the first. It marks the midpoint of every gap of up
 * to 80 degrees that falls in one of the view's two arcs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import zennotec.launcher.jarvis.hud.HudOrbitRingView;

import java.util.ArrayList;
import java.util.List;

public final class OrbitRingDrawer implements Renderable {
    public final HudOrbitRingView view;

    public final int count;

    /**
     * Holds Float angles in degrees; draw reads indices 0 to count - 1, so the list must hold at
     * least count entries.
     */
    public final List angles;

    public final float centerX;

    public final float radiusX;

    public final float centerY;

    public final float radiusY;

    public final float spacing;

    public final Canvas canvas;

    public final float tangentExtent;

    public final float normalExtent;

    public OrbitRingDrawer(HudOrbitRingView view, int count, ArrayList angles, float centerX, float radiusX, float centerY, float radiusY, float spacing, Canvas canvas, float tangentExtent, float normalExtent) {
        this.view = view;
        this.count = count;
        this.angles = angles;
        this.centerX = centerX;
        this.radiusX = radiusX;
        this.centerY = centerY;
        this.radiusY = radiusY;
        this.spacing = spacing;
        this.canvas = canvas;
        this.tangentExtent = tangentExtent;
        this.normalExtent = normalExtent;
    }

    // Draws three short ticks between each pair of neighbouring angles that lies in one of the view's arcs.
    @Override
    public final void draw() {
        HudOrbitRingView hudOrbitRingView = this.view;
        int low = 0;
        while (true) {
            int total = this.count;
            if (low < total) {
                float start = ((Float) this.angles.get(low)).floatValue();
                low++;
                float end = ((Float) this.angles.get(low % total)).floatValue();
                // Example: 350 then 10 gives end 370, a 20-degree gap with midpoint 360, which is
                // reduced to 0 below; two equal angles become a 360-degree gap and are skipped.
                if (end <= start) {
                    end += 360.0f;
                }
                if (end - start <= 80.0f) {
                    float middle = (start + end) / 2.0f;
                    float angle = middle % 360.0f;
                    if (!hudOrbitRingView.isAngleInArc(angle, hudOrbitRingView.firstArcStart) && !hudOrbitRingView.isAngleInArc(angle, hudOrbitRingView.secondArcStart)) {
                        continue;
                    }
                    double radians = Math.toRadians(angle);
                    float pointX = this.centerX + (((float) Math.cos(radians)) * this.radiusX);
                    float pointY = (((float) Math.sin(radians)) * this.radiusY) + this.centerY;
                    // Derivative of (radiusX cos, radiusY sin), giving the ellipse tangent at the
                    // point; with both radii zero the length is zero and the unit vector is NaN.
                    float tangentX = (-this.radiusX) * ((float) Math.sin(radians));
                    float tangentY = this.radiusY * ((float) Math.cos(radians));
                    float length = (float) Math.hypot(tangentX, tangentY);
                    float unitX = tangentX / length;
                    float unitY = tangentY / length;
                    float negUnitX = -unitX;
                    // Steps -1, 0 and 1 place three ticks along the tangent, spacing apart and
                    // centred on the midpoint.
                    for (int step = -1; step <= 1; step++) {
                        float stepValue = step;
                        float gap = this.spacing;
                        float lineX = (stepValue * unitX * gap) + pointX;
                        float lineY = StringUtils.multiplyAdd(unitY, stepValue, gap, pointY);
                        // (unitY, -unitX) is the tangent turned a quarter turn, so each line spans
                        // twice the offset: tangentExtent 0 and normalExtent 5 give a 10-unit tick
                        // across the ring.
                        float offsetX = (this.tangentExtent * unitX) + (this.normalExtent * unitY);
                        float offsetY = (this.tangentExtent * unitY) + (this.normalExtent * negUnitX);
                        Paint paint = hudOrbitRingView.strokePaint;
                        this.canvas.drawLine(lineX - offsetX, lineY - offsetY, lineX + offsetX, lineY + offsetY, paint);
                    }
                }
            } else {
                return;
            }
        }
    }
}
