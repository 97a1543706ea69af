package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import unnamed.LauncherHelpers;
import unnamed.ArcPathEffect;
import unnamed.StyleAttrs;
import unnamed.ThemeUtils;

/**
 * Energy gauge as a capsule with tick marks: the fill grows with the level, and a soft shimmer
 * travels along it while charging. Drawn vertically by default or horizontally (with a boxy
 * grid variant for the pixel theme).
 *
 * <p>Built-in animation ({@link #getAnimationPeriod()}): while {@link #charging} and animation is
 * allowed, the timeline sweeps a highlight along the fill; otherwise the frame is static.
 */
public class HudBatteryView extends HudView {

    private static final long CHARGE_PERIOD_MS = 2200;

    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bodyRect = new RectF();
    public final Path boltPath = new Path();
    public final Matrix shimmerMatrix = new Matrix();

    /** Cache of the shimmer shader — invalidated when accent colour or shimmer size changes. */
    public LinearGradient shimmerShader;
    public int shimmerShaderColor = 0;
    public float shimmerShaderSize = -1f;

    public boolean charging = false;
    public boolean animationAllowed = true;
    public boolean horizontal = false;
    /** Optional override colour for the tick marks; while unset the accent is used. See
     * {@link #setTickColor}. */
    public int tickColor = 0xFFFFFFFF;
    public boolean tickColorSet = false;
    /** Charge level 0–100. */
    public int level = 50;

    public HudBatteryView(Context context) {
        super(context);
        initPaints();
    }

