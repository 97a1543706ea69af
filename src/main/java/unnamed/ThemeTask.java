package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;

import java.io.File;
import java.util.ArrayList;

// Runnable bodies selected by kind:
//  kind == 0: finishes an Icon Studio apply and reports the result.
//  kind == 2: finishes a "no wallpaper" apply for the static wallpaper screen.
//  kind == 3: applies a downloaded theme from the preview screen.
public final class ThemeTask implements Runnable {
    /**
     * Fixed by whichever constructor is used. Any kind other than 0–2 goes to the theme apply
     * path.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    /**
     * Meaning depends on kind: success for 0, wallpaper applied for 2, and
     * apply icons for 3.
     */
    public final boolean flag;

    public ThemeTask(IconStudioActivity target, boolean flag, StudioState payload) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    public ThemeTask(boolean flag, Context target, WallpaperRequest payload) {
        this.kind = 2;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    public ThemeTask(ThemePreviewActivity target, File payload, boolean flag) {
        this.kind = 3;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                IconStudioActivity activity = (IconStudioActivity) this.target;
                // Cleared before the lifecycle check, so it is reset even when the activity is
                // gone.
                activity.purchasing = false;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // On failure the screen is refreshed, but the pack and caches are left
                    // untouched.
                    if (!this.flag) {
                        Toast.makeText(activity, R.string.icon_studio_apply_failed, Toast.LENGTH_SHORT).show();
                        activity.refreshScreen();
                        return;
                    }
                    // Success: reload the pack, reset cached state and rebuild the screen.
                    activity.currentPack = AppLockerUtils.resolvePack(activity);
                    // Scroll positions are saved before the state is cleared and the screen
                    // rebuilt.
                    activity.saveScrollPositions();
                    // Cleared together with both icon caches, so nothing from the previous pack is
                    // reused by rebuild.
                    activity.currentState = null;
                    activity.lastRenderKey = null;
                    activity.shapeIconCache.clear();
                    activity.packIconCache.clear();
                    activity.rebuild(activity.scrollFallback);
                    StudioState savedState = (StudioState) this.payload;
                    // The success path expects a non-null StudioState payload.
                    Toast.makeText(activity, savedState.saved ? R.string.icon_studio_saved : R.string.icon_studio_applied, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 2:
                boolean hasWallpaper = this.flag;
                // Theme and background state change only on success. The fragment below is
                // unlocked either way.
                if (hasWallpaper) {
                    Context ctx = (Context) this.target;
                    StaticWallpaperStore.clearStaticWallpaperFlag(ctx);
                    ThemeUtils.setThemeActive(ctx, true);
                    MainActivity.saveBackgroundMode(ctx, 2);
                    ActivityRefresher.refresh(ctx);
                }
                // Unlock the source fragment and show the "applied" or failure toast.
                WallpaperRequest req = (WallpaperRequest) this.payload;
                if (req != null) {
                    StaticWallpaperFragment fragment = req.fragment;
                    // Reset even when the fragment is no longer ready.
                    fragment.isLoaded = false;
                    // The toast shows only if the fragment is still ready and has a selection.
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        fragment.progressBar.setVisibility(View.GONE);
                        Toast.makeText(
                                fragment.context,
                                hasWallpaper
                                        ? R.string.wallpaper_none_applied
                                        : R.string.something_went_wrong,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            default:
                applyThemeAfterDownload((ThemePreviewActivity) this.target, (File) this.payload, this.flag);
                return;
        }
    }

    private void applyThemeAfterDownload(ThemePreviewActivity owner,
                                         File themeDir,
                                         boolean applyIcons) {
        // Revert an active preview unless it is a custom one.
        if (ThemePreviewSession.isActive(owner.activity) && !ThemePreviewSession.isCustom(owner.activity)) {
            ThemePreviewSession.revertQuietly(owner.activity);
        }
        ThemeUtils.setThemeFlag(owner.activity, false);
        // Manual wallpaper is no longer active once a theme loads.
        ThemeManager.getInstance(owner.activity).setManualWallpaperActive(false);

        // The test theme id loads the built-in test theme, and themeDir is not used.
        if ("local_test_theme".equals(owner.theme.getId())) {
            ThemeManager.getInstance(owner.activity).loadLocalTestTheme();
        } else {
            ThemeManager.getInstance(owner.activity).loadThemeFromDirectory(themeDir, owner.theme.getId(), owner.theme.getName(), true);
        }

        if (applyIcons) {
            PremiumThemeLook.wearLineIcons(owner.activity, true);
        }

        // Resolve wallpaper type (missing means "static") and branch:
        //   - "none"    -> leave the wallpaper unchanged, return to main.
        //   - "static"  -> set the theme's wallpaper, return to main.
        //   - otherwise -> show the applying text, mark the launch as pending
        //                  and set the theme's wallpaper.
        String wallpaperType = owner.theme.getWallpaperType();
        if (wallpaperType == null) wallpaperType = "static";
        // Both type checks ignore case.
        boolean isNone = "none".equalsIgnoreCase(wallpaperType);
        boolean isStatic = "static".equalsIgnoreCase(wallpaperType);

        // Every type except "none" switches to background mode 2 and marks the theme active before
        // the refresh.
        if (!isNone) {
            MainActivity.saveBackgroundMode(owner.activity, 2);
            ThemeUtils.setThemeActive(owner.activity, true);
        }

        // Runs for every wallpaper type, after the flags above are written.
        ActivityRefresher.refresh(owner.activity);

        if (isNone) {
            Log.d("ThemePreview", "Wallpaper type is 'none', skipping wallpaper change");
            owner.returnToMain();
        } else if (isStatic) {
            ThemeManager.getInstance(owner.activity).setWallpaper(owner.activity);
            owner.returnToMain();
        } else {
            if (owner.applyingText != null) {
                owner.applyingText.setText(R.string.apply_the_theme_wallpaper);
            }
            // This branch does not call returnToMain. The flag is set before setWallpaper is
            // called.
            owner.pendingMainLaunch = true;
            ThemeManager.getInstance(owner.activity).setWallpaper(owner.activity);
        }
    }
}
