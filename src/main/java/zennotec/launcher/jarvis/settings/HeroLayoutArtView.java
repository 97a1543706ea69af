/*
 * Paints a miniature phone home screen as a settings preview, entirely with Canvas calls rather
 * than images. The constructor reads the shade mode, typeface and theme colors once through
 * NotificationFlags and forces each theme color to full opacity. onDraw uses these values to draw
 * a framed phone, a background gradient and a status bar, then one of two home screen structures
 * chosen by variant. All drawing shares one Paint and one RectF, and every helper sets the style
 * and color it needs before drawing, so the helpers can be called in any order. Shapes are placed
 * in a fixed 150 x 266 design space that onDraw scales to fit the view.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

import unnamed.ColorUtils;
import unnamed.NotificationFlags;

/**
 * Draws one Hero-Layout (home screen) preview live as code.
 *
 * The preview follows the current design: shade mode, color theme and font
 * from the prefs - identical whichever card is selected; only the structure
 * (variant) differs between the two cards.
 *
 * variant 0 = classic layout, variant 1 = new layout.
 */
public final class HeroLayoutArtView extends View {

    public final int variant;

    /**
     * Shared by every drawing step. Its style, stroke width, shader and text alignment carry over
     * between calls, so each step sets what it depends on.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also used under the name zone in onDraw. fillRoundRect and drawOutlinedRoundRect overwrite
     * it, so an arc's bounds must be set right before its drawArc call.
     */
    public final RectF rect = new RectF();
    public final Path path = new Path();

    public final int backgroundColor, primaryColor, secondaryColor, foregroundColor, accentColor, glowColor;
    public final int shadeMode;
    public final Typeface typeface;

