package unnamed;

import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;

/**
 * The "none" tile of the static grid: no wallpaper image any more; the home screen shows the
 * launcher's own still background (background mode 1).
 */
public final class NoneTileClickListener implements View.OnClickListener {
    public final StaticWallpaperFragment fragment;

    public NoneTileClickListener(StaticWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.context == null) {
            return;
        }
        StaticWallpaperStore.clearStaticWallpaperFlag(this.fragment.context);
        MainActivity.saveBackgroundMode(this.fragment.context, 1);
        Toast.makeText(this.fragment.context, R.string.wallpaper_none_applied, Toast.LENGTH_SHORT).show();
    }
}
