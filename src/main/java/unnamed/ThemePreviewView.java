/*
 * Custom view that paints a decorative preview of colour themes entirely in onDraw. All helpers
 * share and mutate one Paint, RectF and Path. Mode 0 draws a radial backdrop and three tilted
 * miniature phones from themes[0] to themes[2]. Any other mode draws a colour wheel marking
 * themes[0]'s three colours, three slider rows and one phone. applyScale fits a fixed design scene
 * into the view, and drawPhone then draws each phone in its own rotated, scaled and clipped space,
 * which it restores before returning. themes must be set before drawing, with three entries for
 * mode 0 and at least one otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import zennotec.launcher.jarvis.R;

public final class ThemePreviewView extends View {

    public static final int DEFAULT_MODE = 0;

    /**
     * Shared by every drawing step, and each step sets the colour, shader, style or text settings
     * it relies on. Dropping one of those setters lets state from an earlier step carry over.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every rounded rect and arc, so drawing allocates no RectF per shape.
     */
    public final RectF bounds = new RectF();
    public final Path path = new Path();
    public final Typeface typeface;
    /**
     * 0 selects the three-phone scene; any other value selects the colour-wheel scene.
     */
    public int mode;
    /**
     * Mode 0 reads indices 0 to 2; the other mode reads only index 0.
     */
    public ToneCardData[] themes;

    public ThemePreviewView(Context context) {
        super(context);
        this.typeface = NotificationFlags.loadTypeface(context);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * Converts origin and size into the left, top, right and bottom form RectF needs, and
     * overwrites the shared paint colour.
     */
    public final void drawRoundedRect(final Canvas canvas, final float x, final float y, final float width, final float height, final float cornerRadius, final int color) {
        Paint paint = this.paint;
        paint.setColor(color);
        final RectF rectF = this.bounds;
        rectF.set(x, y, x + width, y + height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

    // Fits a 340-unit wide scene of the given height into the view, centred.
    public final void applyScale(final Canvas canvas, final float contentHeight) {
        // The smaller ratio makes the scene fit both ways. For example, a 680x210 view with
        // content height 210 gives min(2, 1) = 1.
        final float scale = Math.min(getWidth() / 340.0f, getHeight() / contentHeight);
        // Leftover space is split evenly, and the translate comes before the scale so the offsets
        // are in view pixels. In the example above, the scene shifts right by 170 and not down.
        canvas.translate((getWidth() - 340.0f * scale) / 2.0f, (getHeight() - contentHeight * scale) / 2.0f);
        canvas.scale(scale, scale);
    }

    // Draws a miniature phone whose screen is laid out on a 150x266 grid.
    public final void drawPhone(final Canvas canvas, final ToneCardData toneCardData, float x, float y, float height, final float rotationDegrees) {
        // Width follows the 150:266 screen ratio; for example, height 176 gives a width of about
        // 99.25.
        final float width = height * 150.0f / 266.0f;
        int baseColor = NotificationFlags.backgroundColorFor(toneCardData.tone);
        canvas.save();
        // Rotation is about the phone's centre. This save is paired with the restore at the end,
        // so rotation, translation, scale and clip stay local to one phone.
        canvas.rotate(rotationDegrees, width / 2.0f + x, height / 2.0f + y);
        // Shadow drawn first, offset 3 left and 4 down and 6 wider than the body, so the body
        // covers most of it.
        this.drawRoundedRect(canvas, x - 3.0f, 4.0f + y, width + 6.0f, height, 21.0f - 4.0f, 855638016);
        final int textColor = toneCardData.textColor;
        this.drawRoundedRect(canvas, x, y, width, height, 21.0f - 6.0f, ColorUtils.blend(0.25f, baseColor, textColor));
        // height is reused as the scale factor: the frame minus a 3-unit border top and bottom,
        // per grid unit. For example, 176 gives (176 - 6) / 266 ≈ 0.639.
        height = (height - 6.0f) / 266.0f;
        // Centres the scaled 150-unit screen in the frame and moves it 3 down; after this all
        // coordinates are grid units. With width 99.25 and scale 0.639, the screen is about 95.9
        // wide and offset about 1.7 from x.
        canvas.translate((width - 150.0f * height) / 2.0f + x, y + 3.0f);
        canvas.scale(height, height);
        final Path path = this.path;
        path.reset();
        path.addRoundRect(0.0f, 0.0f, 150.0f, 266.0f, 13.0f, 13.0f, Path.Direction.CW);
        // Clips to the screen's rounded corners so later fills do not spill onto the frame.
        canvas.clipPath(path);
        canvas.drawColor(baseColor);
        final int tone = toneCardData.tone;
        // x is reused as the gradient blend amount: 0.45 for tone 0, 0.86 for tone 2 and 0.62 for
        // any other tone.
        if (tone == 0) {
            x = 0.45f;
        } else if (tone == 2) {
            x = 0.86f;
        } else {
            x = 0.62f;
        }
        final Paint paint = this.paint;
        // The gradient runs from the bottom edge (y 266) up to y 66.5, and clamping keeps the
        // plain base colour above that.
        paint.setShader(new LinearGradient(0.0f, 266.0f, 0.0f, 66.5f, ColorUtils.blend(x, toneCardData.primaryColor, baseColor), baseColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0.0f, 0.0f, 150.0f, 266.0f, paint);
        // The shader must be cleared, or later solid-colour draws would keep painting the
        // gradient.
        paint.setShader(null);
        final int statusColor = ColorUtils.withAlpha(textColor, 200);
        final Paint.Align left = Paint.Align.LEFT;
        paint.setTypeface(this.typeface);
        paint.setTextSize(7.0f);
        paint.setTextAlign(left);
        paint.setColor(statusColor);
        canvas.drawText("9:41", 9.0f, 12.0f, paint);
        paint.setTextAlign(left);
        final int batteryColor = ColorUtils.withAlpha(toneCardData.accentColor, 220);
        this.drawRoundedRect(canvas, 128.0f, 7.0f, 12.0f, 5.0f, 1.5f, batteryColor);
        Paint.Align center = Paint.Align.CENTER;
        paint.setTypeface(this.typeface);
        paint.setTextSize(27.0f);
        paint.setTextAlign(center);
        paint.setColor(textColor);
        canvas.drawText("09:41", 75.0f, 50.0f, paint);
        // Leaves the shared paint left-aligned after the centred clock text.
        paint.setTextAlign(left);
        this.drawRoundedRect(canvas, 48.0f, 57.0f, 54.0f, 3.0f, 1.5f, ColorUtils.withAlpha(textColor, 110));
        this.drawRoundedRect(canvas, 20.0f, 68.0f, 110.0f, 0.8f, 0.4f, ColorUtils.withAlpha(toneCardData.primaryColor, 120));
        // Stroke style covers the two rings and the ticks; it is switched back to fill before the
        // centre discs.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.2f);
        paint.setColor(toneCardData.primaryColor);
        final RectF bounds = this.bounds;
        bounds.set(29.0f, 96.0f, 121.0f, 188.0f);
        // Outer ring of radius 46 around (75, 142) starts at 130 degrees and sweeps 280. That
        // leaves an 80-degree gap centred at the bottom.
        canvas.drawArc(bounds, 130.0f, 280.0f, false, paint);
        paint.setStrokeWidth(1.6f);
        paint.setColor(toneCardData.secondaryColor);
        bounds.set(44.0f, 111.0f, 106.0f, 173.0f);
        // Inner ring of radius 31 runs from -50 to 210 degrees, leaving its gap centred at 260
        // degrees, near the top.
        canvas.drawArc(bounds, -50.0f, 260.0f, false, paint);
        paint.setStrokeWidth(1.0f);
        paint.setColor(ColorUtils.withAlpha(toneCardData.primaryColor, 150));
        // 24 ticks, one every 15 degrees, running from radius 50 to 53, outside the outer ring.
        for (int tick = 0; tick < 24; ++tick) {
            final double radians = Math.toRadians(tick * 15);
            final float cos = (float)Math.cos(radians);
            final float sin = (float)Math.sin(radians);
            canvas.drawLine(cos * 50.0f + 75.0f, 142.0f + sin * 50.0f, cos * 53.0f + 75.0f, 142.0f + sin * 53.0f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ColorUtils.withAlpha(toneCardData.glowColor, 85));
        canvas.drawCircle(75.0f, 142.0f, 17.0f, paint);
        paint.setColor(toneCardData.accentColor);
        canvas.drawCircle(75.0f, 142.0f, 10.0f, paint);
        paint.setColor(ColorUtils.blend(0.6f, toneCardData.accentColor, Color.WHITE));
        canvas.drawCircle(75.0f, 142.0f, 4.0f, paint);
        final int dotFill = ColorUtils.blend(0.2f, baseColor, toneCardData.accentColor);
        // Eight dots on a 64-radius ring, 45 degrees apart, starting at -67.5 degrees so that none
        // sits on an axis.
        for (int j = 0; j < 8; ++j) {
            final double radians2 = Math.toRadians(j * 45 - 90 + 22.5);
            final float dotX = (float)Math.cos(radians2) * 64.0f + 75.0f;
            final float dotY = (float)Math.sin(radians2) * 64.0f + 142.0f;
            paint.setColor(dotFill);
            canvas.drawCircle(dotX, dotY, 7.0f, paint);
            // Each dot is filled, outlined, then given a centre point, so the style toggles per
            // dot and ends as fill after the loop.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0.8f);
            paint.setColor(ColorUtils.withAlpha(toneCardData.accentColor, 150));
            canvas.drawCircle(dotX, dotY, 7.0f, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(toneCardData.accentColor);
            canvas.drawCircle(dotX, dotY, 2.4f, paint);
        }
        // Dock bar from x 18 to 132, with accent dots at 39, 63, 87 and 111, symmetric about the
        // centre line at 75.
        this.drawRoundedRect(canvas, 18.0f, 228.0f, 114.0f, 20.0f, 10.0f, ColorUtils.withAlpha(ColorUtils.blend(0.35f, baseColor, toneCardData.primaryColor), 200));
        for (int k = 0; k < 4; ++k) {
            paint.setColor(toneCardData.accentColor);
            canvas.drawCircle(39 + k * 24, 238.0f, 4.2f, paint);
        }
        // Bottom bar from x 56 to 94, also centred on 75.
        this.drawRoundedRect(canvas, 56.0f, 257.0f, 38.0f, 2.0f, 1.0f, ColorUtils.withAlpha(textColor, 110));
        // Undoes this call's rotate, translate, scale and clip.
        canvas.restore();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped while the view has no size, since applyScale would then scale by
        // zero.
        if (this.getWidth() != 0 && this.getHeight() != 0) {
            final Paint paint = this.paint;
            paint.setAlpha(255);
            // Matched by the restore at the end, which undoes applyScale's translate and scale.
            canvas.save();
            if (this.mode == 0) {
                // Three phones side by side, the middle one in front.
                final int color = this.getContext().getColor(R.color.ds_bg);
                // themes[1] is the front phone and also tints the backdrop glow.
                final ToneCardData toneCardData = this.themes[1];
                final int[] gradientColors = new int[2];
                final float centerX = this.getWidth() / 2.0f;
                // The glow is centred a little below mid-height, with a radius of 55% of the
                // longer side.
                final float centerY = this.getHeight() * 0.55f;
                final float radius = Math.max(this.getWidth(), this.getHeight()) * 0.55f;
                gradientColors[0] = ColorUtils.blend(0.2f, color, toneCardData.accentColor);
                gradientColors[1] = color;
                paint.setShader(new RadialGradient(centerX, centerY, radius, gradientColors, null, Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), paint);
                paint.setShader(null);
                // This scene is 340 by 210 units: side phones are 176 tall and the centre phone
                // 202 tall.
                this.applyScale(canvas, 210.0f);
                // Side phones are drawn first so the centre phone overlaps them. Their positions
                // mirror each other: 38.376 plus a 99.25 width leaves 38.376 before the right edge
                // of 340.
                this.drawPhone(canvas, this.themes[0], 38.37594f, 22.0f, 176.0f, -9.0f);
                this.drawPhone(canvas, this.themes[2], 202.37595f, 22.0f, 176.0f, 9.0f);
                // A 202-tall phone is about 113.9 wide, so x 113.045 puts its middle at 170, half
                // of 340.
                this.drawPhone(canvas, toneCardData, 113.04511f, 4.0f, 202.0f, 0.0f);
            }
            else {
                // Colour wheel with the theme's colours marked, sliders and one phone.
                final ToneCardData theme = this.themes[0];
                final int surfaceColor = this.getContext().getColor(R.color.ds_surface);
                final float right = this.getWidth();
                final float bottom = this.getHeight();
                final int startColor = ColorUtils.blend(0.1f, surfaceColor, theme.primaryColor);
                final int endColor = ColorUtils.blend(0.08f, surfaceColor, theme.accentColor);
                final Shader.TileMode clamp = Shader.TileMode.CLAMP;
                paint.setShader(new LinearGradient(0.0f, 0.0f, right, bottom, startColor, endColor, clamp));
                canvas.drawRect(0.0f, 0.0f, this.getWidth(), this.getHeight(), paint);
                paint.setShader(null);
                // This scene is 340 by 150 units, with the wheel on the left, the sliders in the
                // middle and the phone on the right.
                this.applyScale(canvas, 150.0f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(13.0f);
                final float[] hsv = { 0.0f, 0.55f, 0.92f };
                for (int i = 0; i < 24; ++i) {
                    final float hue = i * 15.0f;
                    hsv[0] = hue;
                    paint.setColor(Color.HSVToColor(hsv));
                    final RectF bounds = this.bounds;
                    bounds.set(28.0f, 25.0f, 128.0f, 125.0f);
                    // 24 arcs, 13 degrees long every 15 degrees, leave 2-degree gaps on a
                    // radius-50 ring around (78, 75). Each arc is centred on its hue minus 90, so
                    // hue 0 sits at the top.
                    canvas.drawArc(bounds, hue - 90.0f - 6.5f, 13.0f, false, paint);
                }
                final int[] colors = { theme.primaryColor, theme.secondaryColor, theme.accentColor };
                final float[] xs = new float[3];
                final float[] ys = new float[3];
                for (int j = 0; j < 3; ++j) {
                    final float[] colorHsv = new float[3];
                    Color.colorToHSV(colors[j], colorHsv);
                    // Each theme colour is placed at its own hue on the same ring; for example,
                    // hue 90 lands at (128, 75).
                    final double radians = Math.toRadians(colorHsv[0] - 90.0f);
                    xs[j] = 78.0f + (float)Math.cos(radians) * 50.0f;
                    ys[j] = 75.0f + (float)Math.sin(radians) * 50.0f;
                }
                paint.setStrokeWidth(1.2f);
                paint.setColor(ColorUtils.withAlpha(Color.WHITE, 150));
                // (k + 1) % 3 wraps the last marker back to the first, closing the triangle.
                for (int k = 0; k < 3; ++k) {
                    canvas.drawLine(xs[k], ys[k], xs[(k + 1) % 3], ys[(k + 1) % 3], paint);
                }
                paint.setStyle(Paint.Style.FILL);
                // A larger white disc under each colour disc gives the marker a 2-unit white rim.
                for (int l = 0; l < 3; ++l) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[l], ys[l], 8.5f, paint);
                    paint.setColor(colors[l]);
                    canvas.drawCircle(xs[l], ys[l], 6.5f, paint);
                }
                paint.setColor(ColorUtils.withAlpha(theme.glowColor, 102));
                canvas.drawCircle(78.0f, 75.0f, 15.0f, paint);
                paint.setColor(theme.accentColor);
                canvas.drawCircle(78.0f, 75.0f, 8.0f, paint);
                // Rows sit at y 40, 75 and 110, on an 84-unit track from x 152.
                for (int row = 0; row < 3; ++row) {
                    final float rowY = row * 35 + 40;
                    this.drawRoundedRect(canvas, 152.0f, rowY - 2.0f, 84.0f, 4.0f, 2.0f, ColorUtils.withAlpha(Color.WHITE, 40));
                    final float[] rowHsv = new float[3];
                    Color.colorToHSV(colors[row], rowHsv);
                    // The knob maps HSV value 0 to 1 onto 15% to 85% of the track; for example,
                    // value 1 gives 152 + 0.85 × 84 = 223.4.
                    final float knobX = 152.0f + (0.15f + rowHsv[2] * 0.7f) * 84.0f;
                    this.drawRoundedRect(canvas, 152.0f, rowY - 2.0f, knobX - 152.0f, 4.0f, 2.0f, colors[row]);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(knobX, rowY, 7.0f, paint);
                    paint.setColor(colors[row]);
                    canvas.drawCircle(knobX, rowY, 4.5f, paint);
                }
                // A 136-tall phone is about 76.7 wide, so its right edge lands near 330 and its
                // bottom at 143, inside the 340 by 150 scene.
                this.drawPhone(canvas, theme, 253.30827f, 7.0f, 136.0f, 0.0f);
            }
            canvas.restore();
        }
    }
}
