package zennotec.launcher.jarvis.themes.synthwave;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.Random;

import androidx.core.graphics.ColorUtils;
import unnamed.Easing;

/**
 * Software drawing for the synthwave look.
 *
 * <p>The grid takes its stars as a {@code float[]} of {@code (x, y, brightness)} triples rather than
 * generating them itself; {@link #stars(int, float, int, long)} builds such an array from a seed.</p>
 */
public final class SynthwaveDraw {

    private SynthwaveDraw() {
    }

    /** The white-hot core colour of a tube. */
    public static int core(int accent) {
        return ColorUtils.blendARGB(accent, 0xFFFFFFFF, 0.72f);
    }

    /**
     * The grid scene of {@code width × height}: sky, optional stars, a perspective floor of
     * converging columns and receding rows, and a glowing horizon at {@code horizonRatio} of the
     * height.
     *
     * @param phase       shifts the rows; changing it scrolls the floor
     * @param lineColor   colour of the grid lines and the horizon glow
     * @param intensity   0..1, scales the alpha of the lines, stars and glow
     * @param strokeScale multiplier for stroke widths and star size
     * @param stars       {@code (x, y, brightness)} triples, or null
     */
    public static void grid(Canvas canvas, Paint line, Paint fill,
                            int width, int height,
                            float horizonRatio, float phase,
                            int lineColor, float intensity, float strokeScale,
                            float[] stars) {
        // The loop runs from -columns/2 to columns/2 inclusive, so 18 gives 19 lines, one of them
        // centred.
        final int columns = 18;
        // For example, height 1000 and horizonRatio 0.6 put the horizon at y = 600.
        final float horizon = height * horizonRatio;

        // Sky: near black at the top, warming towards the line colour at the horizon.
        fill.setAlpha(255);
        fill.setShader(new LinearGradient(0, 0, 0, horizon,
                new int[]{0xFF040308, 0xFF06040B, ColorUtils.blendARGB(0xFF06040B, lineColor, 0.16f)},
                new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, horizon, fill);

        // Ground: a faint wash of the line colour at the horizon, darkening towards the bottom.
        fill.setShader(new LinearGradient(0, horizon, 0, height,
                ColorUtils.blendARGB(0xFF05030A, lineColor, 0.1f), 0xFF030206, Shader.TileMode.CLAMP));
        canvas.drawRect(0, horizon, width, height, fill);
        fill.setShader(null);

        if (stars != null) {
            fill.setColor(0xFFFFFFFF);
            // i + 2 < length skips a trailing incomplete triple.
            for (int i = 0; i + 2 < stars.length; i += 3) {
                // Alpha tops out at 110. For example, brightness 0.5 at intensity 1 gives 55.
                int a = Math.round(stars[i + 2] * 110f * intensity);
                fill.setAlpha(a);
                canvas.drawCircle(stars[i], stars[i + 1], strokeScale * 0.9f, fill);
            }
        }

        // The caller's paints are left changed: line keeps the horizon settings and fill its last
        // colour and alpha. Only fill's shader is cleared.
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeCap(Paint.Cap.ROUND);

        final float cx = width / 2f;

        // Columns converge at the horizon: narrow there, wide at the bottom.
        final float bottomSpacing = width * 0.26f;
        for (int i = -columns / 2; i <= columns / 2; i++) {
            float bottom = i * bottomSpacing;
            gridLine(canvas, line, lineColor, intensity * 0.75f,
                    bottom * 0.06f + cx, horizon, cx + bottom, height, strokeScale);
        }

        // Rows: horizontals that crowd together as they approach the horizon — the depth cue.
        final int rowCount = 16;
        for (int r = 1; r <= rowCount; r++) {
            // u = r - phase. Raising phase towards 1 moves every row down, and phase is in row
            // units.
            float u = r - phase;
            // The guard also keeps u away from zero and negative values, which would divide by
            // zero or put rows above the horizon.
            if (u <= 0.15f) continue; // would land far below the screen
            // y = horizon + 0.9 × ground / u. With height 1000, horizon 600 and phase 0, the rows
            // land at 960, 780, 720 for r = 1..3. Any u below 0.9 lands past the bottom and is
            // dropped by the next check.
            float y = 0.9f / u * (height - horizon) + horizon;
            if (y > height) continue;
            // Rows fade to nothing at the horizon and reach full alpha 12% of the height below it.
            // For height 1000, that is 120 px under the horizon.
            float groundAlpha = 0.8f * intensity * Math.min(1f, (y - horizon) / (height * 0.12f));
            gridLine(canvas, line, lineColor, groundAlpha, 0, y, width, y, strokeScale);
        }

        // A flattened bloom along the horizon.
        fill.setAlpha(255);
        fill.setShader(new RadialGradient(cx, horizon, width * 0.75f,
                ColorUtils.setAlphaComponent(lineColor, Math.round(80f * intensity)), 0x00000000, Shader.TileMode.CLAMP));
        canvas.save();
        // Scaling y by 0.12 about the horizon squashes the bloom into an ellipse 1.5 × width wide
        // and 0.18 × width tall. The save/restore keeps the horizon lines below unscaled.
        canvas.scale(1f, 0.12f, cx, horizon);
        canvas.drawCircle(cx, horizon, width * 0.75f, fill);
        canvas.restore();
        fill.setShader(null);

        // The horizon itself, bright enough to read on black.
        line.setColor(lineColor);
        // A wide dim stroke at 60 × intensity first, then a thin whitened stroke at full intensity
        // alpha on top.
        line.setAlpha(Math.round(60f * intensity));
        line.setStrokeWidth(6f * strokeScale);
        canvas.drawLine(0, horizon, width, horizon, line);
        line.setColor(ColorUtils.blendARGB(lineColor, 0xFFFFFFFF, 0.6f));
        line.setAlpha(Math.round(255f * intensity));
        line.setStrokeWidth(1.6f * strokeScale);
        canvas.drawLine(0, horizon, width, horizon, line);
    }

    /** Two-pass gridLine: a wide dim glow first, then the crisp core. */
    private static void gridLine(Canvas c, Paint p, int color, float alpha,
                                 float x1, float y1, float x2, float y2, float strokeScale) {
        p.setColor(color);
        // Glow and core alphas are 40× and 200× alpha. Columns at intensity 1 (alpha 0.75) get 30
        // and 150.
        p.setAlpha(Math.round(40f * alpha));
        p.setStrokeWidth(4f * strokeScale);
        c.drawLine(x1, y1, x2, y2, p);
        p.setAlpha(Math.round(alpha * 200f));
        p.setStrokeWidth(strokeScale * 1.1f);
        c.drawLine(x1, y1, x2, y2, p);
    }

    /**
     * Whether a bitmap reads as a single-colour silhouette rather than a coloured artwork.
     *
     * <p>This samples a grid: it is monochrome when every opaque pixel stays within a loose RGB
     * tolerance of the first opaque pixel found. Hardware or recycled bitmaps return false.
     */
    public static boolean isMonochrome(Bitmap b) {
        // getPixel can't read hardware bitmaps.
        if (b.getConfig() == Bitmap.Config.HARDWARE || b.isRecycled()) return false;
        int w = b.getWidth(), h = b.getHeight();
        if (w <= 0 || h <= 0) return false;
        // About 40 samples along the shorter side. For example, 200 × 100 gives step 2, so 100 ×
        // 50 samples.
        int step = Math.max(1, Math.min(w, h) / 40);
        int ref = 0;
        boolean hasRef = false;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int px = b.getPixel(x, y);
                // Pixels with alpha under 200 are ignored, so soft edges and anti-aliasing don't
                // count as colours.
                if (Color.alpha(px) < 200) continue;
                if (!hasRef) {
                    ref = px;
                    hasRef = true;
                    continue;
                }
                int dr = Math.abs(Color.red(px) - Color.red(ref));
                int dg = Math.abs(Color.green(px) - Color.green(ref));
                int db = Math.abs(Color.blue(px) - Color.blue(ref));
                // The tolerance is the summed per-channel difference, so 90 allows 30 per channel
                // or 90 in one channel.
                if (dr + dg + db > 90) return false; // a genuinely different colour appears
            }
        }
        // A bitmap with no sampled opaque pixel is not monochrome.
        return hasRef;
    }

    /**
     * A seeded star field of {@code count} {@code (x, y, brightness)} triples spread over the width
     * and the top 90% of {@code height}.
     */
    public static float[] stars(int width, float height, int count, long seed) {
        // The same seed always gives the same field. count 0 gives an empty array; a negative
        // count throws.
        Random rnd = new Random(seed);
        float[] out = new float[count * 3];
        for (int i = 0; i < count; i++) {
            out[i * 3] = rnd.nextFloat() * width;
            out[i * 3 + 1] = rnd.nextFloat() * height * 0.9f;
            // Brightness stays in 0.3..1.0, so no star is fully dark.
            out[i * 3 + 2] = rnd.nextFloat() * 0.7f + 0.3f;
        }
        return out;
    }

    /** The setting sun — a gradient disc cut by transparent bands, with an outer bloom. */
    public static void sun(Canvas canvas, Paint p, float cx, float cy, float radius,
                           int color, float intensity) {
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);

        // Outer bloom.
        p.setShader(new RadialGradient(cx, cy, 1.9f * radius,
                ColorUtils.setAlphaComponent(color, 110), 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, 1.9f * radius, p);

        // The disc: hot top shading to the rim colour, sliced by erased bands.
        int save = canvas.saveLayer(cx - radius - 2, cy - radius - 2,
                cx + radius + 2, cy + radius + 2, null);
        p.setShader(new LinearGradient(0, cy - radius, 0, cy + radius,
                ColorUtils.blendARGB(color, 0xFFFFFFFF, 0.55f), color, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, p);
        p.setShader(null);

        Paint erase = new Paint();
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        float y = radius * 0.05f + cy;
        for (int i = 0; i < 5; i++) {
            float h = Easing.scaledStep(i, 0.035f, 0.05f, radius);
            // Each band starts below the previous band's bottom. The gap shrinks from 0.14 ×
            // radius for the first band to 0.092 × radius for the fifth, and the first starts 0.05
            // × radius below centre.
            float top = (0.14f - i * 0.012f) * radius + y;
            float bot = top + h;
            canvas.drawRect(cx - radius - 2, top, cx + radius + 2, bot, erase);
            y = bot;
        }
        // Cut away the disc below the intensity fraction.
        if (intensity < 1f) {
            // Everything below cy + radius × intensity is erased. At 0.5 the lower quarter of the
            // disc's height goes, and at 0 the whole lower half goes.
            canvas.drawRect(cx - radius - 2, radius * intensity + cy, cx + radius + 2, cy + radius + 2, erase);
        }
        canvas.restoreToCount(save);
    }

    /**
     * Turns an icon bitmap into a glowing tube in {@code accent} on a {@code size × size} bitmap:
     * the silhouette thickened, two blurred halos under it and a whitish core on top.
     */
    public static Bitmap tubeIcon(Bitmap src, int size, int accent, float iconScale) {
        Bitmap s = src;
        // Hardware bitmaps are copied to software first.
        if (s.getConfig() == Bitmap.Config.HARDWARE) {
            Bitmap soft = s.copy(Bitmap.Config.ARGB_8888, false);
            if (soft != null) s = soft;
        }
        // For example, size 192 and iconScale 0.6 give inner 115 and lo 38, so dst spans 38..153.
        // The halo only has the margin lo to spread into before the bitmap edge clips it.
        int inner = Math.round(iconScale * size);
        int lo = (size - inner) / 2;
        Rect dst = new Rect(lo, lo, lo + inner, lo + inner);

        // 1) Recolour the icon's silhouette solid accent via SRC_IN.
        Bitmap solid = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint si = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        si.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
        new Canvas(solid).drawBitmap(s, null, dst, si);

        // 1b) Thicken the silhouette: copies offset around a small circle.
        Bitmap outline = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas oc = new Canvas(outline);
        // At size 192, ring is about 1.15 px, and the 12 copies sit 30° apart around it.
        float ring = 0.006f * size; // a thin edge
        Paint op = new Paint(Paint.FILTER_BITMAP_FLAG);
        int n = 12;
        for (int d = 0; d < n; d++) {
            double ang = d * 2 * Math.PI / n;
            oc.drawBitmap(solid, (float) (Math.cos(ang) * ring), (float) (Math.sin(ang) * ring), op);
        }
        oc.drawBitmap(solid, 0, 0, op); // and once centred

        // 2) The tube: a wide bloom plus a tighter inner halo, under the thickened silhouette.
        Bitmap tube = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas tc = new Canvas(tube);
        // glow skips a sigma under 0.5. The wide bloom disappears below size 10, and the inner
        // halo (0.022 × size) below size 23.
        glow(tc, outline, accent, 0.055f * size, 150);   // wide bloom
        glow(tc, outline, accent, size * 0.022f, 230);   // a brighter inner halo hugging the tube
        tc.drawBitmap(outline, 0, 0, op);

        // 3) The near-white core on top, partly transparent.
        Paint core = new Paint(Paint.FILTER_BITMAP_FLAG);
        core.setColorFilter(new PorterDuffColorFilter(core(accent), PorterDuff.Mode.SRC_IN));
        core.setAlpha(170);
        tc.drawBitmap(solid, 0, 0, core);

        // The returned bitmap belongs to the caller; src is neither changed nor recycled here.
        solid.recycle();
        outline.recycle();
        return tube;
    }

    /**
     * Draws {@code bitmap} into {@code dst} as a glowing accent glyph: two blurred halos, the solid
     * accent silhouette, and a whitish core on top.
     */
    public static void glowGlyph(Canvas canvas, Bitmap bitmap, Rect dst, int accent, float sigma) {
        // Clamped to 1 because createBitmap rejects zero or negative sizes.
        int w = Math.max(1, dst.width()), h = Math.max(1, dst.height());
        // Recolour the icon bitmap to a solid accent silhouette at dst size.
        Bitmap solid = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint si = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        si.setColorFilter(new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN));
        new Canvas(solid).drawBitmap(bitmap, null, new Rect(0, 0, w, h), si);

        // A wide halo, then a tighter, brighter one.
        glowAt(canvas, solid, dst.left, dst.top, accent, sigma, 210);
        // With sigma under 1.25, this tighter halo falls below 0.5 and is skipped.
        glowAt(canvas, solid, dst.left, dst.top, accent, sigma * 0.4f, 255);

        // The solid glyph, then a white-hot core masked to it (SRC_IN).
        Paint ip = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(solid, dst.left, dst.top, ip);
        Paint core = new Paint(Paint.FILTER_BITMAP_FLAG);
        core.setColorFilter(new PorterDuffColorFilter(core(accent), PorterDuff.Mode.SRC_IN));
        core.setAlpha(150);
        canvas.drawBitmap(solid, dst.left, dst.top, core);

        solid.recycle();
    }

    /** Draw a glow blurred by {@code sigma}, tinted {@code color}, at {@code alpha}, offset by {@code dx, dy}. */
    private static void glowAt(Canvas canvas, Bitmap mask, float dx, float dy, int color, float sigma, int alpha) {
        if (sigma < 0.5f) return;
        Paint bp = new Paint();
        bp.setMaskFilter(new BlurMaskFilter(sigma, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        // The blurred alpha is larger than the mask. offset comes back negative so the blur stays
        // centred on the original glyph.
        Bitmap blurred = mask.extractAlpha(bp, offset);
        Paint cp = new Paint(Paint.FILTER_BITMAP_FLAG);
        cp.setColor(color);
        cp.setAlpha(alpha);
        canvas.drawBitmap(blurred, dx + offset[0], dy + offset[1], cp);
        blurred.recycle();
    }

    /** Blur the <em>alpha silhouette</em> of {@code mask} and draw it tinted {@code color}. */
    private static void glow(Canvas canvas, Bitmap mask, int color, float sigma, int alpha) {
        if (sigma < 0.5f) return;
        Paint bp = new Paint();
        bp.setMaskFilter(new BlurMaskFilter(sigma, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        Bitmap blurred = mask.extractAlpha(bp, offset);
        Paint cp = new Paint(Paint.FILTER_BITMAP_FLAG);
        cp.setColor(color);
        cp.setAlpha(alpha);
        canvas.drawBitmap(blurred, offset[0], offset[1], cp);
        blurred.recycle();
    }
}
