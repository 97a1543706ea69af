/*
 * Draws a 24-hour clock dial. A faint full ring sits behind an accent arc that sweeps clockwise
 * from the top to the current local time, with a dot at its tip. An optional tinted span runs
 * between two epoch-second event times, with a notch at each end. A centred face drawable and
 * hour, minute and second hands are drawn on top. Each frame reads the wall clock afresh, so the
 * sweep and hands do not use the animation progress, and the one-minute period only paces redraws.
 * The face's bounds follow the view size through onSizeChanged and are re-applied whenever
 * setTypeface swaps in a new face.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.Calendar;

import unnamed.ChronoFaceDrawable;
import unnamed.Easing;

/**
 * Chrono dial: a 360° ring (24h day) whose progress arc sweeps to the CURRENT time, with an
 * event's start/end ({@link #eventStart}/{@link #eventEnd}, epoch seconds) marked as notches and
 * its span highlighted. A {@link ChronoFaceDrawable} face sits at the centre under hour, minute and
 * second hands.
 *
 * <p>Built-in animation ({@link #getAnimationPeriod()}): repeating period = one minute.
 */
public class HudChronoDialView extends HudView {

    private static final float SECONDS_PER_DAY = 86400f;
    /**
     * Canvas angles grow clockwise from 3 o'clock, so -90 puts day fraction 0 (midnight) at the
     * top; e.g. 18:00 gives 0.75 × 360 − 90 = 180°, the left side.
     */
    private static final float START_ANGLE = -90f; // top of the ring

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pivotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Rect faceBounds = new Rect();

    public int textColor = 0xFFFFFFFF;
    public Typeface typeface;
    public ChronoFaceDrawable dialFace;

    public long eventStart = -1;
    public long eventEnd = -1;

    public HudChronoDialView(Context context) { this(context, null); }

    public HudChronoDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStyle(Paint.Style.STROKE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        pivotPaint.setStyle(Paint.Style.FILL);
        dialFace = new ChronoFaceDrawable(typeface, textColor);
    }

    @Override public final long getAnimationPeriod() { return 60000L; }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        // All radii and stroke widths scale with the shorter side, so the dial stays circular and
        // centred in a non-square view.
        int min = Math.min(width, height);
        float cx = width / 2f, cy = height / 2f;
        int accent = getAccentColor();

        // The 24h chrono ring: a faint background in the text colour.
        float r = min * 0.475f;
        float hairline = min * 0.014f;
        // The ring stroke is never thinner than 2 px, however small the view.
        float w0 = Math.max(2f, hairline);
        ringPaint.setStrokeWidth(w0);
        ringPaint.setColor(textColor);
        ringPaint.setAlpha(40);
        canvas.drawCircle(cx, cy, r, ringPaint);

