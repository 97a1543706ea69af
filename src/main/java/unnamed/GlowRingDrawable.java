/*
 * Draws an animated glowing ring on top of ReactorDrawable. onLayoutChanged precomputes tick, mark
 * and crosshair geometry and three radial gradients from the current center, radius and colors.
 * drawContent layers these each frame with the inherited paints, and update advances the angles
 * and the pulse timer. The two paints are shared by every layer, so layers set shader, cap, width,
 * color or alpha before drawing and clear shaders after gradient fills.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GlowRingDrawable extends ReactorDrawable {

    /**
     * These gradients and the point arrays below are filled only by onLayoutChanged. drawContent
     * passes the arrays straight to drawLines, so a layout pass must come before the first draw.
     */
    public RadialGradient outerGradient;
    public RadialGradient ringGradient;
    public RadialGradient centerGradient;

    public float[] minorTickPoints;
    public float[] majorTickPoints;
    public float[] cardinalMarkPoints;
    public float[] crosshairPoints;

    /**
     * Advanced by update: spinAngle turns the tick ring, arcOffset the arc segments, dotAngle the
     * orbiting dot, and elapsedSeconds drives the pulse ring on a 5.1 s cycle.
     */
    public float spinAngle;
    public float arcOffset;
    public float dotAngle;
    public float elapsedSeconds;

    public GlowRingDrawable(Context context) {
        super(context);
    }

    @Override
    public final void onLayoutChanged(Rect bounds) {
        int tint = primaryColor;
        int strongTint = accentColor;

        float minorInner = radius * 0.928f;
        float minorOuter = radius * 0.968f;
        float majorInner = radius * 0.90f;
        float majorOuter = radius * 0.968f;

        // 96 ticks at 3.75° cover the full circle, and every 12th tick (each 45°) is major. That
        // gives 8 major ticks × 4 floats = 32 and 88 minor ticks × 4 = 352, each tick being one
        // x0,y0,x1,y1 segment for drawLines.
        minorTickPoints = new float[352];
        majorTickPoints = new float[32];
        int minorIndex = 0;
        int majorIndex = 0;
        for (int i = 0; i < 96; i++) {
            double rad = Math.toRadians(i * 3.75);
            float cosA = (float) Math.cos(rad);
            float sinA = (float) Math.sin(rad);
            boolean major = (i % 12) == 0;
            float inner = major ? majorInner : minorInner;
            float outer = major ? majorOuter : minorOuter;
            float[] dst = major ? majorTickPoints : minorTickPoints;
            int idx = major ? majorIndex : minorIndex;
            dst[idx] = centerX + cosA * inner;
            dst[idx + 1] = centerY + sinA * inner;
            dst[idx + 2] = centerX + cosA * outer;
            dst[idx + 3] = centerY + sinA * outer;
            if (major) {
                majorIndex += 4;
            } else {
                minorIndex += 4;
            }
        }

        // Draws four chevrons on the axes at 0°, 90°, 180° and 270°, each made of two segments (8
        // floats). Each runs from 0.565·radius at 16° to one side, in to a tip at 0.475·radius on
        // the axis, then back out to 0.565·radius at 16° on the other side, so the tip points at
        // the center.
        cardinalMarkPoints = new float[32];
        float markOuter = radius * 0.475f;
        float markInner = radius * 0.565f;
        for (int i = 0; i < 4; i++) {
            float ang = i * 90f;
            double rad = Math.toRadians(ang);
            double radLeft = Math.toRadians(ang - 16f);
            double radRight = Math.toRadians(ang + 16f);
            float outerX = centerX + (float) Math.cos(rad) * markOuter;
            float outerY = centerY + (float) Math.sin(rad) * markOuter;
            int idx = i * 8;
            cardinalMarkPoints[idx] = centerX + (float) Math.cos(radLeft) * markInner;
            cardinalMarkPoints[idx + 1] = centerY + (float) Math.sin(radLeft) * markInner;
            cardinalMarkPoints[idx + 2] = outerX;
            cardinalMarkPoints[idx + 3] = outerY;
            cardinalMarkPoints[idx + 4] = outerX;
            cardinalMarkPoints[idx + 5] = outerY;
            cardinalMarkPoints[idx + 6] = centerX + (float) Math.cos(radRight) * markInner;
            cardinalMarkPoints[idx + 7] = centerY + (float) Math.sin(radRight) * markInner;
        }

        float crossSize = radius * 0.235f;
        crosshairPoints = new float[]{
            centerX - crossSize, centerY - crossSize,
            centerX + crossSize, centerY + crossSize,
            centerX - crossSize, centerY + crossSize,
            centerX + crossSize, centerY - crossSize
        };

        // The outer glow fades from accent at alpha 66 in the middle to transparent at the rim.
        // The ring gradient is dark shading out to 0.86·radius, and the center gradient is a
        // near-white core blending into the accent color within 0.36·radius.
        outerGradient = new RadialGradient(
            centerX, centerY, radius,
            new int[]{
                withAlpha(strongTint, 66), withAlpha(strongTint, 48),
                withAlpha(strongTint, 26), withAlpha(strongTint, 10),
                withAlpha(tint, 0)
            },
            new float[]{0f, 0.30f, 0.58f, 0.82f, 1f}, Shader.TileMode.CLAMP
        );
        ringGradient = new RadialGradient(
            centerX, centerY, radius * 0.86f,
            new int[]{0x38000000, 0x28000000, 0x00000000},
            new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP
        );
        centerGradient = new RadialGradient(
            centerX, centerY, radius * 0.36f,
            new int[]{withAlpha(0xFFFFFFFF, 200), withAlpha(strongTint, 175), withAlpha(strongTint, 60), withAlpha(tint, 0)},
            new float[]{0f, 0.36f, 0.7f, 1f}, Shader.TileMode.CLAMP
        );
    }

    @Override
    public final void drawContent(Canvas canvas, float alpha) {
        // Because sin lies in [-1, 1], pulse lies between 0.76 and 1.0. At full alpha the paint
        // alpha therefore swings between about 194 and 255.
        float pulse = 0.88f + 0.12f * (float) Math.sin(elapsed * 0.9f);
        fillPaint.setShader(outerGradient);
        fillPaint.setAlpha(clampColor(alpha * 255f * pulse));
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        fillPaint.setShader(ringGradient);
        fillPaint.setAlpha(clampColor(alpha * 255f));
        canvas.drawCircle(centerX, centerY, radius * 0.86f, fillPaint);
        fillPaint.setShader(null);

        // Only the tick lines are drawn under this rotation; restoreToCount undoes it so every
        // later layer stays unrotated.
        int saveCount = canvas.save();
        canvas.rotate(spinAngle, centerX, centerY);
        strokePaint.setShader(null);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);

        strokePaint.setColor(primaryColor);
        // This alpha is kept and reused for the wide accent crosshair stroke further down.
        float minorTickAlpha = MathUtil.strokeAlpha(radius, 0.009f, 1f, strokePaint, alpha, 95f);
        strokePaint.setAlpha(clampColor(minorTickAlpha));
        canvas.drawLines(minorTickPoints, strokePaint);
        strokePaint.setAlpha(clampColor(MathUtil.strokeAlpha(radius, 0.020f, 1f, strokePaint, alpha, 195f)));
        canvas.drawLines(majorTickPoints, strokePaint);
        canvas.restoreToCount(saveCount);

        strokePaint.setAlpha(clampColor(MathUtil.strokeAlpha(radius, 0.008f, 1f, strokePaint, alpha, 70f)));
        canvas.drawCircle(centerX, centerY, radius * 0.985f, strokePaint);

        float arcR = radius * 0.835f;
        arcBounds.set(centerX - arcR, centerY - arcR, centerX + arcR, centerY + arcR);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(radius * 0.034f);
        strokePaint.setAlpha(clampColor(alpha * 185f));
        // Draws two 58° arcs half a turn apart and two 86° arcs starting 76° after them, all
        // measured from arcOffset. The whole set therefore turns as update lowers arcOffset.
        canvas.drawArc(arcBounds, arcOffset, 58f, false, strokePaint);
        canvas.drawArc(arcBounds, arcOffset + 180f, 58f, false, strokePaint);
        strokePaint.setAlpha(clampColor(MathUtil.strokeAlpha(radius, 0.012f, 1f, strokePaint, alpha, 90f)));
        canvas.drawArc(arcBounds, arcOffset + 76f, 86f, false, strokePaint);
        canvas.drawArc(arcBounds, arcOffset + 256f, 86f, false, strokePaint);

        float dashR = radius * 0.70f;
        arcBounds.set(centerX - dashR, centerY - dashR, centerX + dashR, centerY + dashR);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeWidth(radius * 0.030f);
        // Twelve 22° dashes start every 30° (at 4°, 34°, and so on). Each blinks on its own phase
        // i·1.7, with alpha running from 55 to 205 times alpha, and switches to the accent color
        // while blink exceeds 0.72.
        for (int i = 0; i < 12; i++) {
            float sweepAngle = i * 30f + 4f;
            float blink = 0.5f + 0.5f * (float) Math.sin(elapsed * 2.1f + i * 1.7f);
            strokePaint.setColor(blink > 0.72f ? accentColor : primaryColor);
            strokePaint.setAlpha(clampColor(alpha * (55f + 150f * blink)));
            canvas.drawArc(arcBounds, sweepAngle, 22f, false, strokePaint);
        }

        // The dot sits on the dash circle at dotAngle, and a 14° arc ending at that angle is drawn
        // just before it.
        double dotRad = Math.toRadians(dotAngle);
        float dotX = centerX + (float) Math.cos(dotRad) * dashR;
        float dotY = centerY + (float) Math.sin(dotRad) * dashR;
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(secondaryColor);
        strokePaint.setStrokeWidth(radius * 0.030f);
        strokePaint.setAlpha(clampColor(alpha * 120f));
        canvas.drawArc(arcBounds, dotAngle - 14f, 14f, false, strokePaint);

        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(clampColor(alpha * 230f));
        canvas.drawCircle(dotX, dotY, Math.max(1f, radius * 0.020f), fillPaint);

        strokePaint.setColor(primaryColor);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAlpha(clampColor(MathUtil.strokeAlpha(radius, 0.016f, 1f, strokePaint, alpha, 140f)));
        canvas.drawLines(cardinalMarkPoints, strokePaint);

        fillPaint.setShader(centerGradient);
        float breath = 0.93f + 0.07f * (float) Math.sin(elapsed * 1.6f);
        fillPaint.setAlpha(clampColor(alpha * 255f * breath));
        canvas.drawCircle(centerX, centerY, radius * 0.36f, fillPaint);
        fillPaint.setShader(null);

        // The crosshair is stroked twice at the same points: first a wide accent line, then a
        // narrower secondary line on top, which leaves an accent outline.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(accentColor);
        strokePaint.setStrokeWidth(radius * 0.078f);
        strokePaint.setAlpha(clampColor(minorTickAlpha));
        canvas.drawLines(crosshairPoints, strokePaint);
        strokePaint.setColor(secondaryColor);
        strokePaint.setStrokeWidth(radius * 0.042f);
        strokePaint.setAlpha(clampColor(alpha * 235f));
        canvas.drawLines(crosshairPoints, strokePaint);

        // The product of two sines stays within [-1, 1], so flicker varies between 0.8 and 1.0.
        float flicker = 0.9f + 0.1f * (float) Math.sin(elapsed * 6.2f) * (float) Math.sin(elapsed * 2.2f);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(clampColor(alpha * 245f * flicker));
        canvas.drawCircle(centerX, centerY, Math.max(1.5f, radius * 0.048f), fillPaint);

        // The pulse ring shows for the first 3.8 s of each 5.1 s cycle. Its alpha falls with (1 −
        // t)², so t = 0.5 gives 120·alpha·0.25 = 30·alpha. Its width narrows toward half of
        // 0.016·radius but never drops below 1 px.
        float pulseT = elapsedSeconds / 3.8f;
        if (pulseT < 1f) {
            float eased = easeOutCubic(pulseT);
            float fadeOut = (1f - pulseT);
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setColor(secondaryColor);
            strokePaint.setStrokeWidth(Math.max(1f, (1f - 0.5f * eased) * (radius * 0.016f)));
            strokePaint.setAlpha(clampColor(120f * alpha * (fadeOut * fadeOut)));
            canvas.drawCircle(centerX, centerY, Easing.interpolate(eased, 0.62f, 0.30f, radius), strokePaint);
        }
    }

    @Override
    public final void update(float deltaSeconds) {
        // arcOffset loses 14° per second. Java's % keeps the sign, so from 0 it stays within
        // (−360, 0], and drawArc takes that start angle as is.
        spinAngle = StringUtils.advanceAngle(deltaSeconds, 5f, spinAngle, 360f);
        arcOffset = (arcOffset - deltaSeconds * 14f) % 360f;
        dotAngle = StringUtils.advanceAngle(deltaSeconds, 90f, dotAngle, 360f);
        elapsedSeconds += deltaSeconds;
        // Resetting to 0 instead of subtracting 5.1 drops any overshoot, so the pulse ring
        // restarts from t = 0.
        if (elapsedSeconds > 5.1f) {
            elapsedSeconds = 0f;
        }
    }
}
