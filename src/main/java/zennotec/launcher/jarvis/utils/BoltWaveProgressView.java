/*
 * onDraw reads the public fields on every frame. phase shifts the sine, progress chooses between
 * the all-bright drawing and the split dim/bright drawing, and the two paints share the colour set
 * by setWaveColor. The ticker is posted on attach and when the view becomes visible, and removed
 * on detach or any visibility change. Each of those methods clears a pending post before adding
 * one. Width and height are read again on every draw, so a resize needs no extra handling.
 */
package zennotec.launcher.jarvis.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DispatchRunnable2;

/**
 * The app's progress indicator: a travelling sine wave across the view in the wave colour. While
 * the progress is unknown (below 0) the whole wave runs; with a progress of 0 to 100 only that
 * share of the width is drawn bright. It animates while attached and visible.
 */
public class BoltWaveProgressView extends View {
    public float phase;
    public float speed = 0.18f;
    public int progress = -1;
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final DispatchRunnable2 ticker = new DispatchRunnable2(4, this);

    public BoltWaveProgressView(Context context) {
        this(context, null);
    }

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setStrokeWidth(2.0f * density);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        dimPaint.setStyle(Paint.Style.STROKE);
        dimPaint.setStrokeWidth(2.0f * density);
        setWaveColor(0xFFFFFFFF);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        dimPaint.setColor(color);
        // The dim copy keeps the colour at a quarter of its alpha: an opaque colour (alpha 255)
        // gives round(63.75) = 64.
        dimPaint.setAlpha(Math.round((color >>> 24) * 0.25f));
        invalidate();
    }

    /** 0 to 100 shows that share done; below 0 means unknown. */
    public void setProgress(int progress) {
        // Only the top is clamped (150 becomes 100). Any negative value is kept and means unknown
        // in onDraw.
        this.progress = Math.min(100, progress);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first keeps a re-attach from queuing the ticker twice.
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(ticker);
        // The change may be this view's or an ancestor's (changedView). The ticker resumes only
        // when the reported visibility is VISIBLE and the view is attached.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            post(ticker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float mid = h / 2.0f;
        // An amplitude of 30% of the height keeps the line between 20% and 80% of it, which leaves
        // room for the stroke.
        float amplitude = h * 0.3f;
        path.reset();
        // The wave is sampled every 4 px at 0.05 rad per px, so one full wave is about 126 px wide
        // (2π/0.05). When the width is not a multiple of 4, the last sample stops short of the
        // edge: w = 102 ends at x = 100.
        for (int x = 0; x <= w; x += 4) {
            float y = mid + amplitude * (float) Math.sin(x * 0.05f + phase);
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (progress < 0) {
            canvas.drawPath(path, wavePaint);
            return;
        }
        // With a known progress, the whole wave is first drawn dim, and the bright copy is then
        // laid over the done share only.
        canvas.drawPath(path, dimPaint);
        canvas.save();
        // The clip is the done share of the width: progress 40 on a 500 px view is bright over
        // 0..200, and at 0 nothing bright shows. save and restore keep the clip from reaching
        // later drawing.
        canvas.clipRect(0, 0, w * progress / 100.0f, h);
        canvas.drawPath(path, wavePaint);
        canvas.restore();
    }
}
