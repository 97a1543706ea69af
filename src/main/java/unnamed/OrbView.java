/*
 * Draws an animated circular emblem around the app title, uppercased, on top of the
 * ReactorDrawable base. onLayoutChanged turns centerX, centerY and radius into cached geometry,
 * text metrics and glow shaders. update advances the ring angles and the pulse timer by dt.
 * drawContent paints the layers from those values with the shared fill and stroke paints, scaled
 * by alpha. Until onLayoutChanged runs, the line arrays are empty and both shaders are null, so it
 * has to run before a meaningful draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;

public final class OrbView extends ReactorDrawable {
    public final String label;
    public final android.graphics.Paint textPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);


    public final android.graphics.Path tickPath = new android.graphics.Path();

    public float[] tickLines = new float[0];
    public float[] markerLines = new float[0];

    /**
     * Label baseline, half its measured width and the underline's y, all set in onLayoutChanged.
     */
    public float textY, textHalfWidth, lineY;
    public float tickAngle = 6f;


    /**
     * Rotation of the inner marker ring, falling by 7 degrees per unit of dt.
     */
    public float markerAngle = 100f;

    /**
     * Seconds into a 6.1 s pulse cycle; starting at 1.4 puts the first ring partway through its
     * expansion.
     */
    public float pulsePhase = 1.4f;

    public android.graphics.RadialGradient outerGlow, innerGlow;

    public OrbView(Context context) {
        super(context);
        this.label = NotificationFlags.getTitle(context).toUpperCase();
        Typeface tf = NotificationFlags.getTypeface(context);
        if (tf != null) {
            textPaint.setTypeface(tf);
        }
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
    }

    @Override
    public final void onLayoutChanged(android.graphics.Rect bounds) {
        int a = accentColor;

        // Outer ring of short radial ticks.
        final int tickCount = 68;
        tickLines = new float[tickCount * 4];
        for (int i = 0; i < tickCount; i++) {
            double ang = Math.toRadians(i * (360.0 / tickCount));
            float cos = (float) Math.cos(ang), sin = (float) Math.sin(ang);
            float rx = cos * radius, ry = sin * radius;
            // Each tick runs from 92.5% to 96.5% of the radius, e.g. 185 to 193 px at radius 200;
            // the 68 ticks sit about 5.3 degrees apart.
            tickLines[i * 4] = centerX + rx * 0.925f;
            tickLines[i * 4 + 1] = centerY + ry * 0.925f;
            tickLines[i * 4 + 2] = centerX + rx * 0.965f;
            tickLines[i * 4 + 3] = centerY + ry * 0.965f;
        }

        // Short chord segments on the inner ring.
        final int markerCount = 24;
        markerLines = new float[markerCount * 4];
        float r = radius * 0.8f;
        for (int i = 0; i < markerCount; i++) {
            double a0 = Math.toRadians(i * (360.0 / markerCount));
            // Each of the 24 markers, spaced 15 degrees apart, is a 6.3 degree chord at 80% of the
            // radius.
            double a1 = a0 + Math.toRadians(6.3);
            markerLines[i * 4] = centerX + (float) Math.cos(a0) * r;
            markerLines[i * 4 + 1] = centerY + (float) Math.sin(a0) * r;
            markerLines[i * 4 + 2] = centerX + (float) Math.cos(a1) * r;
            markerLines[i * 4 + 3] = centerY + (float) Math.sin(a1) * r;
        }

        // Four small triangles pointing inward at the quarter angles.
        tickPath.reset();
        // The apex sits at 63.5% of the radius and the 9 degree wide base at 69.5%, e.g. 127 and
        // 139 px at radius 200.
        float rIn = radius * 0.635f, rOut = radius * 0.695f;
        for (int q = 0; q < 4; q++) {
            float c = q * 90f;
            double cc = Math.toRadians(c), ll = Math.toRadians(c - 4.5f), rr = Math.toRadians(c + 4.5f);
            tickPath.moveTo(centerX + (float) Math.cos(cc) * rIn, centerY + (float) Math.sin(cc) * rIn);
            tickPath.lineTo(centerX + (float) Math.cos(ll) * rOut, centerY + (float) Math.sin(ll) * rOut);
            tickPath.lineTo(centerX + (float) Math.cos(rr) * rOut, centerY + (float) Math.sin(rr) * rOut);
            tickPath.close();
        }

        // Shrink the label so it fits inside the orb.
        textPaint.setTextSize(radius * 0.42f);
        float w = textPaint.measureText(label);
        float maxW = radius * 1.04f;
        if (w > maxW) {
            // Text size scales by maxW / w. For example, radius 100 gives size 42 and a limit of
            // 104, and a 130 px label drops to size 33.6, about 104 px wide.
            textPaint.setTextSize(radius * 0.42f * maxW / w);
            w = textPaint.measureText(label);
        }
        android.graphics.Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent centers the glyphs
        // vertically on centerY.
        textY = centerY - (fm.ascent + fm.descent) / 2f;
        textHalfWidth = w / 2f;
        lineY = textY + fm.descent + radius * 0.075f;


        // The outer glow fades accentColor from alpha 0x3E at the center to nothing at the rim;
        // the last stop uses primaryColor with zero alpha.
        outerGlow = new android.graphics.RadialGradient(centerX, centerY, radius,
                new int[]{ReactorDrawable.withAlpha(a, 0x3E), ReactorDrawable.withAlpha(a, 0x2E), ReactorDrawable.withAlpha(a, 0x18),
                        ReactorDrawable.withAlpha(a, 0x09), ReactorDrawable.withAlpha(primaryColor, 0)},
                new float[]{0f, 0.30f, 0.58f, 0.82f, 1f}, android.graphics.Shader.TileMode.CLAMP);
        // A dark shade inside 84% of the radius, from about 25% black at the center to clear at
        // its edge.
        innerGlow = new android.graphics.RadialGradient(centerX, centerY, radius * 0.84f,
                new int[]{0x40000000, 0x2E000000, 0x00000000}, new float[]{0f, 0.62f, 1f}, android.graphics.Shader.TileMode.CLAMP);
    }

    @Override
    public final void update(float dt) {

        tickAngle = StringUtils.advanceAngle(dt, 4f, tickAngle, 360f);
        // The marker ring turns opposite to growing angles; the float remainder keeps the value
        // between -360 and 360.
        markerAngle = (markerAngle - 7f * dt) % 360f;
        pulsePhase += dt;
        // Resetting at 6.1 s leaves 1.5 s after the 4.6 s expansion with no ring drawn.
        if (pulsePhase > 6.1f) {
            pulsePhase = 0f;
        }
    }

    @Override
    public final void drawContent(Canvas canvas, float alpha) {
        android.graphics.Paint fill = fillPaint, stroke = strokePaint;
        // The outer glow's alpha breathes between 76% and 100% of its base value as elapsed grows.
        float wash = 0.88f + 0.12f * (float) Math.sin(elapsed * 0.85f);
        fill.setShader(outerGlow);
        fill.setAlpha(ReactorDrawable.clampColor(wash * (255f * alpha)));
        canvas.drawCircle(centerX, centerY, radius, fill);
        fill.setShader(innerGlow);
        fill.setAlpha(ReactorDrawable.clampColor(255f * alpha));
        canvas.drawCircle(centerX, centerY, radius * 0.84f, fill);
        fill.setShader(null);


        int save = canvas.save();
        canvas.rotate(tickAngle, centerX, centerY);
        stroke.setShader(null);
        stroke.setStrokeCap(android.graphics.Paint.Cap.BUTT);
        stroke.setColor(primaryColor);
        stroke.setAlpha(ReactorDrawable.clampColor(StringUtils.computeAlpha(radius, 0.010f, 1f, stroke, alpha, 100f)));
        canvas.drawLines(tickLines, stroke);
        canvas.restoreToCount(save);


        stroke.setAlpha(ReactorDrawable.clampColor(StringUtils.computeAlpha(radius, 0.008f, 1f, stroke, alpha, 70f)));
        canvas.drawCircle(centerX, centerY, radius * 0.985f, stroke);
        save = canvas.save();
        canvas.rotate(markerAngle, centerX, centerY);
        stroke.setAlpha(ReactorDrawable.clampColor(StringUtils.computeAlpha(radius, 0.011f, 1f, stroke, alpha, 85f)));
        canvas.drawLines(markerLines, stroke);
        canvas.restoreToCount(save);


        fill.setColor(primaryColor);
        fill.setAlpha(ReactorDrawable.clampColor(120f * alpha));
        canvas.drawPath(tickPath, fill);


        float breathe = ItemTrigger.lerp((float) Math.sin(elapsed * 1.3f), 0.014f, 0.575f, radius);
        arcBounds.set(centerX - breathe, centerY - breathe, centerX + breathe, centerY + breathe);
        stroke.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        stroke.setColor(secondaryColor);
        stroke.setStrokeWidth(radius * 0.026f);
        stroke.setAlpha(ReactorDrawable.clampColor(200f * alpha));
        for (int q = 0; q < 4; q++) {
            // Four 28 degree arcs, each centered on a diagonal at 45, 135, 225 and 315 degrees.
            canvas.drawArc(arcBounds, q * 90f + 45f - 14f, 28f, false, stroke);
        }


        final int labelColor = ReactorDrawable.blendColor(0.45f, secondaryColor, 0xFFFFFFFF);
        textPaint.setColor(accentColor);
        textPaint.setAlpha(ReactorDrawable.clampColor(130f * alpha));
        textPaint.setShadowLayer(radius * 0.11f, 0, 0, ReactorDrawable.withAlpha(accentColor, ReactorDrawable.clampColor(210f * alpha)));
        // The label is drawn twice: a faint accent pass with a wide shadow for glow, then a
        // brighter pass in the label color with a tight shadow.
        canvas.drawText(label, centerX, textY, textPaint);
        textPaint.setColor(labelColor);
        textPaint.setAlpha(ReactorDrawable.clampColor(240f * alpha));
        textPaint.setShadowLayer(radius * 0.045f, 0, 0, ReactorDrawable.withAlpha(accentColor, ReactorDrawable.clampColor(235f * alpha)));
        canvas.drawText(label, centerX, textY, textPaint);
        textPaint.clearShadowLayer();

        // Underline half length is the text half width plus 6% of the radius, capped at 46% of the
        // radius.
        float seg = Math.min(textHalfWidth + radius * 0.060f, radius * 0.46f);
        stroke.setStrokeCap(android.graphics.Paint.Cap.BUTT);
        stroke.setColor(primaryColor);
        stroke.setStrokeWidth(Math.max(1f, radius * 0.012f));
        stroke.setAlpha(ReactorDrawable.clampColor(120f * alpha));
        canvas.drawLine(centerX - seg, lineY, centerX + seg, lineY, stroke);
        float tx = centerX + seg * (float) Math.sin(elapsed * 1.5f);
        fill.setColor(0xFFFFFFFF);
        fill.setAlpha(ReactorDrawable.clampColor(220f * alpha));
        canvas.drawCircle(tx, lineY, Math.max(1f, radius * 0.016f), fill);

        // Expanding pulse ring, shown during the first part of each cycle.
        float p = pulsePhase / 4.6f;
        if (p < 1f) {
            float e = ReactorDrawable.easeOutCubic(p), inv = 1f - p;
            stroke.setColor(secondaryColor);
            // The stroke thins toward half its start width as the eased progress nears 1, and
            // never drops below 1 px.
            stroke.setStrokeWidth(Math.max(1f, radius * 0.015f * (1f - 0.5f * e)));
            stroke.setAlpha(ReactorDrawable.clampColor(alpha * 115f * (inv * inv)));
            canvas.drawCircle(centerX, centerY, ItemTrigger.lerp(e, 0.60f, 0.34f, radius), stroke);
        }
    }

    @Override
    public final void setColorFilter(android.graphics.ColorFilter cf) {
        // textPaint is this class's own paint, so the filter is set on it as well as passed to the
        // base class.
        textPaint.setColorFilter(cf);
        super.setColorFilter(cf);
    }
}
