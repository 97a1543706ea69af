package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;

/**
 * Battery gauge drawable: level ticks, a segmented arc band, rotating processing ticks, emitter dots and the
 * level numeral. It flickers at low charge on battery and shows a bolt while charging.
 */
public final class BatteryGaugeView extends ReactorDrawable {

    // ---- cached geometry (recomputed in onLayoutChanged) --------------------------------------------------

    /** Outward gauge ticks — always 100 (a tick per percentage point), only the lit count varies. */
    public float[] outerTickLines = new float[0];
    /** Inner bar ticks — always 10, one lit per started tenth of charge. */
    public float[] innerTickLines = new float[0];
    /** Spokes of the emitter ring, one per dot direction. */
    public float[] dotRingLines = new float[0];
    /**
     * Unit direction of each emitter spoke, filled in onLayoutChanged. The length 6 must match
     * DOT_COUNT.
     */
    public final float[] dotCos = new float[6];
    public final float[] dotSin = new float[6];
    /**
     * The rotating "processing" ticks — a ring of short segments (pairs packed as line endpoints) that
     * turn slowly around the emitter ring.
     */
    public float[] spinnerLines = new float[0];
    /** Triangular level marker, built at the top of the ring and rotated to the current level. */
    public final Path plugPath = new Path();
    /**
     * Built in onLayoutChanged from textBaseline, so it sits below the numeral. Drawn only while
     * charging.
     */
    public final Path chargingBoltPath = new Path();

    // ---- large-text cache (the numeral must fit, leaving room for the fixed "%" suffix) --------------------
    public float textSize, percentTextSize, textBaseline;
    /**
     * totalTextWidth = levelTextWidth + percentGap + percentTextWidth. While level is -1 the gap
     * and "%" width are 0, so "--" is centred alone.
     */
    public float totalTextWidth, levelTextWidth, percentTextWidth, percentGap;

    // ---- live battery state -----------------------------------------------------------------------------------
    /** 0-100, or -1 until the first read. */
    public int level = -1;
    /**
     * Set from the "plugged" extra on every successful read, even when the percentage is
     * unchanged.
     */
    public boolean charging;
    /**
     * Shown until the first successful read. No "%" is drawn with it.
     */
    public String levelText = "--";
    /**
     * Uptime millis of the last read attempt. 0 means "read on the next call".
     */
    public long lastUpdateMillis;

    public final Context context;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    // ---- gradients ---------------------------------------------------------------------------------------------
    /** Soft accent radial fill of the whole face. */
    public RadialGradient fillShader;
    /** Dark translucent shading, strongest at the centre. */
    public RadialGradient glowShader;
    /** Highlight glow inside the core — whitened accent at the centre, fading to transparent accent. */
    public RadialGradient highlightShader;

    // ---- animated fields ---------------------------------------------------------------------------------------
    /** Rotation angle of the processing ticks, in degrees. */
    public float spinAngle  = SPIN_ANGLE_INIT;
    /** Phase (0..1) of the emitter dots' travel. */
    public float dotPhase   = PHASE_INIT;
    /** Charging sweep timer, wraps every 2.8 s. */
    public float wavePhase  = OSC_PHASE_INIT;

    // ---- static renderer data ---------------------------------------------------------------------------
    private static final float SPIN_ANGLE_INIT = 14f;
    /**
     * dotPhase is kept in 0..1, and wavePhase is seconds in [0, 2.8).
     */
    private static final float PHASE_INIT      = 0.37f;
    private static final float OSC_PHASE_INIT  = 2.1f;

    /**
     * Must equal the length of dotCos and dotSin. Raising it without resizing them makes
     * onLayoutChanged overrun those arrays.
     */
    private static final int   DOT_COUNT = 6;
    /** Dot travel speeds: charging, low battery on battery power, and normal discharge. */
    private static final float DOT_PROC_CHARGING_SPEED  = 0.85f;
    /**
     * Used when not charging and level is 0..15. DOT_SPEED_DISCHARGE covers every other
     * non-charging case, including level -1.
     */
    private static final float DOT_PROC_DISCHARGE_SPEED = 0.12f;
    private static final float DOT_SPEED_DISCHARGE      = 0.22f;

