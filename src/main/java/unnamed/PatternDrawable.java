/*
 * Draws a themed capsule or box inside one alpha layer, so setAlpha fades body, border and orbs
 * evenly. draw derives stroke width, corner radius and an inset rect from the bounds height. It
 * then either paints a cell grid from the shared pixel palette and returns, or fills a cached
 * vertical gradient and strokes a border that depends on shape: corner brackets, end rings, a glow
 * or orbs. drawOrbs reuses the rect and paints that draw left behind, and isCellInside shapes the
 * grid's cut corners. The two paints, rect and gradient are reused across draws rather than
 * allocated per frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import zennotec.launcher.jarvis.themes.pixel.PixelThemes;

public final class PatternDrawable extends Drawable {

    /**
     * Shape codes tested in draw. Any other value takes the default border branch, and only the
     * three eye codes get rounded ends.
     */
    private static final int SHAPE_ARC_ACTIVE = 6;
    private static final int SHAPE_RETICLE    = 7;
    private static final int SHAPE_EYE        = 8;
    private static final int SHAPE_EYE_ALERT  = 9;
    private static final int SHAPE_EYE_SLIT   = 10;

    private static final int COL_TILE  = Color.rgb( 38,  38,  38);
    private static final int COL_PANEL = Color.rgb(  6,   6,   6);

    public final int    shape;
    public final int    color;
    public final int    startColor;
    public final int    endColor;
    public final int    accentColor;
    public final Paint  fillPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint  strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF  rect        = new RectF();
    /**
     * Cached vertical gradient, rebuilt only when the bounds' top or integer height changes. Width
     * is not part of the key because the gradient runs along x = 0.
     */
    public       LinearGradient gradient;
    /**
     * Sentinel values that match no real bounds, so the first draw builds the gradient.
     */
    public int    gradientHeight = -1;
    private int   gradientTop    = Integer.MIN_VALUE;
    /**
     * Opacity from setAlpha, applied once through saveLayerAlpha in draw instead of on the paints,
     * whose alphas draw overwrites at nearly every step.
     */
    private int   layerAlpha     = 255;

    public PatternDrawable(
            int p_shape,
            int p_color,
            int p_startColor,
            int p_endColor,
            int p_accent) {
        shape       = p_shape;
        color       = p_color;
        startColor  = p_startColor;
        endColor    = p_endColor;
        accentColor = p_accent;
        fillPaint  .setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Round caps shape the ends of the bracket arms and the other open strokes.
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void draw(Canvas c) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        // Empty bounds draw nothing. Returning before saveLayerAlpha keeps every save paired with
        // a restore.
        if (w <= 0 || h <= 0) return;
        // Both exits below restore to this count, which composites the layer at layerAlpha.
        int saveCount = c.saveLayerAlpha(null, layerAlpha);

        // The stroke is 4.5% of the height and at least 1 px: a 100 px tall drawable gets 4.5 px.
        // Half of it is inset so the stroke stays inside the bounds.
        float strokeW = Math.max(1f, h * 0.045f);
        float inset  = strokeW / 2f;
        // Eye shapes get a 0.46h corner radius, just under half the height, so their ends are
        // nearly round; other shapes keep square corners.
        float corner = (shape == SHAPE_EYE
                     || shape == SHAPE_EYE_ALERT
                     || shape == SHAPE_EYE_SLIT)
                     ? h * 0.46f : 0f;

        // EYE shapes draw ends.
        float padR = shape == SHAPE_EYE ? h * 0.42f : 0f;

		// Only SHAPE_EYE narrows the body, by padR on both sides, leaving room for the end rings
		// drawn below.
		rect.set(
            	b.left   + inset + padR,
            	b.top    + inset,
            	b.right  - inset - padR,
            	b.bottom - inset);

        // The pixel theme overrides every shape: no gradient, border or orbs, only cells in the
        // theme color, ink and plum.
        if (LauncherHelpers.pixelActive && ArcPathEffect.pixelPalette != null) {
            // pixel theme: body drawn as a grid of square cells
            PixelThemes.Palette palette = ArcPathEffect.pixelPalette;
            float left   = b.left;
            float top    = b.top;
            float right  = b.right;
            float bottom = b.bottom;
            int ink  = palette.ink;
            int plum = palette.plum;
            // Clamped to at least 1 px so the column and row counts below stay finite.
            int cell = Math.max(1, ArcPathEffect.pixelCell);
            float spanX = right - left;
            int cols = (int) (spanX / (float) cell);
            float spanY = bottom - top;
            int rows = (int) (spanY / (float) cell);
            // Grids smaller than 4 × 3 cells draw nothing at all, yet still restore the layer and
            // skip the gradient path.
            if (cols >= 4 && rows >= 3) {
                // Leftover space is split evenly and rounded to whole pixels so cell edges land on
                // pixel boundaries. For example, a span of 103 with cell 10 gives 10 columns and
                // an origin of left + 2 (1.5 rounded).
                float originX = Math.round((spanX - cols * cell) / 2f + left);
                float originY = Math.round((spanY - rows * cell) / 2f + top);
                // Style and anti-aliasing are saved here and restored after the grid, so later
                // draws keep the constructor's settings. Anti-aliasing is switched off to keep
                // cell edges hard.
                Paint.Style oldStyle = fillPaint.getStyle();
                boolean oldAntiAlias = fillPaint.isAntiAlias();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setAntiAlias(false);
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        // Outer shape: the full grid with each corner cut by radius 2.
                        if (isCellInside(col, row, cols, rows, 2)) {
                            int cellColor;
                            int cellAlpha;
                            // A cell outside the grid shrunk by one on every side (corners cut by
                            // 1) is the rim. Inside it, a cell whose neighbour above is also
                            // inside the shrunk grid is ink at alpha 235. The rest, the shrunk
                            // grid's top row plus the cells just under its cut corners, are plum.
                            if (!isCellInside(col - 1, row - 1, cols - 2, rows - 2, 1)) {
                                // outer rim
                                cellColor = color;
                                cellAlpha = 255;
                            } else if (isCellInside(col - 1, row - 2, cols - 2, rows - 2, 1)) {
                                cellColor = ink;
                                cellAlpha = 235;
                            } else {
                                cellColor = plum;
                                cellAlpha = 255;
                            }
                            fillPaint.setColor(cellColor);
                            fillPaint.setAlpha(cellAlpha);
                            c.drawRect(
                                originX + col * cell,
                                originY + row * cell,
                                (col + 1) * cell + originX,
                                originY + (row + 1) * cell,
                                fillPaint);
                        }
                    }
                }
                fillPaint.setStyle(oldStyle);
                fillPaint.setAntiAlias(oldAntiAlias);
            }
            c.restoreToCount(saveCount);
            return;
        }

        // ── fill: vertical gradient
        if (gradient == null
         || gradientHeight != (int) h
         || gradientTop != b.top) {
            int[] colors;
            switch (shape) {
                // The active arc ignores startColor and endColor and always fades from light to
                // dark grey.
                case SHAPE_ARC_ACTIVE:
                    colors = new int[] {
                         Color.rgb(150, 150, 150),
                         Color.rgb( 60,  60,  60)
                    };
                    break;
                default:
                    colors = new int[] { startColor, endColor };
                    break;
            }
            // Spans the bounds' full height with CLAMP, so the fill runs from the first color at
            // the top edge to the second at the bottom.
            gradient       = new LinearGradient(
                0, b.top, 0, b.bottom,
                colors,
                null,
                Shader.TileMode.CLAMP);
            gradientHeight = (int) h;
            gradientTop    = b.top;
        }

        fillPaint.setShader(gradient);
        c.drawRoundRect(rect, corner, corner, fillPaint);
        // Later plain-color fills through this paint, in drawOrbs or a later pixel-theme draw,
        // would otherwise still show the gradient.
        fillPaint.setShader(null);

        // ── stroke: template border ─────────────────────────────
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeW);

        switch (shape) {

            case SHAPE_ARC_ACTIVE:
            // For these shapes corner is 0, so rect is a plain box and the brackets sit exactly on
            // its corners.
            case SHAPE_RETICLE: { // targeting-reticle visual
                RectF cb = rect;

                // faint full inner box
                strokePaint.setAlpha(90);
                c.drawRect(cb, strokePaint);

                // heavier L-brackets at 4 corners
                strokePaint.setStrokeWidth(strokeW * 1.3f);
                strokePaint.setAlpha(255);
                LocaleUtil.drawWith(strokePaint,
                    new TaskDispatcher(this, 11, c));

                // corner L-brackets: two short arms
                // ~6% of width × 30% of height relative
                final float armX =
                    cb.width()  * 0.06f;
                final float armY =
                    cb.height() * 0.30f;
                strokePaint.setStrokeWidth(strokeW * 1.3f);

                // ax and ay are -1 for the left or top corner and +1 for right or bottom.
                // Multiplying by the negated arm length points each arm inward: at the right edge
                // of a 200 px wide rect, the horizontal arm runs 12 px to the left.
                for (int ax = -1; ax <= 1; ax += 2) {
                    for (int ay = -1; ay <= 1; ay += 2) {
                        float ox =
                            ax < 0 ? cb.left   : cb.right;
                        float oy =
                            ay < 0 ? cb.top    : cb.bottom;
                        // horizontal arm
                        c.drawLine(
                            ox, oy,
                            ox + ax * -armX, oy,
                            strokePaint);
                        // vertical arm
                        c.drawLine(
                            ox, oy,
                            ox, oy + ay * -armY,
                            strokePaint);
                    }
                }
                break;
            }

            case SHAPE_EYE: { // outline plus a ring at each end
                strokePaint.setAlpha(200);
                LocaleUtil.drawWith(strokePaint,
                    new ShapeCanvasAction(
                        this, c, corner, 0));

                // Ring values scale with height. A pad of 0.21h puts each ring centre midway into
                // the 0.42h strip that padR left outside the body.
                final float ringExtent = h * 0.17f;
                final float pad        = h * 0.21f;
                final float cy         =
                    b.exactCenterY();

                // ring strokes
                strokePaint.setStrokeWidth(
                    strokeW * 1.2f);
                strokePaint.setAlpha(255);

                // draw both rings
                float[] cxs =
                    new float[] {
                        b.left  + pad,
                        b.right - pad
                    };

                for (float cx : cxs) {
                    LocaleUtil.drawWith(strokePaint,
                        new DotsCanvasAction(
                            this, c, cx, ringExtent, cy, 1));
                }
                break;
            }

            case SHAPE_EYE_ALERT: { // concentric rings
                // alert ring around the body
                strokePaint.setAlpha(200);
                LocaleUtil.drawWith(strokePaint,
                    new ShapeCanvasAction(
                        this, c, corner, 1));

                drawOrbs(c, h, strokeW, true);
                break;
            }

            default:
                // Synthwave replaces the default border: a 1.2× stroke through the drawing helper,
                // then a thinner, whiter line on the same outline, and no orbs.
                if (LauncherHelpers.synthwaveActive) {
                    // bright core stroke with a lighter inner line
                    strokePaint.setAlpha(255);
                    strokePaint.setStrokeWidth(1.2f * strokeW);
                    LocaleUtil.drawWith(strokePaint,
                        new ShapeCanvasAction(
                            this, c, corner, 3));

                    // color blended 70% towards white
                    int er = Color.red(color)
                           + (255 - Color.red(color)) * 7 / 10;
                    int eg = Color.green(color)
                           + (255 - Color.green(color)) * 7 / 10;
                    int eb = Color.blue(color)
                           + (255 - Color.blue(color)) * 7 / 10;
                    // Each channel moves 70% of the way to 255 in integer math: red 100 becomes
                    // 100 + 155 * 7 / 10 = 208.
                    strokePaint.setColor(Color.rgb(er, eg, eb));
                    strokePaint.setAlpha(200);
                    strokePaint.setStrokeWidth(
                        Math.max(1f, strokeW * .45f));
                    c.drawRoundRect(
                        rect, corner, corner, strokePaint);

                    // restore the theme color
                    strokePaint.setColor(color);
                    strokePaint.setStrokeWidth(strokeW);
                    break;
                }
                // visual = plain rounded rect + flat orbs
                strokePaint.setAlpha(230);
                LocaleUtil.drawWith(strokePaint,
                    new ShapeCanvasAction(
                        this, c, corner, 2));

                drawOrbs(c, h, strokeW, false);
                break;
        }
        c.restoreToCount(saveCount);
    }

    // Draws an orb at each end of the body.
    // @param alert true → translucent halo rings around each orb.
    public final void drawOrbs(Canvas c,
                          float h, float strokeW, boolean alert) {
        // Orbs are centred on the rect's left and right edges, so they depend on rect as last set
        // by draw. The fill paint must carry no shader, which draw ensures before calling this.
        float eyeCY    = rect.centerY();
        // Alert orbs are larger: for h = 100 the radius is 16 px instead of 13.
        float eyeBodyR = h * (alert ? 0.16f : 0.13f);
        float[] cxs    = new float[]{
            rect.left, rect.right};

        for (float cx : cxs) {
            if (alert) {
                // nested translucent rings = alert glow
                fillPaint.setColor(color);
                // Each pair is a radius multiplier and an alpha fraction, drawn largest and
                // faintest first. The alphas come to 31, 56 and 102, so inner rings stack over
                // outer ones before the opaque core.
                float[][] ring = {
                    {2.40f, 0.12f},
                    {1.70f, 0.22f},
                    {1.25f, 0.40f}
                };
                for (float[] rg : ring) {
                    fillPaint.setAlpha(
                        Math.round(255 * rg[1]));
                    c.drawCircle(
                        cx, eyeCY, eyeBodyR * rg[0],
                        fillPaint);
                }
                fillPaint.setAlpha(255);
                c.drawCircle(
                    cx, eyeCY, eyeBodyR, fillPaint);
            } else {
                // Flat orb: a solid accent fill, then a stroke pass through LocaleUtil.drawWith at
                // the base stroke width.
                fillPaint.setColor(accentColor);
                fillPaint.setAlpha(255);
                c.drawCircle(
                    cx, eyeCY, eyeBodyR, fillPaint);
                strokePaint.setStrokeWidth(strokeW);
                strokePaint.setAlpha(255);
                LocaleUtil.drawWith(strokePaint,
                    new DotsCanvasAction(
                        this, c, cx, eyeCY, eyeBodyR, 0));
            }
        }
    }

    /**
     * Whether a cell lies in a cols x rows block whose corners are cut diagonally by radius cells
     * (the pixel look's rounded rectangle): radius 1 drops each corner cell, radius 2 three cells
     * a corner.
     */
    public static boolean isCellInside(int col, int row, int cols, int rows, int radius) {
        // Out-of-range indexes return false. This lets draw pass shifted coordinates such as col -
        // 1 or row - 2 without its own bounds checks.
        if (col < 0 || row < 0 || col >= cols || row >= rows) {
            return false;
        }
        // dx and dy are the cell's distance from the nearest side and the nearest end. With radius
        // 2, cell (1, 1) gives dx + dy = 2 and stays, while (0, 1) gives 1 and is cut.
        int dx = Math.min(col, cols - 1 - col);
        int dy = Math.min(row, rows - 1 - row);
        return dx >= radius || dy >= radius || dx + dy >= radius;
    }

    @Override
    public final int getOpacity() {
        // Reported translucent for every shape, since parts of the bounds can stay uncovered and
        // layerAlpha may be below 255.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // The filter is set on both paints, so it tints the body, border, orbs and pixel cells
        // alike.
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final void setAlpha(int alpha) {
        layerAlpha = alpha;
        invalidateSelf();
    }
}
