package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import unnamed.ArcDrawable;
import unnamed.ArcPathEffect;
import unnamed.Easing;
import unnamed.StyleAttrs;
import unnamed.World1Renderer;
import unnamed.World1Style;

/**
 * A gentle bowl-shaped arc line with a travelling highlight. It can be drawn reflected across its
 * own horizontal centre (see {@link #setFlipped}).
 */
public class HudArcLineView extends HudView {

    public static final int DEFAULT_STYLE = 0;

    public final Path arcPath = new Path();

    public final RectF arcBounds = new RectF();

    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean flipped = false;
    /**
     * Distance of the arc's apex below the top edge. {@code Float.NaN} means "not set; use 10% of
     * the view's height".
     *
     * {@code apexLimit}, when set together with {@code apexInset}, raises the apex by the arc's sag
     * at that half-width (clamped to the radius). {@code Float.NaN} disables it.
     */
    public float apexInset = Float.NaN;
    public float apexLimit = Float.NaN;

    /** Cached per (accent colour, width): {@link #drawContent} runs every animation frame, and the
     * shader depends only on those two. */
    public LinearGradient fillGradient;
    public int gradientColor = 0;
    public int gradientWidth = 0;

    /** Cached travelling-highlight ("glow") shader, rebuilt only when its width or accent colour
     * changes, and the per-progress matrix nudging it along the x-axis. */
    public LinearGradient glowGradient;
    public float glowWidth = -1f;
    public int glowColor = 0;
    public final Matrix glowMatrix = new Matrix();

