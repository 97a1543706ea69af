/*
 * Draws one label rotated to run upwards, centred in the view, using the theme's accent, typeface
 * and a scaled text size. It restyles only when applyStyle is called again.
 */
package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ThemeUtils;

/**
 * The category page's spine: the shown category's name written upwards along the rail, in the
 * look's accent colour.
 */
public class CategorySpineLabel extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String label = "";

    public CategorySpineLabel(Context context) {
        this(context, null);
    }

    public CategorySpineLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setLetterSpacing(0.3f);
        applyStyle();
    }

    public final void applyStyle() {
        Context context = getContext();
        // Alpha 150 of 255 makes the accent text roughly 59% opaque.
        paint.setColor(ThemeUtils.withAlpha(ThemeUtils.getAccentColor(context), 150));
        paint.setTypeface(ThemeUtils.getTypeface(context));
        // scaledDensity makes the 11-unit size follow the user's font-scale setting.
        paint.setTextSize(11f * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public final void setLabel(String text) {
        // Null becomes "", which onDraw treats as nothing to draw.
        label = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label.isEmpty()) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        // Rotating −90° around the centre makes the text read from bottom to top; save and restore
        // keep the rotation from leaking into later drawing.
        canvas.rotate(-90f, cx, cy);
        // ascent is negative and descent positive, so shifting by minus half their sum centres the
        // glyphs. For example, ascent −10 and descent 3 put the baseline at cy + 3.5.
        canvas.drawText(label, cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
        canvas.restore();
    }
}
