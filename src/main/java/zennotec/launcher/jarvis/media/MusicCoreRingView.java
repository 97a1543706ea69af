/*
 * Draws one ring, inset from the smaller side, whose alpha stays at 110 while paused and swings
 * between 170 and 255 while playing. The playing flag drives an endless, reversing ValueAnimator
 * whose value is kept in breath. The animator runs only while the view is attached, so setPlaying,
 * onAttachedToWindow and onDetachedFromWindow each start or stop it depending on both the flag and
 * the attachment.
 */
package zennotec.launcher.jarvis.media;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.LocaleUtil;
import unnamed.RingDrawer;
import unnamed.ThemeUtils;

/**
 * The ring around the media deck's cover art: a thin accent circle that glows brighter and
 * breathes slowly while a track plays, and rests dimmed while paused.
 */
public class MusicCoreRingView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean playing;
    public float breath;
    public ValueAnimator breathAnimator;

    public MusicCoreRingView(Context context) {
        this(context, null);
    }

    public MusicCoreRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicCoreRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        // The accent is forced fully opaque, so the alpha set in onDraw is the ring's only
        // transparency.
        paint.setColor(ThemeUtils.getAccentColor(context) | 0xFF000000);
    }

    public void setPlaying(boolean isPlaying) {
        // A call with the state already in place returns early, so a running breath is not
        // restarted.
        if (playing == isPlaying) {
            return;
        }
        playing = isPlaying;
        // A detached view only records the flag; onAttachedToWindow starts the breath later.
        if (isPlaying && isAttachedToWindow()) {
            startBreath();
        } else {
            stopBreath();
        }
        invalidate();
    }

    private void startBreath() {
        // Keeps to a single animator when setPlaying and onAttachedToWindow both try to start one.
        if (breathAnimator != null && breathAnimator.isRunning()) {
            return;
        }
        breathAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Runs 0 to 1 over 1.6 s and back again, without end, so one full breath takes 3.2 s.
        breathAnimator.setDuration(1600L);
        breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
        breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator.addUpdateListener(animation -> {
            breath = (Float) animation.getAnimatedValue();
            invalidate();
        });
        breathAnimator.start();
    }

    private void stopBreath() {
        if (breathAnimator != null) {
            breathAnimator.cancel();
            breathAnimator = null;
        }
        breath = 0f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startBreath();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBreath();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // e.g. a 200 px view gives a 2.4 px stroke and a radius of 97.6, which keeps the stroke
        // inside the bounds.
        float stroke = Math.max(1f, size * 0.012f);
        float radius = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        // While playing, alpha is 170 + 85*breath, e.g. 213 at breath 0.5 (212.5 rounded); paused,
        // it is 110.
        paint.setAlpha(playing ? Math.round(170 + 85 * breath) : 110);
        LocaleUtil.drawWithPaint(paint, new RingDrawer(this, canvas, getWidth() / 2f, getHeight() / 2f, radius));
    }
}
