/*
 * Draws right-aligned horizontal ticks from min at the bottom to max at the top, one per step,
 * with values at or below progress in the active paint. setProgress clamps against the current min
 * and max, and setStep and setMajorStep keep their values at least 1. onDraw works out every tick
 * position again from the view's size, so the setters need no particular order.
 */
package zennotec.launcher.jarvis.jarviswidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical scale from min to max with a tick every step (longer every majorStep), lit from the
 * bottom up to the progress in the active colour, with a soft glow on the lit ticks.
 */
public class VerticalScaleSeekBar extends View {
    public int min;
    public int max = 100;
    public int progress;
    public int step = 5;
    public int majorStep = 25;
    public final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalScaleSeekBar(Context context) {
        this(context, null);
    }

    public VerticalScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x55FFFFFF);
    }

    public void setStep(int step) {
        // A step of 0 would stop the loop in onDraw from advancing, so it is raised to 1.
        this.step = Math.max(1, step);
        invalidate();
    }

    public void setMajorStep(int majorStep) {
        this.majorStep = Math.max(1, majorStep);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to min..max as they are at the time of the call; e.g. min 0, max 100 turns -5
        // into 0.
        this.progress = Math.max(min, Math.min(max, progress));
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
        // The glow is the shadow layer, a 3 dp blur with no offset, set only on the active paint
        // so that only lit ticks glow.
        activePaint.setShadowLayer(getResources().getDisplayMetrics().density * 3f, 0f, 0f, color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returns on an empty or inverted range, which also keeps the division by max - min below
        // from being by zero.
        if (max <= min) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float stroke = Math.max(1f, h * 0.008f);
        activePaint.setStrokeWidth(stroke);
        inactivePaint.setStrokeWidth(stroke);
        for (int v = min; v <= max; v += step) {
            // Maps v linearly so that min sits one stroke above the bottom and max one stroke
            // below the top; e.g. h=200, min 0, max 100 gives a stroke of 1.6 and puts v=50 at
            // y=100.
            float y = h - stroke - (h - 2 * stroke) * (v - min) / (float) (max - min);
            // Majors are counted from min, not from zero; with min 0, step 5 and majorStep 25, the
            // values 0, 25, 50, 75 and 100 get 90% of the width and the others 50%. If max - min
            // is not a multiple of step, the last tick falls short of max.
            boolean major = (v - min) % majorStep == 0;
            float length = w * (major ? 0.9f : 0.5f);
            // Ticks at or below progress are lit, so with progress at min only the bottom tick is
            // lit.
            canvas.drawLine(w - length, y, w, y, v <= progress ? activePaint : inactivePaint);
        }
    }
}
