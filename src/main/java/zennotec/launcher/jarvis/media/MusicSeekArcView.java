/*
 * Keeps a played fraction from 0 to 1 and draws it as a sweep on a fixed 304° track, with a thumb
 * at the sweep's end. setPosition glides the fraction to a new target over 250 ms, while touches
 * set it directly through moveTo. The scrubbing flag makes setPosition ignore updates until the
 * finger lifts, and onScrubEnd then receives the last position. Two animators live here, the thumb
 * pulse and the progress glide, and both are cancelled on detach. arcBounds is set only in
 * onSizeChanged, so nothing is drawn before the first layout.
 */
package zennotec.launcher.jarvis.media;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import unnamed.ArcAnimationListener;
import unnamed.ArcDrawer;
import unnamed.LocaleUtil;
import unnamed.ScrubListener;
import unnamed.ThemeUtils;

/**
 * The media deck's seek ring: a track arc open at the bottom (from 118° clockwise over the top to
 * 62°, screen angles) with the played part drawn over it and a thumb at its end. The thumb
 * breathes while the track plays; a finger on the ring scrubs (ScrubListener) and the position
 * is only sent on release.
 */
public class MusicSeekArcView extends View {
    /**
     * 118° + 304° = 422°, which is 62° on the next turn; the 56° gap between 62° and 118° is
     * centred on 90°, straight down on screen.
     */
    public static final float START_ANGLE = 118f;
    public static final float MAX_SWEEP = 304f;

    public final RectF arcBounds = new RectF();
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 0..1 breathing of the thumb while playing (ArcAnimationListener mode 0). */
    public float pulseFraction;
    /** 0..1 share of the track shown as played (ArcAnimationListener mode 1). */
    public float progressFraction;
    /**
     * Both values are in milliseconds; while scrubbing, position is worked out from the fraction
     * instead.
     */
    public long duration;
    public long position;
    public boolean playing;
    /**
     * True from a down on the ring until up or cancel. It blocks setPosition and keeps touches
     * flowing even if the view is disabled or the duration drops in the meantime.
     */
    public boolean scrubbing;
    public ScrubListener scrubListener;
    public ValueAnimator pulseAnimator;
    public ValueAnimator progressAnimator;

    public MusicSeekArcView(Context context) {
        this(context, null);
    }

