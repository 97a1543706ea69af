/*
 * Draws the dial face from its bounds on every draw: the radius is half the shorter side, and the
 * tick lengths, stroke widths and text size are fractions of that radius, so the face scales to
 * any size it is given. The three paints share one colour. draw lowers the face and tick alphas
 * for a moment and then puts them back, so the alpha last set by setAlpha stays the base for every
 * later draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The chrono dial's face: a faint disc, twelve hour ticks (longer at 12, 3, 6 and 9) and the four
 * numerals, in the dial's text colour and typeface, filling its bounds.
 */
public final class ChronoFaceDrawable extends Drawable {
    /**
     * Fill for the background disc, which draw paints at 8% of this paint's alpha.
     */
    public final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke for the tick marks; draw sets its width and alpha for each tick.
     */
    public final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * A null typeface leaves the text paint on its default typeface.
     */
    public ChronoFaceDrawable(Typeface typeface, int color) {
        facePaint.setStyle(Paint.Style.FILL);
        facePaint.setColor(color);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        handPaint.setColor(color);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // With empty bounds nothing is drawn, which avoids a zero radius.
        if (b.isEmpty()) {
            return;
        }
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // For example, bounds of 200 by 300 give r = 100.
        float r = Math.min(b.width(), b.height()) / 2.0f;
        // The base alpha is saved here and restored after the disc. Without that, each draw would
        // shrink it again (8% of 8%, and so on).
        int faceAlpha = facePaint.getAlpha();
        // At base alpha 255 this is round(20.4) = 20.
        facePaint.setAlpha(Math.round(faceAlpha * 0.08f));
        canvas.drawCircle(cx, cy, r, facePaint);
        facePaint.setAlpha(faceAlpha);
        int handAlpha = handPaint.getAlpha();
        for (int i = 0; i < 12; i++) {
            // True for i = 0, 3, 6 and 9, the 12, 3, 6 and 9 o'clock marks.
            boolean quarter = i % 3 == 0;
            // Each hour is 30 degrees, measured clockwise from 12: x adds the sine and y subtracts
            // the cosine, because screen y grows downward.
            double a = Math.toRadians(i * 30);
            float outer = r * 0.96f;
            // With r = 100, quarter ticks run from 84 to 96 (12 px long) and the others from 90 to
            // 96 (6 px).
            float inner = r * (quarter ? 0.84f : 0.9f);
            handPaint.setStrokeWidth(r * (quarter ? 0.03f : 0.015f));
            // The base alpha is scaled by 200/255 or 110/255, so at base 255 the ticks get 200 and
            // 110.
            handPaint.setAlpha(Math.round(handAlpha * (quarter ? 200 : 110) / 255.0f));
            canvas.drawLine(cx + (float) Math.sin(a) * inner, cy - (float) Math.cos(a) * inner,
                    cx + (float) Math.sin(a) * outer, cy - (float) Math.cos(a) * outer, handPaint);
        }
        handPaint.setAlpha(handAlpha);
        textPaint.setTextSize(r * 0.16f);
        float textR = r * 0.68f;
        // ascent is negative, so this offset moves the baseline down until each numeral's vertical
        // middle sits on its point.
        float dy = -(textPaint.ascent() + textPaint.descent()) / 2.0f;
        String[] numerals = {"12", "3", "6", "9"};
        // Steps of 90 degrees place the array's numerals at the top, right, bottom and left.
        for (int i = 0; i < 4; i++) {
            double a = Math.toRadians(i * 90);
            canvas.drawText(numerals[i], cx + (float) Math.sin(a) * textR, cy - (float) Math.cos(a) * textR + dy, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // This replaces the base alpha of all three paints; draw's scaling applies on top of it.
        facePaint.setAlpha(alpha);
        handPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        facePaint.setColorFilter(colorFilter);
        handPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Translucent because the disc is faint and everything outside the circle is left undrawn.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
