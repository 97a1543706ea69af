package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

/** The premium theme list's tap: a theme opens in the preview screen, like a theme_data intent. */
public final class JarvisThemeAdapter {
    public final Context context;

    public JarvisThemeAdapter(Context context) {
        this.context = context;
    }

    public static void onThemeClick(JarvisThemeAdapter adapter, JarvisTheme theme, View view) {
        if (theme == null || theme.getId() == null) return;
        Intent intent = new Intent(adapter.context, ThemePreviewActivity.class);
        intent.putExtra("extra_theme", theme);
        adapter.context.startActivity(intent);
    }
}
