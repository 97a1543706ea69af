/*
 * Holds a target, an angle and a canvas, and performs one deferred arc draw with them; kind
 * decides how target is cast and drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import zennotec.launcher.jarvis.hud.HudReactorTapeView;
import zennotec.launcher.jarvis.hud.HudView;
import zennotec.launcher.jarvis.hud.HudWeatherArcView;
import zennotec.launcher.jarvis.media.MusicSeekArcView;

// Draws the arc of one of several views; kind selects the view and the drawing.
public final class ArcDrawer implements Renderable {
    public final int kind;
    public final Object target;
    public final float sweep;
    public final Canvas canvas;

    public ArcDrawer(HudView view, float sweep, Canvas canvas, int kind) {
        this.kind = kind;
        this.target = view;
        this.sweep = sweep;
        this.canvas = canvas;
    }

    @Override
    public final void draw() {
        float centerAngle = sweep;
        switch (kind) {
            case 0: {
                PaintHolder p = (PaintHolder) target;
                // Draws a 30-degree arc centred on the angle. For example, with sweep 90 it covers
                // 75 to 105 degrees.
                canvas.drawArc(p.bounds, centerAngle - 15f, 30f, false, p.paint);
                break;
            }
            case 1: {
                HudReactorTapeView v = (HudReactorTapeView) target;
                Paint paint = v.strokePaint;
                int baseAlpha = paint.getAlpha();
                // Splits the span from -sweep to +sweep into 26 equal slices, so sweep 65 gives
                // 5-degree slices. The -90 below turns the span so its middle sits at the top,
                // because canvas angle 0 points right.
                float step = (2f * centerAngle) / 26f;
                for (int i = 0; i < 26; i++) {
                    float startDeg = -centerAngle + i * step - 90f;
                    float arcCenter = -centerAngle + i * step + step / 2f;
                    // Each slice's alpha is the paint's own alpha scaled by fadeFactor at that
                    // slice's centre. Slices whose alpha rounds to zero are skipped.
                    int alpha = Math.round(baseAlpha * HudReactorTapeView.fadeFactor(arcCenter, centerAngle));
                    if (alpha <= 0) continue;
                    paint.setAlpha(alpha);
                    // Each slice is drawn 0.12 degrees longer than its step, so it slightly
                    // overlaps the next slice.
                    canvas.drawArc(v.arcRect, startDeg, step + 0.12f, false, paint);
                }
                // Puts back the alpha that the loop changed on the shared paint.
                paint.setAlpha(baseAlpha);
                break;
            }
            case 2: {
                HudWeatherArcView v = (HudWeatherArcView) target;
                Paint paint = v.strokePaint;
                int baseAlpha = paint.getAlpha();
                float step = (2f * centerAngle) / 26f;
                for (int i = 0; i < 26; i++) {
                    float startDeg = -centerAngle + i * step - 90f;
                    float arcCenter = -centerAngle + i * step + step / 2f;
                    int alpha = Math.round(baseAlpha * HudWeatherArcView.fadeFactor(arcCenter, centerAngle));
                    if (alpha <= 0) continue;
                    paint.setAlpha(alpha);
                    canvas.drawArc(v.arcBounds, startDeg, step + 0.12f, false, paint);
                }
                paint.setAlpha(baseAlpha);
                break;
            }
            default: {
                MusicSeekArcView v = (MusicSeekArcView) target;
                // Uses a fixed start of 118 degrees and treats the stored angle as the sweep
                // length, not as a centre.
                canvas.drawArc(v.arcBounds, 118f, centerAngle, false, v.progressPaint);
                break;
            }
        }
    }


    /**
     * Accepts any target object and takes canvas before sweep, unlike the HudView constructor.
     */
    public ArcDrawer(Object target, Canvas canvas, float sweep, int kind) {
        this.kind = kind;
        this.target = target;
        this.canvas = canvas;
        this.sweep = sweep;
    }

}