    public HudArcLineView(Context context) {
        super(context);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public HudArcLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.ARC_LINE_ATTRS);
            flipped = array.getBoolean(0, false);
            array.recycle();
        }
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override public final long getAnimationPeriod() { return 12000L; }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        // Stroke width is 1.52% of the height, never under one pixel.
        float lineWidth = Math.max(1f, height * 0.0152f);
        int accent = getAccentColor();

        // Geometry tied to the view's own size, computed fresh every frame.
        float centerX = width / 2f;
        // Sagitta of the circle the arc is cut from; the radius follows from it and the half-width.
        float sagitta = Math.max(1f, height * 0.78f);
        // Radius of a circle whose chord has half-length c = centerX and sagitta s: r = (c² + s²)
        // / (2s). For a 200×100 view, c = 100 and s = 78, so r = 16084 / 156 ≈ 103.1.
        float radius = (centerX * centerX + sagitta * sagitta) / (2f * sagitta);

        float apex;
        if (Float.isNaN(apexInset)) {
            apex = height * 0.10f;
        } else {
            apex = apexInset;
        }
        if (!Float.isNaN(apexLimit) && !Float.isNaN(apexInset)) {
            // Clamping to the radius keeps the square root's argument non-negative. At the clamp
            // the apex rises by the full radius.
            float chordHalf = Math.min(apexLimit, radius);
            apex -= radius - (float) Math.sqrt(radius * radius - chordHalf * chordHalf);
        }
        float centerY = apex + radius;
        // The arc ends at x = 0.11·width and 0.89·width, where the fill gradient is fully
        // transparent. For the 200-wide view, asin(78 / 103.1) ≈ 49.2°. min(1, …) keeps asin's
        // argument in range, and max(1, …) floors the half-chord at one pixel.
        float halfAngle = (float) Math.toDegrees(Math.asin(Math.min(1f, Math.max(1f, centerX - width * 0.11f) / radius)));

        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        arcPath.reset();
        // Centred on 12 o'clock (top), sweeping half-angle to each side
        float startAngleDegrees = 270f - halfAngle;
        arcPath.addArc(arcBounds, startAngleDegrees, 2f * halfAngle);

        // Reflect across the view's own horizontal centre (y = height/2) when flipped.
        canvas.save();
        if (flipped) canvas.scale(1f, -1f, centerX, height / 2f);

        // The gradient fades to transparent at both ends so the line dissolves instead of cutting hard.
        if (fillGradient == null || gradientColor != accent || gradientWidth != width) {
            // Same RGB with zero alpha, so the ends fade out without darkening towards black.
            int base = accent & 0x00FFFFFF;
            fillGradient = new LinearGradient(0, 0, width, 0,
                new int[] { base, accent, accent, base },
                new float[] { 0.11f, 0.21000001f, 0.78999996f, 0.89f }, Shader.TileMode.CLAMP);
            gradientColor = accent;
            gradientWidth = width;
        }
        Paint p = strokePaint;
        p.setStrokeWidth(lineWidth);
        p.setShader(fillGradient);
        p.setAlpha(255);
        // In this branch the arc is drawn once and the travelling highlight is not drawn.
        if (ArcPathEffect.isPlain(p)) {
            canvas.drawPath(arcPath, p);
            p.setPathEffect(null);
            p.setStyle(Paint.Style.STROKE);
            p.setAntiAlias(true);
            p.setStrokeWidth(lineWidth);
            p.setShader(null);
            // Every return must balance the save() above, so this branch restores before leaving.
            canvas.restore();
            return;
        }

        // The returned flag tells restore() which changes prepare() made. The glow pass below
        // pairs them the same way.
        boolean zigzag = World1Style.prepare(p, lineWidth);
        if (zigzag) World1Renderer.drawZigzag(p, new ArcDrawable(this, canvas, 0));
        else World1Renderer.drawPlain(p, new ArcDrawable(this, canvas, 1));
        World1Style.restore(p, zigzag, lineWidth);
        p.setShader(null);

        // A translucent highlight travels along the arc, fading in and out over the period.
        if (progress != 0) {
            float phase = (float) Math.sin(progress * Math.PI); // 0 -> 1 -> 0 over the period
            // Alpha follows sin² and peaks at 200 at progress 0.5. Frames at alpha 4 or below draw
            // nothing; progress 0.05 gives about 4.9, truncated to 4.
            int glowA = (int) (phase * phase * 200);
            if (glowA > 4) {
                float cx = Easing.easeInOut(progress, 0.78f, 0.11f, width);
                // Half of 22% of the width, e.g. 22 px for a 200-wide view.
                float glowRadius = width * 0.22f / 2f;
                if (glowGradient == null || glowWidth != glowRadius || glowColor != accent) {
                    // Same transparent-rim trick as the fill, only here the centre is pure white.
                    int brightBase = accent & 0x00FFFFFF;
                    glowGradient = new LinearGradient(-glowRadius, 0, glowRadius, 0,
                        new int[] { brightBase, (accent & 0x66FFFFFF), 0xFFFFFFFF, brightBase },
                        new float[] { 0f, 0.62f, 0.90f, 1f }, Shader.TileMode.CLAMP);
                    glowWidth = glowRadius;
                    glowColor = accent;
                }
                // The glow shader is built centred on x = 0, so translating by cx puts its bright
                // centre there.
                glowMatrix.reset();
                glowMatrix.postTranslate(cx, 0);
                glowGradient.setLocalMatrix(glowMatrix);

                Paint g = glowPaint;
                g.setShader(glowGradient);
                g.setStrokeWidth(lineWidth);
                g.setAlpha(glowA);
                boolean gz = World1Style.prepare(g, lineWidth);
                canvas.drawPath(arcPath, g);
                World1Style.restore(g, gz, lineWidth);
            }
        }
        canvas.restore();
    }

    public void setApexInset(float apexInset) {
        // NaN never equals itself, so setting NaN again still clears apexLimit and invalidates.
        if (this.apexInset == apexInset) return;
        this.apexInset = apexInset;
        // A new inset drops apexLimit. It must be assigned again afterwards for the sag correction
        // to apply.
        this.apexLimit = Float.NaN;
        invalidate();
    }

    public void setFlipped(boolean flipped) {
        if (this.flipped == flipped) return;
        this.flipped = flipped;
        invalidate();
    }
}
