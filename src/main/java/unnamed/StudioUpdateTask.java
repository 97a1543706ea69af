package unnamed;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.List;

/**
 * Hands the scan of installed third-party icon packs to Icon Studio on the main thread and shows
 * it (kind 4).
 */
public final class StudioUpdateTask implements Runnable {
    public final IconStudioActivity activity;
    public final int kind;
    public final List packs;

    public StudioUpdateTask(IconStudioActivity activity, int kind, List packs) {
        this.activity = activity;
        this.kind = kind;
        this.packs = packs;
    }

    @Override
    public void run() {
        activity.thirdPartyPacks = packs;
        activity.knownPacks.clear();
        activity.knownPacks.addAll(activity.findInstalledPacks());
        if (activity.currentState == null) activity.refreshScreen();
    }
}
