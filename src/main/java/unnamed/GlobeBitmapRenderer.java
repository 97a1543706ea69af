/*
 * Draws a holographic globe into an off-screen bitmap and posts the result to the view through a
 * GlobeBitmapApplier. The bitmap may be null when the radius is too small or allocation fails.
 * Drawing goes in layers: a shaded disc, the projected latitude and longitude grid, a dot field
 * classified by a land mask and by sun lighting, the day-night terminator, and a glowing outline.
 * GlobeParams supplies the projection, colors and sun direction. The land mask is decoded from an
 * asset once and cached in the shared LandMask.instance, under a lock on the LandMask class.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import zennotec.launcher.jarvis.hud.HudHoloGlobeView;

import java.io.InputStream;

public final class GlobeBitmapRenderer implements Runnable
{
    public final HudHoloGlobeView view;
    public final Context context;
    public final GlobeParams params;
    /**
     * renderKey, generation and requestTime are not used for drawing; they are passed unchanged to
     * GlobeBitmapApplier so the posted result can be matched to its request.
     */
    public final int renderKey;
    public final int generation;
    public final long requestTime;

    public GlobeBitmapRenderer(HudHoloGlobeView hudHoloGlobeView, Context context, GlobeParams params, int n, int f, long d) {
        this.view = hudHoloGlobeView;
        this.context = context;
        this.params = params;
        this.renderKey = n;
        this.generation = f;
        this.requestTime = d;
    }

    @Override
    public final void run() {
        final HudHoloGlobeView view = this.view;
        final Context context = this.context;
        final GlobeParams params = this.params;
        final int renderKey = this.renderKey;
        final int generation = this.generation;
        final long requestTime = this.requestTime;
        final int radiusPx = params.radius;
        Bitmap createBitmap = null;
        // Radii under 8 px skip all drawing, but a null bitmap is still posted at the end, so the
        // view always gets a reply.
        if (radiusPx >= 8) {
            final float radius = radiusPx;
            // The margin of 10% of the radius plus 2 px on each side leaves room for the outline's
            // glow. For radius 238: round(23.8)=24, so (24+2+238)*2 = 528 px, center 264 and scale
            // 1.0.
            final int size = (Math.round(radius * 0.1f) + 2 + radiusPx) * 2;
            final float center = size / 2.0f;
            // Stroke widths, dot sizes and the glow radius are multiplied by this ratio to a 238
            // px radius, so they grow with the globe.
            final float scale = radius / 238.0f;
            try {
                createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                // An allocation failure is not rethrown; the null bitmap is posted like the
                // small-radius case.
                createBitmap = null;
            }
            if (createBitmap != null) {
                final Canvas canvas = new Canvas(createBitmap);
                // Flag 1 is Paint.ANTI_ALIAS_FLAG. This one Paint is reconfigured for every layer,
                // so each layer sets its style, shader or color before drawing.
                final Paint paint = new Paint(1);
                final int color = params.color;
                int gridColor;
                // Dark themes mix the base color with opaque black (-16777216) and light themes
                // with opaque white (-1); the day-land and terminator colors below follow the same
                // rule.
                if (params.darkTheme) {
                    gridColor = ColorUtils.blend(0.15f, color, -16777216);
                }
                else {
                    gridColor = ColorUtils.blend(0.3f, color, -1);
                }
                int dayLandColor;
                if (params.darkTheme) {
                    dayLandColor = ColorUtils.blend(0.25f, color, -16777216);
                }
                else {
                    dayLandColor = ColorUtils.blend(0.58f, color, -1);
                }
                int terminatorColor;
                if (params.darkTheme) {
                    terminatorColor = ColorUtils.blend(0.1f, params.accentColor, -16777216);
                }
                else {
                    terminatorColor = ColorUtils.blend(0.35f, params.accentColor, -1);
                }
                paint.setStyle(Paint.Style.FILL);
                // The gradient center sits up and left of the disc center, by 0.25r and 0.3r, with
                // a reach of 1.25r. It goes from faint base color to a stronger grid color at the
                // rim, which shades the sphere.
                paint.setShader(new RadialGradient(center - 0.25f * radius, center - 0.3f * radius, radius * 1.25f, new int[] { ColorUtils.withAlpha(0.09f, color), ColorUtils.withAlpha(0.14f, color), ColorUtils.withAlpha(0.34f, gridColor) }, new float[] { 0.0f, 0.72f, 1.0f }, Shader.TileMode.CLAMP));
                canvas.drawCircle(center, center, radius, paint);
                // The shader must be cleared, or it would override the solid colors used by the
                // grid and dots.
                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1.0f, scale));
                paint.setColor(ColorUtils.withAlpha(0.22f, gridColor));
                // Shared output buffer for project and projectVector. They write a unit-sphere x
                // and y and a depth, and only points with positive depth are drawn. y is negated
                // because canvas y grows downward.
                final double[] array = new double[3];
                // meridians
                for (int i = -180; i < 180; i += 30) {
                    final Path path = new Path();
                    boolean b2 = false;
                    for (int j = -90; j <= 90; j += 2) {
                        params.projection.project(j, i, array);
                        if (array[2] > 0.0) {
                            final float x = (float)array[0] * radius + center;
                            final float y = center - (float)array[1] * radius;
                            if (b2) {
                                path.lineTo(x, y);
                            }
                            else {
                                path.moveTo(x, y);
                            }
                            b2 = true;
                        }
                        else {
                            // When a sample falls behind the globe, the pen is lifted and the next
                            // visible sample starts a new subpath. This avoids a chord drawn
                            // across the disc.
                            b2 = false;
                        }
                    }
                    canvas.drawPath(path, paint);
                }
                // parallels
                for (int k = -60; k <= 60; k += 30) {
                    final Path path2 = new Path();
                    boolean b4 = false;
                    for (int l = -180; l <= 180; l += 2) {
                        params.projection.project(k, l, array);
                        if (array[2] > 0.0) {
                            final float x2 = (float)array[0] * radius + center;
                            final float y2 = center - (float)array[1] * radius;
                            if (b4) {
                                path2.lineTo(x2, y2);
                            }
                            else {
                                path2.moveTo(x2, y2);
                            }
                            b4 = true;
                        }
                        else {
                            b4 = false;
                        }
                    }
                    canvas.drawPath(path2, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                LandMask landMask = LandMask.instance;
                // Double-checked lazy load: the unsynchronized read avoids the lock once the mask
                // exists, and the second check inside the lock stops two renderers from decoding
                // it twice.
                if (landMask == null) {
                    synchronized (LandMask.class) {
                        if (LandMask.instance != null) {
                            landMask = LandMask.instance;
                        }
                        else {
                            try (final InputStream stream = context.getApplicationContext().getAssets().open("globe/land_mask.png")) {
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inScaled false the mask keeps the asset's pixel size
                                // whatever the screen density, which the latitude/longitude lookup
                                // below depends on.
                                options.inScaled = false;
                                final Bitmap maskBitmap = BitmapFactory.decodeStream(stream, null, options);
                                if (maskBitmap != null) {
                                    final int width = maskBitmap.getWidth();
                                    final int height = maskBitmap.getHeight();
                                    final int count = width * height;
                                    final int[] pixels = new int[count];
                                    maskBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                    // The bitmap is recycled as soon as its pixels are copied;
                                    // only the boolean array is kept.
                                    maskBitmap.recycle();
                                    final boolean[] land = new boolean[count];
                                    for (int p = 0; p < count; p++) {
                                        // a pixel is land when its red channel is bright
                                        land[p] = (pixels[p] >> 16 & 0xff) > 127;
                                    }
                                    LandMask.instance = new LandMask(width, height, land);
                                    landMask = LandMask.instance;
                                }
                            }
                            catch (Exception ex) {
                                // On any failure, or a null decode, LandMask.instance stays null,
                                // so a later render tries the asset again. This render draws every
                                // dot in the ocean style.
                                landMask = null;
                            }
                        }
                    }
                }
                final double[] sun = params.sunDirection;
                // Dot spacing is at least 3 px; for radius 238 it is about 6.26 px.
                final float step = Math.max(3.0f, radius / 38.0f);
                // Both loops scan the square from -r to r around the center. n15 is the vertical
                // offset and n16 the horizontal one.
                final float start = -radiusPx;
                for (float n15 = start; n15 <= radius; n15 += step) {
                    for (float n16 = start; n16 <= radius; n16 += step) {
                        final double n17 = n16 / radius;
                        // Normalized to the unit disc, with y negated because screen y grows
                        // downward.
                        final double n18 = -n15 / radius;
                        final double n17a = n17 * n17;
                        final double n18a = n18 * n18;
                        final double distance = n17a + n18a;
                        // Points past x²+y² = 0.995 are skipped. This keeps dots off the very rim,
                        // where the depth, and so the brightness, drops toward its minimum.
                        if (!(distance > 0.995)) {
                            // sqrt is the point's depth on the unit sphere, from 1 at the center
                            // to about 0.07 at the cutoff.
                            final double sqrt = Math.sqrt(1.0 - distance);
                            final GlobeProjection projection = params.projection;
                            final double sqrt2 = Math.sqrt(Math.max(0.0, 1.0 - n17a - n18a));
                            final double tiltSin = projection.tiltSin;
                            final double tiltCos = projection.tiltCos;
                            // screen point back to latitude / longitude
                            final double[] array2 = { Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, n18 * tiltCos + sqrt2 * tiltSin)))), Math.toDegrees(Math.atan2(n17, sqrt2 * tiltCos - n18 * tiltSin) + projection.rotation) };
                            final double n19 = array2[0];
                            final double n20 = array2[1];
                            final double cos = Math.cos(Math.toRadians(n19));
                            // Dot product of the point's unit vector (cos lat·cos lon, cos lat·sin
                            // lon, sin lat) with the sun direction. A positive value means the
                            // point is lit, and values near zero lie on the terminator.
                            final double n21 = Math.cos(Math.toRadians(n20)) * cos * sun[0] + Math.sin(Math.toRadians(n20)) * cos * sun[1] + Math.sin(Math.toRadians(n19)) * sun[2];
                            // Brightness falls from 1.0 at the disc center to 0.35 at the edge;
                            // depth 0.6 gives 0.74.
                            final float brightness = (float)(sqrt * 0.65 + 0.35);
                            int dotColor;
                            float dotSize;
                            if (landMask != null) {
                                final int maskWidth = landMask.width;
                                // Equirectangular lookup: the column runs from longitude -180 on
                                // the left and the row from latitude 90 at the top. On a 360x180
                                // mask, latitude 45, longitude -90 gives column 90, row 45, index
                                // 45*360+90.
                                final int column = (int)Math.floor((n20 + 180.0) / 360.0 * maskWidth);
                                final int maskHeight = landMask.height;
                                final int row = (int)Math.floor((90.0 - n19) / 180.0 * maskHeight);
                                // Adding the projection rotation can push longitude outside ±180,
                                // so the column is wrapped into range. The row is clamped instead,
                                // because latitude 90 would give row == height.
                                final int wrappedColumn = (column % maskWidth + maskWidth) % maskWidth;
                                final int index = Math.max(0, Math.min(maskHeight - 1, row)) * maskWidth + wrappedColumn;
                                if (((boolean[])landMask.land)[index]) {
                                    // Land within 0.06 of the terminator gets the terminator color
                                    // and the largest night/day-edge dot.
                                    if (Math.abs(n21) < 0.06) {
                                        dotColor = ColorUtils.withAlpha(brightness * 0.9f, terminatorColor);
                                        dotSize = 2.1f;
                                    }
                                    else if (!(n21 > 0.0)) {
                                        // pseudo-random sparkle on the night side
                                        final double seed = Math.round(n19 * 2.0) * 12.9898;
                                        final double noise = Math.sin(Math.round(2.0 * n20) * 78.233 + seed) * 43758.5453;
                                        // The hash is rounded to half-degree cells, so samples
                                        // that fall in the same cell get the same result. A
                                        // fractional part under 0.16 turns a night dot into an
                                        // accent-colored light.
                                        if (noise - Math.floor(noise) < 0.16) {
                                            dotColor = ColorUtils.withAlpha(brightness * 0.95f, params.accentColor);
                                            dotSize = 1.7f;
                                        }
                                        else {
                                            dotColor = ColorUtils.withAlpha(brightness * 0.5f, gridColor);
                                            dotSize = 1.8f;
                                        }
                                    }
                                    else {
                                        dotColor = ColorUtils.withAlpha(brightness * 0.95f, dayLandColor);
                                        dotSize = 2.2f;
                                    }
                                }
                                else {
                                    // Ocean dots are small and faint: alpha 0.2 of brightness when
                                    // lit, 0.1 when dark.
                                    dotColor = ColorUtils.withAlpha((n21 > 0.0 ? 0.2f : 0.1f) * brightness, gridColor);
                                    dotSize = 1.1f;
                                }
                            }
                            else {
                                dotColor = ColorUtils.withAlpha((n21 > 0.0 ? 0.2f : 0.1f) * brightness, gridColor);
                                dotSize = 1.1f;
                            }
                            paint.setColor(dotColor);
                            // The dot radius never drops below 0.8 px, so dots on small globes
                            // stay visible.
                            canvas.drawCircle(center + n16, center + n15, Math.max(0.8f, dotSize * scale), paint);
                        }
                    }
                }
                // great circle separating day and night
                double[] axis = new double[3];
                // axis is the sun vector turned 90° in the x-y plane, so its dot product with the
                // sun is -s1·s0 + s0·s1 = 0.
                final double axisX = axis[0] = -sun[1];
                final double axisY = axis[1] = sun[0];
                axis[2] = 0.0;
                final double hypot = Math.hypot(axisX, axisY);
                // When the sun lies almost on the z axis, the turned vector collapses, so the x
                // axis is used; it is still perpendicular to a sun along z.
                if (hypot < 1e-09) {
                    axis = new double[] { 1.0, 0.0, 0.0 };
                }
                else {
                    axis[0] /= hypot;
                    axis[1] /= hypot;
                }
                // sun × axis is perpendicular to both, so combining axis and cross over a full
                // turn traces the great circle perpendicular to the sun. That circle is where the
                // dot product above is zero.
                final double[] cross = { sun[1] * axis[2] - sun[2] * axis[1], sun[2] * axis[0] - axis[2] * sun[0], sun[0] * axis[1] - sun[1] * axis[0] };
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1.0f, scale * 1.6f));
                paint.setColor(ColorUtils.withAlpha(0.55f, terminatorColor));
                final Path path3 = new Path();
                boolean b9 = false;
                // Samples run from 0 to 360 inclusive every 2°, so the visible arc closes on
                // itself.
                for (int n35 = 0; n35 <= 360; n35 += 2) {
                    final double radians = Math.toRadians(n35);
                    // Each sample adds axis weighted by cos t to a sin-weighted cross term,
                    // through MathUtils.sinMulAdd.
                    final double n36 = MathUtils.sinMulAdd(radians, cross[0], Math.cos(radians) * axis[0]);
                    final double n37 = MathUtils.sinMulAdd(radians, cross[1], Math.cos(radians) * axis[1]);
                    final double[] vector = { n36, n37, MathUtils.sinMulAdd(radians, cross[2], Math.cos(radians) * axis[2]) };
                    params.projection.projectVector(vector, array);
                    if (array[2] > 0.0) {
                        final float n38 = (float)array[0] * radius + center;
                        final float n39 = center - (float)array[1] * radius;
                        if (b9) {
                            path3.lineTo(n38, n39);
                        }
                        else {
                            path3.moveTo(n38, n39);
                        }
                        b9 = true;
                    }
                    else {
                        b9 = false;
                    }
                }
                canvas.drawPath(path3, paint);
                MathUtil.setScaledStrokeWidth(scale, 2.0f, 1.0f, paint);
                paint.setColor(ColorUtils.withAlpha(0.8f, gridColor));
                // The glow spreads 14 px per scale unit around the rim stroke. It is cleared right
                // after so no later use of the paint inherits it.
                paint.setShadowLayer(scale * 14.0f, 0.0f, 0.0f, ColorUtils.withAlpha(0.75f, gridColor));
                canvas.drawCircle(center, center, radius, paint);
                paint.clearShadowLayer();
            }
        }
        // Posted through the view so the bitmap is handed over on the view's thread; this line
        // runs on every path, including the null-bitmap ones.
        view.post(new GlobeBitmapApplier(view, renderKey, createBitmap, generation, requestTime));
    }
}
