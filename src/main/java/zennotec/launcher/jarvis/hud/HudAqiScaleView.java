/*
 * Draws six coloured segments across the width, each spanning its share of 0..500, in a bar one
 * third of the view's height. setAqi stores a clamped index, and onDraw draws a white circle at
 * that point when the index is not negative.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Air-quality scale: a bar split into the six US AQI bands (0-50 good up to 301-500 hazardous)
 * with a marker at the current index.
 */
public class HudAqiScaleView extends View {

    private static final int MAX_AQI = 500;
    private static final int[] BAND_ENDS = {50, 100, 150, 200, 300, 500};
    private static final int[] BAND_COLORS = {
            0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFFF44336, 0xFF9C27B0, 0xFF7E0023};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int aqi = -1;

    public HudAqiScaleView(Context context) {
        this(context, null);
    }

    public HudAqiScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The index to mark, clamped to 0..500; a negative value hides the marker. */
    public void setAqi(int value) {
        // For example, 720 becomes 500 and -3 becomes -1.
        aqi = value < 0 ? -1 : Math.min(value, MAX_AQI);
        invalidate();
    }

    public void setValue(int value) {
        setAqi(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;
        float barH = h / 3f;
        float top = (h - barH) / 2f;
        int start = 0;
        for (int i = 0; i < BAND_ENDS.length; i++) {
            paint.setColor(BAND_COLORS[i]);
            paint.setAlpha(200);
            // On a 1000 px wide view, the band from 50 to 100 covers x from 100 to 200 px.
            rect.set(w * start / (float) MAX_AQI, top, w * BAND_ENDS[i] / (float) MAX_AQI, top + barH);
            canvas.drawRect(rect, paint);
            start = BAND_ENDS[i];
        }
        if (aqi >= 0) {
            float x = w * aqi / (float) MAX_AQI;
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            // The centre is clamped between h/2 and w-h/2, so the circle stays whole. With h = 30,
            // an index of 0 draws at x = 15.
            canvas.drawCircle(Math.max(h / 2f, Math.min(w - h / 2f, x)), h / 2f, h / 2f, paint);
        }
    }
}
