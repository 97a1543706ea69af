package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;

/**
 * Launcher-wide state and helpers: the look flags (glow, pixel, synthwave) read from the theme
 * settings, the reactor icon preview, label colour and size presets, and redraws of the hero
 * page's themed views. The library bodies that stood here beside them (Okio socket adapters,
 * WorkManager backoff, Material theme checks, coroutine exception routing, Glide module loading,
 * Guava formatting) are left to the served libraries.
 */
public final class LauncherHelpers {
    /**
     * Set only by updateThemeFlags in this class, and volatile so that a write on one thread is
     * seen on others.
     */
    public static volatile boolean glowModeEnabled;
    public static volatile boolean pixelActive;

    public static volatile boolean synthwaveActive;

    /**
     * Cleared by clearReactorPreview, but isReactorPreviewActive reads the stored preference, not
     * this field.
     */
    public static volatile boolean reactorPreviewActive;
    /**
     * The label colour swatches (LabelsSettingsActivity, saved under "label_color"; 0 there stays
     * "follow theme"): white, blue grey, cyan, green, amber, deep orange, pink, purple, black.
     */
    public static final int[] PALETTE = {
            0xFFFFFFFF,
            0xFFB0BEC5,
            0xFF00E5FF,
            0xFF69F0AE,
            0xFFFFD740,
            0xFFFF6E40,
            0xFFFF4081,
            0xFFB388FF,
            0xFF000000
    };

    /** Same as PALETTE. */
    public static final int[] palette = PALETTE;

    private LauncherHelpers() {
    }

    public static void applyLabelPreferences(TextView label) {
        Context ctx = label.getContext();
        int defaultColor = 0;
        // A stored colour of 0 counts as unset and leaves the label's current colour.
        int color = MyApplication.getPrefs(ctx).getInt("label_color", defaultColor);
        if (color != defaultColor) {
            label.setTextColor(color);
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden label takes no layout space.
        label.setVisibility(MyApplication.getPrefs(ctx).getBoolean("label_visible", true) ? 0 : 8);
    }

    /**
     * invalidateView skips any of these static views that are still null.
     */
    public static void invalidateViews() {
        invalidateView(HomeFragment.topArcLine);
        invalidateView(HomeFragment.bottomArcLine);
        invalidateView(HomeFragment.appsRing);
        invalidateView(HomeFragment.jarvisIcon);
        invalidateView(HomeFragment.searchText);
        invalidateView(HomeFragment.jarvisSettingsText);
        invalidateView(TimeWeatherWidget.timeLayout);
        invalidateView(TimeWeatherWidget.timeCircleView);
        invalidateView(TimeWeatherWidget.datesLayout);
        invalidateView(TimeWeatherWidget.datesLayoutSecondary);
    }

    /**
     * apply() writes the three removals in the background, while the static flag resets at once.
     */
    public static void clearReactorPreview(Context context) {
        MyApplication.getPrefs(context).edit()
                .remove("reactor_preview_active")
                .remove("reactor_preview_saved_uri")
                .remove("reactor_preview_candidate")
                .apply();
        reactorPreviewActive = false;
    }

    public static boolean hasCalendarPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return AppUiUtils.checkPermission(context, "android.permission.READ_CALENDAR") == 0;
    }

    /**
     * The background drawable is invalidated as well as the view itself. Any exception is dropped.
     */
    public static void invalidateView(View v) {
        if (v == null) return;
        try {
            if (v.getBackground() != null) {
                v.getBackground().invalidateSelf();
            }
            v.invalidate();
        } catch (Exception e) {
        }
    }

    public static boolean isReactorPreviewActive(Context ctx) {
        return ctx != null && MyApplication.getPrefs(ctx).getBoolean("reactor_preview_active", false);
    }

    public static boolean hasInputType(EditText et) {
        return et.getInputType() != InputType.TYPE_NULL;
    }

    /** Reads the theme flags once at start, before any screen draws. */
    public static void init(Context context) {
        updateThemeFlags(context);
    }

    public static void updateThemeFlags(Context context) {
        if (context == null) return;
        synthwaveActive = Synthwave.isActive(context);

        pixelActive = Pixel.isActive(context);

        if (pixelActive) {
            // The cell and palette are pushed only while pixel mode is on, and otherwise
            // ArcPathEffect keeps its earlier values.
            ArcPathEffect.pixelCell = Pixel.cell(context);

            ArcPathEffect.pixelPalette = Pixel.palette(context);
        }
        boolean _custom = MyApplication.getPrefs(context).getBoolean("glow_mode_on", false);
        glowModeEnabled = (_custom || synthwaveActive) && !pixelActive && !LowPowerUtil.isPowerSaveMode(context);
    }

    /**
     * The saved value is two parts joined by "///". With split limit 2, "a///b///c" restores with
     * "a" and "b///c". An empty value removes jarvis_icon_uri instead. The icon is reapplied from
     * its index either way.
     */
    public static void restoreReactorIcon(Context ctx) {
        String combined = MyApplication.getPrefs(ctx).getString(
                "reactor_preview_saved_uri", "");
        String[] parts = (combined == null) ? new String[0]
                : combined.split("///", 2);
        if (parts.length == 2) {
            ThemeUtils.restoreIcon(ctx, parts[0], parts[1]);
        } else {
            MyApplication.getPrefs(ctx).edit().remove("jarvis_icon_uri").apply();
        }
        HomeFragment.applyJarvisIcon(ctx,
               ThemeUtils.getJarvisIconIndex(ctx), false);
    }

    /**
     * An unknown or missing key falls back to IconSize.DEFAULT.
     */
    public static IconSize getLabelSizePreset(Context ctx) {
        String key = MyApplication.getPrefs(ctx).getString("label_size_preset", "default");
        for (IconSize preset : IconSize.values()) {
            if (preset.key.equals(key)) return preset;
        }
        return IconSize.DEFAULT;
    }
}
