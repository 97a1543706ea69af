package unnamed;

import zennotec.launcher.jarvis.settings.ReactorActivity;

/** Reactor screen steps. 0: the header's back arrow closes the screen. 3: sizes the hero preview once its card is measured. */
public final class ReactorRunnable implements Runnable {
    public final ReactorActivity activity;
    public final int kind;

    public ReactorRunnable(ReactorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.sizeHero();
                return;
        }
    }
}
