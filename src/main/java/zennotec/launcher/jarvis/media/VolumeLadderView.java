/*
 * Shows a volume level as stacked rungs and lets a touch set it. Drawing and touch share the level
 * and maxLevel fields: a touch maps the finger's height to a level, stores it and redraws, and
 * onDraw lights every rung below that level.
 */
package zennotec.launcher.jarvis.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ThemeUtils;

/**
 * The music deck's volume: a column of maxLevel rungs, the lowest level of them lit. A touch or a
 * drag picks the level under the finger and tells the listener.
 */
public class VolumeLadderView extends View {
    /** Told the level a touch picked, from 0 to maxLevel. */
    public interface OnVolumeListener {
        void onVolumeChanged(int level);
    }

    public int level;
    public int maxLevel = 15;
    public OnVolumeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VolumeLadderView(Context context) {
        super(context);
    }

    public VolumeLadderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVolumeListener(OnVolumeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least one rung, so the step never divides by zero.
        int rungs = Math.max(1, maxLevel);
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        if (h <= 0 || w <= 0) return;
        float step = h / rungs;
        // Thirty percent of each slot stays empty, half above and half below the bar: with h 300
        // and 15 rungs, step is 20 and each bar is 14 pixels tall.
        float gap = step * 0.3f;
        // Forcing the alpha byte to full keeps lit rungs opaque whatever alpha the theme's accent
        // carries.
        int accent = ThemeUtils.getAccentColor(getContext()) | 0xFF000000;
        for (int i = 0; i < rungs; i++) {
            // rung 0 at the bottom
            float bottom = getPaddingTop() + h - i * step;
            paint.setColor(i < level ? accent : ThemeUtils.withAlpha(0.22f, accent));
            canvas.drawRect(getPaddingLeft(), bottom - step + gap / 2f, getPaddingLeft() + w, bottom - gap / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (h <= 0) return true;
        float fromBottom = getPaddingTop() + h - event.getY();
        // Rounds the finger's share of the height to a level: 100 of 300 pixels with maxLevel 15
        // gives level 5; points above or below the track clamp to maxLevel or 0.
        int picked = Math.max(0, Math.min(maxLevel, Math.round(fromBottom / h * maxLevel)));
        if (picked != level) {
            level = picked;
            invalidate();
            if (listener != null) listener.onVolumeChanged(picked);
        }
        return true;
    }
}
