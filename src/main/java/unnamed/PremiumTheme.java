/*
 * Each get call builds a new instance that reads the app typeface and the design-system colours
 * from resources; nothing is cached between calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import zennotec.launcher.jarvis.R;

/** Colours and fonts of the premium showcase cards (Icon Studio's premium icon packs). */
public final class PremiumTheme {
    public final Typeface titleFont;
    public final Typeface bodyFont;
    public final int cardColor;
    public final int strokeColor;
    public final int titleColor;
    public final int subtextColor;
    public final int accentColor;
    public final int highlightColor;

    private PremiumTheme(Context context) {
        Typeface app = ThemeUtils.getAppTypeface(context);
        // The title uses a bold variant of the app typeface, or of the default typeface when the
        // app has none set.
        titleFont = Typeface.create(app != null ? app : Typeface.DEFAULT, Typeface.BOLD);
        bodyFont = app != null ? app : Typeface.DEFAULT;
        cardColor = context.getColor(R.color.ds_surface);
        strokeColor = context.getColor(R.color.ds_border);
        titleColor = context.getColor(R.color.ds_text_primary);
        subtextColor = context.getColor(R.color.ds_text_secondary);
        accentColor = context.getColor(R.color.ds_prime);
        // Accent and highlight read the same colour resource, so the two fields always hold equal
        // values.
        highlightColor = context.getColor(R.color.ds_prime);
    }

    public static PremiumTheme get(Context context) {
        return new PremiumTheme(context);
    }
}
