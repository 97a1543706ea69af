/*
 * Draws a horizontally scrolling clock tape with three concentric arcs for hours, minutes and
 * seconds. Their shared centre lies below the view at (width/2, 1.75 * height), so only their tops
 * show, and ticks and labels are rotated past a fixed centre pointer. The shown time is the system
 * clock plus tapeOffset milliseconds: drawContent reads it each frame, while onTouchEvent and
 * applyOffset change it as the user drags. Releasing a drag either posts flingRunnable with a
 * fling target or calls startSnapAnimation, which animates the offset back to zero so the tape
 * returns to live time. touchState, speed and the offset are shared by the touch path and drawing,
 * and reaching a new minute during a drag triggers throttled haptic feedback and a sound.
 */
package zennotec.launcher.jarvis.hud;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.ThemeMetalArc;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import unnamed.LauncherHelpers;
import unnamed.ArcDrawer;
import unnamed.AnimatorEndListener;
import unnamed.AnimatorUpdateListener;
import unnamed.DispatchRunnable2;
import unnamed.Easing;
import unnamed.Preconditions;
import unnamed.LocaleUtil;
import unnamed.MathUtil;
import unnamed.RunnableTask;
import unnamed.TapeDrawCallback;
import unnamed.ThemeUtils;

public class HudReactorTapeView extends HudView {
    public static final int ZERO = 0;

    /**
     * Shared by drawLabel and the AM/PM marker; the centre alignment set in the constructor makes
     * each label's x the middle of its text.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    /**
     * Draws the metal body of each ring arc in drawRing.
     */
    public final ThemeMetalArc metalArc = new ThemeMetalArc();
    /**
     * Reused for the triangular pointer; drawContent rewinds it each frame before rebuilding it.
     */
    public final Path indicatorPath = new Path();
    /**
     * Set from the displayed time at the start of each frame; its AM_PM field (9) is read at the
     * end of drawContent for the 12-hour marker.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Indexed by Calendar.AM_PM; drawContent checks the index against the array length before
     * using it.
     */
    public final String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();

    /**
     * Zero means unset: each use falls back to getAccentColor(). Tints rings and ticks.
     */
    public int structureColor = 0;
    /**
     * Same zero fallback as structureColor; tints labels that are not highlighted.
     */
    public int labelColor = 0;
    public boolean use24Hour = false;

    /**
     * Gesture state: 0 idle, 1 pressed, 2 horizontal drag, 3 vertical movement ignored until
     * release, 4 fling posted, 5 snap animation running.
     */
    public int touchState = 0;
    /**
     * Milliseconds added to System.currentTimeMillis() for the shown time. applyOffset clamps it
     * to plus or minus 2.16E7 (six hours), and zero means the tape shows live time.
     */
    public double tapeOffset = 0.0;
    /**
     * Release velocity in offset milliseconds per second, clamped to plus or minus 2.4E7 by
     * finishGesture before flingRunnable is posted.
     */
    public double flingTarget = 0.0;
    /**
     * Holds milliseconds of offset per pixel of horizontal drag, recomputed on each press from the
     * minute ring's arc.
     */
    public double minutesPerPixel = 0.0;
    public int activePointerId = -1;
    public float downX;
    public float downY;
    public float lastX;
    /**
     * Uptime of the last speed sample in applyOffset; reset on press so the first sample measures
     * from the touch.
     */
    public long lastMoveTime;
    /**
     * Displayed time floor-divided by 60000; floorDiv keeps the index consistent for times before
     * the epoch.
     */
    public long lastMinuteIndex;
    public long flingStartTime;
    /**
     * Alpha multipliers recomputed in drawContent from speed: majorAlphaScale dims the minute ring
     * and hourAlphaScale dims the second ring.
     */
    public float majorAlphaScale = 1.0f;
    public float hourAlphaScale = 1.0f;
    /**
     * Uptimes of the last haptic and sound cues, used to space them at least 28 ms and 40 ms
     * apart.
     */
    public long lastHapticTime;
    public long lastSoundTime;
    /**
     * Smoothed scrub speed in minutes of displayed time per real second; drawContent zeroes it
     * whenever touchState is 0.
     */
    public float speed;
    /**
     * True when the current press interrupted a fling or a snap (state 4 or 5). Such a press never
     * counts as a click, and vertical movement during it snaps back instead of leaving the offset
     * in place.
     */
    public boolean startedFromFling;
    public VelocityTracker velocityTracker;
    public Runnable tapListener;
    public final int touchSlop;
    public final int maxFlingVelocity;
    /**
     * Posted with postOnAnimation when a fling starts; removed on each new press and on detach.
     */
    public final DispatchRunnable2 flingRunnable = new DispatchRunnable2(25, this);
    /**
     * The running snap animation, if any; cancelled and cleared before any new gesture.
     */
    public ValueAnimator animator2;

