/*
 * Draws a weather dial whose circle center sits below the view, at 1.75 times the height, so only
 * the tops of two concentric arcs show. drawContent first draws the horizon arc with sunrise and
 * sunset marks and a daylight dot, then the inner trace arc with hour ticks, rain ticks, a
 * temperature line, high and low callouts and a needle. Every angle comes from entryAngle, is
 * dimmed by fadeFactor and becomes a radius through traceRadiusOf. The helpers share the base
 * class's strokePaint and this view's textPaint, so each helper resets style, color and alpha
 * before it draws.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import zennotec.launcher.jarvis.themes.ThemeMetalArc;

import java.util.ArrayList;

import unnamed.LocaleUtil;
import unnamed.Easing;
import unnamed.StringUtils;
import unnamed.ArcDrawer;
import unnamed.HourlyForecast;
import unnamed.TraceNeedleDrawer;
import unnamed.WeatherForecast;

/** Weather arcs drawn around a center point below the view:
 *
 *    HORIZON ARC   The wide outer arc, with sunrise/sunset ticks, a
 *                  "sunrise  ·  sunset" label and a daylight marker placed by
 *                  the current time between sunrise and sunset.
 *    TRACE ARC     The inner arc carrying hourly ticks (labelled every third
 *                  hour), precipitation ticks, a temperature trace scaled to the
 *                  visible high/low, high/low callouts and a pulsing needle for
 *                  the current temperature. */
public class HudWeatherArcView extends HudView {

    /** Color value meaning "use the accent color". */
    public static final int UNSET;

    /**
     * Forecast drawn on the next frame; while it is null, only the two bare arcs are drawn.
     */
    public WeatherForecast snapshot;
    /**
     * Centered bold fill paint used only by drawRotatedText; setTypeface swaps its typeface.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bounds reused by drawArcScale, which overwrites them on each call.
     */
    public final RectF arcBounds = new RectF();
    public final ThemeMetalArc metalArc = new ThemeMetalArc();

    /**
     * Chooses tempF over tempC in temperatureOf, which affects every trace radius and every
     * callout.
     */
    public boolean useFahrenheit = false;
    public boolean traceEnabled = true;
    /**
     * Both colors start as UNSET, so each draw falls back to the accent color until a setter
     * stores another value; passing 0 also means accent.
     */
    public int structureColor = UNSET;
    public int labelColor = UNSET;
    /**
     * Cleared and refilled on each trace draw with the entries that fall within the arc plus one
     * hour of margin.
     */
    public final ArrayList<HourlyForecast> visibleEntries = new ArrayList<>();

    static {
        UNSET = 0;
    }

    /**
     * Delegates with null attributes so both constructors set up textPaint the same way.
     */
    public HudWeatherArcView(Context context) { this(context, null); }

    public HudWeatherArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * The setters below invalidate only when the value changes, so repeating a value causes no
     * redraw.
     */
    public void setTraceEnabled(boolean enabled) {
        if (traceEnabled != enabled) { traceEnabled = enabled; invalidate(); }
    }

    public void setUseFahrenheit(boolean fahrenheit) {
        if (useFahrenheit != fahrenheit) { useFahrenheit = fahrenheit; invalidate(); }
    }

    public void setStructureColor(int color) {
        if (structureColor != color) { structureColor = color; invalidate(); }
    }

    public void setLabelColor(int color) {
        if (labelColor != color) { labelColor = color; invalidate(); }
    }

