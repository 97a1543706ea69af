/*
 * Animated hexagonal loading spinner that draws with ReactorDrawable's center, radius, colors and
 * shared paints. onLayoutChanged builds the hexagon paths, tick segments and radial gradients from
 * the current geometry. update advances two rotation angles and a shared phase, and drawContent
 * paints the layers from the outer ring inward, reading only what layout prepared. Because
 * fillPaint and strokePaint are shared, each layer sets the shader, color and alpha it needs and
 * clears shaders after use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Hexagonal loading spinner.
 * 
 * Draws:
 * - a pulsing gradient body
 * - a rotating outer hexagon with a ring of scanning arcs
 * - a counter-rotating middle hexagon with orbiting nodes
 * - an inner ring, an inner hexagon and a pulsing core glow
 */
public final class LoadingSpinnerView extends ReactorDrawable {

    // Rotation
    public float rotation = 8f;
    /**
     * These are degrees for the middle layer. update only lowers the value, and Java's % keeps the
     * sign, so it stays in (-360, 0].
     */
    public float counterRotation = -22f;
    
    // Hexagon paths
    public final Path outerPath = new Path();
    public final Path middlePath = new Path();
    public final Path innerPath = new Path();
    
    // Gradients
    public RadialGradient bodyShader;  // Body gradient
    public RadialGradient glowShader;
    /**
     * Its radius is 0.30 of radius, the same size as the disc it fills, so its transparent last
     * stop lands on the disc edge.
     */
    public RadialGradient ringShader;  // Inner ring
    
    public LoadingSpinnerView(Context context) {
        super(context);
    }

    @Override
    public final void onLayoutChanged(Rect bounds) {
        // Outer hexagon (rotating)
        buildPolygon(outerPath, radius * 0.80f, -90f);
        
        // Middle hexagon (counter-rotating)
        buildPolygon(middlePath, radius * 0.66f, -60f);
        
        // Inner hexagon with original orientation
        buildPolygon(innerPath, radius * 0.24f, -90f);

        // Radial tick lines of the middle hexagon
        tickPoints = new float[6 * 4];
        // Six segments, one per middle-hexagon vertex direction (-60, 0, 60 ... degrees), each
        // running from 0.64 to 0.345 of radius. drawLines reads four floats per segment, which is
        // why there are 24 entries.
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(i * 60 - 60);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            int index = i * 4;

            tickPoints[index] = centerX + cos * radius * 0.64f;
            tickPoints[index + 1] = centerY + sin * radius * 0.64f;
            tickPoints[index + 2] = centerX + cos * radius * 0.345f;
            tickPoints[index + 3] = centerY + sin * radius * 0.345f;
        }
        
        // Body gradient - semi-transparent, fading toward the edge
        bodyShader = new RadialGradient(centerX, centerY, radius,
            new int[]{
                withAlpha(accentColor, 68),  // Very transparent at center
                withAlpha(accentColor, 50),  // Still transparent
                withAlpha(accentColor, 26),  // Fainter
                withAlpha(accentColor, 10),  // Very transparent at edge
                withAlpha(primaryColor, 0)
            },
            new float[]{0f, 0.30f, 0.58f, 0.82f, 1f},
            Shader.TileMode.CLAMP);
        
        // Inner ring gradient
        ringShader = new RadialGradient(centerX, centerY, radius * 0.30f,
            new int[]{
                withAlpha(Color.WHITE, 225),
                withAlpha(accentColor, 185),
                withAlpha(accentColor, 64),
                withAlpha(primaryColor, 0)
            },
            new float[]{0f, 0.34f, 0.68f, 1f},
            Shader.TileMode.CLAMP);
        
