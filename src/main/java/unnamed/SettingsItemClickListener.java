package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.settings.QuickSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.settings.ThemeCatalogActivity;

/**
 * The quick settings sheet: 0 live wallpapers, 1 wallpapers, 2 the backdrop (closes the sheet),
 * 3 the first row (Get Prime when this is already the default home of an unpaid user, else the
 * default home settings), 4 the settings hub, 5 the home widget, 6 themes, 7 the DIY icon packs,
 * 8 parallax wallpapers.
 */
public final class SettingsItemClickListener implements View.OnClickListener {
    public final QuickSettingsActivity activity;
    public final int action;

    public SettingsItemClickListener(QuickSettingsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        QuickSettingsActivity a = activity;
        switch (action) {
            case 0:
                a.startActivity(new Intent(a, WallpaperContainerActivity.class).putExtra("start_tab", 1));
                break;
            case 1:
                a.startActivity(new Intent(a, WallpaperContainerActivity.class).putExtra("start_tab", 0));
                break;
            case 2:
                break;
            case 3:
                if (a.isPrime) {
                    a.startActivity(new Intent(a, NewBillingPage.class));
                } else {
                    try {
                        a.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
                    } catch (Exception e) {
                        a.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                }
                break;
            case 4:
                a.startActivity(new Intent(a, SettingsPage2.class));
                break;
            case 5:
                a.startActivity(new Intent(a, HomeWidgetsActivity.class));
                break;
            case 6:
                a.startActivity(new Intent(a, ThemeCatalogActivity.class));
                break;
            case 7:
                a.startActivity(new Intent(a, IconPackActivity2.class));
                break;
            default:
                a.startActivity(new Intent(a, WallpaperContainerActivity.class).putExtra("start_tab", 2));
                break;
        }
        // Every choice closes the sheet; the backdrop tap does only that.
        a.finish();
    }
}
