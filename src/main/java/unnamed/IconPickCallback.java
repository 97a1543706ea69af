package unnamed;

import androidx.activity.result.ActivityResultCallback;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.List;

/**
 * Keeps Icon Studio's premium icon pack showcase current: after a pack's showcase screen returns
 * (the pack may now be installed) and when the remote catalogue arrives.
 */
public final class IconPickCallback implements ActivityResultCallback<Object> {
    public final IconStudioActivity activity;

    public IconPickCallback(IconStudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        if (activity.currentState == null) activity.refreshScreen();
    }

    public void onPacksLoaded(List packs) {
        activity.premiumPacks = packs;
        if (activity.currentState == null) activity.refreshScreen();
    }
}
