/*
 * Defers one of two static DeferredTarget calls behind a Runnable: kind 0 runs runPrimary on the
 * target, and every other kind runs runSecondary.
 */
package unnamed;

public final class DeferredAction2 implements Runnable {
    public final int kind;
    public final DeferredTarget target;

    public DeferredAction2(DeferredTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DeferredTarget.runPrimary(this.target);
                return;
            }
            default: {
                DeferredTarget.runSecondary(this.target);
            }
        }
    }
}
