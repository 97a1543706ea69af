package zennotec.launcher.jarvis.themes;

import android.graphics.Color;

/** Icon colours as themes and the icon colour store give them. */
public final class ThemeIconColors {
    private ThemeIconColors() {
    }

    /** A colour such as "#RRGGBB" or "#AARRGGBB"; null when empty or unreadable. */
    public static Integer parse(String value) {
        if (value == null || value.isEmpty()) return null;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Whether a stored icon colour was picked by the user. A stored flag decides; without one, a
     * colour counts as picked when it differs from the package's default colour.
     */
    public static boolean isExplicit(Integer defaultColor, int color, Boolean explicit) {
        if (explicit != null) return explicit;
        return defaultColor == null || defaultColor != color;
    }
}