    /**
     * Unlike the other setters, this one always invalidates; null falls back to the default bold
     * face.
     */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
        invalidate();
    }

    public void setSnapshot(WeatherForecast snap) {
        snapshot = snap;
        invalidate();
    }

    /**
     * Returns whichever unit useFahrenheit selects, so switching units changes the spread and the
     * 4-degree minimum range is measured in that unit.
     */
    public final double temperatureOf(HourlyForecast f) {
        return useFahrenheit ? f.tempF : f.tempC;
    }

    /** Half-angle in degrees of the arc of the given radius that spans the given half-width. */
    public static float asinDeg(float halfWidth, float radius) {
        // A radius of zero or less yields 0; the ratio is capped at 1, so a half-width wider than
        // the radius gives 90 degrees instead of NaN from asin.
        if (radius <= 0f) return 0f;
        return (float) Math.toDegrees(Math.asin(Math.min(1f, halfWidth / radius)));
    }

    /** Angle of a forecast entry relative to the upright direction: 3.4 degrees per hour from now. */
    public static float entryAngle(HourlyForecast f, long nowSec) {
        // The difference is divided as a float, so partial hours count: an entry 90 minutes ahead
        // is at 5.1 degrees and one 2 hours in the past is at -6.8 degrees, to the left of
        // upright.
        return (f.epochSeconds - nowSec) / 3600f * 3.4f;
    }

    /** Radius of a temperature on the trace, between the inner and outer trace radii. */
    public static float traceRadiusOf(double temperature, double min, double max,
                                      float innerRadius, float outerRadius) {
        // Takes the temperature's fraction of the range, (temperature - min) / (max - min); for
        // example 22 in 18..26 gives 0.5. Callers pass a range already widened to at least 4
        // degrees, so the divisor is never zero.
        float base = StringUtils.interpolate(outerRadius, innerRadius, 0.14f, innerRadius);
        return StringUtils.interpolate(outerRadius, base, (float) ((temperature - min) / (max - min)), base);
    }

    @Override
    public final long getAnimationPeriod() {
        return 2600L;
    }

    @Override
    public final void drawContent(Canvas cv, int w, int h) {
        // Example with w = 400, h = 200: cx = 200, cy = 350, horizon radius 294, trace outer
        // radius 250, trace radius 210. The arcs therefore peak at 0.28, 0.5 and 0.7 of the height
        // from the top.
        float width = w;
        float cx = width / 2f;
        float height = h;
        float cy = height * 1.75f;
        float horizonRadius = cy - 0.28f * height;
        float traceOuterRadius = cy - 0.5f * height;
        float traceRadius = cy - height * 0.7f;

        // Half-angle at which the horizon arc meets the view's side edges; about 42.9 degrees in
        // the example.
        float maxHalf = asinDeg(cx, horizonRadius);
        float baseStroke = width * 0.0034f;
        float horizonStroke = Math.max(1f, 0.7f * baseStroke);
        int horizonColor = structureColor;
        // The horizon arc is drawn even without a snapshot, so an empty view still shows its
        // structure.
        drawArcScale(cx, cy, horizonRadius, cx, horizonStroke,
                horizonColor == UNSET ? getAccentColor() : horizonColor, 105, cv);

        WeatherForecast snap = snapshot;
        Paint paint = strokePaint;
        if (snap != null) {
            long sunrise = snap.sunriseEpoch;
            // Requires a positive sunrise and a sunset strictly after it, so set - rise below is
            // never zero.
            if (sunrise > 0L && snap.sunsetEpoch > sunrise) {
                // sunrise/sunset ticks at both ends of the horizon arc
                float tickHalf = maxHalf * 0.86f;
                for (int side = -1; side <= 1; side += 2) {
                    float angleDeg = side * tickHalf;
                    float tickLen = 0.024f * height;
                    float tickStroke = width * 0.0022f;
                    int tickColor = structureColor;
                    if (tickColor == UNSET) {
                        tickColor = getAccentColor();
                    }
                    // Passes an outer radius larger than the arc radius, so the ticks point
                    // outward from the horizon.
                    drawTick(cx, cy, horizonRadius, horizonRadius + tickLen, angleDeg,
                            tickStroke, 1f, tickColor, 200, cv);
                }

                String sunLabel = snapshot.formatTime(getContext(), snapshot.sunriseEpoch) + "  \u00b7  "
                        + snapshot.formatTime(getContext(), snapshot.sunsetEpoch);
                int sunLabelColor = labelColor;
                // Angle 0 places the label upright at the top, 0.048 of the height above the
                // horizon arc.
                drawRotatedText(cv, cx, cy, height * 0.048f + horizonRadius, 0f,
                        sunLabel, height * 0.028f,
                        sunLabelColor == UNSET ? getAccentColor() : sunLabelColor, 150, 1f);

                // daylight position: the current time's spot between sunrise and sunset
                long nowSec = System.currentTimeMillis() / 1000L;
                WeatherForecast sun = snapshot;
                long rise = sun.sunriseEpoch;
                if (nowSec >= rise) {
                    long set = sun.sunsetEpoch;
                    if (nowSec <= set) {
                        // Maps the elapsed fraction of daylight onto -1..1 and scales it by
                        // tickHalf. Sunrise lands on the left tick, midday at the top, and sunset
                        // on the right tick; halfway through the day gives angle 0.
                        double a = Math.toRadians(((float) (nowSec - rise) / (set - rise) * 2f - 1f) * tickHalf);
                        float dotX = (float) Math.sin(a) * horizonRadius + cx;
                        float dotY = cy - (float) Math.cos(a) * horizonRadius;
                        // drawTick left the shared paint in stroke mode, so fill mode is set again
                        // before the three circles, which form a glow from faint and large to
                        // solid and small.
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(getAccentColor());
                        paint.setAlpha(40);
                        cv.drawCircle(dotX, dotY, 0.02f * height, paint);
                        paint.setAlpha(90);
                        cv.drawCircle(dotX, dotY, 0.013f * height, paint);
                        paint.setAlpha(255);
                        cv.drawCircle(dotX, dotY, 0.0075f * height, paint);
                    }
                }
            }
        }

        // The trace arc is drawn whether or not the trace is enabled or data exists.
        float traceStroke = Math.max(1f, 0.8f * baseStroke);
        int traceColor = structureColor;
        drawArcScale(cx, cy, traceRadius, cx, traceStroke,
                traceColor == UNSET ? getAccentColor() : traceColor, 130, cv);

        if (traceEnabled) {
            WeatherForecast traceSnap = snapshot;
            if (traceSnap != null && !traceSnap.hourlyForecasts.isEmpty()) {
                long nowSec = System.currentTimeMillis() / 1000L;
                // Uses the trace radius, so this half-angle is wider than the horizon's; in the
                // example asin(200/210) is about 72 degrees.
                float traceMaxHalf = asinDeg(cx, traceRadius);

                ArrayList<HourlyForecast> visible = visibleEntries;
                visible.clear();
                // Start values that any real temperature replaces on the first comparison.
                double highest = -Double.MAX_VALUE;
                double lowest = Double.MAX_VALUE;
                double nearMax = -Double.MAX_VALUE;
                double nearMin = Double.MAX_VALUE;
                for (int i = 0; i < traceSnap.hourlyForecasts.size(); i++) {
                    HourlyForecast f = (HourlyForecast) traceSnap.hourlyForecasts.get(i);
                    float angleDeg = entryAngle(f, nowSec);
                    // keep one hour of margin beyond each end of the arc
                    if (!(angleDeg < -traceMaxHalf - 3.4f) && !(angleDeg > traceMaxHalf + 3.4f)) {
                        visible.add(f);
                        // Only entries with some visibility set the scale range, so points far off
                        // the arc do not flatten the trace.
                        if (fadeFactor(angleDeg, traceMaxHalf) > 0f) {
                            nearMin = Math.min(nearMin, temperatureOf(f));
                            nearMax = Math.max(nearMax, temperatureOf(f));
                        }
                    }
                }

                // nearMin <= nearMax holds only if at least one entry faded in, so the range is
                // real before it is used for radii.
                if (visible.size() >= 2 && !(nearMin > nearMax)) {
                    // too small a spread: fit a 4-degree range around the midpoint
                    if (nearMax - nearMin < 4.0) {
                        // Example: a 20 to 21 spread becomes 18.5 to 22.5, which keeps a flat
                        // forecast from looking steep and keeps the range's divisor nonzero.
                        double mid = (nearMax + nearMin) / 2.0;
                        nearMax = mid + 2.0;
                        nearMin = mid - 2.0;
                    }

                    // hour ticks, labelled every third hour
                    for (int i = 0; i < visible.size(); i++) {
                        HourlyForecast f = visible.get(i);
                        float angleDeg = entryAngle(f, nowSec);
                        float opacity = fadeFactor(angleDeg, traceMaxHalf);
                        // Entries in the margin past the arc's edge have opacity 0 and draw no
                        // tick.
                        if (opacity <= 0f) continue;

                        // Every third hour gets a longer, brighter tick and a numeric label drawn
                        // inside the arc.
                        boolean isHourLabel = (f.hour % 3) == 0;
                        float tickLength = height * (isHourLabel ? 0.03f : 0.016f);
                        float tickStroke = width * 0.0022f;
                        int tickColor = structureColor;
                        if (tickColor == UNSET) {
                            tickColor = getAccentColor();
                        }
                        drawTick(cx, cy, traceRadius, tickLength + traceRadius,
                                angleDeg, tickStroke, opacity, tickColor,
                                isHourLabel ? 190 : 120, cv);

                        if (isHourLabel) {
                            float labelRadius = traceRadius - height * 0.052f;
                            int hour = f.hour;
                            // Hours below 10 go through Easing.concat; the others are written as
                            // plain numbers.
                            String label = hour < 10 ? Easing.concat(hour, "0") : String.valueOf(hour);
                            float labelSize = height * 0.03f;
                            int labelTextColor = labelColor;
                            if (labelTextColor == UNSET) {
                                labelTextColor = getAccentColor();
                            }
                            drawRotatedText(cv, cx, cy, labelRadius, angleDeg,
                                    label, labelSize, labelTextColor, 150, opacity);
                        }
                    }

                    // precipitation ticks for slots with at least 20% chance
                    for (int i = 0; i < visible.size(); i++) {
                        HourlyForecast f = visible.get(i);
                        // The tick grows with the chance: 20% gives 0.0172 of the height and 50%
                        // gives 0.028, which is 5.6 px at h = 200.
                        if (f.chanceOfRain >= 20) {
                            float angleDeg = entryAngle(f, nowSec);
                            float opacity = fadeFactor(angleDeg, traceMaxHalf);
                            if (!(opacity <= 0f)) {
                                float tickHeight = (f.chanceOfRain * 0.036f / 100f + 0.01f) * height;
                                float tickInnerRadius = traceRadius - 0.01f * height;
                                // The outer radius passed is smaller than the inner one, so these
                                // ticks point inward toward the center, starting just inside the
                                // trace arc.
                                drawTick(cx, cy, tickInnerRadius, tickInnerRadius - tickHeight, angleDeg,
                                        width * 0.0022f * 1.9f, opacity, getAccentColor(), 130, cv);
                            }
                        }
                    }

                    // temperature trace; remembers the visible high and low
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeWidth(Math.max(1f, 0.005f * width));
                    paint.setColor(getAccentColor());
                    int highIndex = -1;
                    int lowIndex = -1;
                    boolean hasPrevious = false;
                    float prevX = 0f;
                    float prevY = 0f;
                    float prevOpacity = 0f;
                    for (int i = 0; i < visible.size(); i++) {
                        HourlyForecast f = visible.get(i);
                        float angleDeg = entryAngle(f, nowSec);
                        float opacity = fadeFactor(angleDeg, traceMaxHalf);
                        float radius = traceRadiusOf(temperatureOf(f), nearMin, nearMax, traceRadius, traceOuterRadius);
                        double a = Math.toRadians(angleDeg);
                        float x = (float) Math.sin(a) * radius + cx;
                        float y = cy - (float) Math.cos(a) * radius;
                        if (hasPrevious) {
                            // A segment's opacity averages its two end points, so the line fades
                            // smoothly into the margin points. Segments ending in the past are
                            // dimmed to 60%.
                            float segmentOpacity = (opacity + prevOpacity) / 2f;
                            if (f.epochSeconds < nowSec) {
                                segmentOpacity *= 0.6f;
                            }
                            if (segmentOpacity > 0f) {
                                paint.setAlpha(Math.round(segmentOpacity * 210f));
                                cv.drawLine(prevX, prevY, x, y, paint);
                            }
                        }
                        // Only clearly visible points, above 0.35 opacity, qualify as high or low.
                        // Strict comparisons keep the first of equal temperatures.
                        if (opacity > 0.35f) {
                            if (temperatureOf(f) > highest) {
                                highest = temperatureOf(f);
                                highIndex = i;
                            }
                            if (temperatureOf(f) < lowest) {
                                lowest = temperatureOf(f);
                                lowIndex = i;
                            }
                        }
                        // Positions are stored even for invisible points, so the next segment can
                        // still start from them.
                        prevX = x;
                        hasPrevious = true;
                        prevOpacity = opacity;
                        prevY = y;
                    }

                    // trace points, dimmed for past hours
                    paint.setStyle(Paint.Style.FILL);
                    for (int i = 0; i < visible.size(); i++) {
                        HourlyForecast f = visible.get(i);
                        float angleDeg = entryAngle(f, nowSec);
                        float opacity = fadeFactor(angleDeg, traceMaxHalf);
                        if (f.epochSeconds < nowSec) {
                            opacity *= 0.6f;
                        }
                        if (!(opacity <= 0f)) {
                            float radius = traceRadiusOf(temperatureOf(f), nearMin, nearMax, traceRadius, traceOuterRadius);
                            double a = Math.toRadians(angleDeg);
                            paint.setAlpha(Math.round(opacity * 230f));
                            cv.drawCircle((float) Math.sin(a) * radius + cx,
                                    cy - (float) Math.cos(a) * radius, 0.0058f * width, paint);
                        }
                    }

                    // When every qualifying temperature is equal, the high and low are the same
                    // entry, so no callout is drawn.
                    if (highIndex >= 0 && (lowIndex >= 0 && highIndex != lowIndex)) {
                        drawExtremeLabel(cv, cx, cy, traceRadius, traceOuterRadius, traceMaxHalf, h, nowSec,
                                nearMin, nearMax, visible.get(highIndex), true);
                        drawExtremeLabel(cv, cx, cy, traceRadius, traceOuterRadius, traceMaxHalf, h, nowSec,
                                nearMin, nearMax, visible.get(lowIndex), false);
                    }

                    // needle radius: temperature interpolated between the slots around now
                    float needleRadius = (traceRadius + traceOuterRadius) / 2f;
                    int index = 0;
                    while (true) {
                        int nextIndex = index + 1;
                        if (nextIndex >= visible.size()) {
                            break;
                        }
                        HourlyForecast current = visible.get(index);
                        HourlyForecast next = visible.get(nextIndex);
                        long start = current.epochSeconds;
                        if (start <= nowSec) {
                            long end = next.epochSeconds;
                            if (nowSec <= end) {
                                double startTemperature = temperatureOf(current);
                                // Linear interpolation: 20 degrees at 14:00 and 24 degrees at
                                // 15:00 give 21 degrees at 14:15.
                                needleRadius = traceRadiusOf((temperatureOf(next) - temperatureOf(current))
                                                * ((float) (nowSec - start) / (end - start)) + startTemperature,
                                        nearMin, nearMax, traceRadius, traceOuterRadius);
                                break;
                            }
                        }
                        index = nextIndex;
                    }

                    // pulsing current-temperature needle
                    int needleAlpha = Math.round((float) Math.sin(progress * Math.PI * 2.0) * 50f + 120f);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeWidth(Math.max(1f, width * 0.0026f));
                    paint.setColor(getAccentColor());
                    paint.setAlpha(needleAlpha);
                    LocaleUtil.drawWith(paint, new TraceNeedleDrawer(this,
                            cv, cx, cy, traceRadius, h, traceOuterRadius));
                    // The needle head is drawn at the top of the dial, since the needle points
                    // straight up: a solid dot with a faint, larger halo at the interpolated
                    // radius.
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(255);
                    float needleY = cy - needleRadius;
                    cv.drawCircle(cx, needleY, width * 0.008f, paint);
                    paint.setAlpha(70);
                    cv.drawCircle(cx, needleY, width * 0.015f, paint);
                    return;
                }
            }
        }
    }

    /** Fades entries out over the outer 45% of the arc's half-angle. */
    public static float fadeFactor(float distanceDeg, float maxHalf) {
        // A non-positive half-angle hides everything instead of dividing by zero.
        if (maxHalf <= 0f) return 0f;
        float t = Math.abs(distanceDeg) / maxHalf;
        if (t >= 1f) return 0f;
        // Full opacity to 55% of the half-angle, then linear to 0 at the edge. With maxHalf 40, 20
        // degrees gives 1, 30 degrees gives about 0.556 and 40 degrees gives 0.
        if (t <= 0.55f) return 1f;
        return 1f - (t - 0.55f) / 0.45f;
    }

    /** An arc of the given radius spanning the given half-width, drawn upright around (cx, cy). */
    public final void drawArcScale(float cx, float cy, float radius, float halfWidth,
                                   float strokeWidth, int color, int alpha, Canvas cv) {
        // Android arc angles run clockwise from 3 o'clock, so -90 is straight up. Starting at -90
        // - maxHalf and sweeping twice maxHalf centers the arc on the top.
        float maxHalf = asinDeg(halfWidth, radius);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        metalArc.draw(getContext(), cv, arcBounds, -90f - maxHalf,
                maxHalf * 2f, getWidth(), color);

        // The shared stroke paint is set up here and then handed to ArcDrawer for the second layer
        // drawn over the themed metal arc.
        Paint s = strokePaint;
        s.setStyle(Paint.Style.STROKE);
        s.setStrokeCap(Paint.Cap.BUTT);
        s.setStrokeWidth(strokeWidth);
        s.setColor(color);
        s.setAlpha(alpha);
        LocaleUtil.drawWith(s, new ArcDrawer(this, maxHalf, cv, 2));
    }

    /** Text centered at `radius` above (cx, cy), rotated by `angleDeg` around (cx, cy).
     *  Visibility is governed solely by the caller's `opacity`. */
    public final void drawRotatedText(Canvas cv, float cx, float cy, float radius,
                                      float angleDeg, String text, float textSizePx, int color,
                                      int alpha, float opacity) {
        // Empty or null text is skipped, as is zero opacity, so faded labels cost nothing.
        if (opacity <= 0f || text == null || text.isEmpty()) return;

        Paint t = textPaint;
        t.setTextSize(textSizePx);
        t.setColor(color);
        // Scales the base alpha by opacity; for example 150 at 0.5 gives 75.
        t.setAlpha(Math.round(alpha * opacity));

        Paint.FontMetrics fm = t.getFontMetrics();
        float descent = fm.descent;
        // Moves the baseline so the glyph box is centered on the radius. With ascent -20 and
        // descent 5 the offset is 7.5, putting the box from 12.5 above to 12.5 below the target
        // point.
        float centerOffset = (descent - fm.ascent) / 2f - descent;

        // Save and restore undo the rotation so later draws are not rotated.
        cv.save();
        cv.rotate(angleDeg, cx, cy);
        cv.drawText(text, cx, cy - radius + centerOffset, t);
        cv.restore();
    }

    /** A radial tick from `innerRadius` to `outerRadius` above (cx, cy), rotated by `angleDeg`. */
    public final void drawTick(float cx, float cy, float innerRadius, float outerRadius, float angleDeg,
                               float strokeWidth, float opacity, int color, int alpha, Canvas cv) {
        if (opacity <= 0f) {
            return;
        }
        Paint s = strokePaint;
        s.setStyle(Paint.Style.STROKE);
        s.setStrokeCap(Paint.Cap.BUTT);
        // The stroke is at least 1 px so ticks stay visible on small views.
        s.setStrokeWidth(Math.max(1f, strokeWidth));
        s.setColor(color);
        s.setAlpha(Math.round(alpha * opacity));
        cv.save();
        cv.rotate(angleDeg, cx, cy);
        // The tick is drawn straight up from the center and then rotated, so the radii's order
        // sets its direction: an outer radius smaller than the inner one points the tick inward.
        cv.drawLine(cx, cy - innerRadius, cx, cy - outerRadius, s);
        cv.restore();
    }

    /** Temperature callout for the visible high (outside the trace) or low (inside it). */
    public final void drawExtremeLabel(Canvas cv, float cx, float cy, float innerRadius, float outerRadius,
                                       float maxHalf, int h, long nowSec, double min, double max,
                                       HourlyForecast f, boolean high) {
        float angleDeg = entryAngle(f, nowSec);
        float opacity = fadeFactor(angleDeg, maxHalf);
        // Skips callouts whose entry lies at or beyond the arc's edge.
        if (opacity <= 0f) {
            return;
        }
        float radius = traceRadiusOf(temperatureOf(f), min, max, innerRadius, outerRadius);
        float offset;
        float offsetRatio;
        if (high) {
            offset = h;
            offsetRatio = 0.052f;
        } else {
            offset = -h;
            offsetRatio = 0.048f;
        }
        // The high sits 0.052 of the height outside its trace point, and the low sits 0.048 inside
        // it, so the two labels do not cover the line.
        float labelRadius = radius + offset * offsetRatio;
        // Rounds to a whole degree, so 21.6 shows as "22°".
        String label = Math.round(temperatureOf(f)) + "\u00b0";
        float textSize = h * 0.032f;
        int color;
        // The high always uses the accent color at alpha 235; the low follows labelColor at alpha
        // 180.
        if (high) {
            color = getAccentColor();
        } else {
            color = labelColor;
            if (color == UNSET) {
                color = getAccentColor();
            }
        }
        drawRotatedText(cv, cx, cy, labelRadius, angleDeg, label, textSize, color, high ? 235 : 180, opacity);
    }
}