    public HudReactorTapeView(Context context) {
        this(context, null);
    }

    /**
     * Labels default to bold, centred, filled text, and setTypeface can replace the face. Touch
     * slop and maximum fling velocity come from the device configuration and stay fixed for the
     * view's life.
     */
    public HudReactorTapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
    }

    @Override
    public final long getAnimationPeriod() {
        return 60000L;
    }

    /**
     * Returns an opacity from 0 to 1 for a mark at angle f within a visible half-span f2. A mark
     * stays fully opaque up to 55% of the span, then fades linearly to 0 at the edge. The result
     * is 0 beyond the edge or when f2 is not positive. For example f = 15, f2 = 20 gives a ratio
     * of 0.75, so 1 - 0.2 / 0.45, about 0.56.
     */
    public static float fadeFactor(float f, float f2) {
        if (f2 <= 0.0f) {
            return 0.0f;
        }
        float abs = Math.abs(f) / f2;
        if (abs >= 1.0f) {
            return 0.0f;
        }
        return abs <= 0.55f ? 1.0f : 1.0f - ((abs - 0.55f) / 0.45f);
    }

    /**
     * Half-angle in degrees, measured from straight up, at which a circle of radius f2 reaches
     * horizontal distance f from its centre. With f set to half the view width, this is how far
     * each ring is visible to either side. The ratio is capped at 1, so a ring narrower than the
     * view gives 90, and f = 300 with f2 = 600 gives 30.
     */
    public static float angleDegrees(float f, float f2) {
        return f2 <= 0.0f ? 0.0f : (float) Math.toDegrees(Math.asin(Math.min(1.0f, f / f2)));
    }

    /**
     * Wraps i into 0 to i2 - 1 with a positive modulus, so padTime(-1, 60) gives 59 and
     * padTime(25, 24) gives 1. Values below 10 go through Easing.padLeft with "0"; others become
     * plain digits.
     */
    public static String padTime(int i, int i2) {
        int i3 = ((i % i2) + i2) % i2;
        return i3 < 10 ? Easing.padLeft(i3, "0") : String.valueOf(i3);
    }

    /**
     * Draws a frame of width i and height i2. Each ring maps its unit to a fixed angle: 7.5
     * degrees per hour, 1.5 per minute, 0.75 per second. A mark's angle is (its value - the
     * current fractional value) times that step, so the current time always sits under the centre
     * and the tape slides as time or tapeOffset changes.
     */
    @Override
    public final void drawContent(Canvas canvas, int i, int i2) {
        float width = i;
        // The rings share the centre (f2, f3) at 1.75 times the height, below the bottom edge, so
        // only their upper arcs cross the view.
        float f2 = width / 2.0f;
        float height = i2;
        float f3 = height * 1.75f;
        // speed drives dimming only while a gesture or animation is active; when idle the tape
        // draws at full alpha.
        if (this.touchState == 0) {
            this.speed = 0.0f;
        }
        // At 45 minutes per second or faster, the second ring drops to 28% and the minute ring to
        // 70% of their normal alpha; at 22.5 they are 64% and 85%.
        float min = Math.min(1.0f, this.speed / 45.0f);
        this.hourAlphaScale = 1.0f - (0.72f * min);
        this.majorAlphaScale = 1.0f - (min * 0.3f);
        // Displayed time in epoch milliseconds; rounding the double offset makes it an exact long.
        long currentTimeMillis = Math.round(this.tapeOffset) + System.currentTimeMillis();
        this.calendar.setTimeInMillis(currentTimeMillis);
        // Fractional seconds, then minutes, then hours are built up so each ring moves smoothly
        // rather than stepping. Calendar fields 13, 12 and 11 are SECOND, MINUTE and HOUR_OF_DAY.
        float f4 = currentTimeMillis % 1000L / 1000.0f + this.calendar.get(13);
        float f5 = (f4 / 60.0f) + this.calendar.get(12);
        int i4 = this.calendar.get(11);
        // In 12-hour mode hours run from 0 to 11.x, and the labels below turn 0 into 12.
        float f7 = (f5 / 60.0f) + (this.use24Hour ? i4 : i4 % 12);
        // Ring radii are 1.43 (hours), 1.23 (minutes) and 1.09 (seconds) times the height, so the
        // hour ring is outermost and its top sits at 0.32 times the height.
        float f8 = f3 - (0.32f * height);
        float f9 = f3 - (0.52f * height);
        float f10 = f3 - (0.66f * height);
        // Base ring stroke, never thinner than one pixel; the inner rings use 80% and 70% of it.
        float max = Math.max(1.0f, width * 0.0034f);
        int i5 = this.structureColor;
        if (i5 == 0) {
            i5 = getAccentColor();
        }
        drawRing(f2, f3, f8, f2, max, i5, 215, canvas);
        drawRing(f2, f3, f9, f2, max * 0.8f, i5, 165, canvas);
        drawRing(f2, f3, f10, f2, max * 0.7f, i5, 130, canvas);

        // Hour ring: quarter-hour ticks between the labelled hours
        float angleDegrees = angleDegrees(f2, f8);
        // The loop covers span hours on each side of the current one, where span is enough
        // 7.5-degree steps to cover the visible half-angle, plus one. For a 30-degree half-angle
        // span is 5, so 11 hours are considered.
        int floor = (int) Math.floor(f7);
        int span = ((int) Math.ceil(angleDegrees / 7.5f)) + 1;
        int firstHour = floor - span;
        int lastHour = floor + span;
        // Walks every quarter hour in the range but skips whole hours (quarter % 4 == 0, which
        // also holds for negative multiples), since the next loop draws those with longer ticks.
        for (int quarter = firstHour * 4; quarter <= lastHour * 4; quarter++) {
            if (quarter % 4 != 0) {
                float f11 = (quarter / 4.0f - f7) * 7.5f;
                float f12 = 0.026f * height * 0.7f;
                float f13 = 0.002f * width;
                int tickColor = this.structureColor;
                if (tickColor == 0) {
                    tickColor = getAccentColor();
                }
                drawTick(f2, f3, f8, f11, f12, f13, fadeFactor(f11, angleDegrees), tickColor, 150, canvas);
            }
        }
        // Whole-hour ticks and labels. Marks whose fade is zero are skipped entirely, so no label
        // text is prepared for them.
        for (int m = firstHour; m <= lastHour; m++) {
            float f11 = (m - f7) * 7.5f;
            float fadeFactor = fadeFactor(f11, angleDegrees);
            if (!(fadeFactor <= 0.0f)) {
                // The hour containing the current time is drawn in the accent colour at full
                // alpha; the others use the structure and label colours at lower alpha.
                boolean z = m == floor;
                float f12 = height * 0.052f;
                float f13 = width * 0.0042f;
                int accentColor;
                if (z) {
                    accentColor = getAccentColor();
                } else {
                    accentColor = this.structureColor;
                    if (accentColor == 0) {
                        accentColor = getAccentColor();
                    }
                }
                drawTick(f2, f3, f8, f11, f12, f13, fadeFactor, accentColor, z ? 255 : 205, canvas);
                // Labels sit 0.075 times the height inside the hour ring.
                float f14 = f8 - (height * 0.075f);
                String valueOf;
                if (this.use24Hour) {
                    valueOf = padTime(m, 24);
                } else {
                    // The positive modulus maps any hour index to 0 to 11, and 0 shows as 12, so
                    // index -1 reads 11 and 12 reads 12.
                    int hour12 = ((m % 12) + 12) % 12;
                    if (hour12 == 0) {
                        hour12 = 12;
                    }
                    valueOf = String.valueOf(hour12);
                }
                float f15 = height * 0.076f;
                int labelTint;
                if (z) {
                    labelTint = getAccentColor();
                } else {
                    labelTint = this.labelColor;
                    if (labelTint == 0) {
                        labelTint = getAccentColor();
                    }
                }
                drawLabel(canvas, f2, f3, f14, f11, valueOf, f15, labelTint, z ? 255 : 170, fadeFactor);
            }
        }

        // Minute ring
        float angleDegrees2 = angleDegrees(f2, f9);
        // Minute ring: 1.5 degrees per minute, with the same span rule as the hour ring.
        int floor2 = (int) Math.floor(f5);
        int span2 = ((int) Math.ceil(angleDegrees2 / 1.5f)) + 1;
        for (int m2 = floor2 - span2; m2 <= floor2 + span2; m2++) {
            float f16 = (m2 - f5) * 1.5f;
            float fadeFactor2 = fadeFactor(f16, angleDegrees2);
            if (!(fadeFactor2 <= 0.0f)) {
                // Every fifth minute is a major tick with a label; the positive modulus keeps
                // negative indices such as -5 major.
                boolean z2 = ((m2 % 5) + 5) % 5 == 0;
                float f18 = z2 ? 0.0364f : 0.026f;
                float f17 = f18 * height;
                float strokeWidth = width * (z2 ? 0.00336f : 0.002f);
                int i7 = this.structureColor;
                if (i7 == 0) {
                    i7 = getAccentColor();
                }
                drawTick(f2, f3, f9, f16, f17, strokeWidth, fadeFactor2, i7,
                        Math.round((z2 ? 195 : 130) * this.majorAlphaScale), canvas);
                if (z2) {
                    // A label within 3.75 degrees (2.5 minutes) of the centre is highlighted in
                    // the accent colour.
                    boolean near = Math.abs(f16) <= 3.75f;
                    float f19 = height * 0.05f;
                    float f20 = f9 - f19;
                    String valueOf2 = padTime(m2, 60);
                    int i8;
                    if (near) {
                        i8 = getAccentColor();
                    } else {
                        i8 = this.labelColor;
                        if (i8 == 0) {
                            i8 = getAccentColor();
                        }
                    }
                    drawLabel(canvas, f2, f3, f20, f16, valueOf2, f19, i8,
                            Math.round((near ? 235 : 140) * this.majorAlphaScale), fadeFactor2);
                }
            }
        }

        // Second ring
        float angleDegrees3 = angleDegrees(f2, f10);
        // Second ring: 0.75 degrees per second, longer ticks every 5 seconds and labels every 10,
        // all dimmed by hourAlphaScale.
        int floor3 = (int) Math.floor(f4);
        int span3 = ((int) Math.ceil(angleDegrees3 / 0.75f)) + 1;
        for (int m3 = floor3 - span3; m3 <= floor3 + span3; m3++) {
            float f21 = (m3 - f4) * 0.75f;
            float fadeFactor3 = fadeFactor(f21, angleDegrees3);
            if (!(fadeFactor3 <= 0.0f)) {
                boolean z3 = ((m3 % 5) + 5) % 5 == 0;
                float f22 = height * (z3 ? 0.0364f : 0.0156000005f);
                float u2 = width * 0.002f;
                int i9 = this.structureColor;
                if (i9 == 0) {
                    i9 = getAccentColor();
                }
                drawTick(f2, f3, f10, f21, f22, u2, fadeFactor3, i9,
                        Math.round((z3 ? 165 : 105) * this.hourAlphaScale), canvas);
                if (((m3 % 10) + 10) % 10 == 0) {
                    float f26 = f10 - height * 0.038f;
                    String value0 = padTime(m3, 60);
                    float f27 = height * 0.036f;
                    int i10 = this.labelColor;
                    if (i10 == 0) {
                        i10 = getAccentColor();
                    }
                    drawLabel(canvas, f2, f3, f26, f21, value0, f27, i10,
                            Math.round(this.hourAlphaScale * 130.0f), fadeFactor3);
                }
            }
        }

        // Centre indicator line and pointer
        int accentColor2 = getAccentColor();
        // f29 is the y of the hour ring's top. The faint centre line runs from 0.055 times the
        // height above it to the same distance below the second ring's top.
        float f29 = f3 - f8;
        float f28 = 0.055f * height;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        float lineWidth = width * 0.003f;
        MathUtil.setScaledStrokeWidth(lineWidth, 0.6f, 1.0f, this.strokePaint);
        this.strokePaint.setColor(accentColor2);
        this.strokePaint.setAlpha(55);
        canvas.drawLine(f2, f29 - f28, f2, (f3 - f10) + f28, this.strokePaint);
        // The paint gets a round cap and alpha 225 before TapeDrawCallback draws with it; that
        // callback also receives the ring geometry.
        this.strokePaint.setStrokeWidth(Math.max(1.0f, lineWidth));
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setAlpha(225);
        LocaleUtil.drawWith(this.strokePaint, new TapeDrawCallback(this, canvas, f2, f3, f8, i2, f9, f10));
        // The pointer is a downward triangle whose tip sits 0.028 times the height above the hour
        // ring. Its base lies 0.038 times the height higher and is 0.042 times the width wide.
        float tipY = f29 - (0.028f * height);
        float f30 = tipY - (height * 0.038f);
        float f31 = width * 0.021f;
        this.strokePaint.setStyle(Paint.Style.FILL);
        this.strokePaint.setAlpha(255);
        this.indicatorPath.rewind();
        this.indicatorPath.moveTo(f2 - f31, f30);
        this.indicatorPath.lineTo(f31 + f2, f30);
        this.indicatorPath.lineTo(f2, tipY);
        this.indicatorPath.close();
        Paint paint = this.strokePaint;
        // In glow mode the triangle is first painted at 35% of the current alpha, then the alpha
        // is restored for the normal pass.
        if (LauncherHelpers.glowModeEnabled) {
            int alpha = paint.getAlpha();
            paint.setAlpha(Math.round(alpha * 0.35f));
            canvas.drawPath(this.indicatorPath, this.strokePaint);
            paint.setAlpha(alpha);
        }
        canvas.drawPath(this.indicatorPath, this.strokePaint);
        // In 12-hour mode the AM/PM string for the displayed time is drawn right of the pointer,
        // level with the triangle's middle.
        if (!this.use24Hour) {
            int i11 = this.calendar.get(9);
            if (i11 >= 0) {
                String[] strArr = this.amPmStrings;
                if (i11 < strArr.length) {
                    this.textPaint.setTextSize(height * 0.036f);
                    this.textPaint.setColor(accentColor2);
                    this.textPaint.setAlpha(190);
                    canvas.drawText(strArr[i11], width * 0.062f + f2, height * 0.013f + (tipY + f30) / 2.0f,
                            this.textPaint);
                }
            }
        }
    }

    /**
     * Draws a ring arc centred at (f, f2) with radius f3, limited to the part visible across
     * half-width f4. The sweep starts at -90 minus the half-angle, so it is symmetric about the
     * top of the circle. metalArc draws the body first; then the stroke paint gets width f5,
     * colour i and alpha i2 and is handed to ArcDrawer with the same half-angle.
     */
    public final void drawRing(float f, float f2, float f3, float f4, float f5, int i, int i2, Canvas canvas) {
        float angleDegrees = angleDegrees(f4, f3);
        this.arcRect.set(f - f3, f2 - f3, f + f3, f3 + f2);
        this.metalArc.draw(getContext(), canvas, this.arcRect, -90.0f - angleDegrees, angleDegrees * 2.0f, (float) getWidth(), i);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint.setStrokeWidth(f5);
        this.strokePaint.setColor(i);
        this.strokePaint.setAlpha(i2);
        LocaleUtil.drawWith(this.strokePaint, new ArcDrawer(this, angleDegrees, canvas, 1));
    }

    /**
     * Draws str centred at distance f3 above the centre (f, f2) after rotating the canvas by f4
     * degrees around that centre, so the text follows the ring. Alpha is i2 scaled by fade f6, and
     * a non-positive fade draws nothing. Save and restore keep the rotation from affecting later
     * draws.
     */
    public final void drawLabel(Canvas canvas, float f, float f2, float f3, float f4, String str, float f5, int i, int i2, float f6) {
        if (f6 <= 0.0f) {
            return;
        }
        this.textPaint.setTextSize(f5);
        this.textPaint.setColor(i);
        this.textPaint.setAlpha(Math.round(i2 * f6));
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float f7 = fontMetrics.descent;
        // Offset that vertically centres the text on the baseline position
        float descent = ((f7 - fontMetrics.ascent) / 2.0f) - f7;
        canvas.save();
        canvas.rotate(f4, f, f2);
        canvas.drawText(str, f, (f2 - f3) + descent, this.textPaint);
        canvas.restore();
    }

    /**
     * Draws a radial tick of length f5 from radius f3 outward, rotated f4 degrees about the centre
     * (f, f2). Its width is at least one pixel and its alpha is i2 times fade f7; a non-positive
     * fade draws nothing.
     */
    public final void drawTick(float f, float f2, float f3, float f4, float f5, float f6, float f7, int i, int i2, Canvas canvas) {
        if (f7 <= 0.0f) {
            return;
        }
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint.setStrokeWidth(Math.max(1.0f, f6));
        this.strokePaint.setColor(i);
        this.strokePaint.setAlpha(Math.round(i2 * f7));
        canvas.save();
        canvas.rotate(f4, f, f2);
        canvas.drawLine(f, f2 - f3, f, (f2 - f3) - f5, this.strokePaint);
        canvas.restore();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this.flingRunnable);
        ValueAnimator valueAnimator = this.animator2;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.animator2 = null;
        }
        recycleVelocityTracker();
        this.tapeOffset = 0.0;
        this.speed = 0.0f;
        this.touchState = 0;
    }

    /**
     * Handles masked actions 0 down, 1 up, 2 move, 3 cancel and 6 pointer up; the superclass gets
     * all others. Only the pointer recorded on down drives the tape.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        if (actionMasked != 6) {
                            return super.onTouchEvent(motionEvent);
                        }
                        // Only lifting the tracking pointer ends the gesture; other fingers
                        // lifting are ignored.
                        if (motionEvent.getPointerId(motionEvent.getActionIndex()) == this.activePointerId) {
                            finishGesture(true);
                        }
                        return true;
                    }
                    // Cancel ends the gesture without velocity, so a drag snaps back instead of
                    // flinging.
                    finishGesture(false);
                    return true;
                }
                int i4 = this.touchState;
                // Once movement is judged vertical, later moves are consumed without scrolling
                // until release.
                if (i4 == 3) {
                    return true;
                }
                int findPointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                if (findPointerIndex < 0) {
                    return true;
                }
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }
                float x = motionEvent.getX(findPointerIndex);
                float y = motionEvent.getY(findPointerIndex);
                if (i4 == 1) {
                    float abs = Math.abs(x - this.downX);
                    float abs2 = Math.abs(y - this.downY);
                    // Mostly vertical movement past the slop lets the parent intercept again. If
                    // this press interrupted a fling or snap with the tape still away from live
                    // time, a snap back starts right away.
                    if (abs2 > this.touchSlop && abs2 > abs) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                        if (this.startedFromFling && this.tapeOffset != 0.0) {
                            startSnapAnimation();
                        } else {
                            this.touchState = 3;
                        }
                        return true;
                    }
                    // Horizontal movement past the slop starts a drag; lastX is reset to x so the
                    // slop distance is not applied as a jump.
                    if (abs > this.touchSlop && abs >= abs2) {
                        this.touchState = 2;
                        this.lastX = x;
                    }
                }
                if (this.touchState == 2) {
                    float f2 = this.lastX;
                    this.lastX = x;
                    // Dragging right lowers the offset and moves earlier times under the pointer.
                    // For example, 10 px at about 9316 ms per pixel moves the shown time back
                    // about 93 seconds.
                    applyOffset(this.tapeOffset - (((double) (x - f2)) * this.minutesPerPixel));
                }
                return true;
            }
            // A tap near the horizontal centre counts as a click
            if (this.touchState == 1 && !this.startedFromFling
                    && Math.abs(this.downX - (getWidth() / 2.0f)) <= getWidth() * 0.2f) {
                this.touchState = 0;
                recycleVelocityTracker();
                performClick();
                return true;
            }
            // Any other release goes through finishGesture with velocity allowed.
            finishGesture(true);
            return true;
        }
        float x2 = motionEvent.getX();
        float y2 = motionEvent.getY();
        int height = getHeight();
        if (height <= 0) {
            return false;
        }
        // A press counts only between 1.02 and 1.59 times the height from the rings' centre. With
        // height 200 that is 204 to 318 px, and returning false leaves other touches to other
        // views.
        double width = x2 - (getWidth() / 2.0f);
        float f3 = height;
        double hypot = Math.hypot(width, y2 - (1.75f * f3));
        // Only react to touches that land on the band of the tape rings
        if (!(hypot >= 1.0899999f * f3 - 0.07f * f3 && hypot <= f3 * 0.16f + 1.4300001f * f3)) {
            return false;
        }
        // Pressing during a fling (4) or a snap (5) stops it and records that in startedFromFling;
        // the offset stays where it was.
        int i5 = this.touchState;
        this.startedFromFling = i5 == 4 || i5 == 5;
        removeCallbacks(this.flingRunnable);
        ValueAnimator valueAnimator = this.animator2;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.animator2 = null;
        }
        this.touchState = 1;
        this.activePointerId = motionEvent.getPointerId(0);
        this.lastX = x2;
        this.downX = x2;
        this.downY = y2;
        // The drag scale is milliseconds per pixel on the minute ring, where 1.5 degrees of arc is
        // one minute. For height 200 the radius is 246, the arc is about 6.44 px, and each pixel
        // is about 9316 ms.
        float radius = getHeight() * 1.23f;
        double arcLength = Math.toRadians(1.5) * radius;
        this.minutesPerPixel = arcLength > 0.0d ? 60000.0d / arcLength : 0.0d;
        this.lastMoveTime = SystemClock.uptimeMillis();
        // Starting minute index for the crossing checks in applyOffset.
        this.lastMinuteIndex = Math.floorDiv(Math.round(this.tapeOffset) + System.currentTimeMillis(), 60000L);
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker2.clear();
        }
        this.velocityTracker.addMovement(motionEvent);
        // Keeps the parent from intercepting until movement proves vertical.
        ViewParent parent2 = getParent();
        if (parent2 != null) {
            parent2.requestDisallowInterceptTouchEvent(true);
        }
        Context applicationContext = getContext().getApplicationContext();
        Object obj = Preconditions.lock;
        // The thread is started at most once while Preconditions.started stays true.
        synchronized (obj) {
            if (Preconditions.started) {
                return true;
            }
            Preconditions.started = true;
        }
        new Thread(new RunnableTask(applicationContext, 17), "tape-tick-synth").start();
        return true;
    }

    /**
     * Can be called repeatedly: the field is nulled after recycling, so a second call does
     * nothing.
     */
    public final void recycleVelocityTracker() {
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        Runnable listener = this.tapListener;
        if (listener != null) {
            listener.run();
            return true;
        }
        return false;
    }

    /**
     * Moves the tape to offset d, clamped to plus or minus 2.16E7 ms (six hours). It also updates
     * the smoothed speed, fires cues on minute crossings and requests a redraw.
     */
    public final void applyOffset(double d) {
        double max = Math.max(-2.16E7d, Math.min(2.16E7d, d));
        long uptimeMillis = SystemClock.uptimeMillis();
        float f = (uptimeMillis - this.lastMoveTime) / 1000.0f;
        // Speed is sampled only when more than a millisecond has passed, which avoids huge rates
        // from near-zero intervals. It is the offset change in minutes per second: 120000 ms over
        // 0.5 s gives 4.
        if (f > 0.001f) {
            float abs = ((float) (Math.abs(max - this.tapeOffset) / f)) / 60000.0f;
            float previousSpeed = this.speed;
            this.speed = MathUtil.smooth(abs, previousSpeed, 0.35f, previousSpeed);
            this.lastMoveTime = uptimeMillis;
        }
        this.tapeOffset = max;
        // Cues compare minute indices, so one call that jumps several minutes gives a single cue.
        // When the index divided by 60 also changes, the hour crossing selects haptic constant 6
        // instead of 4 and prefers the tick sound.
        long floorDiv = Math.floorDiv(Math.round(this.tapeOffset) + System.currentTimeMillis(), 60000L);
        if (floorDiv != this.lastMinuteIndex) {
            boolean z = Math.floorDiv(floorDiv, 60L) != Math.floorDiv(this.lastMinuteIndex, 60L);
            this.lastMinuteIndex = floorDiv;
            // Haptics fire at most every 28 ms and sounds every 40 ms of uptime, so fast scrubbing
            // thins the cues rather than queuing them.
            if (uptimeMillis - this.lastHapticTime >= 28L) {
                this.lastHapticTime = uptimeMillis;
                performHapticFeedback(z ? 6 : 4);
            }
            if (uptimeMillis - this.lastSoundTime >= 40L) {
                this.lastSoundTime = uptimeMillis;
                // Playback rate rises with speed from 1.0 to 1.22 at 120 minutes per second; at 60
                // it is 1.11.
                float rate = Math.min(1.0f, this.speed / 120.0f) * 0.22f + 1.0f;
                Context context = getContext();
                SoundPool soundPool = Preconditions.soundPool;
                // Sound plays only when a SoundPool exists, sounds are not muted, and the
                // sound_effects_enabled preference (default true) is on. An hour crossing plays
                // the tick at 0.8 volume if it is loaded; otherwise the tock plays at 0.5 if
                // loaded.
                if (soundPool != null && context != null && !ThemeUtils.muted
                        && MyApplication.getPrefs(context).getBoolean("sound_effects_enabled", true)) {
                    if (z && Preconditions.tickLoaded) {
                        soundPool.play(Preconditions.tickSoundId, 0.8f, 0.8f, 1, 0, rate);
                    } else if (Preconditions.tockLoaded) {
                        soundPool.play(Preconditions.tockSoundId, 0.5f, 0.5f, 1, 0, rate);
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * Animates tapeOffset back to zero in state 5, or goes straight to idle when it is already
     * zero. Duration grows with the square root of the offset in minutes: 60 minutes gives 95 *
     * 7.75 + 350, about 1085 ms, and six hours reaches the 1800 ms cap.
     */
    public final void startSnapAnimation() {
        ValueAnimator valueAnimator = this.animator2;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (this.tapeOffset == 0.0) {
            this.touchState = 0;
            this.animator2 = null;
            invalidate();
            return;
        }
        this.touchState = 5;
        float abs = ((float) Math.abs(this.tapeOffset)) / 60000.0f;
        ValueAnimator ofFloat = ValueAnimator.ofFloat((float) this.tapeOffset, 0.0f);
        ofFloat.setDuration(Math.min(1800L, (long) (Math.sqrt(abs) * 95.0d) + 350L));
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.addUpdateListener(new AnimatorUpdateListener(6, this));
        ofFloat.addListener(new AnimatorEndListener(this));
        this.animator2 = ofFloat;
        ofFloat.start();
    }

    /**
     * Ends a gesture; z says whether release velocity may be used. The pointer id is captured
     * before it is cleared because the velocity lookup needs it.
     */
    public final void finishGesture(boolean z) {
        int i = this.touchState;
        int i2 = this.activePointerId;
        this.activePointerId = -1;
        double d = 0.0d;
        // For a horizontal drag, pixel velocity per second (capped by maxFlingVelocity, negated to
        // match the drag direction) becomes offset milliseconds per second.
        if (i == 2) {
            if (z) {
                VelocityTracker tracker = this.velocityTracker;
                if (tracker != null) {
                    tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
                    d = (-this.velocityTracker.getXVelocity(i2)) * this.minutesPerPixel;
                }
            }
            recycleVelocityTracker();
            // At least 1.2E6 ms per second (20 minutes per second) starts a fling clamped to
            // 2.4E7, and slower releases snap back. At about 9316 ms per pixel, that needs roughly
            // 129 px/s.
            if (Math.abs(d) >= 1.2E6d) {
                this.flingTarget = Math.max(-2.4E7d, Math.min(2.4E7d, d));
                this.touchState = 4;
                this.flingStartTime = SystemClock.uptimeMillis();
                postOnAnimation(this.flingRunnable);
            } else {
                startSnapAnimation();
            }
        } else if (i == 1 || i == 3) {
            // A press without a drag, or a vertical gesture, returns to live time: it snaps when
            // the offset is nonzero and goes idle otherwise.
            recycleVelocityTracker();
            if (this.tapeOffset != 0.0) {
                startSnapAnimation();
            } else {
                this.touchState = 0;
            }
        } else {
            // Other states keep their touchState, so a fling or snap already running is left
            // alone.
            recycleVelocityTracker();
        }
    }

    public void setOnTapeTapListener(Runnable r) {
        this.tapListener = r;
    }

    /**
     * Each setter redraws only when the value changes; setting a colour to zero restores the
     * accent fallback.
     */
    public void setStructureColor(int i) {
        if (this.structureColor != i) {
            this.structureColor = i;
            invalidate();
        }
    }

    public void setLabelColor(int i) {
        if (this.labelColor != i) {
            this.labelColor = i;
            invalidate();
        }
    }

    public void setUse24Hour(boolean z) {
        if (this.use24Hour != z) {
            this.use24Hour = z;
            invalidate();
        }
    }

    /**
     * Null restores the default bold face.
     */
    public void setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
        invalidate();
    }
}
