/*
 * Draws short touch-feedback effects on a transparent overlay that takes no input. Other code
 * calls addPulse with a point; it builds one pulse record with theme colors, random spike geometry
 * and a duration, adds it to a concurrent list, and makes sure an effectively endless
 * ValueAnimator is running. Each onDraw works out every live pulse's progress from wall-clock time
 * and draws its phases in layers: a brief core burst, two expanding rings and radiating shards,
 * plus rotating orbit arcs and a shrinking corner bracket for long presses only. The four Paint
 * objects are shared and reset just before each draw call, so the order of statements in a phase
 * matters. When a frame finds no live pulse, onDraw removes the expired ones and cancels the
 * animator, and detaching from the window does both at once.
 */
package zennotec.launcher.jarvis.ui.effects;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AnimatorState;
import unnamed.ComponentData;
import unnamed.IndexedUpdateListener;
import unnamed.LauncherHelpers;
import unnamed.MathUtil;
import unnamed.ThemeUtils;

public class TouchPulseView extends View {
    /**
     * Copy-on-write, so addPulse can append while onDraw is iterating without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<AnimatorState> pulses;
    public final Random random;
    /**
     * Reused as the orbit-arc bounds so that onDraw does not allocate a RectF every frame.
     */
    public final RectF rect;
    /**
     * Null when idle. addPulse creates it, and onDraw or onDetachedFromWindow cancel it and set it
     * back to null.
     */
    public ValueAnimator animator;
    /**
     * strokePaint draws the crisp ring, shard and tick strokes, fillPaint the core disc, ringPaint
     * the glow layers set up by prepareGlow, and tickPaint the long-press bracket.
     */
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint ringPaint;
    public Paint tickPaint;
    /**
     * Display scale factor that multiplies every dp size, so the 84dp long-press ring becomes
     * 168px at density 2.
     */
    public float density;
    /**
     * Both arrays are indexed by glow tone 0 to 2. The widest stroke gets the faintest alpha, and
     * tone 2 is a bright stroke at the ring's own width.
     */
    public static final float[] STROKE_SCALES;
    public static final float[] ALPHA_SCALES;

    static {
        STROKE_SCALES = new float[]{4.0F, 2.4F, 1.0F};
        ALPHA_SCALES = new float[]{0.16F, 0.3F, 0.6F};
    }

    public TouchPulseView(Context context) {
        super(context);
        pulses = new CopyOnWriteArrayList<>();
        random = new Random();
        rect = new RectF();
        initPaints();
    }