    public HudBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleAttrs.BATTERY_ATTRS);
            horizontal = array.getBoolean(0, false);
            array.recycle();
        }
        initPaints();
    }

    /**
     * A period of 0 means a static frame, so the gauge animates only while charging and allowed.
     * Both setters call updateAnimationState() because either flag changes this value.
     */
    @Override public final long getAnimationPeriod() { return charging && animationAllowed ? CHARGE_PERIOD_MS : 0; }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        if (horizontal) {
            int accent = getAccentColor();
            int style = ArcPathEffect.mode;
            if (LauncherHelpers.pixelActive) {
                // Pixel theme: a boxy grid gauge, every dimension a whole multiple of the pixel unit.
                int unit = ArcPathEffect.pixelCell;
                int gCells = width / unit;
                // With fewer than 8 whole cells the pixel gauge draws nothing at all.
                if (gCells >= 8) {
                    // Leftover width under one unit is split evenly on both sides. For width 100
                    // and unit 6: 16 cells, fullW 96, boxL 2, boxR 98.
                    int fullW = gCells * unit, boxL = (width - fullW) / 2, boxR = boxL + fullW;
                    // Top and bottom snap to the unit grid. For height 60 and unit 6: boxT =
                    // round(2.0)·6 = 12 and boxB = round(6.4)·6 = 36.
                    int boxT = Math.round(0.19999999f * height / unit) * unit;
                    int boxB = Math.round(0.64f * height / unit) * unit;
                    // Five units is the minimum: one border and one gap on each side leave a
                    // segment one unit tall.
                    if (boxB < boxT + unit * 5) boxB = boxT + unit * 5;
                    // Anti-aliasing is off so the blocks keep hard pixel edges. It is turned back
                    // on after the ticks.
                    fillPaint.setAntiAlias(false);
                    fillPaint.setColor(accent);
                    fillPaint.setAlpha(230);
                    canvas.drawRect(boxL, boxT, boxR, boxT + unit, fillPaint);          // top
                    canvas.drawRect(boxL, boxB - unit, boxR, boxB, fillPaint);          // bottom
                    canvas.drawRect(boxL, boxT, boxL + unit, boxB, fillPaint);          // left
                    canvas.drawRect(boxR - unit, boxT, boxR, boxB, fillPaint);          // right
                    // Each segment takes 3 cells (2 filled plus a gap), starting at cell 2. With
                    // 16 cells, 13 interior cells give 4 segments, at cells 2, 5, 8 and 11.
                    int interiorCells = gCells - 3;
                    int segs = Math.max(1, interiorCells / 3);
                    // Clamped again because level is a public field that can be set without
                    // setLevel. Level 50 with 4 segments lights 2.
                    int filled = Math.round(Math.max(0, Math.min(100, level)) * segs / 100f);
                    fillPaint.setAlpha(charging ? 235 : 200);
                    for (int s = 0; s < filled; s++) {
                        int cx = boxL + (2 + s * 3) * unit;
                        canvas.drawRect(cx, boxT + 2 * unit, cx + 2 * unit, boxB - 2 * unit, fillPaint);
                    }
                    // Gauge ticks: every other grid column, two units tall every 4th column,
                    // one unit on the others, anchored to the bottom edge.
                    fillPaint.setColor(tickColorSet ? tickColor : accent);
                    fillPaint.setAlpha(190);
                    for (int c = 0; c < gCells; c += 2) {
                        int tickH = (c % 4 == 0) ? unit * 2 : unit;
                        canvas.drawRect(boxL + c * unit, height - tickH, boxL + (c + 1) * unit, height, fillPaint);
                    }
                    fillPaint.setAntiAlias(true);
                }
            } else {
                float strokeWidth = Math.max(1f, height * 0.045f);

                // Tick marks along the bottom, alternating long and short.
                outlinePaint.setColor(tickColorSet ? tickColor : accent);
                outlinePaint.setAlpha(190);
                outlinePaint.setStrokeWidth(strokeWidth);
                float inset = strokeWidth;
                float usable = width - inset;
                float tickSpacing = Math.max(1f, height * 0.203f);
                // Rounded to an even count so the loop, which includes both ends, starts and ends
                // on a long tick. For a 200×50 view: stroke 2.25, spacing 10.15, 197.75 / 20.3 ≈
                // 9.74 rounds to 10, giving 20 intervals and 21 ticks.
                int tickCount = Math.max(2, Math.round(usable / (tickSpacing * 2f)) * 2); // even, ends-inclusive
                for (int i = 0; i <= tickCount; i++) {
                    float x = (usable * i) / tickCount + inset / 2f;
                    // Even ticks reach the bottom edge and odd ticks stop at 92% of the height.
                    // All of them run up to 80%.
                    float y = (1f - (i % 2 == 0 ? 0f : 0.08f)) * height;
                    canvas.drawLine(x, y, x, height * 0.8f, outlinePaint);
                }

                // Capsule outline across the upper part of the view.
                outlinePaint.setColor(accent);
                float capLeft = inset / 2f, capRight = width - inset / 2f;
                bodyRect.set(capLeft, height * 0.19999999f, capRight, height * 0.64f);
                float radius = bodyRect.height() * 0.16f;
                outlinePaint.setAlpha(220);
                canvas.drawRoundRect(bodyRect, radius, radius, outlinePaint);

                // Fill from the left by the charge level.
                if (level > 0) {
                    // The fill spans from left + inset to this edge. Level 50 on a 100-wide body
                    // with a 2-px inset ends at left + 2 + 48 = left + 50.
                    float fillRight = level / 100f * (bodyRect.width() - 2f * inset) + (bodyRect.left + inset);
                    RectF fillRect = new RectF(bodyRect.left + inset, bodyRect.top + inset, fillRight, bodyRect.bottom - inset);
                    // The offscreen layer confines the CLEAR bolt to the fill drawn inside it.
                    // Without the layer it would also punch through whatever lies behind the view.
                    int layer = canvas.saveLayer(0, 0, width, height, null);
                    fillPaint.setColor(accent);
                    fillPaint.setAlpha(charging ? 210 : 185);
                    canvas.drawRoundRect(fillRect, radius * 0.7f, radius * 0.7f, fillPaint);

                    // Shimmer: a soft highlight travels along the fill while charging.
                    if (charging && progress != 0) drawShimmer(canvas, fillRect, accent, true);

                    // Lightning badge near the left end, cut out of the fill with the CLEAR xfermode.
                    buildBoltPath(bodyRect.height() * 0.9f + bodyRect.left, bodyRect.centerY(), bodyRect.height() * 0.72f);
                    canvas.drawPath(boltPath, boltPaint);

                    canvas.restoreToCount(layer);

                    // Charge-level marker: an opaque theme-coloured line at the fill edge plus a knob.
                    outlinePaint.setColor(ThemeUtils.getThemeColor(getContext()));
                    outlinePaint.setAlpha(255);
                    outlinePaint.setStrokeWidth(strokeWidth * 1.3f);
                    canvas.drawLine(fillRight, bodyRect.top, fillRight, bodyRect.bottom, outlinePaint);
                    fillPaint.setColor(ThemeUtils.getThemeColor(getContext()));
                    fillPaint.setAlpha(255);
                    canvas.drawCircle(fillRight, bodyRect.top, height * 0.085f, fillPaint);
                }
            }
        } else {
            int accent = getAccentColor();
            float strokeWidth = Math.max(1f, width * 0.045f);

            // Tick marks down the left, alternating long and short.
            outlinePaint.setColor(tickColorSet ? tickColor : accent);
            outlinePaint.setAlpha(190);
            outlinePaint.setStrokeWidth(strokeWidth);
            for (int i = 0; i < 9; i++) {
                // Nine ticks are spaced evenly down the height, inset by half a stroke so the
                // first and last are not clipped.
                float y = (height - strokeWidth) * i / 8f + strokeWidth / 2f;
                canvas.drawLine(width * (i % 2 == 0 ? 0f : 0.08f), y, width * 0.2f, y, outlinePaint);
            }

            // Capsule outline, a vertical pill right of the ticks.
            outlinePaint.setColor(accent);
            float inset = strokeWidth;
            bodyRect.set(width * 0.36f, inset / 2f, width * 0.8f, height - inset / 2f);
            float radius = bodyRect.width() * 0.16f;
            outlinePaint.setAlpha(220);
            canvas.drawRoundRect(bodyRect, radius, radius, outlinePaint);

            // Fill up from the bottom by the charge level.
            if (level > 0) {
                // Mirrors the horizontal case along y. Level 50 on a body 100 tall with a 2-px
                // inset puts fillTop at bottom − 48 − 2 = bottom − 50.
                float fillTop = bodyRect.bottom - (bodyRect.height() - inset * 2) * (level / 100f) - inset;
                RectF fillRect = new RectF(bodyRect.left + inset, fillTop, bodyRect.right - inset, bodyRect.bottom - inset);
                int layer = canvas.saveLayer(0, 0, width, height, null);
                fillPaint.setColor(accent);
                fillPaint.setAlpha(charging ? 210 : 185);
                canvas.drawRoundRect(fillRect, radius * 0.7f, radius * 0.7f, fillPaint);

                // Shimmer: a soft vertical highlight travels up the fill while charging.
                if (charging && progress != 0) drawShimmer(canvas, fillRect, accent, false);

                // Lightning badge at the body's centre, cut out of the fill with the CLEAR xfermode.
                buildBoltPath(bodyRect.centerX(), height / 2f, height * 0.3f);
                canvas.drawPath(boltPath, boltPaint);

                canvas.restoreToCount(layer);

                // Charge-level marker: an opaque theme-coloured line across the fill edge plus a knob.
                outlinePaint.setColor(ThemeUtils.getThemeColor(getContext()));
                outlinePaint.setAlpha(255);
                outlinePaint.setStrokeWidth(strokeWidth * 1.3f);
                canvas.drawLine(bodyRect.left, fillTop, bodyRect.right, fillTop, outlinePaint);
                fillPaint.setColor(ThemeUtils.getThemeColor(getContext()));
                fillPaint.setAlpha(255);
                canvas.drawCircle(bodyRect.right, fillTop, width * 0.085f, fillPaint);
            }
        }
    }

    public int getLevel() { return level; }

    public void setAnimationAllowed(boolean allowed) {
        if (animationAllowed != allowed) {
            animationAllowed = allowed;
            updateAnimationState();
            invalidate();
        }
    }

    public void setCharging(boolean charging) {
        if (this.charging != charging) {
            this.charging = charging;
            updateAnimationState();
            invalidate();
        }
    }

    public void setHorizontal(boolean horizontal) {
        if (this.horizontal != horizontal) {
            this.horizontal = horizontal;
            invalidate();
        }
    }

    /** Override the gauge's tick-mark colour. */
    public void setTickColor(int color) {
        // Marked as set even when the colour is unchanged. tickColorSet is never cleared in this
        // class, so the ticks do not return to the accent.
        this.tickColorSet = true;
        if (this.tickColor != color) {
            this.tickColor = color;
            invalidate();
        }
    }

    public void setLevel(int level) {
        // Levels are clamped to 0–100 before comparing. From 100, a call with 120 clamps to 100
        // and does not invalidate.
        int l = Math.max(0, Math.min(100, level));
        if (this.level != l) {
            this.level = l;
            invalidate();
        }
    }

    /** Sweeping highlight band of the charging fill. {@code horizontal} sweeps side-to-side
     * (the horizontal fill grows along x), else vertical (the capsule fill rises along y). */
    public final void drawShimmer(Canvas canvas, RectF fill, int accent, boolean horizontal) {
        // The band is 45% of the fill along the sweep axis. An empty fill draws no shimmer.
        float size = (horizontal ? fill.width() : fill.height()) * 0.45f;
        if (size <= 0) return;
        if (shimmerShader == null || shimmerShaderColor != accent || shimmerShaderSize != size) {
            // Transparent ends so the band fades into the fill rather than cutting in hard.
            int edge = accent & 0x00FFFFFF;
            int[] colors = new int[] { edge, 0xFFFFFFFF, edge };
            float[] positions = new float[] { 0f, 0.5f, 1f };
            if (horizontal) {
                shimmerShader = new LinearGradient(-size / 2f, 0f, size / 2f, 0f,
                    colors, positions, Shader.TileMode.CLAMP);
            } else {
                shimmerShader = new LinearGradient(0f, -size / 2f, 0f, size / 2f,
                    colors, positions, Shader.TileMode.CLAMP);
            }
            shimmerShaderColor = accent;
            shimmerShaderSize = size;
        }
        Matrix m = shimmerMatrix;
        m.reset();
        if (horizontal) {
            // Sweep left edge -> right edge across the fill's width.
            float start = fill.left - size / 2f;
            // At progress 0 the band centre sits size/2 left of the fill, fully outside. At 1 it
            // sits size/2 past the right edge, so the band enters and leaves completely.
            m.postTranslate(start + (fill.width() + size) * progress, 0f);
        } else {
            // Sweep from just below the fill to above it (up the gauge).
            float start = fill.bottom + size / 2f;
            // Same travel in y: it starts size/2 below the bottom and moves up as progress grows.
            m.postTranslate(0f, start - (fill.height() + size) * progress);
        }
        shimmerShader.setLocalMatrix(m);
        fillPaint.setShader(shimmerShader);
        fillPaint.setAlpha(120);
        canvas.drawRect(fill, fillPaint);
        // The fill and the knob also use fillPaint, so its shader and alpha are reset after the
        // band.
        fillPaint.setShader(null);
        fillPaint.setAlpha(255);
    }

    public final void buildBoltPath(float cx, float cy, float size) {
        // The bolt spans 1.1·w ≈ 0.52·size across and the full size top to bottom, centred on (cx,
        // cy).
        float w = size / 2.1f, h = size / 2.0f;
        boltPath.reset();
        boltPath.moveTo(cx + 0.45f * w, cy - h);             // top
        boltPath.lineTo(cx - 0.55f * w, cy + size * 0.12f);  // upper bar
        boltPath.lineTo(cx - 0.05f * w, cy + size * 0.12f);
        boltPath.lineTo(cx - 0.35f * w, cy + h);             // bottom tip
        boltPath.lineTo(cx + 0.55f * w, cy - size * 0.10f);  // lower bar
        boltPath.lineTo(cx + 0.05f * w, cy - size * 0.10f);
        boltPath.close();
    }

    public final void initPaints() {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);
        boltPaint.setStyle(Paint.Style.FILL);
        // CLEAR zeroes the destination pixels under the bolt, so the bolt is drawn only inside a
        // saveLayer.
        boltPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
