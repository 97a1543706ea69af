/*
 * Handles the buttons of ParallaxPreviewActivity, choosing behavior by the action code given at
 * construction: 0 closes the screen, 1 opens NewBillingPage, and any other value applies the
 * previewed images as the live wallpaper.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.parallax.ParallaxWallpaperService;

public final class ParallaxClickListener implements View.OnClickListener {
    public final int action;
    public final ParallaxPreviewActivity activity;

    public ParallaxClickListener(ParallaxPreviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        String tag = "ParallaxPreview";
        int action = this.action;
        ParallaxPreviewActivity parallaxPreviewActivity = this.activity;
        switch (action) {
            case 0:
                Log.d(tag, "Back clicked");
                parallaxPreviewActivity.finish();
                break;
            case 1:
                Log.d(tag, "Unlock All clicked");
                parallaxPreviewActivity.startActivity(new Intent(parallaxPreviewActivity, NewBillingPage.class));
                break;
            default:
                Log.d(tag, "Apply Wallpaper clicked");
                // These steps run before the try, so the image URLs are stored and the
                // static-wallpaper flag is cleared even when the wallpaper picker cannot be
                // launched.
                ParallaxManager.getInstance(parallaxPreviewActivity).setImages(parallaxPreviewActivity.originalUrl,
                        parallaxPreviewActivity.depthUrl);
                StaticWallpaperStore.clearStaticWallpaperFlag(parallaxPreviewActivity);
                try {
                    // Asks the system live-wallpaper picker to preselect ParallaxWallpaperService;
                    // if no activity handles the intent, startActivity throws and the toast below
                    // is shown instead.
                    Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(parallaxPreviewActivity, (Class<?>) ParallaxWallpaperService.class));
                    parallaxPreviewActivity.startActivity(intent);
                    // The flag is written only after startActivity returns, and only then does the
                    // screen close; on failure the activity stays open.
                    parallaxPreviewActivity.getSharedPreferences("orbit_parallax_unlocks", 0).edit().putBoolean("parallax_set_flag", true).apply();
                    parallaxPreviewActivity.finish();
                } catch (Exception e) {
                    Toast.makeText(parallaxPreviewActivity, parallaxPreviewActivity.getString(R.string.device_not_supported), 0).show();
                }


        }
    }


}
