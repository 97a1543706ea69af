/*
 * setProgress clamps the level to 0..100 and setProgressColor recolours the fill; each asks for a
 * redraw. onDraw sizes everything from the current width and height on every frame, which is why
 * the stroke widths are set there and not in the constructor.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The status widget's battery arc: a half ring standing on its left side, filled from the bottom
 * up to the level (0 to 100) in the active colour over a faint track.
 */
public class VerticalArcProgressView extends View {
    public int progress;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public VerticalArcProgressView(Context context) {
        this(context, null);
    }

    public VerticalArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 12% of the width, but never thinner than 2 px.
        float stroke = Math.max(2f, getWidth() * 0.12f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // The radius fits both the width and half the height, less the stroke. For a 40×100 px
        // view: stroke 4.8, r = min(35.2, 47.6) = 35.2, centre (37.6, 50).
        float r = Math.min(getWidth() - stroke, (getHeight() - stroke) / 2f);
        // The circle's centre sits on the right edge, inset by half a stroke, so only its left
        // half lies inside the view.
        float cx = getWidth() - stroke / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Angle 90 is the bottom of the circle and sweeps run clockwise on screen, so the track
        // passes through the left side (180) to the top (270).
        canvas.drawArc(oval, 90f, 180f, false, trackPaint);
        // The fill sweep scales with the level, so the track shows above the fill. For example, 50
        // gives 90 degrees, ending at the left middle.
        canvas.drawArc(oval, 90f, 180f * progress / 100f, false, progressPaint);
    }
}