    /** The rotating processing-tick ring proportions. */
    private static final float SPINNER_RADIUS_RATIO = 0.655f;
    private static final int SPINNER_COUNT = 36;       // ticks the ring is divided into (10° apart)
    private static final float SPINNER_TICK_ARC = 4f;  // degrees spanned by each tick
    private static final float SPIN_SPEED_CHARGING  = 38f;  // rotation speed while charging
    private static final float SPIN_SPEED_DISCHARGING = 8f; // rotation speed on battery

    /** Level marker triangle proportions. */
    private static final float PLUG_RADIUS_RATIO     = 0.842f;
    /**
     * The tip sits at 0.842r and the base at 0.886r, so the tip points inward. With radius 200 the
     * tip is 168.4 px above centre and the base is 177.2 px above centre, 10.4 px wide.
     */
    private static final float PLUG_HEAD_HALF_RATIO  = 0.026f;
    private static final float PLUG_BASE_RATIO       = 0.886f;

    /**
     * Face fill alpha factor is 0.55 + 0.45 * progress: 0.55 when empty, 0.775 at 50%, 1.0 when
     * full.
     */
    private static final float FILL_INNER_OPACITY = 0.55f;
    private static final float FILL_INNER_BOOST   = 0.45f;
    /** Rim ring — the decoration frame edge between the gauge ticks and the bar segments. */
    private static final float RING_BASE_OPACITY = 70f;
    private static final float TICK_OFF_GAIN   = 55f;   // alpha of unlit outer ticks
    private static final float GAUGE_OFF_GAIN  = 90f;   // alpha of unlit inner bars

