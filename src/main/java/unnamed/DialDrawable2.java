/*
 * Draws initials centred on a filled circle, with a ring just inside its edge, all sized from half
 * the smaller side of the bounds. Alpha and the colour filter are passed on to all three paints.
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
 * A contact's initials in a tinted circle with an accent ring, used where the contact has no
 * photo.
 */
public final class DialDrawable2 extends Drawable {
    public final String initials;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DialDrawable2(String initials, int accentColor, int fillColor, int textColor, Typeface typeface) {
        // A null initials string is drawn as empty text, so draw never receives null.
        this.initials = initials == null ? "" : initials;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(accentColor);
        fillPaint.setColor(fillColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (typeface != null) textPaint.setTypeface(typeface);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        if (radius <= 0) return;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // The stroke is 6% of the radius, so the ring at 94% reaches exactly the fill's 97% edge.
        // For radius 50 the stroke is 3 wide and spans 45.5 to 48.5, and the fill ends at 48.5.
        ringPaint.setStrokeWidth(radius * 0.06f);
        canvas.drawCircle(cx, cy, radius * 0.97f, fillPaint);
        canvas.drawCircle(cx, cy, radius * 0.94f, ringPaint);
        textPaint.setTextSize(radius * 0.8f);
        // Ascent is negative, so subtracting the half-sum of descent and ascent puts the middle of
        // the glyphs on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(initials, cx, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
