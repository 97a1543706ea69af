/*
 * Draws a holographic globe marking a start and an end position, with the great-circle route
 * between them, a compass ring, rotating accent arcs, leader lines and pulsing markers. The shaded
 * globe image is rendered off the UI thread on a shared single-thread executor and reused while
 * its parameters and two-minute sun slot stay the same. updateLayout caches all screen geometry,
 * and drawContent calls it every frame, so the heavy math runs only after a resize or when
 * layoutDirty is set. When hasPosition is true, proj must be set before layout or a bitmap request
 * runs, because both project the coordinates through it.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.GlobeParams;
import unnamed.StringUtils;
import unnamed.ColorUtils;
import unnamed.GlobeBitmapRenderer;
import unnamed.GlobeProjection;
import unnamed.HudMath;
import unnamed.LauncherUtils;
import unnamed.MathUtil;
import unnamed.NamedThreadFactory2;

public class HudHoloGlobeView extends HudView {

    /**
     * Static, so every globe view shares one worker thread and renders run one at a time in
     * submission order.
     */
    public static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new NamedThreadFactory2(6));
    private static final long CYCLE_MS = 14_000L;
    /**
     * Length of one sun time slot. The bitmap is re-rendered when the slot changes, and the sun is
     * placed at the slot's midpoint. For example, at 250000 ms the slot is 2 and the sun vector is
     * computed for 300000 ms.
     */
    private static final long SUN_REFRESH_MS = 120_000L;

    public double startLat;
    public double startLon;
    public double endLat;
    public double endLon;
    public boolean hasPosition;
    public boolean dark;
    public int baseColor = 0xFF4FA3B0;
    public int markerColor = 0xFFFFFFFF;

    public GlobeProjection proj;
    public Bitmap globeBitmap;
    public int cachedHash;
    public long cachedTimeSlot = -1;

    /**
     * Hash and slot of the last queued render, which stop repeated calls from queueing the same
     * work again.
     */
    public int pendingHash;
    public long pendingTimeSlot = -1;
    /**
     * Increases once per queued render and is handed to the renderer together with the hash and
     * slot.
     */
    public int requestCount;

    public float centerX, centerY, radius, unit, startX, startY, endX, endY, leftTickY = -1f, rightTickY = -1f, leftTickX, rightTickX;
    public boolean startVisible, endVisible, layoutDirty = true;
    public int lastWidth, lastHeight;
    public float[] pathX = new float[0], pathY = new float[0], minorTicks = new float[0], majorTicks = new float[0];
    public boolean[] pathVisible = new boolean[0];
    public final Path routePath = new Path();
    public final RectF arcBounds = new RectF();
    public final Path tickPath = new Path();
    public DashPathEffect routeDash, ringDash;
    public final Paint fill = new Paint(1), bmp = new Paint(3);

    public HudHoloGlobeView(Context context) {
        this(context, null);
    }

    public HudHoloGlobeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setStyle(Paint.Style.FILL);
    }

    @Override
    public final long getAnimationPeriod() {
        return CYCLE_MS;
    }

    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        layoutDirty = true;
        requestGlobeBitmap();
    }

    public final void updateLayout(int width, int height) {
        // Geometry depends only on size, position and proj, so an unchanged size with no dirty
        // flag reuses the cached values.
        if (!layoutDirty && width == lastWidth && height == lastHeight) return;
        layoutDirty = false;
        lastWidth = width;
        lastHeight = height;
        float cx = width / 2f;
        float cy = height * 0.52f;
        centerX = cx;
        centerY = cy;
        // The globe fits both dimensions. For example, 1000x800 gives min(176, 165) = 165, so unit
        // = 165/238 ≈ 0.69, and every stroke and offset below scales with unit.
        radius = Math.min(height * 0.22f, width * 0.165f);
        unit = radius / 238f;
        routeDash = new DashPathEffect(new float[]{unit * 10f, unit * 7f}, 0f);
        ringDash = new DashPathEffect(new float[]{unit * 2f, unit * 10f}, 0f);

        // Compass ticks every 5 degrees, longer ones every 45 degrees.
        float tr = radius * 1.118f;
        // 72 ticks at 5° steps. The 8 at multiples of 45° are major (8×4 = 32 floats) and the
        // other 64 are minor (256 floats), so both arrays are filled exactly.
        majorTicks = new float[32];
        minorTicks = new float[256];
        int i = 0, j = 0;
        for (int lon = 0; lon < 360; lon += 5) {
            boolean major = lon % 45 == 0;
            // Angles run clockwise from the top: x uses sin and y uses −cos. Each tick starts on
            // the ring at tr and extends outward by 16 or 8 units.
            double rad = Math.toRadians(lon);
            float outer = tr;
            float inner = outer + (major ? 16f : 8f) * unit;
            float ix = cx + (float) Math.sin(rad) * outer;
            float iy = cy - (float) Math.cos(rad) * outer;
            float ox = cx + (float) Math.sin(rad) * inner;
            float oy = cy - (float) Math.cos(rad) * inner;
            float[] arr = major ? majorTicks : minorTicks;
            int idx = major ? i++ : j++;
            arr[idx * 4] = ix;
            arr[idx * 4 + 1] = iy;
            arr[idx * 4 + 2] = ox;
            arr[idx * 4 + 3] = oy;
        }

        if (!hasPosition) return;
        double[] v = new double[3];
        proj.projectLatLon(startLat, startLon, v);
        // A positive z component means the point faces the viewer. Hidden markers are still drawn,
        // pinned to the rim and dimmed.
        startVisible = v[2] > 0.0;
        float[] startPt = projectToScreen(v);
        startX = startPt[0];
        startY = startPt[1];
        proj.projectLatLon(endLat, endLon, v);
        endVisible = v[2] > 0.0;
        float[] endPt = projectToScreen(v);
        endX = endPt[0];
        endY = endPt[1];

        // Great-circle route between both points, lifted above the surface towards its middle.
        routePath.reset();
        double[] e = toUnitVector(endLat, endLon);
        double[] st = toUnitVector(startLat, startLon);
        double dot = e[0] * st[0] + e[1] * st[1] + e[2] * st[2];
        // The dot product is clamped because rounding can push it just outside [-1, 1], where acos
        // returns NaN.
        double omega = Math.acos(Math.max(-1.0, Math.min(1.0, dot)));
        // Identical or antipodal points make sin(omega) nearly zero. The slerp weights would then
        // divide by zero, so no route is built.
        if (Math.sin(omega) < 0.001) {
            pathX = new float[0];
            pathY = new float[0];
            pathVisible = new boolean[0];
        } else {
            pathX = new float[65];
            pathY = new float[65];
            pathVisible = new boolean[65];
            boolean drawing = false;
            double[] p = new double[3];
            double[] sp = new double[3];
            for (int t = 0; t <= 64; t++) {
                // Spherical interpolation from the end point (f = 0) to the start point (f = 1),
                // with 65 samples. The boost scales the radius up to 1.2 at the midpoint, which
                // lifts the arc off the surface.
                double f = t / 64.0;
                double a = Math.sin((1.0 - f) * omega) / Math.sin(omega);
                double b = Math.sin(f * omega) / Math.sin(omega);
                double boost = 1.0 + Math.sin(f * Math.PI) * 0.2;
                for (int i2 = 0; i2 < 3; i2++) {
                    p[i2] = (a * e[i2] + b * st[i2]) * boost;
                }
                proj.projectPoint(p, sp);
                // A sample counts as visible on the front side, or when its lift carries it
                // outside the unit disc, past the rim, even though it is behind the globe.
                boolean vis = sp[2] > 0.0 || Math.hypot(sp[0], sp[1]) > 1.0;
                pathX[t] = centerX + (float) sp[0] * radius;
                pathY[t] = centerY - (float) sp[1] * radius;
                pathVisible[t] = vis;
                // Hidden samples break the path, and the next visible sample starts a new segment
                // with moveTo.
                if (vis) {
                    if (drawing) {
                        routePath.lineTo(pathX[t], pathY[t]);
                    } else {
                        routePath.moveTo(pathX[t], pathY[t]);
                    }
                    drawing = true;
                } else {
                    drawing = false;
                }
            }
        }
    }

    /**
     * Converts latitude and longitude in degrees to a unit vector with z toward the north pole.
     * For example, (0, 0) gives (1, 0, 0).
     */
    public static double[] toUnitVector(double latDeg, double lonDeg) {
        double lat = Math.toRadians(latDeg);
        double lon = Math.toRadians(lonDeg);
        return new double[]{Math.cos(lat) * Math.cos(lon), Math.cos(lat) * Math.sin(lon), Math.sin(lat)};
    }

    public final float[] projectToScreen(double[] v) {
        double x = v[0];
        double y = v[1];
        // Points on the far side are pinned to the globe's rim.
        if (v[2] <= 0.0) {
            double r = Math.hypot(x, y);
            if (r > 1.0E-9) {
                x /= r;
                y /= r;
            }
        }
        // Screen y grows downward, so projected y is subtracted.
        return new float[]{centerX + (float) x * radius, centerY - (float) y * radius};
    }

    public final void requestGlobeBitmap() {
        if (!hasPosition || getWidth() <= 0 || getHeight() <= 0) return;
        updateLayout(getWidth(), getHeight());
        int size = Math.round(radius);
        int accent = getAccentColor();
        long ts = System.currentTimeMillis() / SUN_REFRESH_MS;
        // The key covers every input that changes the image. The sun is keyed separately through
        // the time slot.
        int hash = Arrays.hashCode(new double[]{size, baseColor, accent, dark ? 1.0 : 0.0, startLat, startLon, endLat, endLon});
        // Skip when this globe is already rendered or queued for the current time slot.
        if (hash == cachedHash && ts == cachedTimeSlot && cachedTimeSlot != -1) return;
        if (hash == pendingHash && ts == pendingTimeSlot) return;
        pendingHash = hash;
        pendingTimeSlot = ts;
        int id = ++requestCount;
        // The sun vector is computed for the middle of the current slot.
        GlobeParams req = new GlobeParams(size, proj, LauncherUtils.getSunVector(ts * SUN_REFRESH_MS + SUN_REFRESH_MS / 2), baseColor, accent, dark);
        Context app = getContext().getApplicationContext();
        executor.execute(new GlobeBitmapRenderer(this, app, req, id, hash, ts));
    }

    /** Globe motion pauses while it is off (e.g. while the window is covered) and resumes after. */
    public void setMotionEnabled(boolean enabled) {
        if (animator == null) return;
        if (enabled) animator.resume();
        else animator.pause();
    }

    @Override
    public void setAccentColor(int color) {
        super.setAccentColor(color);
        // The accent colour is part of the bitmap key, so recolouring triggers a new render.
        requestGlobeBitmap();
    }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        updateLayout(width, height);
        // Starts the first render lazily when nothing has been cached yet.
        if (globeBitmap == null && cachedTimeSlot == -1) {
            requestGlobeBitmap();
        }
        int accent = getAccentColor();
        float unit = this.unit;
        int w = baseColor;
        // Secondary colour for ticks and leaders. It is the base colour mixed with opaque black in
        // dark mode and with opaque white otherwise.
        int white = dark ? ColorUtils.blend(0.15f, w, -16777216) : ColorUtils.blend(0.3f, w, -1);
        Paint.Cap butt = Paint.Cap.BUTT;

        // strokePaint keeps its settings between calls and draws, so the path effect and style are
        // reset before each layer.
        strokePaint.setPathEffect(null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeWidth(Math.max(1.0f, 2.0f * unit));
        strokePaint.setColor(ColorUtils.withAlpha(0.85f, w));
        // Outer ring at the same radius where the ticks begin.
        canvas.drawCircle(centerX, centerY, radius * 1.118f, strokePaint);
        MathUtil.applyStrokeWidth(unit, 1.5f, 1.0f, strokePaint);
        strokePaint.setColor(ColorUtils.withAlpha(0.45f, white));
        canvas.drawLines(minorTicks, strokePaint);
        MathUtil.applyStrokeWidth(unit, 3.0f, 1.0f, strokePaint);
        strokePaint.setColor(ColorUtils.withAlpha(0.9f, white));
        canvas.drawLines(majorTicks, strokePaint);

        float arcR = radius * 1.227f;
        RectF ring = arcBounds;
        ring.set(centerX - arcR, centerY - arcR, centerX + arcR, centerY + arcR);
        canvas.save();
        // The arc layer spins by progress × 360°, and save/restore keeps the rotation off the
        // layers that follow.
        canvas.rotate(progress * 360f, centerX, centerY);
        Paint.Cap round = Paint.Cap.ROUND;
        strokePaint.setStrokeCap(round);
        strokePaint.setStrokeWidth(12f * unit);
        strokePaint.setColor(ColorUtils.withAlpha(0.18f, accent));
        // A wide faint arc under a narrow solid one at the same angles gives a glow. The third arc
        // sits at 110°, opposite the first (−70 + 180).
        canvas.drawArc(ring, -70f, 52f, false, strokePaint);
        strokePaint.setStrokeWidth(Math.max(1.5f, 5f * unit));
        strokePaint.setColor(accent);
        canvas.drawArc(ring, -70f, 52f, false, strokePaint);
        strokePaint.setColor(ColorUtils.withAlpha(0.6f, accent));
        canvas.drawArc(ring, 110f, 32f, false, strokePaint);
        canvas.restore();

        strokePaint.setStrokeCap(round);
        strokePaint.setStrokeWidth(Math.max(1f, 2f * unit));
        strokePaint.setColor(ColorUtils.withAlpha(0.7f, w));
        strokePaint.setPathEffect(ringDash);
        canvas.drawCircle(centerX, centerY, radius * 1.286f, strokePaint);
        strokePaint.setPathEffect(null);

        // Until a render arrives, a plain circle outlines the globe.
        if (globeBitmap != null) {
            canvas.drawBitmap(globeBitmap,
                    centerX - globeBitmap.getWidth() / 2f,
                    centerY - globeBitmap.getHeight() / 2f,
                    bmp);
        } else {
            strokePaint.setStrokeWidth(Math.max(1f, 2f * unit));
            strokePaint.setColor(ColorUtils.withAlpha(0.6f, white));
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }

        if (!hasPosition) return;

        // The point further left gets the left-hand leader line.
        boolean left = endX <= startX;
        float ldx = left ? endX : startX;
        float ldy = left ? endY : startY;
        float rdx = left ? startX : endX;
        float rdy = left ? startY : endY;
        int lc = left ? accent : white;
        int rc = left ? white : accent;
        drawLeader(ldx, ldy, leftTickY, leftTickX, unit, -1, lc, canvas);
        drawLeader(rdx, rdy, rightTickY, rightTickX, unit, 1, rc, canvas);

        if (pathX.length > 0) {
            strokePaint.setStrokeCap(round);
            strokePaint.setStrokeWidth(9f * unit);
            strokePaint.setColor(ColorUtils.withAlpha(0.16f, accent));
            // A wide translucent pass under the dashed route forms its glow.
            canvas.drawPath(routePath, strokePaint);
            strokePaint.setStrokeCap(butt);
            strokePaint.setStrokeWidth(Math.max(1.5f, 3.2f * unit));
            strokePaint.setColor(accent);
            strokePaint.setPathEffect(routeDash);
            canvas.drawPath(routePath, strokePaint);
            strokePaint.setPathEffect(null);

            // The trace dot runs along the route four times per unit of progress, from the end
            // point toward the start. For example, progress 0.3 gives 0.2, so index round(0.2 ×
            // 64) = 13.
            float trace = (progress * 4f) % 1f;
            int idx = Math.min(pathX.length - 1, Math.round(trace * (pathX.length - 1)));
            // The dot is skipped while its sample is hidden.
            if (pathVisible[idx]) {
                fill.setColor(ColorUtils.withAlpha(0.35f, accent));
                canvas.drawCircle(pathX[idx], pathY[idx], 11f * unit, fill);
                fill.setColor(-1);
                canvas.drawCircle(pathX[idx], pathY[idx], Math.max(2f, 4.5f * unit), fill);
            }
        }

        drawMarker(startX, startY, HudMath.phase(progress, 7f, 0.5f, 1.0f), unit, markerColor, canvas, startVisible);
        // The end pulse repeats seven times per unit of progress.
        drawMarker(endX, endY, (progress * 7f) % 1f, unit, accent, canvas, endVisible);
    }

    public final void drawLeader(float x, float y, float labelY, float labelX, float unit, int labelSide, int color, Canvas canvas) {
        // A negative label y, such as the −1 default, means there is no label, so no leader is
        // drawn.
        if (labelY < 0f) return;
        float elbow = StringUtils.mulAdd(labelSide, radius, 1.151f, centerX);
        tickPath.reset();
        // Three-point leader: from the point to an elbow beside the globe at label height, then
        // horizontally to the label x.
        tickPath.moveTo(x, y);
        tickPath.lineTo(elbow, labelY);
        tickPath.lineTo(labelX, labelY);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeWidth(Math.max(1.0f, 2.0f * unit));
        strokePaint.setColor(ColorUtils.withAlpha(0.75f, color));
        canvas.drawPath(tickPath, strokePaint);
    }

    /**
     * The connected flag carries the marker's visibility, so hidden markers use 55% alpha. As
     * pulse goes from 0 to 1, the outer ring grows from 20 to 34 units and fades to transparent.
     */
    public final void drawMarker(float x, float y, float pulse, float unit, int color, Canvas canvas, boolean connected) {
        float alpha = connected ? 1f : 0.55f;
        strokePaint.setStrokeWidth(Math.max(1f, 2f * unit));
        strokePaint.setColor(ColorUtils.withAlpha((1f - pulse) * 0.7f * alpha, color));
        canvas.drawCircle(x, y, (20f + pulse * 14f) * unit, strokePaint);
        strokePaint.setColor(ColorUtils.withAlpha(0.7f * alpha, color));
        canvas.drawCircle(x, y, 20f * unit, strokePaint);
        fill.setColor(ColorUtils.withAlpha(0.3f * alpha, color));
        canvas.drawCircle(x, y, 15f * unit, fill);
        fill.setColor(ColorUtils.withAlpha(alpha, color));
        canvas.drawCircle(x, y, Math.max(2.5f, 8f * unit), fill);
    }
}