    public BatteryGaugeView(Context context) {
        super(context);
        Context app = context.getApplicationContext();
        // Keeps the application context for the battery reads, falling back to the given context
        // when it is null.
        this.context = app == null ? context : app;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Use the app's typeface for the numeral when available.
        try {
            // Any RuntimeException here leaves the default typeface.
            Typeface face = ThemeUtils.loadTypeface(context);
            if (face != null) textPaint.setTypeface(face);
        } catch (RuntimeException ignored) {
        }
        // Forced read so level and charging are set before the first draw. textSize is still 0
        // here, so the text widths wait for onLayoutChanged.
        refreshLevel(true, SystemClock.uptimeMillis());
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky. Registering a null receiver for it returns the latest
     * intent without registering anything.
     */
    public static final IntentFilter batteryStatusFilter =
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    // =========================================================================================================
    //  Update
    // =========================================================================================================

    @Override
    public final void update(float dtSeconds) {
        // Rotation speed scales with power source — faster when charging, slower on battery.
        float spinSpeed = charging ? SPIN_SPEED_CHARGING : SPIN_SPEED_DISCHARGING;
        spinAngle = StringUtils.stepToward(spinSpeed, dtSeconds, spinAngle, 360f);

        // Dot speed — fast when charging, slowest at low battery.
        float dotSpeed = charging ? DOT_PROC_CHARGING_SPEED
                : (level >= 0 && level <= 15.000001f ? DOT_PROC_DISCHARGE_SPEED : DOT_SPEED_DISCHARGE);
        // The level <= 15 test matches lowBattery in drawContent (progress <= 0.15). Level -1
        // never counts as low.
        dotPhase = StringUtils.stepToward(dotSpeed, dtSeconds, dotPhase, 1f);

        // Charging sweep timer wraps every 2.8 s.
        wavePhase += dtSeconds;
        // Subtracting keeps the overshoot, so the sweep timing does not drift. The charging
        // pointer uses the first 1.9 s and holds for the remaining 0.9 s.
        if (wavePhase >= 2.8f) wavePhase -= 2.8f;
    }

    // =========================================================================================================
    //  Layout
    // =========================================================================================================

    @Override
    public final void onLayoutChanged(Rect bounds) {
        int accent = accentColor;

        // Gauge ticks (100 outward slots) + inner bars (10). One tick per percentage point out of 100 — the
        // outer slots are always present; only their lit count changes with level.
        outerTickLines       = new float[100 * 4];
        // Inner bars take every tenth outer slot (t = 0, 10, ..., 90). The index guard keeps
        // writes inside the 40-float array.
        innerTickLines      = new float[10 * 4];
        int innerIdx = 0;
        for (int t = 0; t < 100; t++) {
            // -90 degrees puts t = 0 at 12 o'clock, with 3.6 degrees per tick. Canvas y grows
            // downward, so larger angles run clockwise: t = 25 is at 3 o'clock.
            double angle = Math.toRadians(-90 + t * 3.6);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            // Outer ticks span 0.930r to 0.965r. The inner bars reach further in (0.895r) to the
            // same outer edge.
            fillSegment(outerTickLines,      t * 4,     cos, sin, 0.930f,               0.965f);
            if (t % 10 == 0 && innerIdx + 4 <= innerTickLines.length) {
                fillSegment(innerTickLines, innerIdx, cos, sin, 0.895f, 0.965f);     innerIdx += 4;
            }
        }

        // Emitter spokes, one per dot direction.
        dotRingLines = new float[DOT_COUNT * 4];
        for (int d = 0; d < DOT_COUNT; d++) {
            // Spokes are 60 degrees apart starting at -60 degrees, and run from 0.33r to 0.69r.
            double angle = Math.toRadians(-60 + d * (360.0 / DOT_COUNT));
            dotCos[d] = (float) Math.cos(angle);
            dotSin[d] = (float) Math.sin(angle);
            fillSegment(dotRingLines, d * 4, dotCos[d], dotSin[d], 0.330f, 0.690f);
        }

        // ---- rotating processing ticks ---------------------------------------------------------------
        // A ring of short line segments that the canvas rotates as a group each frame.
        spinnerLines = new float[SPINNER_COUNT * 4];
        float sR = SPINNER_RADIUS_RATIO * radius;
        float sTickArc = SPINNER_TICK_ARC;
        for (int i = 0; i < SPINNER_COUNT; i++) {
            double aStart = Math.toRadians((i * 360.0) / SPINNER_COUNT);
            // Each tick is a straight chord over 4 degrees. At radius 200 (sR = 131) it is about 2
            // * 131 * sin(2°) ≈ 9.1 px long.
            double aEnd   = Math.toRadians(sTickArc) + aStart;
            int base = i * 4;
            spinnerLines[base]     = centerX + sR * (float) Math.cos(aStart);
            spinnerLines[base + 1] = centerY + sR * (float) Math.sin(aStart);
            spinnerLines[base + 2] = centerX + sR * (float) Math.cos(aEnd);
            spinnerLines[base + 3] = centerY + sR * (float) Math.sin(aEnd);
        }

        // ---- level marker (small triangle at the top of the ring, tip pointing inward) --------------
        plugPath.rewind();
        // Built at 12 o'clock, level 0. drawContent rotates it clockwise by progress * 360.
        plugPath.moveTo(centerX,                              centerY - radius * PLUG_RADIUS_RATIO);   // tip
        plugPath.lineTo(centerX - radius * PLUG_HEAD_HALF_RATIO, centerY - radius * PLUG_BASE_RATIO);
        plugPath.lineTo(centerX + radius * PLUG_HEAD_HALF_RATIO, centerY - radius * PLUG_BASE_RATIO);
        plugPath.close();

        // ---- text geometry ------------------------------------------------------------------------
        textSize      = radius * 0.30f;
        percentTextSize = textSize * 0.42f;
        textPaint.setTextSize(textSize);
        // Fit check for the widest run: "100" + a 0.05 * textSize gap + "%" at 0.42 size. If that
        // exceeds 0.5r, both sizes shrink by the same factor. With radius 200, textSize starts at
        // 60 and the limit is 100 px.
        float suffixW = textSize * 0.05f + textPaint.measureText("100");   // "100" is the widest numeral
        textPaint.setTextSize(percentTextSize);
        suffixW += textPaint.measureText("%");                              // accommodate the "%" suffix too
        float maxTextW = radius * 0.50f;
        if (suffixW > maxTextW) {
            float shrink = maxTextW / suffixW;
            textSize      *= shrink;
            percentTextSize *= shrink;
        }
        textPaint.setTextSize(textSize);
        Rect bounds1 = new Rect();
        // The height of "0" is used for vertical centring. It falls back to 0.72 * textSize when
        // the bounds come back empty.
        textPaint.getTextBounds("0", 0, 1, bounds1);
        float textH = bounds1.height() > 0 ? bounds1.height() : textSize * 0.72f;
        // Optically centre the level a hair above the exact middle.
        textBaseline = centerY + textH * 0.5f - radius * 0.035f;

        // Must run after textSize is final. The constructor's read happened before any size
        // existed.
        updateTextMetrics();

        // ---- charging bolt path -------------------------------------------------------------------
        float charBoltW = radius * 0.075f, charBoltH = radius * 0.105f;
        // Depends on textBaseline, so it must follow the text geometry: the bolt centre is 0.10r
        // below the baseline.
        float charBoltY = textBaseline + radius * 0.10f;
        chargingBoltPath.rewind();
        chargingBoltPath.moveTo(centerX + charBoltW * 0.18f, charBoltY - charBoltH * 0.5f);  // top point
        chargingBoltPath.lineTo(centerX - charBoltW * 0.36f, charBoltY + charBoltH * 0.06f);
        chargingBoltPath.lineTo(centerX - charBoltW * 0.02f, charBoltY + charBoltH * 0.06f);
        chargingBoltPath.lineTo(centerX - charBoltW * 0.18f, charBoltY + charBoltH * 0.5f);  // bottom point
        chargingBoltPath.lineTo(centerX + charBoltW * 0.36f, charBoltY - charBoltH * 0.06f);
        chargingBoltPath.lineTo(centerX + charBoltW * 0.02f, charBoltY - charBoltH * 0.06f);
        chargingBoltPath.close();

        // ---- gradients ----------------------------------------------------------------------------
        // Soft accent fill of the face.
        fillShader = new RadialGradient(
                centerX, centerY, radius,
                new int[]{ ReactorDrawable.withAlpha(accent, 52), ReactorDrawable.withAlpha(accent, 34),
                           ReactorDrawable.withAlpha(accent, 14), ReactorDrawable.withAlpha(primaryColor, 0) },
                new float[]{ 0f, 0.40f, 0.72f, 1f }, Shader.TileMode.CLAMP);

        // Dark translucent shading toward the centre.
        glowShader = new RadialGradient(
                centerX, centerY, radius * 0.90f,
                new int[]{ 0x44000000, 0x30000000, 0x00000000 },
                new float[]{ 0f, 0.62f, 1f }, Shader.TileMode.CLAMP);

        // ---- inner-core highlight — accent mixed toward white at the centre, fading to transparent accent ----
        int coreBrigt = ReactorDrawable.blendColor(0.30f, accent, 0xFFFFFFFF);
        highlightShader = new RadialGradient(
                centerX, centerY, radius * 0.31f,
                new int[]{ ReactorDrawable.withAlpha(coreBrigt, 150), ReactorDrawable.withAlpha(accent, 92),
                           ReactorDrawable.withAlpha(accent, 30),    ReactorDrawable.withAlpha(accent, 0) },
                new float[]{ 0f, 0.45f, 0.80f, 1f }, Shader.TileMode.CLAMP);
    }

    // =========================================================================================================
    //  Draw
    // =========================================================================================================

    @Override
    public final void drawContent(Canvas canvas, float opacity) {
        // Called every frame, but refreshLevel returns early within 4 s of the last attempt.
        refreshLevel(false, SystemClock.uptimeMillis());
        // Level -1 (no read yet) draws as empty.
        float progress = level < 0 ? 0f : level / 100f;
        // At <=15% on battery the reactor "arc-discharges": a flickering, under-energised look.
        boolean lowBattery = !charging && level >= 0 && progress <= 0.15f;
        float flicker = 1f;
        if (lowBattery) {
            double beat = Math.sin(elapsed * 9.3f) * Math.sin(elapsed * 4.1f + 1.3f);
            // The product of the two sines stays within -1..1. Above 0.55 the alpha dips to 0.42;
            // otherwise it wavers between 0.82 and 1.0.
            flicker = (float) beat > 0.55f ? 0.42f : 0.82f + 0.18f * (float) Math.sin(elapsed * 2.2f);
        }

        // Core: draw the level-scaled accent fill, then the dark shading over it.
        fillPaint.setShader(fillShader);
        fillPaint.setAlpha(ReactorDrawable.clampColor(opacity * 255f * (FILL_INNER_OPACITY + FILL_INNER_BOOST * progress) * flicker));
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        fillPaint.setShader(glowShader);
        fillPaint.setAlpha(ReactorDrawable.clampColor(opacity * 255f));
        canvas.drawCircle(centerX, centerY, radius * 0.90f, fillPaint);
        // Cleared so later color-only fills are not shaded.
        fillPaint.setShader(null);

        // ---- outward gauge ticks — a tick per percentage point, lit to the current level ------------
        strokePaint.setShader(null); strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setColor(primaryColor);
        // lit equals the level, clamped to 0..100.
        int lit = Math.max(0, Math.min(100, Math.round(progress * 100f)));
        MathUtil.applyTickStroke(radius, 0.0080f, 1.0f, strokePaint);
        if (lit < 100) {
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * TICK_OFF_GAIN));
            // drawLines offset and count are in floats, 4 per segment. At level 37, the 63 unlit
            // ticks start at float 148.
            canvas.drawLines(outerTickLines, lit * 4, (100 - lit) * 4, strokePaint);
        }
        if (lit > 0) {
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * 150f * flicker));
            canvas.drawLines(outerTickLines, 0, lit * 4, strokePaint);
        }

        // ---- bars — one per started tenth of charge ------------------------------------------------
        int tens = Math.min(10, (lit + 9) / 10);
        // tens = (lit + 9) / 10 rounds up: level 1 and level 10 give 1 bar, level 11 gives 2,
        // level 0 gives none.
        MathUtil.applyTickStroke(radius, 0.018f, 1.0f, strokePaint);
        if (tens < 10) {
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * GAUGE_OFF_GAIN));
            canvas.drawLines(innerTickLines, tens * 4, (10 - tens) * 4, strokePaint);
        }
        if (tens > 0) {
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * 225f * flicker));
            canvas.drawLines(innerTickLines, 0, tens * 4, strokePaint);
        }

        // ---- Rim Ring — the decoration frame edge ------------------------------------------------
        float ringAlpha = MathUtil.pulseAlpha(radius, 0.007f, 1.0f, strokePaint,
                opacity, RING_BASE_OPACITY);
        // ringAlpha is reused for the text outline further down.
        strokePaint.setAlpha(ReactorDrawable.clampColor(ringAlpha));
        canvas.drawCircle(centerX, centerY, radius * 0.978f, strokePaint);

        // ---- level marker, rotated around the rim to the current level ------------------------------
        if (level >= 0) {
            int save = canvas.save();
            // Clockwise from 12 o'clock: 25% turns 90 degrees to 3 o'clock, and 100% turns a full
            // circle back to the top.
            canvas.rotate(progress * 360f, centerX, centerY);
            fillPaint.setColor(secondaryColor); fillPaint.setAlpha(ReactorDrawable.clampColor(opacity * 230f));
            canvas.drawPath(plugPath, fillPaint);
            canvas.restoreToCount(save);
        }

        // ---- Energy arc band at 78.5% radius ---------------------------------------------------------
        // A segmented progress arc over a faint full track, framed by two thin rings.
        float eRingR = radius * 0.785f;
        arcBounds.set(centerX - eRingR, centerY - eRingR, centerX + eRingR, centerY + eRingR);

        // Two thin rings framing the arc band.
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setColor(primaryColor);
        float eArcW = radius * 0.085f;
        strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.pulseAlpha(radius, 0.006f, 1.0f,
                strokePaint, opacity, 80f)));
        canvas.drawCircle(centerX, centerY, eRingR + eArcW * 0.5f + radius * 0.012f, strokePaint);
        canvas.drawCircle(centerX, centerY, eRingR - eArcW * 0.5f - radius * 0.012f, strokePaint);

        // Faint accent halo behind the filled part of the band, from 12 o'clock clockwise.
        if (progress > 0f) {
            strokePaint.setColor(accentColor);
            strokePaint.setStrokeWidth(eArcW + radius * 0.022f);   // slightly thicker than the track
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * 26f * flicker));
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise, matching the tick order.
            canvas.drawArc(arcBounds, -90f, 360f * progress, false, strokePaint);
        }

        // Arc segments — 20 arc-segments (18° pitch, 14.6° drawn), angle-coloured by proximity to the pointer.
        float eArcSpan = 14.6f;
        int eArcSegments = 20;
        // At level 37, ePeak = 7.4: seven full segments plus 0.4 of the eighth.
        float ePeak = progress * eArcSegments;   // fractional count: pointer position on the arc
        // Charging pointer sweeps from the start of the band over ~1.9 s (eased), then restarts.
        float ePtr = -1f;
        if (charging) {
            float chargeAnim = Math.min(1f, wavePhase / 1.9f);   // 0→1 over 1.9 s
            // The sweep ends at ePeak + 0.8, just past the last lit segment's centre, so that
            // segment also gets highlighted.
            ePtr = (ePeak + 0.8f) * ReactorDrawable.easeOutCubic(chargeAnim);
        }
        // Discharging highlight position, advancing 2.4 segments per second from -2 to ePeak + 2.
        float eWp = (elapsed * 2.4f) % (ePeak + 4f) - 2f;
        strokePaint.setStrokeWidth(eArcW);
        for (int seg = 0; seg < eArcSegments; seg++) {
            // 20 slots × 18 degrees = 360 degrees; 1.7 + 14.6 + 1.7 fills each slot. Segment 0
            // starts at -88.3 degrees.
            float segStart = -90f + seg * 18f + 1.7f;   // 1.7° inset from the segment's slot
            strokePaint.setColor(primaryColor);
            // The faint track is drawn for every slot before any fill.
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * 28f));
            canvas.drawArc(arcBounds, segStart, eArcSpan, false, strokePaint);
            float fillFrac = ePeak - seg;
            if (fillFrac <= 0f) continue;
            if (fillFrac > 1f) fillFrac = 1f;
            float eSegAlpha; int eSegColor;
            if (charging) {
                float eDist = ePtr - (seg + 0.5f);
                // Segments whose centre the pointer passed less than 1.3 ago show full-alpha
                // secondary. Older ones show 205, and ones not yet reached show 105.
                if      (eDist >= 0f && eDist < 1.3f) { eSegColor = secondaryColor; eSegAlpha = 255f; }
                else if (eDist >= 0f)                   {   eSegColor = primaryColor; eSegAlpha = 205f; }
                else                                    {     eSegColor = primaryColor; eSegAlpha = 105f; }
            } else {
                float beaconDist = seg - eWp;
                // The factor is 1 at distance 0 (secondary colour, alpha 240). It stays above 0.5
                // only within about ±1.12 segments.
                float beaconGaussian = (float) Math.exp(-beaconDist * beaconDist / 1.8f);
                eSegColor = beaconGaussian > 0.5f ? secondaryColor : primaryColor;
                eSegAlpha = 165f + 75f * beaconGaussian;
            }
            strokePaint.setColor(eSegColor);
            strokePaint.setAlpha(ReactorDrawable.clampColor(opacity * eSegAlpha * flicker));
            canvas.drawArc(arcBounds, segStart, eArcSpan * fillFrac, false, strokePaint);
        }

        // ---- processing ticks, rotated as a group -------------------------------------------------
        int spinSave = canvas.save();
        canvas.rotate(spinAngle, centerX, centerY);
        strokePaint.setColor(primaryColor);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.pulseAlpha(radius, 0.012f, 1.0f,
                strokePaint, opacity, 120f)));
        // Draws all 36 ticks, already rotated by spinAngle.
        canvas.drawLines(spinnerLines, strokePaint);
        canvas.restoreToCount(spinSave);

        // ---- emitter spokes, then two dots travelling along each ------------------------------------
        strokePaint.setAlpha(ReactorDrawable.clampColor(MathUtil.pulseAlpha(radius, 0.007f, 1.0f,
                strokePaint, opacity, 60f)));
        canvas.drawLines(dotRingLines, strokePaint);
        fillPaint.setColor(charging ? secondaryColor : primaryColor);
        // Each dot is brightest and largest midway along its travel.
        float dotDrawR = radius * 0.016f;
        for (int d = 0; d < DOT_COUNT; d++) {
            for (int g = 0; g < 2; g++) {
                // Two dots per spoke, their phases offset by half a cycle (g / 2).
                float dotTraveP = StringUtils.stepToward(d, 0.17f, g / 2.0f + dotPhase, 1f);
                float dotTraveR; float pulseBoost;
                if (charging) {
                // The radius is 0.69r (the spoke's outer end) at travel 0 and 0.33r (its inner
                // end) at travel 1.
                dotTraveR = (0.69f - 0.36f * dotTraveP) * radius;   // flowing inward (halo → core)
                    pulseBoost = (float) Math.sin(dotTraveP * Math.PI);
                    fillPaint.setAlpha(ReactorDrawable.clampColor(opacity * (40f + pulseBoost * 200f) * flicker));
                } else {
                dotTraveR = Easing.easeBetween(dotTraveP, 0.36f, 0.33f, radius);
                    pulseBoost = (float) Math.sin(dotTraveP * Math.PI);
                    fillPaint.setAlpha(ReactorDrawable.clampColor(opacity * (40f + pulseBoost * 200f) * flicker));
                }
                float dx = dotTraveR * dotCos[d] + centerX;
                float dy = dotTraveR * dotSin[d] + centerY;
                // Dot radius is 0.6..1.0 × 0.016r, never below 1 px.
                float dotSz = Math.max(1f, dotDrawR * (0.6f + 0.4f * pulseBoost));
                canvas.drawCircle(dx, dy, dotSz, fillPaint);
            }
        }

        // ---- ring around the core ------------------------------------------------------------------
        strokePaint.setColor(primaryColor);
        strokePaint.setStrokeWidth(Math.max(1f, radius * 0.012f));
        strokePaint.setAlpha(ReactorDrawable.clampColor(170f * opacity * flicker));
        canvas.drawCircle(centerX, centerY, radius * 0.315f, strokePaint);

        // ---- inner reactor core — breathing highlight, brighter with level ---
        float breath = 0.88f + 0.12f * (float) Math.sin(elapsed * (charging ? 3.2f : 1.6f));
        fillPaint.setShader(highlightShader);
        fillPaint.setAlpha(ReactorDrawable.clampColor((0.40f + 0.60f * progress) * (opacity * 255f) * breath * flicker));
        canvas.drawCircle(centerX, centerY, radius * 0.310f, fillPaint);
        fillPaint.setShader(null);

        // ---- level text — accent outline, then a white fill on top.
        if (!(textSize <= 0f)) {
            // Centring example: a total width of 100 px starts the numeral 50 px left of centre.
            float levelCX = centerX - totalTextWidth / 2f;   // left x of the numeral
            float percentX = levelCX + levelTextWidth + percentGap;   // x of the "%" glyph

            // Pass 1: accent outline.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setStrokeWidth(radius * 0.030f);
            textPaint.setColor(accentColor);
            // ringAlpha already includes opacity.
            textPaint.setAlpha(ReactorDrawable.clampColor(ringAlpha * flicker));
            textPaint.setTextSize(textSize);
            canvas.drawText(levelText, levelCX, textBaseline, textPaint);
            // "%" is skipped while no level is known, matching the zero width from
            // updateTextMetrics.
            if (level >= 0) {
                textPaint.setTextSize(percentTextSize);
                canvas.drawText("%", percentX, textBaseline, textPaint);
            }

            // Pass 2: solid white fill on top of the outline.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setAlpha(ReactorDrawable.clampColor(opacity * 240f * flicker));
            textPaint.setTextSize(textSize);
            canvas.drawText(levelText, levelCX, textBaseline, textPaint);
            if (level >= 0) {
                textPaint.setTextSize(percentTextSize);
                canvas.drawText("%", percentX, textBaseline, textPaint);
            }
        }

        // ---- charging bolt below the numeral ---------------------------------------------------
        if (charging) {
            // boltPulse swings between 0.6 and 1.0.
            float boltPulse = 0.6f + 0.4f * (0.5f + 0.5f * (float) Math.sin(elapsed * 4f));
            fillPaint.setColor(secondaryColor); fillPaint.setAlpha(ReactorDrawable.clampColor(opacity * 235f * boltPulse));
            canvas.drawPath(chargingBoltPath, fillPaint);
        }
    }

    /**
     * Refreshes the displayed level (and the charging state) from the system battery sticky broadcast,
     * throttled to once every 4 s unless forced.
     */
    public final void refreshLevel(boolean force, long now) {
        // Stamped before the read, so a failed read also waits 4 s. Only force or a zero stamp
        // skips the wait.
        if (!force && lastUpdateMillis != 0L && now - lastUpdateMillis < 4000L) return;
        lastUpdateMillis = now;
        try {
            Intent battery = context.registerReceiver(null, batteryStatusFilter);
            if (battery == null) return;
            int lvl = battery.getIntExtra("level", -1);
            int scale = battery.getIntExtra("scale", -1);
            if (lvl < 0 || scale <= 0) return;
            // Rounded and clamped: level 50 with scale 200 gives 25.
            int pct = Math.max(0, Math.min(100, Math.round(lvl * 100f / scale)));
            charging = battery.getIntExtra("plugged", 0) != 0;
            // Text widths are recomputed only when the percentage actually changes.
            if (pct == level) return;
            level = pct;
            levelText = String.valueOf(pct);
            updateTextMetrics();
        } catch (RuntimeException ignored) {
            // The gauge keeps its last value on any failure.
        }
    }

    // ---- helpers ----------------------------------------------------------------------------------------------

    /** Fills a straight segment between the two radii of one ring angle. */
    public final void fillSegment(float[] out, int base,
            float cos, float sin, float fromR, float toR) {
        // Written as x1, y1, x2, y2, the layout drawLines expects.
        out[base]     = StringUtils.point(cos, radius, fromR, centerX);
        out[base + 1] = StringUtils.point(sin, radius, fromR, centerY);
        out[base + 2] = StringUtils.point(cos, radius, toR,   centerX);
        out[base + 3] = StringUtils.point(sin, radius, toR,   centerY);
    }

    /** Recomputes the widths of the big-number runs (numeral + small "%"). Call whenever the level changes. */
    public final void updateTextMetrics() {
        // Nothing to measure before the first layout.
        if (textSize <= 0f) return;
        textPaint.setTextSize(textSize);
        levelTextWidth = textPaint.measureText(levelText);
        if (level >= 0) {
            // Same gap as the fit check in onLayoutChanged.
            percentGap = textSize * 0.05f;
            textPaint.setTextSize(percentTextSize);
            percentTextWidth = textPaint.measureText("%");
        } else {
            percentGap = 0f;
            percentTextWidth = 0f;
        }
        totalTextWidth = levelTextWidth + percentGap + percentTextWidth;
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        // textPaint belongs to this class, so the filter is set on it here as well as passed to
        // super.
        textPaint.setColorFilter(cf);
        super.setColorFilter(cf);
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        if (visible) {
            // Force a fresh battery read on the next draw.
            lastUpdateMillis = 0L;
        }
        return super.setVisible(visible, restart);
    }
}
