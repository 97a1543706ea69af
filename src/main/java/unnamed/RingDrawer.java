/*
 * Draws one ring element for one of two views, depending on which constructor built it. The comms
 * arc is drawn as 26 segments whose alpha fades with the distance of each segment's middle from
 * angle 0. The music ring is drawn as one circle at 96.5% of the given radius.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import zennotec.launcher.jarvis.hud.HudCommsArcView;
import zennotec.launcher.jarvis.media.MusicCoreRingView;

public final class RingDrawer implements Renderable {

    /**
     * 0 for the comms arc (angles), and anything else for the music ring (center and radius).
     */
    public final int kind;
    public final View view;
    /**
     * For kind 0 these hold the end angle, the start angle and the fade limit in degrees; for kind
     * 1 they hold the center x, the center y and the radius.
     */
    public final float endOrX, startOrY, r;
    public final Canvas canvas;

    public RingDrawer(HudCommsArcView view, float endAngle, float startAngle, float r, Canvas canvas) {
        this.kind = 0;
        this.view = view;
        this.endOrX = endAngle;
        this.startOrY = startAngle;
        this.r = r;
        this.canvas = canvas;
    }

    public RingDrawer(MusicCoreRingView me, Canvas canvas, float cx, float cy, float r) {
        this.kind = 1;
        this.view = me;
        this.canvas = canvas;
        this.endOrX = cx;
        this.startOrY = cy;
        this.r = r;
    }

    @Override
    public final void draw() {
        float startOrY = this.startOrY;
        float endOrX = this.endOrX;
        View view = this.view;
        float r = this.r;
        switch (this.kind) {
            case 0:
                HudCommsArcView me = (HudCommsArcView) view;
                Paint paint = me.strokePaint;
                // The view's shared paint alpha is saved here and restored after the loop, so
                // later drawing is not left faded.
                int alpha = paint.getAlpha();
                int n = 26;
                // For example, a span from -60 to 60 gives a step of 120/26, about 4.62 degrees.
                float step = (endOrX - startOrY) / n;
                for (int i = 0; i < n; i++) {
                    float angle = startOrY + i * step;
                    float mid = angle + step / 2f;
                    float intensity = 0f;
                    if (r > 0f) {
                        // Segments within 55% of r get full alpha, then fade linearly to 0 at r.
                        // With r=60 and mid=45, f is 0.75 and the intensity is 1 - 0.2/0.45, about
                        // 0.56. When r is 0 or less, nothing is drawn.
                        float f = Math.abs(mid) / r;
                        if (f < 1f) {
                            if (f <= 0.55f) {
                                intensity = 1f;
                            } else {
                                float fade = (f - 0.55f) / (1f - 0.55f);
                                intensity = 1f - fade;
                            }
                        }
                    }
                    int passAlpha = Math.round(alpha * intensity);
                    if (passAlpha <= 0) continue;
                    paint.setAlpha(passAlpha);
                    // The -90 offset makes angle 0 point to the top, and the extra 0.12 degrees
                    // makes neighboring segments overlap slightly.
                    this.canvas.drawArc(me.arcRect, -90f + angle, step + 0.12f, false, paint);
                }
                paint.setAlpha(alpha);
                break;
            default:
                MusicCoreRingView me2 = (MusicCoreRingView) view;
                Paint paint2 = me2.paint;
                this.canvas.drawCircle(endOrX, startOrY, r * 0.965f, paint2);
                break;
        }
    }
}