    public MusicSeekArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicSeekArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // The accent is forced opaque, so the played arc and the thumb are solid.
        int accent = ThemeUtils.getAccentColor(context) | 0xFF000000;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(3f * density);
        trackPaint.setColor(ThemeUtils.withAlpha(accent, 60));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(4f * density);
        progressPaint.setColor(accent);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(accent);
    }

    public void setOnScrubListener(ScrubListener listener) {
        this.scrubListener = listener;
    }

    public void setDuration(long durationMs) {
        // A zero or negative duration resets the played part at once, with no animation, and
        // onTouchEvent then declines to scrub.
        this.duration = Math.max(0L, durationMs);
        if (this.duration == 0L) {
            this.position = 0L;
            cancelProgressAnimation();
            this.progressFraction = 0f;
        }
        invalidate();
    }

    /** Moves the played part to the position; ignored while the finger scrubs. */
    public void setPosition(long positionMs) {
        if (scrubbing) {
            return;
        }
        this.position = Math.max(0L, positionMs);
        // e.g. 30000 of 120000 ms gives 0.25; positions past the end are capped at 1, and with no
        // duration the target is 0.
        float target = duration > 0L ? Math.min(1f, (float) position / (float) duration) : 0f;
        cancelProgressAnimation();
        // A detached view, or a change under 0.1% of the track, jumps straight to the target, so
        // small frequent updates do not each start an animator.
        if (!isAttachedToWindow() || Math.abs(target - progressFraction) < 0.001f) {
            progressFraction = target;
            invalidate();
            return;
        }
        // Starts from the fraction now on screen, so a glide cut short by the next update carries
        // on from where it stopped.
        progressAnimator = ValueAnimator.ofFloat(progressFraction, target);
        progressAnimator.setDuration(250L);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ArcAnimationListener(this, 1));
        progressAnimator.start();
    }

    /** While playing the thumb breathes; paused, it rests at full size. */
    public void setPlaying(boolean isPlaying) {
        if (this.playing == isPlaying) {
            return;
        }
        this.playing = isPlaying;
        // A detached view only records the flag; onAttachedToWindow starts the pulse later.
        if (isPlaying && isAttachedToWindow()) {
            startPulse();
        } else {
            stopPulse();
        }
    }

    private void startPulse() {
        // Keeps to a single pulse animator when setPlaying and onAttachedToWindow both try to
        // start one.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            return;
        }
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Runs 0 to 1 in 1.2 s and back, so the thumb's size cycles every 2.4 s.
        pulseAnimator.setDuration(1200L);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(new ArcAnimationListener(this, 0));
        pulseAnimator.start();
    }

    private void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseFraction = 0f;
        invalidate();
    }

    private void cancelProgressAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startPulse();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelProgressAnimation();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset is 1.4 thumb radii plus the progress stroke, so the enlarged scrubbing thumb
        // stays inside the view; e.g. density 2 in a 300×200 view gives an inset of 16.8 + 8 =
        // 24.8 and a centred square of side 150.4.
        float inset = thumbRadius() * 1.4f + progressPaint.getStrokeWidth();
        float size = Math.min(w, h);
        float left = (w - size) / 2f + inset;
        float top = (h - size) / 2f + inset;
        arcBounds.set(left, top, left + size - 2f * inset, top + size - 2f * inset);
    }

    private float thumbRadius() {
        return 6f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcBounds.isEmpty()) {
            return;
        }
        canvas.drawArc(arcBounds, START_ANGLE, MAX_SWEEP, false, trackPaint);
        // The fraction is clamped again here, so a value outside 0..1 that was set directly still
        // draws within the track.
        float sweep = MAX_SWEEP * Math.max(0f, Math.min(1f, progressFraction));
        if (sweep > 0f) {
            LocaleUtil.drawWith(progressPaint, new ArcDrawer(this, canvas, sweep, 3));
        }
        // The thumb sits at the end of the played part, which is START_ANGLE when nothing has
        // played.
        double end = Math.toRadians(START_ANGLE + sweep);
        float radius = arcBounds.width() / 2f;
        float x = arcBounds.centerX() + (float) Math.cos(end) * radius;
        float y = arcBounds.centerY() + (float) Math.sin(end) * radius;
        // While scrubbing, the thumb is fixed at 1.4 times its radius; otherwise it grows up to
        // 1.25 times with the pulse.
        float thumb = thumbRadius() * (scrubbing ? 1.4f : 1f + 0.25f * pulseFraction);
        canvas.drawCircle(x, y, thumb, thumbPaint);
    }

    /** Share of the arc (0..1) under the point, or -1 when it is off the ring or in the gap. */
    public final float fractionAt(float x, float y, boolean strict) {
        float cx = arcBounds.centerX();
        float cy = arcBounds.centerY();
        float radius = arcBounds.width() / 2f;
        float dist = (float) Math.hypot(x - cx, y - cy);
        float band = 28f * getResources().getDisplayMetrics().density;
        // Strict mode accepts only points within 28 dp of the ring's line, inward or outward.
        if (strict && Math.abs(dist - radius) > band) {
            return -1f;
        }
        // atan2 gives -180..180 in screen coordinates; delta is then normalised to 0..360
        // clockwise from the track's start.
        float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
        float delta = angle - START_ANGLE;
        while (delta < 0f) delta += 360f;
        while (delta >= 360f) delta -= 360f;
        if (delta > MAX_SWEEP) {
            if (strict) {
                return -1f;
            }
            // In the bottom gap: snap to the nearer end.
            return delta - MAX_SWEEP < (360f - MAX_SWEEP) / 2f ? 1f : 0f;
        }
        // e.g. a point straight up, at -90°, gives delta 152, exactly 0.5.
        return delta / MAX_SWEEP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view or a track with no duration takes no touches, but a scrub already under
        // way keeps receiving events.
        if (!scrubbing && (!isEnabled() || duration <= 0L)) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A down must land in the ring band outside the gap; otherwise the touch is
                // declined and can go to another view.
                float fraction = fractionAt(event.getX(), event.getY(), true);
                if (fraction < 0f) {
                    return false;
                }
                scrubbing = true;
                cancelProgressAnimation();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a parent such as a scroller from taking over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (scrubListener != null) {
                    scrubListener.onScrubStart();
                }
                moveTo(fraction);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    // Moves use the non-strict mapping, so the drag goes on when the finger leaves
                    // the band or slides into the gap.
                    moveTo(fractionAt(event.getX(), event.getY(), false));
                }
                return scrubbing;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    scrubbing = false;
                    if (scrubListener != null) {
                        // The listener gets the final position on cancel as well as on up; only up
                        // counts as a click.
                        scrubListener.onScrubEnd(position);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                    invalidate();
                }
                return true;
            default:
                return scrubbing;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(float fraction) {
        progressFraction = fraction;
        // e.g. 0.5 of a 200000 ms track gives 100000; the cast drops any fraction of a
        // millisecond.
        position = (long) (fraction * duration);
        if (scrubListener != null) {
            scrubListener.onScrub(position);
        }
        invalidate();
    }
}
