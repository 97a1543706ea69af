package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * On wide screens the home page sits in the middle of the pager; this overlay draws a soft shadow
 * on both sides of the frame from shadowLeft to shadowLeft + shadowWidth, so the page stands off
 * the wallpaper.
 */
public final class EdgeShadowDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int color;
    public final float shadowSize;
    public int shadowLeft;
    public int shadowWidth;

    public EdgeShadowDrawable(Context context, int color) {
        this.color = color;
        this.shadowSize = 16f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        if (shadowWidth <= 0) return;
        float height = getBounds().height();
        int transparent = color & 0x00FFFFFF;
        float left = shadowLeft;
        paint.setShader(new LinearGradient(left, 0, left - shadowSize, 0, color, transparent, Shader.TileMode.CLAMP));
        canvas.drawRect(left - shadowSize, 0, left, height, paint);
        float right = shadowLeft + shadowWidth;
        paint.setShader(new LinearGradient(right, 0, right + shadowSize, 0, color, transparent, Shader.TileMode.CLAMP));
        canvas.drawRect(right, 0, right + shadowSize, height, paint);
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