    public TouchPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulses = new CopyOnWriteArrayList<>();
        random = new Random();
        rect = new RectF();
        initPaints();
    }

    public TouchPulseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pulses = new CopyOnWriteArrayList<>();
        random = new Random();
        rect = new RectF();
        initPaints();
    }

    /**
     * Keeps the alpha in 0–255, which is the range withAlpha expects to shift into the top byte.
     */
    public static int clampAlpha(final int alpha) {
        return alpha < 0 ? 0 : (Math.min(alpha, 255));
    }

    /**
     * Limits the value to [0, 1]. Negative values become 0 first, then anything above 1 becomes 1.
     */
    public static float clamp01(float value) {
        return Math.max(value, 0.0F) > 1.0F ? 1.0F : Math.max(value, 0.0F);
    }

    // Replaces the alpha channel of the color.
    public static int withAlpha(final int color, final int alpha) {
        // The mask keeps the low 24 RGB bits and the shift puts the alpha on top, so color
        // 0x80FF0000 with alpha 64 gives 0x40FF0000.
        return (color & 16777215) | (alpha << 24);
    }

    /**
     * Draws nothing unless progress lies in [startProgress, endProgress). The radius follows a
     * cubic ease-out, base × radiusScale × (1 − (1 − p)³). At phase p 0.5 this gives 0.875 of the
     * full radius.
     */
    public final void drawRing(final Canvas canvas, final AnimatorState pulse, final float progress, final float startProgress, final float endProgress, final float radiusScale, final float alphaScale, final float glowMultiplier) {
        if (!(progress < startProgress) && !(progress >= endProgress)) {
            final float phaseProgress = (progress - startProgress) / (endProgress - startProgress);
            final float eased = 1.0F - clamp01(phaseProgress);
            final float radius = (pulse.startValue * radiusScale) * (1.0F - (eased * eased) * eased);
            if (!(radius <= 0.0F)) {
                // The alpha starts at half opacity (127) times alphaScale and falls off as (1 −
                // p)^1.6. At p 0.5 that is about 0.33 × 127.5, or roughly 42.
                final int alpha = clampAlpha((int) (Math.pow((double) (1.0F - phaseProgress), 1.6D) * 255.0D * (double) 0.5F * (double) alphaScale));
                if (!(alpha <= 0)) {
                    // The stroke thins from 1.5dp at the start of the phase to 0.675dp at the end.
                    final float strokeWidth = (1.0F - phaseProgress * 0.55F) * (this.density * 1.5F);
                    float centerX = pulse.fromValue;
                    float centerY = pulse.toValue;
                    int color = pulse.repeatCount;
                    // The three glow passes go down first, so the crisp stroke drawn afterwards
                    // sits on top of them.
                    for (int i = 0; i < 3; i++) {
                        if (this.prepareGlow(i, color, alpha, glowMultiplier, strokeWidth)) {
                            canvas.drawCircle(centerX, centerY, radius, this.ringPaint);
                        }
                    }

                    this.strokePaint.setStrokeWidth(strokeWidth);
                    this.strokePaint.setColor(withAlpha(pulse.repeatCount, alpha));
                    canvas.drawCircle(pulse.fromValue, pulse.toValue, radius, this.strokePaint);
                }
            }
        }
    }

    // Sets up the glow paint for one of three layers; false when that layer would be invisible.
    public final boolean prepareGlow(int tone, int baseColor, int alpha, float glowMultiplier, float ringStrokeWidth) {
        // For example, alpha 100 with multiplier 1.5 gives 24, 45 and 90 for tones 0, 1 and 2, at
        // 4×, 2.4× and 1× the stroke width.
        alpha = clampAlpha(Math.round(((float) alpha * ALPHA_SCALES[tone]) * glowMultiplier));
        if (alpha <= 0) {
            return false;
        }
        this.ringPaint.setStrokeWidth(ringStrokeWidth * STROKE_SCALES[tone]);
        this.ringPaint.setColor(withAlpha(baseColor, alpha));
        return true;
    }

    /**
     * Every constructor calls this. Flag 1 is ANTI_ALIAS_FLAG, and the view is made transparent,
     * not clickable and not focusable so it stays a pure overlay.
     */
    public final void initPaints() {
        this.density = this.getResources().getDisplayMetrics().density;
        this.strokePaint = new Paint(1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint = new Paint(1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.ringPaint = new Paint(1);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeCap(Paint.Cap.ROUND);
        this.ringPaint.setStrokeJoin(Paint.Join.ROUND);
        this.tickPaint = new Paint(1);
        this.tickPaint.setStyle(Paint.Style.STROKE);
        this.tickPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.tickPaint.setStrokeJoin(Paint.Join.MITER);
        this.tickPaint.setStrokeWidth(this.density * 1.8F);
        this.setBackgroundColor(0);
        this.setClickable(false);
        this.setFocusable(false);
    }

    public final void addPulse(float x, float y, boolean isLongPress) {
        // Pulses exist only while the view is attached, because detaching cancels the animator and
        // clears the list.
        if (!this.isAttachedToWindow()) {
            return;
        }
        Context context = getContext();
        int theme = ThemeUtils.getThemeMode(context);
        // The AnimatorState fields carry pulse data. fromValue and toValue are the center.
        // repeatCount, repeatMode and interpolatorType are the ring, shard and core/bracket
        // colors. currentValue is the orbit start angle, startValue the ring radius, endValue the
        // orbit radius, running the long-press flag, and keyframes the spikes.
        AnimatorState pulse = new AnimatorState();
        pulse.fromValue = x;
        pulse.toValue = y;
        pulse.startTime = System.currentTimeMillis();
        pulse.duration = isLongPress ? 900L : 420L;
        pulse.running = isLongPress;
        int repeatCountValue = ThemeUtils.getPrimaryColor(context);
        // In theme mode 2, each of the three theme colors is passed through ThemeUtils.dimColor
        // with 0.62.
        pulse.repeatCount = theme == 2 ? ThemeUtils.dimColor(0.62F, repeatCountValue) : repeatCountValue;
        int repeatModeValue = ThemeUtils.getSecondaryColor(context);
        pulse.repeatMode = theme == 2 ? ThemeUtils.dimColor(0.62F, repeatModeValue) : repeatModeValue;
        int gradientEndColorValue = ThemeUtils.getTertiaryColor(context);
        pulse.interpolatorType = theme == 2 ? ThemeUtils.dimColor(0.62F, gradientEndColorValue) : gradientEndColorValue;
        pulse.currentValue = this.random.nextFloat() * 360.0F;
        // A tap scales every length by 0.62. At density 2 its ring radius is 84 × 2 × 0.62 ≈
        // 104px, against 168px for a long press.
        float scale = isLongPress ? 1.0F : 0.62F;
        pulse.startValue = this.density * 84.0F * scale;
        int count = isLongPress ? 7 : 5;
        // Spikes are spaced evenly. With 5 spikes the step is 72°, the whole fan is turned by a
        // random offset within one step, and each spike is jittered by up to ±0.225 step (about
        // ±16°).
        float step = (float) (Math.PI * 2 / count);
        float offset = this.random.nextFloat() * step;
        float minRadius = 30.0F * this.density * scale;
        float maxRadius = 64.0F * this.density * scale;
        float minLength = 12.0F * this.density * scale;
        float maxLength = 26.0F * this.density * scale;
        pulse.keyframes = new ComponentData[count];
        float sum = 0.0F;
        for (int i = 0; i < count; ++i) {
            ComponentData segment = new ComponentData();
            segment.angle = offset + (float) i * step + (this.random.nextFloat() - 0.5F) * step * 0.45F;
            segment.reach = MathUtil.interpolate(maxRadius, minRadius, this.random.nextFloat(), minRadius);
            segment.trail = MathUtil.interpolate(maxLength, minLength, this.random.nextFloat(), minLength);
            // Speed falls between 0.78 and 1.30 and multiplies the eased progress in onDraw, so
            // faster spikes reach their full length sooner and hold it.
            segment.speed = 0.78F + this.random.nextFloat() * 0.52F;
            pulse.keyframes[i] = segment;
            sum += segment.reach;
        }
        // The orbit arcs sit just outside the average spike reach, at that average plus 8dp
        // scaled.
        pulse.endValue = sum / (float) count + this.density * 8.0F * scale;
        this.pulses.add(pulse);
        // Only one animator drives every pulse. A new one starts only if none exists or the
        // previous one stopped, and its Long.MAX_VALUE duration means only cancellation ends it.
        if (this.animator == null || !this.animator.isRunning()) {
            this.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.animator.setDuration(Long.MAX_VALUE);
            this.animator.addUpdateListener(new IndexedUpdateListener(26, this));
            this.animator.start();
        }
        // Requests the first frame at once rather than waiting for the animator's first update.
        this.invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animator and drops every pulse so nothing keeps running after detach. A
        // later addPulse starts a fresh animator.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        this.pulses.clear();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each pulse keeps its own timeline from its startTime, so progress is age / duration. For
        // example, 210ms into a 420ms tap gives 0.5.
        long now = System.currentTimeMillis();
        boolean hasPulse = false;
        for (AnimatorState pulse : this.pulses) {
            long age = now - pulse.startTime;
            // Expired pulses are skipped here but stay in the list until a whole frame has no live
            // pulse.
            if (age >= pulse.duration) continue;
            hasPulse = true;
            float progress = (float) age / (float) pulse.duration;
            // Glow mode multiplies every glow-layer alpha by 1.5 before clamping.
            float glowStrength = LauncherHelpers.glowModeEnabled ? 1.5F : 1.0F;
            // The core burst covers the first 28% of the pulse, about 118ms of a 420ms tap. Its
            // radius rises and falls as a sine, peaking at 4.5dp halfway through the burst.
            if (progress < 0.28F) {
                float touchProgress = progress / 0.28F;
                float touchPulse = (float) Math.sin((double) touchProgress * Math.PI) * 4.5F * this.density;
                float fade = 1.0F - touchProgress;
                int touchAlpha = clampAlpha((int) (fade * 255.0F * 0.5F));
                if (touchAlpha > 0) {
                    float centerX = pulse.fromValue;
                    float centerY = pulse.toValue;
                    float ringRadius = touchPulse + this.density * 2.0F;
                    int coreColor = pulse.interpolatorType;
                    float glowWidth = this.density * 1.5F;
                    for (int i = 0; i < 3; i++) {
                        if (this.prepareGlow(i, coreColor, touchAlpha, glowStrength, glowWidth)) {
                            canvas.drawCircle(centerX, centerY, ringRadius, this.ringPaint);
                        }
                    }

                    // The filled disc uses the burst radius itself, while the glow ring above sits
                    // 2dp further out.
                    this.fillPaint.setColor(withAlpha(pulse.interpolatorType, touchAlpha));
                    canvas.drawCircle(pulse.fromValue, pulse.toValue, touchPulse, fillPaint);
                    float tickLength = 14.0F * this.density * fade;
                    // The ticks fade with fade², so they vanish sooner than the disc.
                    int tickAlpha = clampAlpha((int) (fade * fade * 255.0F * 0.5F));
                    if (tickAlpha > 0) {
                        this.strokePaint.setStrokeWidth(this.density * 1.1F);
                        this.strokePaint.setColor(withAlpha(pulse.interpolatorType, tickAlpha));
                        for (int i = 0; i < 4; i++) {
                            // Places four ticks on the diagonals (45°, 135°, 225° and 315°), each
                            // running from the disc edge out to 14dp × fade.
                            double baseOffset = (Math.PI * (double) i / 2.0D) + Math.PI / 4.0D;

                            float angleCos = (float) Math.cos(baseOffset);
                            float angleSin = (float) Math.sin(baseOffset);
                            float baseX = pulse.fromValue;
                            float baseY = pulse.toValue;
                            canvas.drawLine(baseX + angleCos * touchPulse, baseY + angleSin * touchPulse, baseX + angleCos * tickLength, baseY + angleSin * tickLength, this.strokePaint);
                        }
                    }
                }

            }
            // Two rings overlap in time: the outer one at full radius over 0–0.55, and an inner
            // one at 0.66 radius and half alpha over 0.14–0.78.
            this.drawRing(canvas, pulse, progress, 0.0F, 0.55F, 1.0F, 1.0F, glowStrength);
            this.drawRing(canvas, pulse, progress, 0.14F, 0.78F, 0.66F, 0.5F, glowStrength);
            if (progress >= 0.03F) {
                // Shards extend between progress 0.03 and 0.55 with a cubic ease-out, and from
                // 0.58 to the end their alpha fades linearly to zero.
                float spikeProgress = clamp01((progress - 0.03F) / 0.52F);
                float easedSpike = 1.0F - spikeProgress;
                float shardEase = 1.0F - easedSpike * easedSpike * easedSpike;
                if (shardEase > 0.0F) {
                    float shardAlpha = progress > 0.58F ? clamp01(1.0F - (progress - 0.58F) / 0.42F) : 1.0F;
                    if (shardAlpha > 0.0F) {
                        float shardScale = pulse.running ? 1.0F : 0.62F;
                        float shardInnerRadius = 8.0F * this.density * shardScale;
                        float shardStroke = this.density * 1.1F;
                        float shardLength = 2.8F * this.density * shardScale;
                        for (ComponentData spike : pulse.keyframes) {
                            // The clamp stops fast spikes at their full reach. Speed 1.3 with
                            // shardEase 0.8 gives 1.04, which becomes 1.
                            float distanceT = clamp01(spike.speed * shardEase);
                            float lineFade = 1.0F - distanceT * 0.45F;
                            int shardStrokeAlpha = clampAlpha((int) (lineFade * (shardAlpha * 255.0F) * 0.5F));
                            if (shardStrokeAlpha > 0) {
                                float cosAngle = (float) Math.cos(spike.angle);
                                float sinAngle = (float) Math.sin(spike.angle);
                                float startRadius = shardInnerRadius + spike.reach * distanceT;
                                // The line runs back from the tip by the spike's trail length but
                                // never starts inside the inner radius of 8dp scaled.
                                float endRadius = Math.max(shardInnerRadius, startRadius - spike.trail);
                                float centerX = pulse.fromValue;
                                float centerY = pulse.toValue;
                                float x1 = centerX + cosAngle * endRadius;
                                float y1 = centerY + sinAngle * endRadius;
                                float x2 = centerX + cosAngle * startRadius;
                                float y2 = centerY + sinAngle * startRadius;
                                // Only long presses get glow layers on their shards, at 60% of the
                                // shard alpha.
                                if (pulse.running) {
                                    int spikeColor = pulse.repeatMode;
                                    int glowAlpha = (int) (shardStrokeAlpha * 0.6F);
                                    int i = 0;
                                    while (i < 3) {
                                        if (this.prepareGlow(i, spikeColor, glowAlpha, glowStrength, shardStroke)) {
                                            canvas.drawLine(x1, y1, x2, y2, this.ringPaint);
                                        }
                                        i++;
                                    }
                                }
                                this.strokePaint.setStrokeWidth(shardStroke);
                                this.strokePaint.setColor(withAlpha(pulse.repeatMode, shardStrokeAlpha));
                                canvas.drawLine(x1, y1, x2, y2, this.strokePaint);
                                // Adds a crossbar at the tip, perpendicular to the spike,
                                // extending shardLength on each side.
                                float segmentEndX = x2 - sinAngle * shardLength;
                                float segmentEndY = y2 + cosAngle * shardLength;
                                float segmentStartX = x2 + sinAngle * shardLength;
                                float segmentStartY = y2 - cosAngle * shardLength;
                                canvas.drawLine(segmentStartX, segmentStartY, segmentEndX, segmentEndY, this.strokePaint);
                            }
                        }
                    }
                }
            }
            // Only long presses (running) get the orbit arcs and the corner bracket.
            if (pulse.running) {
                if (progress >= 0.42F) {
                    // Over the last 58% the arc alpha follows a sine hump that peaks at progress
                    // 0.71. Three 46° arcs spaced 120° apart turn 34° in total from the random
                    // start angle.
                    float orbProgress = (progress - 0.42F) / 0.58F;
                    int orbAlpha = clampAlpha((int) (Math.sin((double) orbProgress * Math.PI) * 255.0D * 0.5D));
                    if (orbAlpha > 0) {
                        float orbRadius = pulse.endValue;
                        this.rect.set(pulse.fromValue - orbRadius, pulse.toValue - orbRadius, pulse.fromValue + orbRadius, pulse.toValue + orbRadius);
                        float arcBase = orbProgress * 34.0F + pulse.currentValue;
                        float arcWidth = this.density * 1.2F;
                        int arcIndex = 0;
                        while (arcIndex < 3) {
                            float arcStart = (float) (arcIndex * 120) + arcBase;
                            int arcColor = pulse.repeatCount;
                            for (int i = 0; i < 3; i++) {
                                if (this.prepareGlow(i, arcColor, orbAlpha, glowStrength, arcWidth)) {
                                    canvas.drawArc(this.rect, arcStart, 46.0F, false, this.ringPaint);
                                }
                            }
                            this.strokePaint.setStrokeWidth(arcWidth);
                            this.strokePaint.setColor(withAlpha(pulse.repeatCount, orbAlpha));
                            canvas.drawArc(this.rect, arcStart, 46.0F, false, this.strokePaint);
                            arcIndex++;
                        }
                    }
                }
                if (progress >= 0.55F) {
                    // Over the last 45% the bracket shrinks from 54dp to 26dp and turns from 45°
                    // to 33°. Its alpha rises until targetProgress 0.3 (progress 0.685) and then
                    // falls to zero.
                    float targetProgress = clamp01((progress - 0.55F) / 0.45F);
                    float ease = 1.0F - clamp01(targetProgress);
                    float easeT = 1.0F - ease * ease * ease;
                    float fadePhase = targetProgress < 0.3F ? targetProgress / 0.3F : 1.0F - (targetProgress - 0.3F) / 0.7F;
                    int targetAlpha = clampAlpha((int) (fadePhase * 255.0F * 0.5F));
                    if (targetAlpha > 0) {
                        float targetSize = (-28.0F * easeT + 54.0F) * this.density;
                        float half = targetSize / 2.0F;
                        float cornerLength = half * 0.42F;
                        this.tickPaint.setColor(withAlpha(pulse.interpolatorType, targetAlpha));
                        // save and restore confine the rotation to the bracket lines only.
                        canvas.save();
                        float rotation = 45.0F - easeT * 12.0F;
                        canvas.rotate(rotation, pulse.fromValue, pulse.toValue);
                        float left = pulse.fromValue - half;
                        float right = pulse.fromValue + half;
                        float top = pulse.toValue - half;
                        float bottom = pulse.toValue + half;
                        // The eight lines form four L-shaped corners, each arm 0.42 of the half
                        // size long.
                        canvas.drawLine(left, top, left + cornerLength, top, this.tickPaint);
                        canvas.drawLine(left, top, left, top + cornerLength, this.tickPaint);
                        canvas.drawLine(right, top, right - cornerLength, top, this.tickPaint);
                        canvas.drawLine(right, top, right, top + cornerLength, this.tickPaint);
                        canvas.drawLine(left, bottom, left + cornerLength, bottom, this.tickPaint);
                        canvas.drawLine(left, bottom, left, bottom - cornerLength, this.tickPaint);
                        canvas.drawLine(right, bottom, right - cornerLength, bottom, this.tickPaint);
                        canvas.drawLine(right, bottom, right, bottom - cornerLength, this.tickPaint);
                        canvas.restore();
                    }
                }
            }
        }
        // Cleanup runs only on a frame with no live pulse, so expired pulses accumulate while
        // others are still animating.
        if (!hasPulse) {
            List<AnimatorState> finished = null;
            for (AnimatorState pulse : this.pulses) {
                long age = now - pulse.startTime;
                if (age >= pulse.duration) {
                    if (finished == null) {
                        finished = new ArrayList<>();
                    }
                    finished.add(pulse);
                }
            }
            if (finished != null) {
                this.pulses.removeAll(finished);
            }
            // An empty list stops the animator so that redraws stop. The next addPulse creates a
            // new one.
            if (this.pulses.isEmpty() && this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false lets every touch fall through to views beneath, so pulses arrive only
        // through addPulse.
        return false;
    }
}
