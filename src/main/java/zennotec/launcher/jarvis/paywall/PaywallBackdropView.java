/*
 * Paints a layered backdrop in onDraw, back to front: base fill, top glow, stars, grid floor with
 * a horizon fade, bottom glow, scanlines and side vignette. onSizeChanged rebuilds the star arrays
 * from a fixed seed for the new size, and onDraw skips the stars until those arrays exist. The two
 * paints are reused across layers, so each step that sets a shader or alpha resets it before the
 * next one. setAccent and setBaseColor redraw only when the color actually changes.
 */
package zennotec.launcher.jarvis.paywall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import unnamed.PaintUtil;
import unnamed.RingDrawable;
import unnamed.StringUtils;

/**
 * Decorative paywall backdrop: an accent glow at the top, a seeded star
 * field, a perspective grid floor, a bottom glow, faint scanlines and a
 * horizontal vignette.
 */
public class PaywallBackdropView extends View {

    /** Star field, rebuilt on every size change. */
    public float[] starX;
    /**
     * The star arrays are parallel: index i in each one describes the same star, and all four hold
     * 110 entries.
     */
    public float[] starY;
    public float[] starRadius;
    public int[] starAlpha;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int accentColor = Color.parseColor("#56C7FF");
    public int baseColor = Color.parseColor("#04070C");

    public PaywallBackdropView(Context context) {
        this(context, null);
    }

    public PaywallBackdropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int viewW = getWidth();
        int viewH = getHeight();
        // Nothing is drawn until layout has given the view a nonzero size.
        if (viewW <= 0 || viewH <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(baseColor);
        Paint fill = fillPaint;
        float w = viewW;
        float h = viewH;
        float centerX = w * 0.5F;

        // Accent glow near the top.
        fill.setShader(new RadialGradient(centerX, h * 0.1F, Math.max(1.0F, 0.95F * w),
                new int[]{RingDrawable.withAlpha(accentColor, 0.17F), RingDrawable.withAlpha(accentColor, 0.05F), 0},
                new float[]{0.0F, 0.45F, 1.0F}, Shader.TileMode.CLAMP));
        // The glow only fills the top 62%; at h=1000 the rectangle ends at y=620.
        canvas.drawRect(0.0F, 0.0F, w, h * 0.62F, fill);
        fill.setShader(null);

        // Star field.
        if (starX != null) {
            for (int i = 0; i < starX.length; i++) {
                fill.setColor(Color.rgb(159, 217, 255));
                // Alpha is set after setColor because setColor replaces the alpha with the color's
                // own, which is opaque for Color.rgb.
                fill.setAlpha(starAlpha[i]);
                canvas.drawCircle(starX[i], starY[i], starRadius[i], fill);
            }
            // Opaque alpha is restored so later layers are not faded.
            fill.setAlpha(255);
        }

        // Perspective grid floor below the horizon.
        float horizon = h * 0.74F;
        // The horizon sits at 74% of the height; at h=1000 it is at 740, leaving a 260px floor.
        float floorHeight = h - horizon;
        if (floorHeight > 0.0F) {
            Paint stroke = strokePaint;
            PaintUtil.setScaledStrokeWidth(density, 0.7F, 1.0F, stroke);
            for (int i = 1; i <= 9; i++) {
                float t = i / 9.0F;
                float y = StringUtils.scaledOffset(floorHeight, t, t, horizon);
                // Line alpha rises with t, from about 0.044 at t=1/9 to 0.16 at t=1, so lines
                // nearer the bottom look stronger.
                stroke.setColor(RingDrawable.withAlpha(accentColor, t * 0.13F + 0.03F));
                canvas.drawLine(0.0F, y, w, y, stroke);
            }
            float spread = w * 1.9F;
            for (int i = -13; i <= 13; i++) {
                stroke.setColor(RingDrawable.withAlpha(accentColor, 0.11F));
                // This draws 27 rays from the horizon center. Their ends span ±1.9w around the
                // center, so outer rays leave through the sides; at w=1000, i=13 ends at x=2400.
                canvas.drawLine(centerX, horizon, i / 13.0F * spread + centerX, h, stroke);
            }
            // Fade the grid into the base color at the horizon.
            float fadeEnd = floorHeight * 0.55F + horizon;
            // The fill fades from opaque base to transparent over the top 55% of the floor; at
            // h=1000 that runs from y=740 to 883.
            fill.setShader(new LinearGradient(0.0F, horizon, 0.0F, fadeEnd, new int[]{baseColor, 0}, null,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0.0F, horizon, w, fadeEnd, fill);
            fill.setShader(null);
        }

        // Accent glow at the bottom.
        fill.setShader(new RadialGradient(centerX, 1.02F * h, Math.max(1.0F, w * 0.85F),
                new int[]{RingDrawable.withAlpha(accentColor, 0.16F), 0},
                new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
        // The gradient center sits just below the bottom edge at 1.02h, so only its upper half
        // shows.
        canvas.drawRect(0.0F, h * 0.55F, w, h, fill);
        fill.setShader(null);

        // Faint scanlines.
        fill.setColor(Color.WHITE);
        fill.setAlpha(5);
        // The step is at least 2px; at density 3, lines are 1.8px thick every 9px.
        float step = Math.max(2.0F, 3.0F * density);
        for (float y = 0.0F; y < h; y += step) {
            canvas.drawRect(0.0F, y, w, Math.max(1.0F, 0.6F * density) + y, fill);
        }
        fill.setAlpha(255);

        // Darken both sides.
        fill.setShader(new LinearGradient(0.0F, 0.0F, w, 0.0F,
                new int[]{RingDrawable.withAlpha(baseColor, 0.85F), 0, RingDrawable.withAlpha(baseColor, 0.85F)},
                new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP));
        // The sides are covered with 85% base color fading to clear at the center.
        canvas.drawRect(0.0F, 0.0F, w, h, fill);
        fill.setShader(null);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Fixed seed so the star field looks the same every time.
            Random random = new Random(20260818L);
            starX = new float[110];
            starY = new float[110];
            starRadius = new float[110];
            starAlpha = new int[110];
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < 110; i++) {
                starX[i] = random.nextFloat() * w;
                // Raising a [0,1) value to 1.35 skews stars toward the top; 0.5 maps to about
                // 0.39. Stars stay within the top 92% of the height.
                starY[i] = (float) Math.pow(random.nextFloat(), 1.350000023841858) * h * 0.92F;
                // Radii run from 0.35 to 1.2 times density.
                starRadius[i] = (random.nextFloat() * 0.85F + 0.35F) * density;
                // Star alpha ranges from 40 to 179.
                starAlpha[i] = random.nextInt(140) + 40;
            }
        }
    }

    public void setAccent(int color) {
        // An unchanged color skips invalidate, avoiding a redundant redraw.
        if (accentColor != color) {
            accentColor = color;
            invalidate();
        }
    }

    public void setBaseColor(int color) {
        if (baseColor != color) {
            baseColor = color;
            invalidate();
        }
    }
}
