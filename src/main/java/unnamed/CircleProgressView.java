/*
 * Draws one arc of a circle centred in the view, in the theme's accent colour at alpha 150, on a
 * square of side 2·radius. The value sets a gap angle and so shrinks the sweep. Once the sweep
 * falls to 0.5 degrees or less, nothing is drawn. The canvas, gap angle and sweep are handed to
 * ArcSegmentDrawer inside LocaleUtil.runWithPaint.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

public final class CircleProgressView extends View {
    public final int color;
    @NonNull
    public final RectF bounds = new RectF();
    public final int radius;
    public final int value;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    @NonNull
    public final Paint paint = new Paint(1);

    public CircleProgressView(@NonNull Context context, int radius, int value) {
        super(context);
        this.radius = radius;
        this.value = value;
        this.color = ThemeUtils.resolveAccentColor(context);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        float width = ((float) getWidth()) / 2.0f;
        float height = ((float) getHeight()) / 2.0f;
        int radius = this.radius;
        // A radius of zero or less draws nothing, and this also keeps the division below from
        // dividing by zero.
        if (radius > 0) {
            // The ratio is capped at 0.99 so asin stays defined. For example, value 10 and radius
            // 100 give asin(0.106) ≈ 6.08°, so the sweep is about 30 − 12.2 = 17.8°.
            float degrees = (float) Math.toDegrees(Math.asin((double) Math.min(0.99f, (((float) this.value) * 1.06f) / ((float) radius))));
            float sweep = 30.0f - (2.0f * degrees);
            // The sweep exceeds 0.5 only while degrees < 14.75, that is while value·1.06/radius <
            // sin(14.75°) ≈ 0.2546. Otherwise the arc is skipped.
            if (sweep > 0.5f) {
                Paint strokePaint = this.paint;
                MathUtil.configureStroke((float) getWidth(), 0.006f, 1.5f, strokePaint);
                strokePaint.setColor(this.color);
                strokePaint.setAlpha(150);
                this.bounds.set(width - ((float) radius), height - ((float) radius), ((float) radius) + width, ((float) radius) + height);
                LocaleUtil.runWithPaint(strokePaint, new ArcSegmentDrawer(this, canvas, degrees, sweep, 0));
            }
        }
    }
}
