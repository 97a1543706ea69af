/*
 * Draws an animated radar-style dial onto a canvas and keeps its animation state. onLayoutChanged
 * precomputes tick, cross-line and gradient geometry from centerX, centerY and radius, and
 * drawContent only reads those results, so layout must run before the first draw and again
 * whenever the bounds change. update advances the sweep angle and the pulse timer, and drawContent
 * derives the needle, the sweep shading, the dot brightness and the expanding ring from that same
 * state. The fade argument of drawContent is multiplied into every alpha that the method computes
 * directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;

public final class DialDrawable extends ReactorDrawable {
    // Each entry: angle in degrees, distance from the center as a fraction of the radius
    public static final float[][] DOT_POSITIONS = {
            {35.0f, 0.62f},
            {88.0f, 0.38f},
            {132.0f, 0.71f},
            {197.0f, 0.52f},
            {241.0f, 0.3f},
            {278.0f, 0.66f},
            {322.0f, 0.45f}
    };
    /**
     * Reused on every frame to rotate the sweep gradient about the center, which avoids allocating
     * a new Matrix per draw.
     */
    public final Matrix rotationMatrix = new Matrix();
    /**
     * Sweep direction in degrees, measured clockwise from the +x axis because canvas y grows
     * downward. The needle, the sweep shading and the dot highlights all follow it.
     */
    public float angle = 318.0f;
    public RadialGradient glowGradient;
    /**
     * Line segments as consecutive x0, y0, x1, y1 groups, ready for Canvas.drawLines. They stay
     * empty until onLayoutChanged fills them, so no ticks or spokes are drawn before layout.
     */
    public float[] crossLines = new float[0];
    public float[] majorTickLines = new float[0];
    public float[] minorTickLines = new float[0];
    /**
     * Time since the current pulse began. Starting at 1.1 means the first ring appears already
     * partly expanded.
     */
    public float pulseElapsed = 1.1f;
    public SweepGradient sweepGradient;
    public RadialGradient ringGradient;
    public RadialGradient hubGradient;

    public DialDrawable(Context context) {
        super(context);
    }

    @Override // unnamed.ReactorDrawable
    public final void drawContent(Canvas canvas, float f) {
        Paint paint = this.fillPaint;
        paint.setShader(this.glowGradient);
        paint.setAlpha(ReactorDrawable.clampColor(255.0f * f));
        canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
        paint.setShader(this.ringGradient);
        paint.setAlpha(ReactorDrawable.clampColor(255.0f * f));
        // The ring gradient uses its own radius of 0.88, so its shading fades out exactly at the
        // edge of this disc.
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.88f, paint);
        paint.setShader(null);
        Paint paint2 = this.strokePaint;
        paint2.setShader(null);
        paint2.setStrokeCap(Paint.Cap.BUTT);
        paint2.setColor(this.primaryColor);
        paint2.setAlpha(ReactorDrawable.clampColor(MathUtil.applyStrokeWidth(this.radius, 0.008f, 1.0f, paint2, f, 80.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.975f, paint2);
        paint2.setAlpha(ReactorDrawable.clampColor(MathUtil.applyStrokeWidth(this.radius, 0.009f, 1.0f, paint2, f, 85.0f)));
        canvas.drawLines(this.minorTickLines, paint2);
        paint2.setAlpha(ReactorDrawable.clampColor(MathUtil.applyStrokeWidth(this.radius, 0.022f, 1.0f, paint2, f, 205.0f)));
        canvas.drawLines(this.majorTickLines, paint2);
        paint2.setAlpha(ReactorDrawable.clampColor(MathUtil.applyStrokeWidth(this.radius, 0.007f, 1.0f, paint2, f, 70.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.72f, paint2);
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.5f, paint2);
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.28f, paint2);
        paint2.setAlpha(ReactorDrawable.clampColor(50.0f * f));
        canvas.drawLines(this.crossLines, paint2);
        this.rotationMatrix.setRotate(this.angle, this.centerX, this.centerY);
        // The gradient's brightest stop sits at 0.998 of a turn and drops to transparent at 1.0.
        // Rotating by angle puts that bright edge on the needle, with a fading tail trailing
        // behind it.
        this.sweepGradient.setLocalMatrix(this.rotationMatrix);
        paint.setShader(this.sweepGradient);
        paint.setAlpha(ReactorDrawable.clampColor(255.0f * f));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.86f, paint);
        paint.setShader(null);
        double radians = Math.toRadians(this.angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        paint2.setColor(this.secondaryColor);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAlpha(ReactorDrawable.clampColor(MathUtil.applyStrokeWidth(this.radius, 0.016f, 1.0f, paint2, f, 230.0f)));
        canvas.drawLine(this.centerX + (this.radius * cos * 0.05f), this.centerY + (this.radius * sin * 0.05f), this.centerX + (this.radius * cos * 0.86f), this.centerY + (this.radius * sin * 0.86f), paint2);
        for (float[] dot : DOT_POSITIONS) {
            // Fraction of a turn since the sweep last passed this dot, inverted. For dot 35° with
            // angle 40°, (5/360) gives a fraction of 0.014, so f2 is 0.986 and the dot is bright.
            // With angle 30°, floor turns -0.014 into a fraction of 0.986, so f2 is 0.014 and the
            // dot is dim.
            float f2 = 1.0f - ((((this.angle - dot[0]) / 360.0f) - ((float) Math.floor(((this.angle - dot[0]) / 360.0f)))));
            // The fifth power makes the glow decay quickly. pow is 1 at the moment the needle
            // crosses the dot, and it stays above 0.5 for about 46.6° after that, while f2 exceeds
            // 0.87.
            float pow = (float) Math.pow(f2, 5.0d);
            double radians2 = Math.toRadians(dot[0]);
            float cos2 = this.centerX + ((float) Math.cos(radians2) * this.radius * dot[1]);
            float sin2 = this.centerY + ((float) Math.sin(radians2) * this.radius * dot[1]);
            paint.setColor(this.accentColor);
            paint.setAlpha(ReactorDrawable.clampColor((18.0f + (120.0f * pow)) * f));
            canvas.drawCircle(cos2, sin2, Math.max(1.5f, (0.026f + (0.03f * pow)) * this.radius), paint);
            // While the dot is still freshly lit, its core is drawn in white (-1).
            paint.setColor(pow > 0.5f ? -1 : this.secondaryColor);
            paint.setAlpha(ReactorDrawable.clampColor((60.0f + (195.0f * pow)) * f));
            canvas.drawCircle(cos2, sin2, Math.max(1.0f, this.radius * 0.014f), paint);
        }
        // The ring expands over the first 4.2 units of each 5.6-unit cycle. For the remaining 1.4
        // units nothing is drawn.
        float f3 = this.pulseElapsed / 4.2f;
        if (f3 < 1.0f) {
            float easeOutCubic = ReactorDrawable.easeOutCubic(f3);
            float f4 = 1.0f - f3;
            paint2.setColor(this.secondaryColor);
            paint2.setStrokeCap(Paint.Cap.BUTT);
            paint2.setStrokeWidth(Math.max(1.0f, this.radius * 0.014f * (1.0f - (easeOutCubic * 0.5f))));
            // Alpha falls with the square of the remaining time. At f3 = 0.5 this gives 130 × 0.25
            // = 32.5 before the fade factor.
            paint2.setAlpha(ReactorDrawable.clampColor(130.0f * f * (f4 * f4)));
            canvas.drawCircle(this.centerX, this.centerY, Easing.scaleOffset(easeOutCubic, 0.8f, 0.06f, this.radius), paint2);
        }
        paint2.setColor(this.primaryColor);
        paint2.setAlpha(ReactorDrawable.clampColor(MathUtil.applyStrokeWidth(this.radius, 0.012f, 1.0f, paint2, f, 160.0f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.085f, paint2);
        paint.setShader(this.hubGradient);
        // The product of two sines at different rates makes an irregular flicker. The multiplier
        // stays between 0.8 and 1.0 of full alpha.
        paint.setAlpha(ReactorDrawable.clampColor((((float) Math.sin(this.elapsed * 5.3f) * 0.1f * (float) Math.sin(this.elapsed * 2.6f)) + 0.9f) * (255.0f * f)));
        canvas.drawCircle(this.centerX, this.centerY, this.radius * 0.085f, paint);
        paint.setShader(null);
    }

    @Override // unnamed.ReactorDrawable
    public final void onLayoutChanged(Rect rect) {
        int i = this.accentColor;
        // 88 ticks spaced 360/88 ≈ 4.09° apart. Indices 0, 22, 44 and 66 (0°, 90°, 180° and 270°)
        // are major ticks, so there are 4 × 4 = 16 major floats and 84 × 4 = 336 minor floats.
        this.minorTickLines = new float[336];
        this.majorTickLines = new float[16];
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < 88; i4++) {
            double radians = Math.toRadians(i4 * 4.090909090909091d);
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            boolean z = i4 % 22 == 0;
            // Major ticks start further in (0.885) than minor ones (0.925), and both end at 0.965,
            // so major ticks are drawn longer.
            float f = this.radius * (z ? 0.885f : 0.925f);
            float f2 = this.radius * 0.965f;
            (z ? this.majorTickLines : this.minorTickLines)[z ? i3 : i2] = this.centerX + (cos * f);
            float[] fArr = z ? this.majorTickLines : this.minorTickLines;
            fArr[(z ? i3 : i2) + 1] = this.centerY + (sin * f);
            float[] fArr2 = z ? this.majorTickLines : this.minorTickLines;
            fArr2[(z ? i3 : i2) + 2] = this.centerX + (cos * f2);
            float[] fArr3 = z ? this.majorTickLines : this.minorTickLines;
            fArr3[(z ? i3 : i2) + 3] = this.centerY + (sin * f2);
            if (z) {
                i3 += 4;
            } else {
                i2 += 4;
            }
        }
        this.crossLines = new float[16];
        // Four spokes at 0°, 90°, 180° and 270°. They run from just outside the hub area (0.12) to
        // just inside the sweep disc (0.855).
        for (int i5 = 0; i5 < 4; i5++) {
            double radians2 = Math.toRadians(i5 * 90);
            float cos2 = (float) Math.cos(radians2);
            float sin2 = (float) Math.sin(radians2);
            this.crossLines[i5 * 4] = this.centerX + (cos2 * this.radius * 0.12f);
            this.crossLines[(i5 * 4) + 1] = this.centerY + (sin2 * this.radius * 0.12f);
            this.crossLines[(i5 * 4) + 2] = this.centerX + (cos2 * this.radius * 0.855f);
            this.crossLines[(i5 * 4) + 3] = this.centerY + (sin2 * this.radius * 0.855f);
        }
        this.glowGradient = new RadialGradient(this.centerX, this.centerY, this.radius, new int[]{ReactorDrawable.withAlpha(i, 44), ReactorDrawable.withAlpha(i, 30), ReactorDrawable.withAlpha(i, 14), ReactorDrawable.withAlpha(this.primaryColor, 0)}, new float[]{0.0f, 0.4f, 0.72f, 1.0f}, Shader.TileMode.CLAMP);
        this.ringGradient = new RadialGradient(this.centerX, this.centerY, this.radius * 0.88f, new int[]{1023410176, 771751936, 0}, new float[]{0.0f, 0.62f, 1.0f}, Shader.TileMode.CLAMP);
        this.hubGradient = new RadialGradient(this.centerX, this.centerY, this.radius * 0.085f, new int[]{-1, ReactorDrawable.withAlpha(-1, 185), ReactorDrawable.withAlpha(i, 0)}, new float[]{0.0f, 0.4f, 1.0f}, Shader.TileMode.CLAMP);
        // The stops ramp from transparent up to the blended highlight at 0.998, then cut back to
        // transparent at 1.0. That cut makes a sharp leading edge where 0° meets 360°.
        this.sweepGradient = new SweepGradient(this.centerX, this.centerY, new int[]{ReactorDrawable.withAlpha(i, 0), ReactorDrawable.withAlpha(i, 6), ReactorDrawable.withAlpha(i, 34), ReactorDrawable.withAlpha(i, 96), ReactorDrawable.withAlpha(ReactorDrawable.blendColor(0.35f, i, -1), 150), ReactorDrawable.withAlpha(i, 0)}, new float[]{0.0f, 0.35f, 0.72f, 0.925f, 0.998f, 1.0f});
    }

    @Override // unnamed.ReactorDrawable
    public final void update(float f) {
        this.angle = StringUtils.advanceAngle(f, 70.0f, this.angle, 360.0f);
        this.pulseElapsed += f;
        // Resetting to zero rather than subtracting 5.6 discards any overshoot, so each cycle
        // restarts exactly at the beginning of the pulse.
        if (this.pulseElapsed > 5.6f) {
            this.pulseElapsed = 0.0f;
        }
    }
}
