/*
 * Times are in milliseconds, and xOf maps them linearly onto the width, so drawing and touch share
 * one scale. setDuration has to come first: until durationMs is positive, only the track is drawn
 * and touches are refused. setDuration fixes the window length. A drag moves startMs and endMs
 * together and leaves that length as it is. The trim screen is told about a drag only when the
 * view's context is itself a VideoTrimActivity.
 */
package zennotec.launcher.jarvis.wallpapers.own;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.jarvis.activities.VideoTrimActivity;

/**
 * The trim screen's range bar: the whole video as a track, the chosen window (at most maxWindowMs,
 * 15 s by default) as a bright band that is dragged along it, and the playhead. While the band is
 * dragged the trim screen is told (scrubbing, label, preview position); on release its preview
 * plays the new window.
 */
public class VideoTrimRangeView extends View {
    public long durationMs;
    public long maxWindowMs = 15000L;
    public long startMs;
    public long endMs;
    public long playheadMs;
    public float dragOffsetX;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint playheadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public VideoTrimRangeView(Context context) {
        this(context, null);
    }

    public VideoTrimRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33FFFFFF);
        windowPaint.setColor(0xCCFFFFFF);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(3.0f * getResources().getDisplayMetrics().density);
        playheadPaint.setColor(0xFFFFFFFF);
    }

    /** The video's length; the window starts at 0 and covers up to maxWindowMs of it. */
    public void setDuration(long durationMs) {
        this.durationMs = Math.max(0L, durationMs);
        this.startMs = 0L;
        // For example, a 40000 ms video gets the window 0..15000, and an 8000 ms video gets
        // 0..8000.
        this.endMs = Math.min(this.durationMs, maxWindowMs);
        invalidate();
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }

    public void setPlayhead(long positionMs) {
        playheadMs = positionMs;
        invalidate();
    }

    private float xOf(long ms) {
        // A zero duration maps every time to x = 0 rather than dividing by zero.
        return durationMs <= 0 ? 0 : getWidth() * (ms / (float) durationMs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views when there is nothing to drag.
        if (durationMs <= 0 || getWidth() <= 0) {
            return false;
        }
        VideoTrimActivity host = getContext() instanceof VideoTrimActivity ? (VideoTrimActivity) getContext() : null;
        long window = endMs - startMs;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger's distance from the band's left edge, so the band moves with
                // the finger instead of jumping its edge under it. A touch anywhere on the bar
                // starts a drag.
                dragOffsetX = event.getX() - xOf(startMs);
                if (host != null) {
                    host.scrubbing = true;
                    host.pausePreview();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: width 1000, duration 60000, window 15000. A touch down at x = 300 with
                // start 5000 (x ≈ 83.3) gives an offset of about 216.7. A move to x = 500 then
                // gives start ≈ 17000 and end 32000. A start past 45000 or below 0 is pulled back,
                // so the window stays inside the video.
                long start = (long) ((event.getX() - dragOffsetX) / getWidth() * durationMs);
                startMs = Math.max(0L, Math.min(durationMs - window, start));
                endMs = startMs + window;
                invalidate();
                if (host != null) {
                    host.updateRangeLabel();
                    host.seekPreview(startMs);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (host != null) {
                    host.scrubbing = false;
                    host.restartPlayback();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h * 0.2f;
        // The track fills 20% to 80% of the height, and the band (10% to 90%) stands out above and
        // below it.
        rect.set(0, h * 0.2f, getWidth(), h * 0.8f);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (durationMs <= 0) {
            return;
        }
        rect.set(xOf(startMs), h * 0.1f, xOf(endMs), h * 0.9f);
        canvas.drawRoundRect(rect, radius, radius, windowPaint);
        // The playhead is a 3 px bar at its proportional x, drawn wherever setPlayhead put it,
        // with no clamping to the window.
        float x = xOf(playheadMs);
        canvas.drawRect(x - 1.5f, 0, x + 1.5f, h, playheadPaint);
    }
}