    public HeroLayoutArtView(Context context, int variant) {
        super(context);
        this.variant = variant;
        this.typeface = NotificationFlags.getAppTypeface(context);
        // Hidden from accessibility services; the card title and description placed beside the
        // preview carry its meaning.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        Context appContext = getContext();
        // Prefs are read once here, so a preview shows the design as it was when the view was
        // built. HeroLayoutActivity.rebuildCards creates new views on every refresh, which picks
        // up changes.
        shadeMode = NotificationFlags.getShadeMode(appContext);
        //noinspection ResourceType
        primaryColor = ColorUtils.withAlpha(NotificationFlags.getPrimaryColor(appContext), 255);
        //noinspection ResourceType
        secondaryColor = ColorUtils.withAlpha(NotificationFlags.getSecondaryColor(appContext), 255);
        //noinspection ResourceType
        foregroundColor = ColorUtils.withAlpha(NotificationFlags.getForegroundColor(appContext), 255);
        //noinspection ResourceType
        accentColor = ColorUtils.withAlpha(NotificationFlags.getAccentColor(appContext), 255);
        //noinspection ResourceType
        glowColor = ColorUtils.withAlpha(
                NotificationFlags.getGlowColor(NotificationFlags.getForegroundColor(appContext)), 255);
        // The background depends on the shade mode only, not on the theme colors, and unlike them
        // it is not forced to full alpha here.
        backgroundColor = NotificationFlags.backgroundColorFor(shadeMode);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // Before the first layout the size is zero, and the frame math below would then give a
        // negative scale, so drawing is skipped.
        if (width == 0 || height == 0) return;

        paint.setAlpha(255);

        // a frosty phone card (portrait, 150 x 266 design units)
        final float frameH = Math.min(height, width * 266f / 150f);
        // frameH is the largest height that keeps the 150:266 shape inside the view, and frameW
        // follows from it. For example, a 300 x 300 px view gives frameH = min(300, 532) = 300,
        // frameW ≈ 169.2, left ≈ 65.4 and top = 0.
        final float frameW = frameH * 150f / 266f;
        final float left = (width - frameW) / 2f;
        final float top = (height - frameH) / 2f;

        canvas.save();
        // soft shadow
        fillRoundRect(canvas, left - 3f, top + 4f, frameW + 6f, frameH, 17f, 0x33000000);
        // Drawn over the shadow, which is 3 px wider on each side and sits 4 px lower, so the
        // shadow shows only at the sides and bottom.
        fillRoundRect(canvas, left, top, frameW, frameH, 15f,
                ColorUtils.blend(0.25f, backgroundColor, accentColor));

        // Leaves 3 px above and below the screen inside the frame. For frameH 300 the scale is 294
        // / 266 ≈ 1.105, the scaled screen is ≈ 165.8 px wide, and the translate lands at x ≈ 65.4
        // + 1.7 and y = 3.
        final float scale = (frameH - 6f) / 266f;
        canvas.translate(left + (frameW - 150f * scale) / 2f, top + 3f);
        canvas.save();
        canvas.scale(scale, scale);
        path.reset();
        // Clips everything after it to the rounded 150 x 266 screen with a 13-unit corner radius.
        // The values are in design units because the scale is already applied.
        path.addRoundRect(0, 0, 150f, 266f, 13f, 13f, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(backgroundColor);

        // primary color tint rising from the bottom, stronger for darker shades
        float tint;
        // shadeMode 0 gives 0.45, 2 gives 0.86 and any other value gives 0.62. The ratio is passed
        // to ColorUtils.blend to mix primaryColor with the background.
        if (shadeMode == 0) tint = 0.45f;
        else if (shadeMode == 2) tint = 0.86f;
        else tint = 0.62f;
        // The gradient runs from the bottom edge (y 266) up to y 66.5, a quarter of the height
        // below the top. CLAMP keeps everything above that at plain backgroundColor.
        paint.setShader(new LinearGradient(0, 266, 0, 66.5f,
                ColorUtils.blend(tint, primaryColor, backgroundColor), backgroundColor,
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, 150f, 266f, paint);
        // Cleared right away; otherwise every later paint call would keep drawing the gradient.
        paint.setShader(null);

        // status bar
        drawText(canvas, "9:41", 9f, 12f, 7f, ColorUtils.withAlpha(accentColor, 200), Paint.Align.LEFT);
        // A small 12 x 5 rounded bar at the right end of the status bar.
        fillRoundRect(canvas, 128f, 7f, 12f, 5f, 1.5f, ColorUtils.withAlpha(foregroundColor, 220));

        // The same RectF object as rect, not a copy.
        final RectF zone = rect;
        if (variant == 1) {
            final int tileFill = ColorUtils.blend(0.2f, backgroundColor, this.foregroundColor);
            final int tileStroke = ColorUtils.withAlpha(primaryColor, 170);

            // weekday strip between two hairlines, the middle day left blank
            fillRoundRect(canvas, 14f, 24f, 122f, 0.8f, 0.4f, ColorUtils.withAlpha(primaryColor, 120));
            fillRoundRect(canvas, 14f, 38f, 122f, 0.8f, 0.4f, ColorUtils.withAlpha(primaryColor, 120));
            // Seven ticks centered at 24, 41, … 126 (i * 17 + 24). Each is 6 wide, so it starts 3
            // left of its center. The fourth tick, at 75, gets alpha 0, so the centered "Mon" text
            // sits there alone.
            for (int i = 0; i < 7; i++) {
                fillRoundRect(canvas, i * 17 + 24 - 3f, 30f, 6f, 2f, 1f,
                        ColorUtils.withAlpha(accentColor, i == 3 ? 0 : 90));
            }
            drawText(canvas, "Mon", 75f, 34f, 7.5f, this.foregroundColor, Paint.Align.CENTER);

            // clock ring with a progress arc
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.4f);
            paint.setColor(primaryColor);
            canvas.drawCircle(40f, 60f, 16f, paint);
            paint.setStrokeWidth(1f);
            paint.setColor(ColorUtils.withAlpha(this.foregroundColor, 170));
            zone.set(28f, 48f, 52f, 72f);
            // The arc's box has radius 12 around the ring's center (40, 60), inside the 16-unit
            // ring, and sweeps 130 degrees clockwise from twelve o'clock.
            canvas.drawArc(zone, -90f, 130f, false, paint);
            drawText(canvas, "9:41", 40f, 63f, 7f, accentColor, Paint.Align.CENTER);
            fillRoundRect(canvas, 26f, 83f, 28f, 2f, 1f, ColorUtils.withAlpha(accentColor, 110));

            // weather: temperature, sun outline and bars
            drawText(canvas, "24\u00b0", 108f, 56f, 10f, accentColor, Paint.Align.CENTER);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(this.foregroundColor);
            canvas.drawCircle(124f, 52f, 3f, paint);
            fillRoundRect(canvas, 96f, 62f, 30f, 2f, 1f, ColorUtils.withAlpha(accentColor, 110));
            // The two bars at y 72 overlap: a faint 38-wide track with a 30-wide full-color fill
            // on top, reading as a bar about 79 percent full.
            fillRoundRect(canvas, 94f, 72f, 38f, 5f, 2f, ColorUtils.withAlpha(primaryColor, 90));
            fillRoundRect(canvas, 94f, 72f, 30f, 5f, 2f, primaryColor);
            fillRoundRect(canvas, 96f, 83f, 34f, 2f, 1f, ColorUtils.withAlpha(accentColor, 110));

            // shortcut row with a wide pill in the middle
            drawOutlinedRoundRect(12f, 96f, 13f, 13f, 3.5f, tileFill, tileStroke, canvas);
            drawOutlinedRoundRect(30f, 96f, 13f, 13f, 3.5f, tileFill, tileStroke, canvas);
            drawOutlinedRoundRect(51f, 96f, 48f, 13f, 6.5f, tileFill, tileStroke, canvas);
            fillRoundRect(canvas, 60f, 101.5f, 24f, 2f, 1f, ColorUtils.withAlpha(accentColor, 170));
            drawOutlinedRoundRect(107f, 96f, 13f, 13f, 3.5f, tileFill, tileStroke, canvas);
            drawOutlinedRoundRect(125f, 96f, 13f, 13f, 3.5f, tileFill, tileStroke, canvas);

            // app dots down both edges
            for (int i = 0; i < 5; i++) {
                // Five rows spaced 21.5 apart, from y 126 to 212, with one dot at each side edge
                // per row.
                final float y = i * 21.5f + 126f;
                drawDot(canvas, 19f, y, 7.5f);
                drawDot(canvas, 131f, y, 7.5f);
            }

            // split ring around the center dial
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.4f);
            paint.setColor(primaryColor);
            // A box of radius 29 around (75, 168), the same center drawDial uses below. The two
            // 111-degree arcs start at 122 and 303 degrees, leaving two gaps of about 70 degrees
            // on opposite sides.
            zone.set(46f, 139f, 104f, 197f);
            canvas.drawArc(zone, 122f, 111f, false, paint);
            canvas.drawArc(zone, 303f, 111f, false, paint);
            // drawDial takes the center y first: 168 here, with radii 24, 14 and 5.
            drawDial(canvas, 168f, 24f, 14f, 5f);
            fillRoundRect(canvas, 62f, 202f, 26f, 1.5f, 0.75f, ColorUtils.withAlpha(accentColor, 90));

            // search bar
            drawOutlinedRoundRect(14f, 212f, 122f, 13f, 6.5f, tileFill, tileStroke, canvas);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(this.foregroundColor);
            canvas.drawCircle(24f, 218.5f, 2.2f, paint);
            fillRoundRect(canvas, 32f, 217.5f, 28f, 2f, 1f, ColorUtils.withAlpha(accentColor, 120));
            fillRoundRect(canvas, 124f, 215.5f, 2.6f, 6f, 1.3f, this.foregroundColor);

            // dock
            for (int i = 0; i < 5; i++) {
                // Five tiles at x 14, 41, 68, 95 and 122, each 14 wide, each with a dot at its
                // center (x + 7, 241).
                final float x = i * 27 + 14;
                drawOutlinedRoundRect(x, 234f, 14f, 14f, 3.5f, tileFill, tileStroke, canvas);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(this.foregroundColor);
                canvas.drawCircle(x + 7f, 241f, 2.4f, paint);
            }
            fillRoundRect(canvas, 56f, 257f, 38f, 2f, 1f, ColorUtils.withAlpha(accentColor, 110));

        } else { // classic layout

            // big clock with underline and horizon line
            drawText(canvas, "09:41", 75f, 50f, 27f, accentColor, Paint.Align.CENTER);
            fillRoundRect(canvas, 48f, 57f, 54f, 3f, 1.5f, ColorUtils.withAlpha(accentColor, 110));
            fillRoundRect(canvas, 20f, 68f, 110f, 0.8f, 0.4f, ColorUtils.withAlpha(primaryColor, 120));

            // sun with two orbit lines
            final float cx = 75f;
            final float cy = 142f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.2f);
            paint.setColor(primaryColor);
            // Outer orbit, radius 46 around (75, 142). It starts at 130 degrees and sweeps 280,
            // ending at 50, so its 80-degree gap is centered on 90 degrees, which is the bottom in
            // screen coordinates.
            zone.set(cx - 46f, cy - 46f, cx + 46f, cy + 46f);
            canvas.drawArc(zone, 130f, 280f, false, paint); // orbit line 1 — bottom open
            paint.setStrokeWidth(1.6f);
            paint.setColor(secondaryColor);
            // Inner orbit, radius 31. It runs from -50 to 210 degrees, leaving a 100-degree gap
            // centered at 260, near the top.
            zone.set(cx - 31f, cy - 31f, cx + 31f, cy + 31f);
            canvas.drawArc(zone, -50f, 260f, false, paint); // orbit line 2 — opposite
            paint.setStrokeWidth(1f);
            paint.setColor(ColorUtils.withAlpha(primaryColor, 150));
            for (int i = 0; i < 24; i++) { // sunrays
                // One ray every 15 degrees, from radius 50 to 53, just outside the 46-unit orbit.
                double ang = Math.toRadians(i * 15);
                float r0 = 50f, r1 = 53f;
                canvas.drawLine(cx + (float) Math.cos(ang) * r0, cy
                                + (float) Math.sin(ang) * r0,
                        cx + (float) Math.cos(ang) * r1, cy + (float) Math.sin(ang) * r1, paint);
            }
            // Here the first argument is cy (142), so the dial sits at the sun's center with radii
            // 17, 10 and 4.
            drawDial(canvas, cy, 17f, 10f, 4f);

            // dock pill with four icons
            fillRoundRect(canvas, 18f, 228f, 114f, 20f, 10f,
                    ColorUtils.withAlpha(ColorUtils.blend(0.35f, backgroundColor, primaryColor), 200));
            for (int i = 0; i < 4; i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(foregroundColor);
                // Circle centers at x 39, 63, 87 and 111, symmetric around 75 within the pill that
                // spans 18 to 132.
                canvas.drawCircle(i * 24 + 39, 238f, 4.2f, paint);
            }
            // app dots on a circle around the sun
            for (int i = 0; i < 8; i++) {
                // Angles start at -67.5 degrees and step by 45, so no dot sits straight above or
                // below the sun. Radius 64 places the dots outside the rays.
                double ang = Math.toRadians(i * 45 - 90 + 22.5);
                float dx = cx + (float) Math.cos(ang) * 64f;
                float dy = cy + (float) Math.sin(ang) * 64f;
                drawDot(canvas, dx, dy, 7f);
            }
            // bottom handle line
            fillRoundRect(canvas, 56f, 257f, 38f, 2f, 1f, ColorUtils.withAlpha(accentColor, 110));
        }

