/*
 * Draws a vertical battery gauge with a rounded border, a fill whose height and color follow
 * batteryPercent, a blurred glow while charging and the percentage text in the middle. Each setter
 * stores its value and calls invalidate, and onDraw reads the fields on every pass, so a change
 * shows on the next frame. The paints are built once in the constructor, and onDraw resets only
 * their colors.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class VerticalBatteryHudView extends View {
    public final Paint borderPaint, glowPaint, fillPaint, outlinePaint, textPaint;
    public final RectF bounds = new RectF();

    /**
     * Used as given: onDraw maps 100 to the full inner height and does not clamp the value.
     */
    public int batteryPercent = 75;
    public boolean charging = false;

    public int borderColor = Color.CYAN;
    public int glowColor = Color.CYAN;
    public int textColor = Color.WHITE;

    // Colors for fill states
    public final int midColor = Color.YELLOW;
    public final int lowColor = Color.RED;
    public final int highColor = Color.GREEN;

    public VerticalBatteryHudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null); // required for shadow/blur

        // Border
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(6f);
        borderPaint.setColor(borderColor);

        // Glow
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(glowColor);
        // SOLID keeps the shape opaque inside and blurs only outside it, so the glow shows as a
        // halo beyond the border.
        glowPaint.setMaskFilter(new BlurMaskFilter(20f, BlurMaskFilter.Blur.SOLID));

        // Fill
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Outline
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(12f);

        // Text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(25f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.MONOSPACE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        float radius = w / 4f;

        // The inset keeps the border stroke, which straddles the rectangle's edge, inside the
        // view.
        bounds.set(10, 10, w - 10, h - 10);

        // The glow is drawn first, so the fill, border and text paint over it.
        if (charging) {
            glowPaint.setColor(glowColor);
            canvas.drawRoundRect(bounds, radius, radius, glowPaint);
        }

        // Example: h = 220 gives a bounds height of 200, so at 75 % fillHeight is 150 and fillTop
        // is 210 - 150 = 60.
        float fillHeight = bounds.height() * (batteryPercent / 100f);
        float fillTop = bounds.bottom - fillHeight;

        // Fill color logic
        if (batteryPercent > 50) {
            fillPaint.setColor(highColor);
        } else if (batteryPercent > 20) {
            fillPaint.setColor(midColor);
        } else {
            fillPaint.setColor(lowColor);
        }

        // Inset 12 px inside bounds on every side; with the example above this gives top 72 and
        // bottom 198.
        RectF fillBounds = new RectF(
                bounds.left + 12,
                fillTop + 12,
                bounds.right - 12,
                bounds.bottom - 12
        );
        // The fill is skipped once fillHeight is 24 px or less, because the two 12 px insets make
        // top reach or pass bottom; with a 200 px bounds that covers 0 to 12 %.
        if (fillBounds.top < fillBounds.bottom) {
            canvas.drawRoundRect(fillBounds, radius / 1.5f, radius / 1.5f, fillPaint);
            // The thick black stroke over the same rectangle separates the fill from the border.
            canvas.drawRoundRect(fillBounds, radius / 1.5f, radius / 1.5f, outlinePaint);
        }

        borderPaint.setColor(borderColor);
        // The border is drawn after the fill, so it stays on top of it.
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);

        // Percentage text
        textPaint.setColor(textColor);
        String percentText = batteryPercent + "%";
        // The baseline sits 12 px below the center, about half the 25 px text size, so the digits
        // look vertically centered.
        canvas.drawText(percentText, w / 2f, (h / 2f) + 12, textPaint);
    }

    // Public API
    public void setBatteryPercent(int percent) {
        this.batteryPercent = percent;
        invalidate();
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    public void setGlowColor(int color) {
        this.glowColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }
}
