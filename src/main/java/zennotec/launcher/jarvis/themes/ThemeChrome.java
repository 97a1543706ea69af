package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.widget.ImageView;

/** Puts a theme's chrome artwork (the orbit ring and the arc lines) on the home screen views. */
final class ThemeChrome {
    private ThemeChrome() {
    }

    static void apply(Context context, Theme theme, String url, ImageView view) {
        if (view == null || theme == null) return;
        ThemeManager.loadImage(context, url, view);
    }
}
