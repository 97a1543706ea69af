/*
 * Classifies the screen by its height-to-width ratio (1 tall, 2 near square, 3 wide) and derives a
 * content width, scale factors and centring for launcher views from that class. It also captures a
 * view over the wallpaper into a fixed 1024 by 2048 bitmap. getScreenSizeClass, isLargeScreen and
 * getContentWidth feed the scaling helpers, which edit layout params, text sizes and padding in
 * place. captureView draws the backdrop first and then the view on top of it.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/**
 * Screen size classes and the scaling of layouts for them, content width, centring, and the home
 * screen capture (backdrop plus view). The library bodies that stood here beside them
 * (ConstraintLayout solver steps, RecyclerView scroll estimates, Kotlin text and array helpers,
 * app-op permission checks, the transition framework's view alpha) are left to the served
 * libraries.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int getScreenSizeClass(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // A width of zero or less is treated as class 1, so the division below never runs on it.
        if (w <= 0) return 1;
        // Example: 1080 by 2400 gives 2.22, class 1; 1800 by 2000 gives 1.11, class 2; 2400 by
        // 1080 gives 0.45, class 3.
        float ar = (float) dm.heightPixels / w;
        if (ar >= 1.45f) return 1;
        if (ar < 0.85f) return 3;
        return 2;
    }

    public static boolean isSmallScreen(Context context) {
        return getScreenSizeClass(context) == 1;
    }

    public static boolean isMidScreen(Context context) {
        return getScreenSizeClass(context) == 2;
    }

    public static void scaleViewAtMidSize(View view, float widthFactor, float textScale, float parentWidthFactor) {
        if (view == null) return;
        Context ctx = view.getContext();
        if (getScreenSizeClass(ctx) != 2) return;
        applyRebalance(view, widthFactor, textScale, parentWidthFactor);
    }

    public static void scaleViewAtLargeSize(View view) {
        if (view == null) return;
        Context ctx = view.getContext();
        if (getScreenSizeClass(ctx) != 3) return;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int span = getContentWidth(ctx);
        // Without a content width or a density there is nothing to scale against, so the view is
        // left as is.
        if (span <= 0 || dm.density <= 0f) return;
        float factor = getScaleFactor(ctx);
        float spanDp = span / dm.density;
        // Text scales by the content width in dp over 411: an 800 px span at density 2 is 400 dp,
        // which gives about 0.97.
        applyRebalance(view, factor, spanDp / 411f, 1f);
    }

    public static void applyRebalance(View view, float widthFactor, float textScale, float parentWidthFactor) {
        // The tag makes rebalancing happen once per view, so repeated calls do not compound the
        // factors; it is set before scaling starts.
        if (Boolean.TRUE.equals(view.getTag(R.id.jarvis_deck_rebalanced))) return;
        view.setTag(R.id.jarvis_deck_rebalanced, Boolean.TRUE);
        scaleViewTree(view, widthFactor, textScale);
        if (parentWidthFactor >= 1f) return;
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        // Padding holds the view in a band parentWidthFactor times the screen width: 1080 px at
        // 0.9 gives 54 px on each side, replacing any existing left and right padding.
        int pad = Math.max(0, Math.round(dm.widthPixels * (1f - parentWidthFactor) / 2f));
        view.setPadding(pad, view.getPaddingTop(), pad, view.getPaddingBottom());
    }

    public static void scaleViewTree(View view, float widthFactor, float textScale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only fixed positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
            // constants and stay as they are, and height uses the width factor too.
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * widthFactor);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * widthFactor);
            }
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Unit 0 is pixels, so the current pixel size is multiplied directly, with no density
            // conversion.
            tv.setTextSize(0, tv.getTextSize() * textScale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion applies the same factors to every descendant, once per call.
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleViewTree(group.getChildAt(i), widthFactor, textScale);
            }
        }
    }

    public static float getScaleFactor(Context context) {
        // Tall screens under 600 dp of smallest width keep a scale of 1, matching the full-width
        // case in getContentWidth.
        if (getScreenSizeClass(context) == 1 && !isLargeScreen(context)) return 1f;
        int targetWidth = getContentWidth(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int referenceWidth = Math.max(1, Math.round(context.getResources().getConfiguration().smallestScreenWidthDp * dm.density));
        // Ratio of the content width to the smallest width in pixels: content of 1000 px over 600
        // dp at density 2 (1200 px) gives about 0.83.
        return targetWidth / (float) referenceWidth;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getContentWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (getScreenSizeClass(context) == 1 && !isLargeScreen(context)) {
            return dm.widthPixels;
        }
        int height = dm.heightPixels;
        // For class 3, the status and navigation bar heights come off first, clamped to at least
        // 1.
        if (getScreenSizeClass(context) == 3) {
            height = Math.max(1, context.getResources().getDisplayMetrics().heightPixels
                    - getSystemDimension("status_bar_height")
                    - getSystemDimension("navigation_bar_height"));
        }
        // Content is half the usable height, never wider than the screen: 1800 by 2000 in class 2
        // gives min(1800, 1000) = 1000.
        return Math.min(dm.widthPixels, Math.round(height / 2f));
    }

    public static int scaleValue(Context context, int baseValue) {
        // Only large screens that are not class 2 scale; non-positive values pass through
        // unchanged.
        if (baseValue <= 0 || !isLargeScreen(context) || isMidScreen(context)) return baseValue;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.density <= 0f) return baseValue;
        float widthDp = dm.widthPixels / dm.density;
        // The result grows with the width in dp over 411 but is capped at 12 and never falls below
        // the input: base 4 at 1280 dp gives round(12.46), capped to 12, while base 14 stays 14.
        return Math.max(baseValue, Math.min(12, Math.round(baseValue * widthDp / 411f)));
    }

    public static int getSystemDimension(String resourceName) {
        try {
            int id = Resources.getSystem().getIdentifier(resourceName, "dimen", "android");
            // A missing resource (id 0) or any exception gives 0, so callers subtract nothing.
            return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void drawBackdrop(Context context, Canvas canvas) {
        // Black goes down first, so any part the backdrop leaves uncovered is black rather than
        // transparent.
        canvas.drawColor(Color.BLACK);
        Drawable backdrop;
        try {
            Drawable wp = WallpaperManager.getInstance(context).getDrawable();
            // Falls back to ThemeUtils.getBackdrop when the wallpaper drawable is null or reading
            // it throws.
            backdrop = wp != null ? wp : ThemeUtils.getBackdrop(context);
        } catch (RuntimeException e) {
            Log.d("HomeScreenCapture", "Wallpaper not readable, using the launcher backdrop");
            backdrop = ThemeUtils.getBackdrop(context);
        }
        try {
            int iw = backdrop.getIntrinsicWidth();
            int ih = backdrop.getIntrinsicHeight();
            if (iw <= 0 || ih <= 0) {
                // A drawable with no intrinsic size, such as a plain colour, is stretched over the
                // whole 1024 by 2048 area.
                backdrop.setBounds(0, 0, 1024, 2048);
                backdrop.draw(canvas);
                return;
            }
            // Scaling by the larger ratio covers the canvas and centres the overflow: 1080 by 2400
            // gives a scale of 0.948, a size of 1024 by 2276 and a top of -114.
            float scale = Math.max(1024f / iw, 2048f / ih);
            int w = Math.round(iw * scale);
            int h = Math.round(ih * scale);
            int left = (1024 - w) / 2;
            int top = (2048 - h) / 2;
            backdrop.setBounds(left, top, left + w, top + h);
            backdrop.draw(canvas);
        } catch (RuntimeException e) {
            Log.w("HomeScreenCapture", "Backdrop would not draw to a software canvas", e);
            // A drawing failure is replaced by the launcher backdrop, stretched to the full area.
            Drawable fallback = ThemeUtils.getBackdrop(context);
            fallback.setBounds(0, 0, 1024, 2048);
            fallback.draw(canvas);
        }
    }

    public static Bitmap captureView(Context context, View view) {
        // A view that has not been laid out (zero size) returns null instead of dividing by zero
        // in the scale below.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(1024, 2048, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackdrop(context, canvas);
        canvas.save();
        // The scale is non-uniform, so the view is stretched to 1:2 to fill the bitmap exactly.
        canvas.scale(1024f / view.getWidth(), 2048f / view.getHeight());
        try {
            view.draw(canvas);
        } catch (RuntimeException e) {
            // If the view cannot draw, the bitmap still holds the backdrop and is returned.
            Log.w("HomeScreenCapture", "Software capture hit a hardware bitmap; backdrop only", e);
        }
        canvas.restore();
        return bitmap;
    }

    /**
     * Centers the given view on the screen by adjusting its width and layout
     * parameters. This function chooses the appropriate layout adjustments
     * based on the layout parameter type (e.g., FrameLayout, RelativeLayout,
     * LinearLayout). It also applies fixed width constraints and centers
     * horizontally.
     *
     * @param view The view to center on the screen.
     */
    public static void centerView(View view) {
        if (view == null) return;
        Context ctx = view.getContext();
        if (ctx == null) return;
        // Tall screens that are not large keep their layout, as in the full-width case of
        // getContentWidth.
        if (getScreenSizeClass(ctx) == 1 && !isLargeScreen(ctx)) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.width = getContentWidth(ctx);
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            // Only the horizontal gravity bits are replaced; the vertical ones are kept.
            flp.gravity = Gravity.CENTER_HORIZONTAL | (flp.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.gravity = Gravity.CENTER_HORIZONTAL | (llp.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            int sw = ctx.getResources().getDisplayMetrics().widthPixels;
            // Other margin-aware params get equal side margins instead: a screen of 1800 with
            // content of 1000 gives 400 on each side, and the width becomes MATCH_PARENT to fill
            // the space between them.
            int margin = Math.max(0, (sw - getContentWidth(ctx)) / 2);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = margin;
            mlp.rightMargin = margin;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);
    }

    public static boolean isLargeScreen(Context context) {
        // Uses the smallest width, so the answer does not change with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp
                >= 600;
    }


    /** Same as scaleViewAtMidSize (the weather deck's card at mid-size screens). */
    public static void scaleForScreenSize(View view, float widthFactor, float textScale, float parentWidthFactor) {
        scaleViewAtMidSize(view, widthFactor, textScale, parentWidthFactor);
    }

    /** Whether the screen is in landscape now. */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Wide screens: the short/long side class 3 (nearly square or wider) or a tablet width. */
    public static boolean isWideScreen(Context context) {
        return getScreenSizeClass(context) == 3 || isLargeScreen(context);
    }

    /** The screen width in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Throws unless radix lies in 2..36, the range Character.digit accepts. */
    public static void checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
    }

}
