package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

/**
 * The app and assistant locales, the accent ("free" / "unlocked") chips of the wallpaper and
 * theme lists, per-app icon colours, intent filters and a paint-state guard for the HUD
 * drawings.
 */
public final class LocaleUtil {

    private LocaleUtil() { }

    // ----- locales -------------------------------------------------------------------------

    /** The language the user picked for the app, else the system one. */
    public static Locale getAppLocale(Context context) {
        LocaleListCompat locales = AppCompatDelegate.getApplicationLocales();
        Locale first = locales.isEmpty() ? null : locales.get(0);
        return first != null ? first : Locale.getDefault();
    }

    public static Locale currentLocale(Context context) { return getAppLocale(context); }

    public static Locale getLocale(Context context) { return getAppLocale(context); }

    /** The assistant's own language tag, "" to follow the app language. */
    public static String getAssistantLanguagePref(Context context) {
        return MyApplication.getPrefs(context).getString("as_lang_tag", "");
    }

    public static Locale getAssistantLocale(Context context) {
        String tag = getAssistantLanguagePref(context);
        return tag.isEmpty() ? getAppLocale(context) : Locale.forLanguageTag(tag);
    }

    public static IntentFilter buildFilter(String[] actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        return filter;
    }

    // ----- icon colours --------------------------------------------------------------------

    /** The colour the Jarvis icon of the package is drawn in. */
    public static int resolveColor(Context context, String packageName) {
        return IconColorStore.getInstance(context).getColor(packageName);
    }

    public static int resolveIconId(Context context, String packageName) { return resolveColor(context, packageName); }

    public static int getPackResId(Context context, String packageName) { return resolveColor(context, packageName); }

    // ----- drawing -------------------------------------------------------------------------

    /** Runs the drawing and puts the paint's colour, style and stroke width back afterwards. */
    public static void drawWith(Paint paint, Renderable drawing) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        Paint.Cap cap = paint.getStrokeCap();
        try {
            drawing.draw();
        } finally {
            paint.setColor(color);
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(cap);
        }
    }

    public static void drawWithPaint(Paint paint, Renderable drawing) { drawWith(paint, drawing); }

    public static void runWithPaint(Paint paint, Renderable drawing) { drawWith(paint, drawing); }

    // ----- accent chips --------------------------------------------------------------------

    /** Gives the chip the accent look: filled when selected, outlined otherwise. */
    public static void applyAccentStyle(TextView chip, boolean selected) {
        Context context = chip.getContext();
        int accent = ThemeUtils.getAccentColor(context) | 0xFF000000;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(100f);
        bg.setStroke(Math.max(1, (int) context.getResources().getDisplayMetrics().density), accent);
        bg.setColor(selected ? accent : ColorUtils.withAlpha(accent, 0x24));
        chip.setBackground(bg);
        chip.setTextColor(selected ? ThemeUtils.contrastColor(accent) : accent);
        chip.setTag(R.id.accent_chip, Boolean.TRUE);
        chip.setTag(R.id.accent_chip_selected, selected);
    }

    public static boolean isAccentChip(View chip) {
        return Boolean.TRUE.equals(chip.getTag(R.id.accent_chip));
    }

    public static boolean isStyledTab(View tab) { return isAccentChip(tab); }

    public static void styleTab(TextView tab, boolean selected) { applyAccentStyle(tab, selected); }

    public static void styleFreeChip(TextView chip, boolean selected) { applyAccentStyle(chip, selected); }

    public static void bindFreeOnly(TextView pill, boolean freeOnly) { applyAccentStyle(pill, freeOnly); }

    public static boolean isChipActive(View chip) {
        return isAccentChip(chip) && Boolean.TRUE.equals(chip.getTag(R.id.accent_chip_selected));
    }

    public static void setChipActive(TextView chip, boolean active) { applyAccentStyle(chip, active); }

    /** A row holding an accent chip is rebuilt, since a purchase may have removed the need for it. */
    public static boolean needsRebuild(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (isAccentChip(row.getChildAt(i))) return true;
        }
        return row.getChildCount() == 0;
    }

    public static boolean needsTabRebuild(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (isAccentChip(row.getChildAt(i))) return true;
        }
        return false;
    }

    /** The "free" filter is offered only to unpaid users and only when the list mixes free and paid items. */
    public static boolean shouldShowUnlocked(Context context, boolean hasUnlocked, boolean hasLocked) {
        return !ThemeUtils.isPremium(context) && hasUnlocked && hasLocked;
    }

    public static boolean shouldShowUnlockedTab(Context context, boolean hasUnlocked, boolean hasLocked) {
        return shouldShowUnlocked(context, hasUnlocked, hasLocked);
    }

    public static boolean shouldShowFreeChip(Context context, boolean hasFree, boolean hasLocked) {
        return shouldShowUnlocked(context, hasFree, hasLocked);
    }

    public static boolean shouldShowFreePill(Context context, boolean hasFree, boolean hasPaid) {
        return shouldShowUnlocked(context, hasFree, hasPaid);
    }
}