        canvas.restore(); // /scale + translate
        canvas.restore(); // frame clip
    }

    /**
     * Three concentric fills at x 75, largest first so each smaller one stays visible.
     */
    public final void drawDial(Canvas canvas, float cy, float radius, float innerRadius, float coreRadius) {
        paint.setStyle(Paint.Style.FILL);
        // The outer glow is glowColor at alpha 85, so the screen behind it shows through. The core
        // below is foregroundColor blended with white at ratio 0.6.
        paint.setColor(ColorUtils.withAlpha(glowColor, 85));
        canvas.drawCircle(75f, cy, radius, paint);
        paint.setColor(foregroundColor);
        canvas.drawCircle(75f, cy, innerRadius, paint);
        // bright core
        paint.setColor(ColorUtils.blend(0.6f, foregroundColor, 0xFFFFFFFF));
        canvas.drawCircle(75f, cy, coreRadius, paint);
    }

    public final void fillRoundRect(Canvas canvas, float left, float top, float width, float height,
                                    float radius, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Converts width and height into the right and bottom edges that RectF needs, overwriting
        // the shared rect.
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public final void drawDot(Canvas canvas, float cx, float cy, float radius) {
        paint.setStyle(Paint.Style.FILL);
        // Draws the fill first, then a 0.8 outline on the same circle, then a fixed 2.4 center dot
        // whatever the radius.
        paint.setColor(ColorUtils.blend(0.2f, backgroundColor, foregroundColor));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.8f);
        paint.setColor(ColorUtils.withAlpha(foregroundColor, 150));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(foregroundColor);
        canvas.drawCircle(cx, cy, 2.4f, paint);
    }

    /** Filled rounded rect with a thin outline. */
    public final void drawOutlinedRoundRect(float left, float top, float width, float height,
                                            float radius, int fillColor, int strokeColor,
                                            Canvas canvas) {
        // The fill goes first so the stroke sits on top of it; both use the same bounds.
        fillRoundRect(canvas, left, top, width, height, radius, fillColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.8f);
        paint.setColor(strokeColor);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Set back to FILL, so a caller that sets only the color still fills.
        paint.setStyle(Paint.Style.FILL);
    }

    public final void drawText(Canvas canvas, String text, float x, float y, float textSize, int color,
                               Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setTextAlign(align);
        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
        // Restores the default alignment, so one call's alignment does not carry into other uses
        // of the shared paint.
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
