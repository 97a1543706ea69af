package zennotec.launcher.jarvis.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * The music deck's track line ("title · artist"), written along the upper part of a circle centred
 * in the view, centred on the top; text longer than the arc is cut with an ellipsis.
 */
public class MusicTitleArcView extends View {
    /** Radius of the text's baseline circle, as a share of the view's smaller side. */
    public static final float RADIUS_RATIO = 0.36f;
    /** Text size, as a share of the view's smaller side. */
    public static final float TEXT_RATIO = 0.04f;
    /** Longest arc the text may take, in degrees. */
    public static final float MAX_SWEEP = 120f;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF oval = new RectF();
    public String text = "";

    public MusicTitleArcView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public MusicTitleArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.isEmpty()) return;
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float radius = size * RADIUS_RATIO;
        paint.setTextSize(size * TEXT_RATIO);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float maxLength = (float) (Math.PI * radius * MAX_SWEEP / 180f);
        String shown = TextUtils.ellipsize(text, new android.text.TextPaint(paint), maxLength, TextUtils.TruncateAt.END).toString();
        // a half circle from nine o'clock over the top to three o'clock; centred text sits on top
        path.reset();
        path.addArc(oval, 180f, 180f);
        canvas.drawTextOnPath(shown, path, 0f, 0f, paint);
    }
}
