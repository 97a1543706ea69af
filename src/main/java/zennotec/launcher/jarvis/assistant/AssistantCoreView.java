/*
 * Runs its own frame loop. While animating is set, each onDraw measures the time since the last
 * frame, moves a shared time counter and posts the next frame. The current state turns that time
 * into a pulse of the core's radius and a ring spin speed. Setters only store values, which the
 * next draw reads. Attach and detach start and stop the loop, and low power stops it and freezes
 * time.
 */
package zennotec.launcher.jarvis.assistant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CoreState;
import unnamed.ThemeUtils;

/**
 * The assistant's orb: a glowing core with two rings. Idle it breathes slowly, listening it swells
 * with the voice level, thinking its rings spin fast, speaking it pulses. Like the backdrop it
 * animates while attached, and low power keeps it still.
 */
public class AssistantCoreView extends View {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Holds the theme accent, read once at construction and used for the halos and rings.
     */
    public int accent;
    public CoreState state = CoreState.IDLE;
    public float rmsLevel = 0f;
    /**
     * Holds seconds of animation added up from frame deltas, which drive every sine and ring
     * angle.
     */
    public float time = 0f;
    /**
     * Zero means no frame has been drawn since the loop last started.
     */
    public long lastFrameTime = 0L;
    public boolean animating = false;
    public boolean lowPower = false;

    public AssistantCoreView(Context context) {
        this(context, null);
    }

    public AssistantCoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        accent = ThemeUtils.resolveAccent(context);
        setClickable(true);
    }

    public void setState(CoreState newState) {
        state = newState;
        invalidate();
    }

    /** The microphone level, 0..1. */
    public void setRmsLevel(float level) {
        rmsLevel = Math.max(0f, Math.min(1f, level));
        // In low power no frame loop runs, so a new level must trigger its own redraw. When
        // animating, the next frame picks it up.
        if (lowPower) invalidate();
    }

    public void setLowPower(boolean lowPower) {
        this.lowPower = lowPower;
        // Stopping the loop here ends it after the current frame. Turning low power off again does
        // not restart it; only onAttachedToWindow does.
        if (lowPower) animating = false;
        invalidate();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!lowPower && !animating) {
            animating = true;
            // The reset makes the first frame use the fixed 0.016 s step instead of the whole gap
            // since the view was last drawn.
            lastFrameTime = 0L;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing the flag stops onDraw from posting further frames once the view is off screen.
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas c) {
        super.onDraw(c);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        long now = SystemClock.uptimeMillis();
        // The step is capped at 0.05 s, so after a 200 ms stall time moves 0.05 s, not 0.2 s, and
        // the motion does not jump.
        float dt = lastFrameTime == 0L ? 0.016f : Math.min(0.05f, (now - lastFrameTime) / 1000f);
        lastFrameTime = now;
        // In low power, time stays frozen, so the core and rings are drawn still while rmsLevel
        // can still change the size.
        if (!lowPower) time += dt;

        float cx = w / 2f, cy = h / 2f;
        // The core radius is 22% of the smaller side: a 400 x 300 view gives base 66.
        float base = Math.min(w, h) * 0.22f;
        float pulse;
        float spin;
        switch (state) {
            // Listening ignores time. The pulse runs from 0.08 at silence to 0.43 at full level,
            // so r runs from 1.08 to 1.43 times base.
            case LISTENING: pulse = 0.08f + rmsLevel * 0.35f; spin = 40f; break;
            case THINKING: pulse = 0.05f * (float) Math.sin(time * 8f); spin = 240f; break;
            case SPEAKING: pulse = 0.12f * (float) Math.abs(Math.sin(time * 6f)); spin = 80f; break;
            default: pulse = 0.04f * (float) Math.sin(time * 2f); spin = 20f;
        }
        // r is the pulse's relative size change applied to base. The halos at 1.6 and 1.2 times r
        // and the white centre at 0.55 times r all follow it.
        float r = base * (1f + pulse);

        fillPaint.setColor(accent);
        fillPaint.setAlpha(40);
        c.drawCircle(cx, cy, r * 1.6f, fillPaint);
        fillPaint.setAlpha(90);
        c.drawCircle(cx, cy, r * 1.2f, fillPaint);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(230);
        c.drawCircle(cx, cy, r * 0.55f, fillPaint);

        ringPaint.setColor(accent);
        ringPaint.setStrokeWidth(Math.max(2f, base * 0.05f));
        // Angle is time times spin, taken modulo 360. For example, thinking (spin 240) at time 2 s
        // gives 480 % 360 = 120 degrees.
        float angle = (time * spin) % 360f;
        ringPaint.setAlpha(200);
        c.drawArc(cx - r * 1.45f, cy - r * 1.45f, cx + r * 1.45f, cy + r * 1.45f, angle, 250f, false, ringPaint);
        ringPaint.setAlpha(120);
        // The outer ring turns the other way at 0.6 times the speed, with a shorter 140 degree
        // arc, so the two rings do not move in step.
        c.drawArc(cx - r * 1.8f, cy - r * 1.8f, cx + r * 1.8f, cy + r * 1.8f, -angle * 0.6f, 140f, false, ringPaint);

        // This post keeps the loop going. Without it the orb would only redraw when a setter
        // invalidates it.
        if (animating) postInvalidateOnAnimation();
    }
}
