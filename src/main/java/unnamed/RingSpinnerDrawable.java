/*
 * Draws an animated emblem: a soft outer glow, two thin rings with eight dots, three tilted
 * ellipses that rotate with a dot orbiting on each, and a pulsing two-layer core. update advances
 * the per-ellipse angles, onLayoutChanged rebuilds the three radial gradients for the current
 * center and radius, and drawContent paints it all with every alpha scaled by fraction. The fill
 * and stroke paints are shared, so each step sets its own shader, color and alpha before drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public final class RingSpinnerDrawable extends ReactorDrawable
{
    /**
     * Starting tilt in degrees of the three ellipses, copied into each new drawable's arcAngles.
     */
    public static final float[] startAngles;
    /**
     * Tilt rates passed with the frame delta to advanceAngle; the middle one has the opposite sign
     * to the others.
     */
    public static final float[] rotationSpeeds;
    /**
     * Rates for the orbiting dots, used the same way and six to over twenty times the matching
     * tilt rate.
     */
    public static final float[] orbitSpeeds;
    public final float[] arcAngles;
    /**
     * Per-instance dot angles, starting 120 degrees apart at 40, 160 and 280.
     */
    public final float[] orbitAngles;
    /**
     * Built in onLayoutChanged; until then these are null and the glow and core fills draw without
     * a shader.
     */
    public RadialGradient outerGradient;
    public RadialGradient middleGradient;
    public RadialGradient innerGradient;
    
    static {
        startAngles = new float[] { 18.0f, 78.0f, 138.0f };
        rotationSpeeds = new float[] { 21.0f, -15.0f, 9.0f };
        orbitSpeeds = new float[] { 132.0f, -168.0f, 204.0f };
    }
    
    public RingSpinnerDrawable(final Context context) {
        super(context);
        this.arcAngles = new float[3];
        this.orbitAngles = new float[] { 40.0f, 160.0f, 280.0f };
        // A copy, not the shared table, because update writes arcAngles in place.
        System.arraycopy(RingSpinnerDrawable.startAngles, 0, this.arcAngles, 0, 3);
    }
    
    @Override
    public final void drawContent(final Canvas canvas, final float fraction) {
        // Long-axis radius of the tilted ellipses, 76% of the drawable radius.
        final float ringRadius = this.radius * 0.76f;
        final Paint fillPaint = this.fillPaint;
        fillPaint.setShader((Shader)this.outerGradient);
        // The glow breathes between 0.76 and 1.0 of fraction times 255; at fraction 1 and a sine
        // peak, 0.88 + 0.12 gives the full 255.
        fillPaint.setAlpha(ReactorDrawable.clampColor((0.88f + (float)Math.sin(this.elapsed * 0.8f) * 0.12f) * (fraction * 255.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius, (Paint)fillPaint);
        fillPaint.setShader((Shader)null);
        final Paint strokePaint = this.strokePaint;
        strokePaint.setShader((Shader)null);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setColor(this.primaryColor);
        strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.strokeAlpha(this.radius, 0.008f, 1.0f, strokePaint, fraction, 55.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.975f, (Paint)strokePaint);
        strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.strokeAlpha(this.radius, 0.012f, 1.0f, strokePaint, fraction, 95.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.89f, (Paint)strokePaint);
        fillPaint.setColor(this.secondaryColor);
        final float dotAlpha = 135.0f * fraction;
        fillPaint.setAlpha(ReactorDrawable.clampColor(dotAlpha));
        // Dots sit at 22.5, 67.5 and so on to 337.5 degrees, between the axes, each at least 1
        // pixel in radius.
        for (int i = 0; i < 8; ++i) {
            final double toRadians = Math.toRadians(i * 45.0 + 22.5);
            fillPaint.setAlpha(ReactorDrawable.clampColor(dotAlpha));
            canvas.drawCircle(StringUtils.project((float)Math.cos(toRadians), this.radius, 0.89f, this.centerX), StringUtils.project((float)Math.sin(toRadians), this.radius, 0.89f, this.centerY), Math.max(1.0f, this.radius * 0.014f), (Paint)fillPaint);
        }
        // Back pass: full ellipse outlines are drawn before the core so it covers their middle,
        // while the highlight arcs and dots drawn later sit on top.
        for (int j = 0; j < 3; ++j) {
            this.drawSegment(canvas, fraction, ringRadius, this.arcAngles[j], false);
        }
        fillPaint.setShader((Shader)this.middleGradient);
        fillPaint.setAlpha(ReactorDrawable.clampColor((0.93f + (float)Math.sin(this.elapsed * 1.6f) * 0.07f) * (fraction * 255.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.34f, (Paint)fillPaint);
        fillPaint.setShader((Shader)null);
        strokePaint.setColor(this.primaryColor);
        strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.strokeAlpha(this.radius, 0.012f, 1.0f, strokePaint, fraction, 120.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.3f, (Paint)strokePaint);
        fillPaint.setShader((Shader)this.innerGradient);
        // Two sines at different rates make the core flicker, keeping alpha within 0.8 to 1.0 of
        // the base.
        fillPaint.setAlpha(ReactorDrawable.clampColor((0.9f + 0.1f * (float)Math.sin(this.elapsed * 6.1f) * (float)Math.sin(this.elapsed * 2.4f)) * (fraction * 255.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.13f, (Paint)fillPaint);
        fillPaint.setShader((Shader)null);
        for (int k = 0; k < 3; ++k) {
            this.drawSegment(canvas, fraction, ringRadius, this.arcAngles[k], true);
            final float angle = this.arcAngles[k];
            final double toRadians2 = Math.toRadians(this.orbitAngles[k]);
            final float orbitX = (float)Math.cos(toRadians2) * ringRadius;
            // The orbit is squashed to 0.34 vertically, the same factor drawSegment uses, so the
            // dot stays on its ellipse after rotation.
            final float orbitY = (float)Math.sin(toRadians2) * ringRadius * 0.34f;
            final double toRadians3 = Math.toRadians(angle);
            final float cos = (float)Math.cos(toRadians3);
            final float sin = (float)Math.sin(toRadians3);
            // Orbit point rotated by the ring's angle around the center
            final float dotX = orbitX * cos + this.centerX - orbitY * sin;
            final float dotY = orbitY * cos + (orbitX * sin + this.centerY);
            fillPaint.setColor(this.accentColor);
            fillPaint.setAlpha(ReactorDrawable.clampColor(90.0f * fraction));
            canvas.drawCircle(dotX, dotY, Math.max(1.5f, this.radius * 0.048f), (Paint)fillPaint);
            fillPaint.setColor(-1);
            fillPaint.setAlpha(ReactorDrawable.clampColor(235.0f * fraction));
            canvas.drawCircle(dotX, dotY, Math.max(1.0f, this.radius * 0.02f), (Paint)fillPaint);
        }
    }
    
    /**
     * Gradients depend on the center and radius, so they are rebuilt on each layout change; each
     * fades to a fully transparent color at its edge.
     */
    @Override
    public final void onLayoutChanged(final Rect rect) {
        this.outerGradient = new RadialGradient(this.centerX, this.centerY, this.radius, new int[] { ReactorDrawable.withAlpha(this.accentColor, 70), ReactorDrawable.withAlpha(this.accentColor, 50), ReactorDrawable.withAlpha(this.accentColor, 26), ReactorDrawable.withAlpha(this.accentColor, 9), ReactorDrawable.withAlpha(this.primaryColor, 0) }, new float[] { 0.0f, 0.28f, 0.55f, 0.8f, 1.0f }, Shader.TileMode.CLAMP);
        this.middleGradient = new RadialGradient(this.centerX, this.centerY, this.radius * 0.34f, new int[] { ReactorDrawable.withAlpha(-1, 225), ReactorDrawable.withAlpha(this.accentColor, 185), ReactorDrawable.withAlpha(this.accentColor, 66), ReactorDrawable.withAlpha(this.primaryColor, 0) }, new float[] { 0.0f, 0.34f, 0.68f, 1.0f }, Shader.TileMode.CLAMP);
        this.innerGradient = new RadialGradient(this.centerX, this.centerY, this.radius * 0.13f, new int[] { -1, ReactorDrawable.withAlpha(-1, 195), ReactorDrawable.withAlpha(this.accentColor, 0) }, new float[] { 0.0f, 0.44f, 1.0f }, Shader.TileMode.CLAMP);
    }
    
    @Override
    public final void update(final float delta) {
        for (int i = 0; i < 3; ++i) {
            final float[] arcAngles = this.arcAngles;
            arcAngles[i] = StringUtils.advanceAngle(RingSpinnerDrawable.rotationSpeeds[i], delta, arcAngles[i], 360.0f);
            final float[] orbitAngles = this.orbitAngles;
            orbitAngles[i] = StringUtils.advanceAngle(RingSpinnerDrawable.orbitSpeeds[i], delta, orbitAngles[i], 360.0f);
        }
    }
    
    /**
     * Draws one ellipse inside a saved canvas state: rotate by angle, then squash to 34% height
     * about the center, turning a circle of ringRadius into a tilted ellipse. highlight draws a
     * 124 degree arc from 28 degrees in the secondary color, otherwise the full outline in the
     * primary color; restoreToCount undoes both transforms.
     */
    public final void drawSegment(final Canvas canvas, final float fraction, final float ringRadius, final float angle, final boolean highlight) {
        final int save = canvas.save();
        canvas.rotate(angle, this.centerX, this.centerY);
        canvas.scale(1.0f, 0.34f, this.centerX, this.centerY);
        // arcBounds is the unscaled square around the center; the canvas scale does the squashing.
        this.arcBounds.set(this.centerX - ringRadius, this.centerY - ringRadius, this.centerX + ringRadius, this.centerY + ringRadius);
        final Paint strokePaint = this.strokePaint;
        strokePaint.setShader((Shader)null);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        if (highlight) {
            strokePaint.setColor(this.secondaryColor);
            strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.strokeAlpha(this.radius, 0.026f, 1.0f, strokePaint, fraction, 200.0f)));
            canvas.drawArc(this.arcBounds, 28.0f, 124.0f, false, strokePaint);
        }
        else {
            strokePaint.setColor(this.primaryColor);
            strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.strokeAlpha(this.radius, 0.022f, 1.0f, strokePaint, fraction, 130.0f)));
            canvas.drawCircle(this.centerX, this.centerY, ringRadius, (Paint)strokePaint);
        }
        canvas.restoreToCount(save);
    }
}