        // Core glow
        glowShader = new RadialGradient(centerX, centerY, radius * 0.13f,
            new int[]{
                Color.WHITE,
                withAlpha(Color.WHITE, 195),
                withAlpha(accentColor, 0)
            },
            new float[]{0f, 0.44f, 1f},
            Shader.TileMode.CLAMP);
    }
    
    /**
     * Builds a closed hexagon where vertex i sits at startAngle + 60*i degrees. Screen y points
     * down, so angles grow clockwise and -90 puts the first vertex straight above the center. The
     * radius parameter hides the field of the same name.
     */
    public final void buildPolygon(Path path, float radius, float startAngle) {
        path.reset();
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(i * 60 + startAngle);
            float x = centerX + (float) Math.cos(angle) * radius;
            float y = centerY + (float) Math.sin(angle) * radius;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }

    public float[] tickPoints = new float[0];
    
    /**
     * Shared clock for the scanning arcs and the orbiting nodes; each of them derives its own
     * offset copy from it.
     */
    public float phase = 0.3f; // Animation phase in [0, 1)

    @Override
    public final void update(float dt) {
        // rotation gains 8 degrees per unit of dt and wraps into [0, 360), while the middle layer
        // turns the opposite way at 12.
        rotation = (rotation + dt * 8f) % 360f;
        counterRotation = (counterRotation - dt * 12f) % 360f;
        // phase gains 0.55 per unit of dt, and subtracting the floor wraps it: 0.9 plus dt 0.5
        // gives 1.175, which becomes 0.175.
        phase = (phase + dt * 0.55f);
        phase -= (float) Math.floor(phase); // Wrap to [0, 1)
    }

    @Override
    public final void drawContent(Canvas canvas, float alpha) {
        // ═══════════════════════════════════════════════════════════════
        // LAYER 1: BODY - Gradient disc
        // ═══════════════════════════════════════════════════════════════
        
        fillPaint.setShader(bodyShader);
        // A sine pulse between 0.76 and 1.0 scales the whole body alpha, while the shader colors
        // stay fixed.
        float bodyPulse = 0.88f + 0.12f * (float) Math.sin(elapsed * 0.9f);
        fillPaint.setAlpha(clampColor(alpha * 255 * bodyPulse));
        
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        fillPaint.setShader(null);
        
        // ═══════════════════════════════════════════════════════════════
        // LAYER 2: EDGE GRID - Outer thin structure
        // ═══════════════════════════════════════════════════════════════
        
        strokePaint.setShader(null);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setColor(primaryColor);

        // Draws two static rings, at 0.975 and 0.905 of radius. strokeAlpha receives radius, a
        // fraction, the paint and a base alpha, and its result goes through clampColor.
        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.008f, 1f, strokePaint, alpha, 65f)));
        canvas.drawCircle(centerX, centerY, radius * 0.975f, strokePaint);
        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.018f, 1f, strokePaint, alpha, 150f)));
        canvas.drawCircle(centerX, centerY, radius * 0.905f, strokePaint);

        float radarRadius = radius * 0.905f;
        arcBounds.set(centerX - radarRadius, centerY - radarRadius, centerX + radarRadius, centerY + radarRadius);
        strokePaint.setStrokeWidth(radius * 0.036f);
        strokePaint.setAlpha(clampColor(alpha * 215));
        // Six fixed 14-degree ticks on the 0.905 ring; starting each at i*60 - 7 centers it on a
        // multiple of 60 degrees. They are drawn before the canvas is rotated, so they stay still.
        for (int i = 0; i < 6; i++) {
            float center = i * 60f - 7f;
            float sweep = 14f;
            canvas.drawArc(arcBounds, center, sweep, false, strokePaint);
        }

        // Rotating scanning arcs, outer hexagon and its vertex dots.
        int transitLayer = canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        float transitRadius = radius * 0.735f;
        arcBounds.set(centerX - transitRadius, centerY - transitRadius, centerX + transitRadius, centerY + transitRadius);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(radius * 0.045f);
        for (int i = 0; i < 6; i++) {
            // local is how far the scan has moved past arc i, wrapped into [0, 1). The bright spot
            // therefore moves to higher i as phase grows.
            float local = phase - i / 6f;
            local -= (float) Math.floor(local);
            // strength falls from 1.0 at local 0 toward 0.15: local 0.25 gives 0.15 + 0.85 *
            // 0.75^4 ≈ 0.42. Only local below about 0.17 passes 0.55 and gets blended with white.
            float strength = 0.15f + 0.85f * (float) Math.pow(1f - local, 4);
            strokePaint.setColor(strength > 0.55f ? blendColor(strength * 0.3f, accentColor, Color.WHITE) : accentColor);
            strokePaint.setAlpha(clampColor(alpha * (35 + 200 * strength)));
            // Each 34-degree arc starts at i*60 - 107, so it is centered on the outer hexagon
            // vertex at i*60 - 90.
            canvas.drawArc(arcBounds, i * 60f - 107f, 34f, false, strokePaint);
        }
        // The loop left an accent or blended color on the paint, so the hexagon outline needs
        // primaryColor set back.
        strokePaint.setColor(primaryColor);

        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.024f, 1f, strokePaint, alpha, 175f)));
        canvas.drawPath(outerPath, strokePaint);

        fillPaint.setColor(secondaryColor);
        fillPaint.setAlpha(clampColor(alpha * 200));
        // Dots at 0.8 of radius and i*60 - 90 degrees sit on the outer hexagon vertices and rotate
        // with it. max keeps each dot at least 1 px on small views.
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(i * 60 - 90);
            float x = centerX + (float) Math.cos(angle) * radius * 0.8f;
            float y = centerY + (float) Math.sin(angle) * radius * 0.8f;
            canvas.drawCircle(x, y, Math.max(1f, radius * 0.02f), fillPaint);
        }
        canvas.restoreToCount(transitLayer);
        
        // ═══════════════════════════════════════════════════════════════
        // LAYER 3: ANIMATED ZONE - Counter-rotating structure
        // ═══════════════════════════════════════════════════════════════
        
        transitLayer = canvas.save();
        canvas.rotate(counterRotation, centerX, centerY);
        strokePaint.setColor(primaryColor);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.016f, 1f, strokePaint, alpha, 120f)));
        canvas.drawPath(middlePath, strokePaint);

        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.011f, 1f, strokePaint, alpha, 100f)));
        canvas.drawLines(tickPoints, strokePaint);

        fillPaint.setColor(secondaryColor);
        for (int i = 0; i < 6; i++) {
            // Node i uses phase * 1.6 offset by i/6, so the six nodes are evenly staggered and
            // cycle 1.6 times per scan cycle.
            float local = (phase * 1.6f + i / 6f);
            local -= (float) Math.floor(local);
            // The radius shrinks from 0.64 to 0.345 of radius, exactly the tick span, so each node
            // runs inward along its tick and jumps back when local wraps. Its alpha rises from 80
            // to 240 times alpha.
            float currentRadius = radius * (0.64f - local * 0.295f);
            double angle = Math.toRadians(i * 60 - 60);
            fillPaint.setAlpha(clampColor(alpha * (80 + local * 160)));
            canvas.drawCircle(
                    centerX + (float) Math.cos(angle) * currentRadius,
                    centerY + (float) Math.sin(angle) * currentRadius,
                    Math.max(1f, radius * 0.017f),
                    fillPaint
            );
        }
        canvas.restoreToCount(transitLayer);
        
        // ═══════════════════════════════════════════════════════════════
        // LAYER 4: CENTRALITY - Inner ring and central hexagon
        // ═══════════════════════════════════════════════════════════════
        
        strokePaint.setColor(primaryColor);
        // Thin ring at 0.335 of radius, just outside the 0.30 ring-gradient disc; it is drawn
        // without rotation.
        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.010f, 1f, strokePaint, alpha, 90f)));
        canvas.drawCircle(centerX, centerY, radius * 0.335f, strokePaint);

        fillPaint.setShader(ringShader);
        float coreGlow = 0.94f + 0.06f * (float) Math.sin(elapsed * 1.7f);
        fillPaint.setAlpha(clampColor(alpha * 255 * coreGlow));
        canvas.drawCircle(centerX, centerY, radius * 0.30f, fillPaint);
        fillPaint.setShader(null);

        strokePaint.setColor(secondaryColor);
        strokePaint.setAlpha(clampColor(StrokeHelper.strokeAlpha(radius, 0.020f, 1f, strokePaint, alpha, 205f)));
        canvas.drawPath(innerPath, strokePaint);

        // ═══════════════════════════════════════════════════════════════
        // LAYER 5: CORE - Central point
        // Pulsing core glow
        // ═══════════════════════════════════════════════════════════════
        
        fillPaint.setShader(glowShader);
        // Multiplying two sines at different rates gives an uneven flicker, and pulse stays
        // between 0.8 and 1.0.
        float pulse = 0.9f + 0.1f * (float) Math.sin(elapsed * 6f) * (float) Math.sin(elapsed * 2.2f);
        fillPaint.setAlpha(clampColor(alpha * 255 * pulse));
        canvas.drawCircle(centerX, centerY, radius * 0.13f, fillPaint);
        fillPaint.setShader(null);
    }
}
