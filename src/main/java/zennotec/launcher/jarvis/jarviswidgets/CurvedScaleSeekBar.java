/*
 * Draws a fixed fan of 41 tick marks on a circle whose centre sits above the view, so only the
 * lower rim of that circle crosses it; ticks up to the clamped progress use the active paint and
 * the rest use the inactive paint. Each setter stores its value and calls invalidate, and onDraw
 * works out all geometry again from the current size, so the setters need no particular order.
 */
package zennotec.launcher.jarvis.jarviswidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A curved scale along the bottom of the clock ring: ticks on an arc, lit up to the progress
 * (0 to 100) in the active colour with a glow, the rest in the inactive colour.
 */
public class CurvedScaleSeekBar extends View {
    public int progress;
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CurvedScaleSeekBar(Context context) {
        this(context, null);
    }

    public CurvedScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x55FFFFFF);
    }

    public void setProgress(int progress) {
        // Clamped to the 0..100 range that onDraw compares against; e.g. 140 becomes 100, which
        // lights every tick.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setActiveColor(int color) {
        activePaint.setColor(color);
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactivePaint.setColor(color);
        invalidate();
    }

    public void setGlowColor(int color) {
        // The glow is the shadow layer, a 3 dp blur with no offset. It is set only on the active
        // paint, so only lit ticks glow.
        activePaint.setShadowLayer(getResources().getDisplayMetrics().density * 3f, 0f, 0f, color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The radius is 0.6 of the larger side and the centre is lifted 1.05 r above the bottom
        // edge, so the arc's lowest point (at 90°) lands 0.05 r above the bottom; e.g. w=400,
        // h=100 gives r=240, cy=-152, lowest point y=88.
        float r = Math.max(w, h) * 0.6f;
        float cx = w / 2f;
        float cy = h - r * 0.05f - r;
        float stroke = Math.max(1f, w * 0.006f);
        activePaint.setStrokeWidth(stroke);
        inactivePaint.setStrokeWidth(stroke);
        int ticks = 40;
        for (int i = 0; i <= ticks; i++) {
            // Angles run from 130° down to 50° in 2° steps (screen angles, y pointing down), so
            // i=0 is the left end and i=40 the right end; every fifth tick is drawn longer.
            double a = Math.toRadians(130 - 80.0 * i / ticks);
            float len = i % 5 == 0 ? h * 0.35f : h * 0.2f;
            float x1 = cx + (float) Math.cos(a) * r;
            float y1 = cy + (float) Math.sin(a) * r;
            float x2 = cx + (float) Math.cos(a) * (r - len);
            float y2 = cy + (float) Math.sin(a) * (r - len);
            // Tick i is lit when i/40 <= progress/100, compared in integers as i*100 <=
            // progress*40; e.g. progress 50 lights ticks 0..20, and progress 0 still lights tick
            // 0.
            canvas.drawLine(x1, y1, x2, y2, i * 100 <= progress * ticks ? activePaint : inactivePaint);
        }
    }
}
