package unnamed;

import zennotec.launcher.jarvis.icons.IconStudioActivity;

/**
 * Kind 0, run on Icon Studio's render thread when a setting row of the current pack is tapped:
 * reads the pack's info, then on the main thread opens the pack's wizard (as BackgroundTask2
 * task 23 does for a pack) at the tapped setting's step.
 */
public final class PackLoadTask implements Runnable {
    public final IconStudioActivity activity;
    public final String pack;
    public final LayoutProperty property;
    public final int kind;

    public PackLoadTask(IconStudioActivity activity, String pack, LayoutProperty property, int kind) {
        this.activity = activity;
        this.pack = pack;
        this.property = property;
        this.kind = kind;
    }

    @Override
    public void run() {
        IconPackInfo info = activity.packRepository.getPackInfo(pack);
        activity.loadPackInfo(pack);
        activity.mainHandler.post(() -> {
            new BackgroundTask2(activity, pack, info, 23).run();
            StudioState state = activity.currentState;
            int step = IconStudioActivity.stepsFor(pack).indexOf(property);
            if (state != null && step > 0) {
                state.step = step;
                activity.refreshScreen();
            }
        });
    }
}
