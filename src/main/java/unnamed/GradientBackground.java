/*
 * Builds a ripple drawable whose content layer is a Panel that paints itself from its current
 * bounds on every draw. Panel sets its three paints once in its constructor; draw only works out
 * the rectangle, corner radius and gradient. Alpha and colour filter changes go to all three
 * paints alike.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;

/**
 * The themed panel behind header bars and search fields (WidgetUtils.applyBackground): a rounded
 * panel shading from the surface colour (bg) down to the outline colour (imageBackground), a thin
 * border, and the accent's neon line along its lower edge; touches ripple in the ripple colour.
 */
public final class GradientBackground extends RippleDrawable {

    public GradientBackground(int bg, int border, int ripple, int imageBackground, int neon) {
        // With no mask layer, the ripple is masked by the panel it wraps.
        super(ColorStateList.valueOf(ripple), new Panel(bg, border, imageBackground, neon), null);
    }

    static final class Panel extends Drawable {
        final int bg, border, imageBackground, neon;
        final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF();
        /**
         * Sizes below are dp multiplied by the system display density.
         */
        final float density = Resources.getSystem().getDisplayMetrics().density;

        Panel(int bg, int border, int imageBackground, int neon) {
            this.bg = bg;
            this.border = border;
            this.imageBackground = imageBackground;
            this.neon = neon;
            stroke.setStyle(Paint.Style.STROKE);
            // At least 1 px, so a density of 0.75 still gets a 1 px border.
            stroke.setStrokeWidth(Math.max(1f, density));
            stroke.setColor(border);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(Math.max(1f, 1.5f * density));
            line.setColor(neon);
            // The shadow layer, in the line's own colour, gives the neon glow.
            line.setShadowLayer(4f * density, 0f, 0f, neon);
        }

        @Override
        public void draw(Canvas canvas) {
            if (getBounds().isEmpty()) return;
            rect.set(getBounds());
            float half = stroke.getStrokeWidth() / 2f;
            // Inset by half the stroke so the border stays inside the bounds; at density 2 the
            // stroke is 2 px and the inset is 1 px.
            rect.inset(half, half);
            // Capping at half the height turns a low panel into a pill; a height of 20 px at
            // density 2 gives min(10, 28) = 10.
            float radius = Math.min(rect.height() / 2f, 14f * density);
            fill.setShader(new LinearGradient(0f, rect.top, 0f, rect.bottom, bg,
                    imageBackground, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, fill);
            canvas.drawRoundRect(rect, radius, radius, stroke);
            // The line stops one radius short of each side, so it stays on the flat part of the
            // edge.
            canvas.drawLine(rect.left + radius, rect.bottom, rect.right - radius, rect.bottom, line);
        }

        @Override
        public void setAlpha(int alpha) {
            fill.setAlpha(alpha);
            stroke.setAlpha(alpha);
            line.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fill.setColorFilter(colorFilter);
            stroke.setColorFilter(colorFilter);
            line.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
