/*
 * setCurrentIndex clamps and stores the index, the colour setters store colours, and each one asks
 * for a redraw. onDraw works out the whole geometry again from the padded size on every frame, so
 * nothing is cached between frames. One Paint serves all 60 ticks, with its colour switched per
 * tick.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stopwatch's seconds ring: 60 short ticks around the centre. Ticks up to the current index
 * (0..59) are drawn in the highlight colour, the rest in the dull colour; index -1 leaves every
 * tick dull.
 */
public class CircularVisualizerView extends View {
    private static final int TICKS = 60;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int highlightColor = Color.WHITE;
    private int dullColor = 0x40FFFFFF;
    private int currentIndex = -1;

    public CircularVisualizerView(Context context) {
        this(context, null);
    }

    public CircularVisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentIndex(int index) {
        // Clamps to -1..59: 75 becomes 59 (all ticks lit) and -5 becomes -1 (none lit).
        currentIndex = Math.max(-1, Math.min(TICKS - 1, index));
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setDullColor(int color) {
        dullColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The ring fits the smaller padded side, so a non-square view still gets a round dial
        // centred in its content area.
        float outer = Math.min(w, h) / 2f;
        float length = outer * 0.12f;
        paint.setStrokeWidth(Math.max(1f, outer * 0.025f));
        // Ticks are 12% of the radius long, with a stroke of 2.5% (at least 1 px). With outer =
        // 100, each tick runs from 85.5 to 97.5. Pulling the outer end in by the stroke keeps the
        // round caps inside the view.
        float inner = outer - length - paint.getStrokeWidth();
        for (int i = 0; i < TICKS; i++) {
            // Each tick is 6 degrees apart, and the -90 puts tick 0 at the top. Canvas y grows
            // downward, so the ticks run clockwise: tick 15 is at 3 o'clock and tick 30 at the
            // bottom.
            double angle = Math.toRadians(i * 6 - 90);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // The comparison includes the current index itself, so index 0 lights one tick.
            paint.setColor(i <= currentIndex ? highlightColor : dullColor);
            canvas.drawLine(cx + cos * inner, cy + sin * inner,
                    cx + cos * (outer - paint.getStrokeWidth()), cy + sin * (outer - paint.getStrokeWidth()), paint);
        }
    }
}
