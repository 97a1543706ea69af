/*
 * Fills its bounds with one rounded rectangle in a fixed dark colour. Its alpha and colour filter
 * go straight to the shared paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A neutral rounded square standing in for an app icon in the badge previews. */
public final class PlaceholderDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderDrawable() {
        paint.setColor(0xFF3A4654);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The corner radius is 22% of the shorter side. For example, bounds of 100×80 give a
        // radius of 17.6.
        float r = Math.min(b.width(), b.height()) * 0.22f;
        canvas.drawRoundRect(b.left, b.top, b.right, b.bottom, r, r, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
