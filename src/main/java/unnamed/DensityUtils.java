package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Pixel sizes, an alpha helper, and the state of a home-widget preview started from the Home
 * widgets screen: while "home_widget_preview_active" is stored, "home_widget_preview_saved" holds
 * the widget from before the preview and "home_widget_preview_candidate" the one on trial.
 */
public final class DensityUtils {

    /** Set in this process when a preview starts; a stored preview without it was stranded. */
    public static boolean previewActive;

    private DensityUtils() { }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int withAlpha(int color, int alpha) {
        return ColorUtils.withAlpha(color, alpha);
    }

    /** A faint accent frame over a drawn preview page. */
    public static void drawOverlay(Canvas canvas, Paint paint, int accentColor) {
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(withAlpha(accentColor, 70));
        canvas.drawRoundRect(2f, 2f, canvas.getWidth() - 2f, canvas.getHeight() - 2f, 28f, 28f, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
    }

    public static boolean isWidgetPreviewActive(Context context) {
        return MyApplication.getPrefs(context).getBoolean("home_widget_preview_active", false);
    }

    public static boolean isPreviewEnabled(Context context) {
        return isWidgetPreviewActive(context);
    }

    /** Whether the widget from before the preview is already stored. */
    public static boolean hasSavedPreview(Context context) {
        return isWidgetPreviewActive(context);
    }

    /**
     * Ends a stranded preview: the widget from before it is put back and the preview keys are
     * cleared.
     */
    public static void applyWidgetPreview(Context context) {
        String saved = MyApplication.getPrefs(context).getString("home_widget_preview_saved", null);
        if (saved != null) ThemeUtils.setHomeWidget(context, saved);
        MyApplication.getPrefs(context).edit()
                .remove("home_widget_preview_active")
                .remove("home_widget_preview_saved")
                .remove("home_widget_preview_candidate")
                .apply();
    }
}
