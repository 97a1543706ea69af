/*
 * Paints a fixed preview of a themed home screen in a chosen accent colour. onDraw maps a 360 by
 * 780 design space onto the view, then layers a grid and star background, header rules with a day
 * name, a clock ring with time and date, a temperature with a bar, a sun, sixteen icon rings and
 * two pills. One set of Paint objects and one RectF is shared by every step and by pill, so each
 * element sets its own colour, alpha and width before drawing. setAccent stores the colour and
 * invalidates, which reruns onDraw.
 */
package zennotec.launcher.jarvis.themes.synthwave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class SynthwaveThumbView extends View {

    private static final float W = 360f;
    private static final float H = 780f;
    /**
     * Centres of the sixteen icon rings in design units, drawn by the loop in onDraw with radius
     * 23.
     */
    private static final float[][] RING = {
            {80,332},{280,332},{28,387},{332,387},{124,389},{236,389},
            {69,437},{291,437},{48,507},{311,507},{69,577},{291,577},
            {124,627},{236,627},{36,635},{325,635}
    };

    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Built once per view, so every frame reuses the same star array.
     */
    private final float[] stars = SynthwaveDraw.stars(360, 624, 36, 11L);
    private int accent = 0xFFC452FF;

    public SynthwaveThumbView(Context context) { this(context, null); }

    public SynthwaveThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTypeface(SynthwaveType.digitsFace(context));
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // Before layout the size can be zero, which would give a zero scale, so nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }

        // Math.max covers the view rather than fitting inside it, and the overflow is cropped
        // evenly. A 720 by 1000 view gives max(2, 1.28) = 2, a 720 by 1560 design and oy = -280,
        // so 280 pixels are cut at the top and at the bottom.
        float scale = Math.max(w / W, h / H);
        float ox = (w - W * scale) / 2f;
        float oy = (h - H * scale) / 2f;

        canvas.save();
        canvas.translate(ox, oy);
        canvas.scale(scale, scale);

        int glow = SynthwaveThemes.lit(accent);
        SynthwaveDraw.grid(canvas, stroke, fill, 360, 780, 0.8f, 0.35f, accent, 1f, 1.4f, stars);

        stroke.setShader(null);
        stroke.setStyle(Paint.Style.STROKE);
        // setColor replaces the alpha as well, so setAlpha must come after it.
        stroke.setColor(accent); stroke.setAlpha(170); stroke.setStrokeWidth(1.6f);
        canvas.drawLine(30, 44, 330, 44, stroke);
        canvas.drawLine(30, 92, 330, 92, stroke);

        text.setColor(glow); text.setTextSize(20f);
        canvas.drawText("SUNDAY", 180, 76, text);

        stroke.setAlpha(200); stroke.setStrokeWidth(2.2f);
        canvas.drawCircle(90, 183, 52, stroke);
        stroke.setAlpha(255); stroke.setStrokeWidth(3.2f);
        // The arc's box bounds the circle above, centred at (90,183) with radius 52, so the 110
        // degree arc overlays part of that ring with a thicker stroke.
        rect.set(38, 131, 142, 235);
        canvas.drawArc(rect, 150f, 110f, false, stroke);

        text.setTextSize(30f);
        canvas.drawText("03:33", 90, 194, text);
        text.setTextSize(15f);
        canvas.drawText("SEPTEMBER 13", 90, 262, text);

        text.setTextSize(34f);
        canvas.drawText("23°", 262, 158, text);
        fill.setColor(accent); fill.setAlpha(210);
        rect.set(214, 219, 280, 234);
        canvas.drawRoundRect(rect, 7, 7, fill);
        stroke.setStrokeWidth(1.8f);
        // The fill spans 66 of the 112-unit track, about 59 percent, and the outline keeps the
        // stroke alpha of 255 set earlier.
        rect.set(214, 219, 326, 234);
        canvas.drawRoundRect(rect, 7, 7, stroke);

        SynthwaveDraw.sun(canvas, fill, 180, 500, 46, accent, 0.72f);
        // Clears any shader on the shared fill paint after the sun call, so the ring discs and
        // pills draw in flat colour.
        fill.setShader(null);
        stroke.setColor(glow); stroke.setStrokeWidth(2f);
        canvas.drawLine(108, 533, 252, 533, stroke);
        stroke.setColor(accent); stroke.setAlpha(150); stroke.setStrokeWidth(1.4f);
        canvas.drawCircle(180, 507, 66, stroke);

        for (float[] ring : RING) {
            fill.setColor(0xFF08050E); fill.setAlpha(235);
            canvas.drawCircle(ring[0], ring[1], 23, fill);
            // A wide translucent halo under the thin accent stroke drawn next; setAlphaComponent
            // swaps in alpha 80.
            stroke.setColor(ColorUtils.setAlphaComponent(accent, 80)); stroke.setStrokeWidth(7f);
            canvas.drawCircle(ring[0], ring[1], 23, stroke);
            stroke.setColor(accent); stroke.setStrokeWidth(2.4f);
            canvas.drawCircle(ring[0], ring[1], 23, stroke);
            stroke.setColor(glow); stroke.setStrokeWidth(2.4f);
            rect.set(ring[0] - 8, ring[1] - 8, ring[0] + 8, ring[1] + 8);
            canvas.drawRoundRect(rect, 4, 4, stroke);
        }

        pill(canvas, 180, 327, 106, 28);
        pill(canvas, 180, 697, 96, 28);

        canvas.restore();
    }

    /**
     * Expects the stroke paint to be in STROKE style, as onDraw sets before calling it, and draws
     * in design units under onDraw's transform. A corner radius of half the height gives round
     * ends.
     */
    private void pill(Canvas canvas, float cx, float cy, float width, float height) {
        rect.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        fill.setColor(0xFF08050E); fill.setAlpha(220);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, fill);
        stroke.setColor(accent); stroke.setStrokeWidth(2.4f);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, stroke);
    }

    public void setAccent(int accent) {
        this.accent = accent;
        invalidate();
    }
}