        // Event span arc with start/end notches.
        if (eventStart > 0 && eventEnd > eventStart) {
            float startFrac = toDayFraction(eventStart);
            float endFrac = toDayFraction(eventEnd);
            progressPaint.setStrokeWidth(w0 * 1.7f);
            progressPaint.setColor(accent);
            // Barely-there tint — the ring is a background, the hands own the read.
            progressPaint.setAlpha(26);
            float spanFrac = endFrac - startFrac;
            // Wraps spans that cross midnight: 23:00 to 01:00 gives 0.0417 − 0.9583 = −0.9167,
            // plus 1 is 0.0833, a 30° arc.
            if (spanFrac < 0f) spanFrac += 1f;
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, startFrac * 360f + START_ANGLE, spanFrac * 360f, false, progressPaint);
            drawEventMarker(canvas, cx, cy, r, eventStart, accent);
            drawEventMarker(canvas, cx, cy, r, eventEnd, accent);
        }

        // Sweep to "now" with smooth seconds precision.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        float second = now.get(Calendar.SECOND)
                + now.get(Calendar.MILLISECOND) / 1000f;
        sweepPaint.setStrokeWidth(w0);
        sweepPaint.setColor(accent);
        sweepPaint.setAlpha(235);
        // Seconds since local midnight, with milliseconds for a smooth tip; e.g. 06:00:00 gives
        // 21600 s, a quarter of the day, so a 90° sweep ending at 3 o'clock.
        float nowTotalBase = hour * 3600f + minute * 60f + second;
        float totalAngle = (nowTotalBase / SECONDS_PER_DAY) * 360f;
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, START_ANGLE, totalAngle, false, sweepPaint);

        // Head dot riding the sweep's tip.
        pivotPaint.setColor(accent);
        float[] headPt = pointOnCircle(cx, cy, r, START_ANGLE + totalAngle);
        canvas.drawCircle(headPt[0], headPt[1], w0 * 1.3f, pivotPaint);

        // Drawn after the ring and sweep but before the hands, so the hands stay on top of the
        // face.
        dialFace.draw(canvas);

        float hourFrac = (minute + second / 60f) / 60f;   // 0-1 within the hour
        float minFrac  = (second / 60f);                  // 0-1 within the minute
        // hour % 12 maps the 24h hour onto a 12h dial; e.g. 15:30 gives (3 + 0.5) × 30 − 90 = 15°,
        // just past 3 o'clock.
        float hourAngle = ((hour % 12) + hourFrac) * 30f - 90f;     // 30°/hour
        float secAngle  = minFrac * 360f - 90f;                     // second hand angle

        // Hands + pivot, over the 24h sweep.
        float secLen = min * 0.32f;
        handPaint.setColor(textColor);
        handPaint.setAlpha(255);
        handPaint.setStrokeWidth(min * 0.020f);
        float[] hourPt = pointOnCircle(cx, cy, min * 0.200f, hourAngle);
        canvas.drawLine(cx, cy, hourPt[0], hourPt[1], handPaint);
        handPaint.setStrokeWidth(min * 0.013f);
        // Minute hand, from the fraction of the hour.
        float[] minPt = pointOnCircle(cx, cy, min * 0.290f, hourFrac * 360f - 90f);
        canvas.drawLine(cx, cy, minPt[0], minPt[1], handPaint);
        float[] pt = pointOnCircle(cx, cy, secLen, secAngle);
        float tailLen = min * 0.055f;
        // The tail point lies opposite the tip, so the second hand's line passes through the pivot
        // and overhangs it by tailLen.
        float[] tail = pointOnCircle(cx, cy, tailLen, secAngle + 180f);
        // Glowing second hand: a soft accent halo under a thin accent stroke.
        shadowPaint.setStrokeWidth(hairline);
        shadowPaint.setColor(accent);
        shadowPaint.setAlpha(70);
        // The halo is drawn first in the wider hairline stroke, so the thinner accent stroke of
        // 0.006 × min lands over its middle.
        canvas.drawLine(tail[0], tail[1], pt[0], pt[1], shadowPaint);
        handPaint.setStrokeWidth(min * 0.006f);
        handPaint.setColor(accent);
        canvas.drawLine(tail[0], tail[1], pt[0], pt[1], handPaint);

        pivotPaint.setColor(accent);
        canvas.drawCircle(cx, cy, hairline, pivotPaint);
    }

    /** Fraction of the day (0..1) for an absolute epoch second. */
    public static float toDayFraction(long epochSecs) {
        // Calendar.getInstance uses the default time zone, so fractions follow local wall-clock
        // time; the date is dropped and only the time of day counts.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epochSecs * 1000L);
        float secs = cal.get(Calendar.HOUR_OF_DAY) * 3600f
                + cal.get(Calendar.MINUTE) * 60f
                + cal.get(Calendar.SECOND);
        return secs / SECONDS_PER_DAY;
    }

    public final void drawEventMarker(Canvas canvas, float cx, float cy, float r, long epochSecs, int color) {
        // The notch straddles the ring, running from 5% of the radius inside it to 5% outside at
        // the event's angle.
        float angle = START_ANGLE + toDayFraction(epochSecs) * 360f;
        float shift = r * 0.05f;
        float[] p1 = pointOnCircle(cx, cy, r - shift, angle);
        float[] p2 = pointOnCircle(cx, cy, r + shift, angle);
        // The 1.5 px floor keeps notches visible on small dials.
        tickPaint.setStrokeWidth(Math.max(1.5f, r * 0.018f));
        tickPaint.setColor(color);
        tickPaint.setAlpha(200);
        canvas.drawLine(p1[0], p1[1], p2[0], p2[1], tickPaint);
    }

    public static float[] pointOnCircle(float cx, float cy, float r, float angleDeg) {
        double rad = Math.toRadians(angleDeg);
        double radius = r;
        // x is the usual cosine offset from cx; y comes from Easing.sinOffset, given the same
        // angle in radians, the radius and cy.
        return new float[] {
            (float) (Math.cos(rad) * radius + cx),
            (float) Easing.sinOffset(rad, radius, cy)
        };
    }

    public final void updateFaceBounds(int width, int height) {
        // The face square has a half-size of 0.38 of the shorter side, rounded to whole pixels and
        // centred, so it sits inside the ring at 0.475.
        int half = Math.round(Math.min(width, height) * 0.38f);
        int cx = width / 2, cy = height / 2;
        faceBounds.set(cx - half, cy - half, cx + half, cy + half);
        dialFace.setBounds(faceBounds);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The face takes its bounds only from updateFaceBounds, so without this call it would keep
        // its old bounds after a resize.
        updateFaceBounds(w, h);
    }

    public void setTextColor(int color) {
        if (textColor != color) {
            textColor = color;
            ChronoFaceDrawable face = dialFace;
            Paint facePaint = face.facePaint;
            // Skips recolouring and redrawing the face when its paint already has this colour; the
            // view itself is still invalidated so the ring and hands repaint.
            if (facePaint.getColor() != color) {
                facePaint.setColor(color);
                face.handPaint.setColor(color);
                face.textPaint.setColor(color);
                face.invalidateSelf();
            }
            invalidate();
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        // The new face is built with the current textColor, so earlier colour changes carry over.
        // Its bounds are set only once the view has a size; otherwise onSizeChanged sets them
        // later.
        dialFace = new ChronoFaceDrawable(this.typeface, textColor);
        if (getWidth() > 0 && getHeight() > 0)
            updateFaceBounds(getWidth(), getHeight());
        invalidate();
    }

}
